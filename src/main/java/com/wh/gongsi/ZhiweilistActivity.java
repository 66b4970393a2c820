/*
 * Shows one shop's jobs, page by page, in a pull-to-refresh list and opens the detail screen for a
 * tapped job. initData reads the shop id and requests page 1. Each response is parsed into
 * zhiweiBean and handed to handler, which appends the entries to list and refreshes the adapter.
 * Pulling down resets to page 1 and clears list before reloading, while pulling up asks for the
 * next page and appends it. list is the one collection shared by the adapter, the handler and the
 * click listener.
 */
package com.wh.gongsi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wh.adapter.ZhiweiAdapter;
import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.bean.ZhiweiBean;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhiweilistActivity extends BaseActivity {
    private Context context;
    private LoadingDialog loadingDialog;
    private LinearLayout back;
    private TextView title;
    private PullToRefreshListView listView;
    private ZhiweiAdapter zhiweiAdapter;
    private ZhiweiBean zhiweiBean;
    private Intent intent;
    /**
     * Page number sent with each request: it starts at 1, pull-down resets it to 1, and pull-up
     * adds one.
     */
    private int index_page = 1;
    private List<ZhiweiBean.DataBean> list;
    private String id;
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Status 1 appends rather than replaces, so a page 2 response adds rows after page
                // 1's; both cases end the refresh animation and dismiss the dialog.
                case 1:
                    listView.onRefreshComplete();
                    loadingDialog.dismiss();
                    for (ZhiweiBean.DataBean dataBean : zhiweiBean.getData()) {
                        list.add(dataBean);
                    }
                    setAdapter();
                    break;
                // Any other status adds no rows but still ends the refresh, so the list can be
                // pulled again.
                case 2:
                    listView.onRefreshComplete();
                    loadingDialog.dismiss();
                    setAdapter();
                    break;
            }
        }
    };

    @Override
    protected void initView() {
        setContentView(R.layout.activity_zhiweilist);
        context = this;
        loadingDialog = new LoadingDialog(context);
        back = (LinearLayout) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        title.setText("职位列表");
        listView = (PullToRefreshListView) findViewById(R.id.zhiweilist_listview);
    }

    @Override
    protected void initData() {
        id = getIntent().getStringExtra("shopid");
        list = new ArrayList<>();
        getZhiwei();
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intent = new Intent(context, ZhiweiXqActivity.class);
                // Subtracts one from the clicked position before indexing list, so position 1 maps
                // to the first loaded job; its id becomes the "id" extra the detail screen reads.
                intent.putExtra("id", list.get(position - 1).getId());
                startActivity(intent);
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // index_page goes back to 1 before the request, and clearing then redrawing
                // removes the old rows at once instead of when the new page arrives.
                index_page = 1;
                list.clear();
                setAdapter();
                getZhiwei();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With pages 1 and 2 loaded, a pull-up sets index_page to 3, and the rows returned
                // are appended after the existing ones.
                index_page++;
                getZhiwei();
            }
        });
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
     * 职位列表适配器
     */
    private void setAdapter() {
        // The adapter is built once over list itself, so later changes to list need only
        // notifyDataSetChanged.
        if (zhiweiAdapter == null) {
            zhiweiAdapter = new ZhiweiAdapter(context, list);
            listView.setAdapter(zhiweiAdapter);
        } else {
            zhiweiAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取职位列表的方法
     */
    private void getZhiwei() {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("index_page", index_page);
            jsonObject.put("shopid", id);
            HttpUtils.post(context, "https://api.jobs.example/Home/Company/jobList", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    // The response is parsed on the callback, but list is changed only inside
                    // handler, so the adapter's data is touched from one thread.
                    zhiweiBean = GsonUtils.JsonToBean(text, ZhiweiBean.class);
                    Message msg = new Message();
                    if (zhiweiBean.getStatus() == 1) {
                        msg.what = 1;
                    } else {
                        msg.what = 2;
                    }
                    handler.sendMessage(msg);
                }

                @Override
                protected void onFailure(ResponseException e) {
                    // A failure ends the refresh and dialog directly; index_page keeps any
                    // increment a pull-up made, so the next pull-up asks for the page after it.
                    listView.onRefreshComplete();
                    loadingDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
