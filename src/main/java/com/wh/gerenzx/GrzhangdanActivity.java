/*
 * Shows a paged, pull-to-refresh list of personal bill entries fetched from a remote endpoint.
 * Loading starts in initData, and pull gestures and the time filter returned by
 * GrZhangdanshijianActivity all call getZhangdan, which builds a JSON request from the filter mode
 * (riyue), the dates and the page counters. The HTTP callback parses the reply into
 * zhangdanlistBean and posts a message to handler. The handler appends rows to the shared list and
 * calls setadapter to create or refresh the adapter. Tapping a row opens the detail screen with
 * that entry's id.
 */
package com.wh.gerenzx;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wh.adapter.GrzahngdanAdapter;
import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.bean.ZhangdanlistBean;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人账务---账单
 */
public class GrzhangdanActivity extends BaseActivity {
    private Intent intent;
    private TextView tital, titleright, zhangdantitle;
    private PullToRefreshListView listView;
    private LinearLayout back;
    private List<ZhangdanlistBean.DataEntity> list;
    private GrzahngdanAdapter adapter;
    public static GrzhangdanActivity grzhangdanActivity;
    Context context;
    private LoadingDialog loadingDialog;
    private ZhangdanlistBean zhangdanlistBean;

    /**
     * Page requested next, starting at 1; it advances only after a status-1 reply and is reset to
     * 1 on pull-down or a new filter.
     */
    private int index_page = 1;
    private int index_size = 10;
    private ACache aCache;
    /**
     * Filter mode: "2" means all entries and is the starting mode, "1" a date range, "0" a single
     * month; getZhangdan maps it to the status code it sends.
     */
    String riyue = "2";
    /**
     * statrtime holds the start date in range mode or the month in month mode; endtime is only
     * sent in range mode.
     */
    String statrtime, endtime;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_grzhangdan);
        context = this;
        loadingDialog = new LoadingDialog(context);
        list = new ArrayList<>();
        aCache = ACache.get(context);
        tital = (TextView) findViewById(R.id.title);
        listView = (PullToRefreshListView) findViewById(R.id.gr_zhangdanlist);
        back = (LinearLayout) findViewById(R.id.back);
        zhangdantitle = (TextView) findViewById(R.id.gr_zhangdantitle);
        tital.setText("账单");
        titleright = (TextView) findViewById(R.id.titletext);
        titleright.setText("时间");
        titleright.setVisibility(View.VISIBLE);
        titleright.setTextColor(getResources().getColor(R.color.zhuse));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                intent = new Intent(context, GrZhangdanxqActivity.class);

                // The row position is one ahead of the data index, so position 1 maps to list
                // entry 0.
                intent.putExtra("sid", list.get(position - 1).getId());
                startActivity(intent);
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Old rows are cleared and the view notified before page 1 is requested, so the
                // new results replace the old ones instead of being appended to them.
                list.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                index_page = 1;
                index_size = 10;
                getZhangdan(riyue);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page number here is the one already advanced by the last successful reply,
                // so this fetches the following page and appends it.
                getZhangdan(riyue);
            }
        });
    }

    @Override
    protected void initData() {
        getZhangdan(riyue);
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);

        titleright.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.titletext:
                intent = new Intent(context, GrZhangdanshijianActivity.class);
                // Request code 1 matches the check in onActivityResult.
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or other result leaves the filter, list and page unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            index_page = 1;
            list.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            riyue = data.getStringExtra("riyue");
            statrtime = data.getStringExtra("starttime");
            endtime = data.getStringExtra("endtime");
            // Range mode titles the list as "start至end"; the other modes show only statrtime.
            if ("1".equals(riyue)) {
                zhangdantitle.setText(statrtime + "至" + endtime);
                getZhangdan(riyue);
            } else {
                zhangdantitle.setText(statrtime);
                getZhangdan(riyue);
            }
        }
    }

    private void setadapter() {
        // The refresh indicator is ended on every reply that reaches the handler, whether or not
        // rows were added.
        listView.onRefreshComplete();
        // The adapter is built once around the shared list, so later calls only need to notify it
        // after rows are added to that same list.
        if (adapter == null) {
            adapter = new GrzahngdanAdapter(list, context);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void getZhangdan(String i) {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            // Example: riyue "0" with statrtime set to a month sends month, status "5", u_id,
            // index_page and index_size.
            if ("2".equals(riyue)) {  //全部
                jsonObject.put("status", "4");
            }
            if ("1".equals(riyue)) { //日期
                jsonObject.put("starttime", statrtime);
                jsonObject.put("endtime", endtime);
                jsonObject.put("status", "1");
            }
            if ("0".equals(riyue)){ //月份
                jsonObject.put("month", statrtime);
                jsonObject.put("status", "5");
            }
            // The user id is read from the cache entry stored under "id".
            jsonObject.put("u_id", aCache.getAsString("id"));
            jsonObject.put("index_page", index_page);
            jsonObject.put("index_size", index_size);
            Log.e("账单查询传值", "" + jsonObject);
            HttpUtils.post(context, "https://www.billing.example/index.php/Home/Mingxi/mingxilist", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {

                    Log.e("zhangdanlist", "text=" + text);
                    loadingDialog.dismiss();
                    zhangdanlistBean = GsonUtils.JsonToBean(text, ZhangdanlistBean.class);
                    // For example, the first load requests page 1 and then sets index_page to 2. A
                    // reply with any other status leaves the page unchanged, so the next pull-up
                    // asks for the same page again.
                    if (zhangdanlistBean.getStatus() == 1) {
                        // List and adapter updates are passed through handler, so they happen in
                        // handleMessage rather than in this callback.
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                        index_page++;
                    } else {

                        Message msg = new Message();
                        msg.what = 2;
                        handler.sendMessage(msg);

                    }

                }

                @Override
                protected void onFailure(ResponseException e) {
                    // On failure the list and page stay as they were; only the dialog and the
                    // refresh indicator are closed.
                    loadingDialog.dismiss();
                    listView.onRefreshComplete();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // New rows from the latest parsed reply are added at the end in the order they
                    // arrive, keeping earlier pages in front.
                    if (zhangdanlistBean.getData().size() > 0) {
                        for (int i = 0; i < zhangdanlistBean.getData().size(); i++) {
                            list.add(zhangdanlistBean.getData().get(i));
                        }
                    }
                    setadapter();
                    break;
                // A reply with a status other than 1 adds no rows but still ends the refresh.
                case 2:
                    setadapter();
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
