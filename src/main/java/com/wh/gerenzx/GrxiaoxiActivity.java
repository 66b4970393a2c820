/*
 * Shows the user's messages as a paged list backed by a server request. A pull-down resets to page
 * 1 and reloads, while a pull-up asks for the next page and appends it. Each reply is parsed into
 * grxiaoxiBean and handed to the handler, which appends that page to the shared list, closes the
 * dialog, and creates or refreshes the adapter.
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
import com.wh.adapter.GrxiaoxiAdapter;
import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.bean.GrxiaoxiBean;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GrxiaoxiActivity extends BaseActivity {

    private LinearLayout back;
    private TextView title;
    private Context context;
    private PullToRefreshListView listView;
    private GrxiaoxiAdapter adapter;
    /**
     * 1-based page number sent as "index_page". A pull-up raises it, a pull-down resets it to 1,
     * and a network failure lowers it again.
     */
    private int index_page = 1;
    private GrxiaoxiBean grxiaoxiBean;
    private List<GrxiaoxiBean.DataBean> list;
    private LoadingDialog loadingDialog;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_grxiaoxi);
        context = this;
        loadingDialog = new LoadingDialog(context);
        back = (LinearLayout) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        title.setText("我的消息");
        listView = (PullToRefreshListView) findViewById(R.id.xiaoxi_listview);
    }

    @Override
    protected void initData() {
        // The list must exist before the first getMsg, because the handler appends to it.
        list = new ArrayList<>();
        getMsg();
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Page and list are reset together so page 1 is not appended after the old rows.
                index_page = 1;
                list.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                getMsg();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // For example, after page 2 has loaded, a pull-up requests page 3, and its rows go
                // after the existing ones.
                index_page++;
                getMsg();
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

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 1 appends the fetched page; what 2 leaves the list unchanged but still ends the
            // loading state.
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://获取成功
                    for (int i = 0; i < grxiaoxiBean.getData().size(); i++) {
                        list.add(grxiaoxiBean.getData().get(i));
                    }
                    loadingDialog.dismiss();
                    setAdapter();
                    break;
                case 2://获取失败
                    loadingDialog.dismiss();
                    setAdapter();
                    break;
            }
        }
    };

    /**
     * Creates the adapter on the first reply and only notifies it afterwards; the adapter holds
     * the same list object the handler appends to.
     */
    private void setAdapter() {
        listView.onRefreshComplete();
        if (adapter == null) {
            adapter = new GrxiaoxiAdapter(context, list);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void getMsg() {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("index_page", index_page);
            HttpUtils.post(context, "https://www.shop.example/index.php/home/Vip/noticeLsit", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    grxiaoxiBean = GsonUtils.JsonToBean(text, GrxiaoxiBean.class);
                    Message msg = new Message();
                    // A status other than 1 is treated as no data, and index_page keeps its
                    // incremented value.
                    if (grxiaoxiBean.getStatus() == 1) {
                        msg.what = 1;
                    } else {
                        msg.what = 2;
                    }
                    handler.sendMessage(msg);
                }

                @Override
                protected void onFailure(ResponseException e) {
                    // Rolls back a failed pull-up so the same page is requested next time; for
                    // example, a failed request for page 3 leaves index_page at 2, while a failure
                    // on page 1 keeps it at 1.
                    if (index_page > 1) {
                        index_page--;
                    }
                    handler.sendEmptyMessage(2);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
