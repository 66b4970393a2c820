/*
 * Lists reviews full-screen, with the source chosen by the integer extra flag. Flag 1 posts the
 * package id held statically by XiuxianTaocanxqActivity; flags 2 and 3 post the string extra id to
 * two other endpoints. Each fetch shows a loading dialog, parses the reply into a shared bean
 * field and signals the handler, which appends entries to list and binds or refreshes one
 * PingjiaAdapter. Pull-down resets the page counter and clears the list before fetching again.
 * Pull-up fetches the next page for flags 1 and 2; the flag-3 request carries no page number.
 */
package com.wh.xiuxianyule;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wh.adapter.PingjiaAdapter;
import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.bean.DianpuPinglunbean;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XXAllPingjiaActivity extends BaseActivity {
    private LinearLayout back;
    private TextView title;
    private PingjiaAdapter pingjiaAdapter;
    private ACache aCache;
    private DianpuPinglunbean dianpuPinglunbean;
    private List<DianpuPinglunbean.DataBean> list;
    /**
     * Next page to request, starting at 1. Flag-1 and flag-2 fetches raise it only after a
     * status-1 reply, so a rejected or failed page is asked for again on the next pull.
     */
    private int index_page = 1;
    private PullToRefreshListView listView;
    private Context context;
    private LoadingDialog loadingDialog;
    private RelativeLayout layout;
    /**
     * Read once in initView; a value other than 1, 2 or 3 starts no request, and the list is never
     * bound.
     */
    int flag;
    String id;

    /**
     * Code 1 appends the last parsed page to list, and code 2 binds only what is already there.
     * Both go through setAdapter, so the adapter exists after the first reply of either kind.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (dianpuPinglunbean.getData().size() > 0) {
                        for (int i = 0; i < dianpuPinglunbean.getData().size(); i++) {
                            list.add(dianpuPinglunbean.getData().get(i));
                        }
                    }
                    setAdapter();
                    break;
                case 2:
                    setAdapter();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void initView() {
        setContentView(R.layout.pingjia_fragment);
        context = this;
        aCache = ACache.get(context);
        loadingDialog = new LoadingDialog(context);
        listView = (PullToRefreshListView) findViewById(R.id.pingjia_listview);
        layout = (RelativeLayout) findViewById(R.id.pingjia_layout);
        layout.setVisibility(View.VISIBLE);
        back = (LinearLayout) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        title.setText("全部评论");
        flag = getIntent().getIntExtra("flag", 0);
        id = getIntent().getStringExtra("id");


    }

    @Override
    protected void initData() {
        list = new ArrayList<>();
        // Separate ifs rather than else-if, but flag holds one value, so at most one request
        // starts.
        if (flag == 1) {
            getPinglun();
        }
        if (flag == 2) {
            getmeishiPinglun();
        }
        if (flag == 3) {
            getfangjian();
        }
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is reset before the fetch so that it asks for page 1. Notifying right
                // after clear empties the visible rows until the reply arrives; the null check
                // covers a pull that happens before the first reply.
                index_page = 1;
                list.clear();
                if (pingjiaAdapter != null) {
                    pingjiaAdapter.notifyDataSetChanged();
                }
                if (flag == 1) {
                    getPinglun();
                }
                if (flag == 2) {
                    getmeishiPinglun();
                }
                if (flag == 3) {
                    getfangjian();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // There is no flag-3 branch, since that request has no page parameter.
                if (flag == 1) {
                    getPinglun();
                }
                if (flag == 2) {
                    getmeishiPinglun();
                }
            }
        });
    }

    /**
     * Creates the adapter once and afterwards only notifies it. This holds because list stays the
     * same ArrayList for the activity's lifetime and is cleared and refilled in place.
     */
    private void setAdapter() {
        if (pingjiaAdapter == null) {
            pingjiaAdapter = new PingjiaAdapter(context, list);
            listView.setAdapter(pingjiaAdapter);
        } else {
            pingjiaAdapter.notifyDataSetChanged();
        }
    }

    private void getPinglun() {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            // tcid comes from another activity's static field, not from this intent, so it is
            // whatever package id that field last held.
            jsonObject.put("tcid", XiuxianTaocanxqActivity.f_id);
            jsonObject.put("index_page", index_page);
            Log.e("xxpingjiafragment", "jsonObject=" + jsonObject);
            HttpUtils.post(context, "https://api.server.example/Home/Happy/happyRemark", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    // Dialog and pull indicator are stopped before parsing, so they end whatever
                    // the status turns out to be.
                    loadingDialog.dismiss();
                    listView.onRefreshComplete();
                    Log.e("xxpingjiafragment", "text=" + text);
                    dianpuPinglunbean = GsonUtils.JsonToBean(text, DianpuPinglunbean.class);
                    if (dianpuPinglunbean.getStatus() == 1) {
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                        // Advances only on status 1: after the first successful load the counter
                        // is 2, so the next pull-up asks for page 2.
                        index_page++;
                    } else {
                        Message message = new Message();
                        message.what = 2;
                        handler.sendMessage(message);
                    }
                }

                @Override
                protected void onFailure(ResponseException e) {
                    loadingDialog.dismiss();
                    listView.onRefreshComplete();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getmeishiPinglun() {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            // shopid is read from the intent extra on every call, so pages for one screen always
            // target the same shop.
            jsonObject.put("shopid", getIntent().getStringExtra("id"));
            jsonObject.put("index_page", index_page);
            Log.e("xxpingjiafragment", "jsonObject=" + jsonObject);
            HttpUtils.post(context, "https://api.server.example/home/foods/remark", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    loadingDialog.dismiss();
                    listView.onRefreshComplete();
                    Log.e("xxpingjiafragmen+++", "text=======" + text);
                    dianpuPinglunbean = GsonUtils.JsonToBean(text, DianpuPinglunbean.class);
                    if (dianpuPinglunbean.getStatus() == 1) {
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                        index_page++;
                    } else {
                        Message message = new Message();
                        message.what = 2;
                        handler.sendMessage(message);
                    }
                }

                @Override
                protected void onFailure(ResponseException e) {
                    loadingDialog.dismiss();
                    listView.onRefreshComplete();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getfangjian() {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            // The string extra is sent as tcid with no index_page, so each call asks for the same
            // content. Pull-down clears list first, so repeated fetches replace rows rather than
            // pile up.
            jsonObject.put("tcid", getIntent().getStringExtra("id"));
            Log.e("xxpingjiafragment", "jsonObject=" + jsonObject);
            HttpUtils.post(context, "https://api.server.example/Home/Room/hotelRemark", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    loadingDialog.dismiss();
                    listView.onRefreshComplete();
                    Log.e("xxpingjiafragment", "text=" + text);
                    dianpuPinglunbean = GsonUtils.JsonToBean(text, DianpuPinglunbean.class);
                    // No page increment on this path, since the request is unpaged.
                    if (dianpuPinglunbean.getStatus() == 1) {
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = 2;
                        handler.sendMessage(message);
                    }
                }

                @Override
                protected void onFailure(ResponseException e) {
                    loadingDialog.dismiss();
                    listView.onRefreshComplete();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the back bar is handled; initListener registered the activity itself as its click
     * listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
