/*
 * Shows a paged list of balance records in a pull-to-refresh ListView, filtered by three tab
 * TextViews. bianseflag (1, 2 or 3) picks the record type and highlighted tab. indexpage picks the
 * page, and getshuju sends both with the cached user id. On status 1 the handler advances
 * indexpage and appends the page's items to list, so pulling up loads the next page. Pulling down
 * or switching tab resets the page to 1 and clears the list. The first request is made from
 * initView with the first tab selected.
 */
package com.wh.gerenzx;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wh.adapter.YueZhangdanAdapter;
import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.bean.YuezhangdanBean;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YueZhangdanActivity extends BaseActivity {

    private Context context;
    private ACache aCache;
    private PullToRefreshListView listView;
    private List<YuezhangdanBean.DataBean> list;
    private LoadingDialog loadingDialog;
    private YueZhangdanAdapter adapter;
    private YuezhangdanBean yuezhangdanBean;

    private TextView chongzhi, tixian, zhuanzhang;
    /**
     * Record type sent to the server, tab colored by bianse and value handed to each new adapter;
     * starts at 1.
     */
    private int bianseflag = 1;
    /**
     * Next page to request. It advances only after a status-1 reply: after pages 1 and 2 load it
     * holds 3, so a pull-up asks for page 3.
     */
    private int indexpage = 1;
    private TextView title;
    private LinearLayout back;

    /**
     * Only what 1 is handled; for other statuses onSuccess has already closed the dialog and
     * stopped the refresh indicator.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1:
                    // Incremented before the size check, so a status-1 reply with no items still
                    // moves the next request to the following page.
                    indexpage++;
                    if (yuezhangdanBean.getData().size() > 0) {
                        for (int i = 0; i < yuezhangdanBean.getData().size(); i++) {
                            list.add(yuezhangdanBean.getData().get(i));
                            setadapter();
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void initView() {
        setContentView(R.layout.activity_yue_zhangdan);
        context = this;
        aCache = ACache.get(context);
        // Created here rather than in initData because getshuju is already called at the end of
        // initView, and the reply appends to list.
        list = new ArrayList<>();
        listView = (PullToRefreshListView) findViewById(R.id.yuezd_listview);
        loadingDialog = new LoadingDialog(context);
        chongzhi = (TextView) findViewById(R.id.yuezd_chongzhi);
        tixian = (TextView) findViewById(R.id.yuezd_tixian);
        zhuanzhang = (TextView) findViewById(R.id.yuezd_zhuanz);
        title = (TextView) findViewById(R.id.title);
        title.setText("余额详情");
        back = (LinearLayout) findViewById(R.id.back);
        // Highlights the tab for the initial bianseflag of 1 before the first fetch.
        bianse();
        getshuju();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        chongzhi.setOnClickListener(this);
        tixian.setOnClickListener(this);
        zhuanzhang.setOnClickListener(this);
        back.setOnClickListener(this);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resets to the first page and clears the rows, notifying any existing adapter so
                // the emptied list shows while the request runs.
                indexpage = 1;
                list.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                getshuju();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Requests the page held in indexpage, which the last successful load already
                // advanced.
                getshuju();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.yuezd_chongzhi:
                bianseflag = 1;
                bianse();
                list.clear();
                // Rebinds an adapter built with the new flag over the emptied list before page 1
                // of the new type is fetched.
                setadapter();
                indexpage = 1;
                getshuju();
                break;
            case R.id.yuezd_tixian:
                bianseflag = 2;
                bianse();
                list.clear();
                setadapter();
                indexpage = 1;
                getshuju();
                break;
            case R.id.yuezd_zhuanz:
                bianseflag = 3;
                bianse();
                list.clear();
                setadapter();
                indexpage = 1;
                getshuju();
                break;
        }
    }

    private void bianse() {
        chongzhi.setTextColor(getResources().getColor(R.color.heise));
        zhuanzhang.setTextColor(getResources().getColor(R.color.heise));
        tixian.setTextColor(getResources().getColor(R.color.heise));
        switch (bianseflag) {
            case 1:
                chongzhi.setTextColor(getResources().getColor(R.color.zhuse));
                break;
            case 2:
                tixian.setTextColor(getResources().getColor(R.color.zhuse));
                break;
            case 3:
                zhuanzhang.setTextColor(getResources().getColor(R.color.zhuse));
                break;
        }
    }

    private void getshuju() {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("vipid", aCache.getAsString("id"));
            jsonObject.put("type", bianseflag);
            // Page number sent with the request; together with type it selects which records come
            // back.
            jsonObject.put("index_page", indexpage);
            HttpUtils.post(context, "https://www.shop.example/Home/Record/index", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    yuezhangdanBean = GsonUtils.JsonToBean(text, YuezhangdanBean.class);
                    // The dialog and the refresh indicator stop before the status is checked, so
                    // they end for every parsed reply.
                    loadingDialog.dismiss();
                    listView.onRefreshComplete();
                    Message msg = new Message();
                    if (yuezhangdanBean.getStatus() == 1) {
                        msg.what = 1;
                    } else {
                        msg.what = 2;
                    }
                    handler.sendMessage(msg);
                }

                @Override
                protected void onFailure(ResponseException e) {
                    loadingDialog.dismiss();
                    // indexpage is not changed on failure, so the next pull-up asks for the same
                    // page again.
                    listView.onRefreshComplete();

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new adapter on every call, passing the current bianseflag along with the shared
     * list, and sets it on the list view.
     */
    private void setadapter() {
        adapter = new YueZhangdanAdapter(context, list, bianseflag);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
