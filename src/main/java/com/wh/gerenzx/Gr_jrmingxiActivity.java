/*
 * Shows the user's bill entries as a paged pull-to-refresh list. getZhangdan posts the cached user
 * "id", a fixed status of 3, and the current page and page size. A status-1 reply appends that
 * page's entries to list and advances index_page. list is the single backing list given to the
 * adapter, so both refresh directions only change it in place and then call setadapter. Pulling
 * down clears list and restarts at page 1, while pulling up requests whatever page index_page
 * currently holds.
 */
package com.wh.gerenzx;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wh.adapter.Gr_jrmingxiAdepter;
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
 * 明细列表
 */
public class Gr_jrmingxiActivity extends BaseActivity {
    private LinearLayout back;
    Context context;
    private PullToRefreshListView listView;
    private ZhangdanlistBean zhangdanlistBean;
    private List<ZhangdanlistBean.DataEntity> list;
    /**
     * index_page is the next page to ask for, starting at 1. It is raised only after a status-1
     * reply. index_size is always 10.
     */
    private int index_page = 1, index_size = 10;
    private LoadingDialog loadingDialog;
    private Gr_jrmingxiAdepter adepter;
    private ACache aCache;
    private TextView title;
    private ImageView titleright;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Entries are appended in server order after those already shown. An empty
                    // page leaves list unchanged and skips the adapter refresh.
                    if (zhangdanlistBean.getData().size() > 0) {
                        for (int i = 0; i < zhangdanlistBean.getData().size(); i++) {
                            list.add(zhangdanlistBean.getData().get(i));
                        }
                        setadapter();
                    }
                    break;
                case 2:
                    // A non-1 status still refreshes the adapter, so a list just cleared by
                    // pull-down is redrawn as empty.
                    setadapter();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void initView() {
        setContentView(R.layout.activity_gr_jrmingxi);
        context = this;
        loadingDialog = new LoadingDialog(context);
        aCache = ACache.get(context);
        list = new ArrayList<ZhangdanlistBean.DataEntity>();
        title = (TextView) findViewById(R.id.title);
        titleright = (ImageView) findViewById(R.id.title_right);
        listView = (PullToRefreshListView) findViewById(R.id.gr_jrmingxilist);
        back = (LinearLayout) findViewById(R.id.back);
        titleright.setVisibility(View.INVISIBLE);
        title.setText("明细");
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The list is cleared and redrawn before the reset and fetch, so old rows
                // disappear while page 1 loads.
                list.clear();
                setadapter();
                index_page = 1;
                index_size = 10;
                getZhangdan();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Requests the current index_page. Because the counter only advances on status 1,
                // a page that failed or returned another status is asked for again on the next
                // pull-up.
                getZhangdan();
            }
        });
    }

    @Override
    protected void initData() {
        getZhangdan();
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * The adapter is built once around the same list instance, and later calls only notify it.
     * This works only because list is mutated and never reassigned.
     */
    private void setadapter() {
        if (adepter == null) {
            adepter = new Gr_jrmingxiAdepter(list, context);
            listView.setAdapter(adepter);
        } else {
            adepter.notifyDataSetChanged();
        }

    }

    private void getZhangdan() {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("u_id", aCache.getAsString("id"));
            jsonObject.put("status", 3);
            jsonObject.put("index_page", index_page);
            jsonObject.put("index_size", index_size);
            HttpUtils.post(context, "https://www.app-host.example/index.php/Home/Mingxi/mingxilist", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("zhangdanlist", "text=" + text);
                    loadingDialog.dismiss();
                    // The refresh indicator is stopped in both callbacks so that neither pull
                    // gesture stays stuck in the loading state.
                    listView.onRefreshComplete();
                    zhangdanlistBean = GsonUtils.JsonToBean(text, ZhangdanlistBean.class);
                    if (zhangdanlistBean.getStatus() == 1) {
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                        // The page counter advances even when the page came back empty. For
                        // example, after page 1 succeeds, the next pull-up asks for page 2.
                        index_page++;
                    } else {
                        Message msg = new Message();
                        msg.what = 2;
                        handler.sendMessage(msg);
                    }
                }

                @Override
                protected void onFailure(TextCallBack.ResponseException e) {
                    loadingDialog.dismiss();
                    listView.onRefreshComplete();

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
