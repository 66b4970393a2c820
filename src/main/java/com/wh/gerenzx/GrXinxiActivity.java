/*
 * Lists the current user's published entries with pull-to-refresh paging, and lets a tap take an
 * entry down after a confirm dialog. getxinxi posts the page number, page size and cached user id.
 * The reply is parsed into xinxibean, and a Handler message passes it to the main thread, where
 * its items are appended to the shared list. Success advances the page counter. The take-down call
 * resets to page 1, clears the list and loads again, so the list always rebuilds from the first
 * page.
 */
package com.wh.gerenzx;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wh.adapter.GrXinxifabuAdapter;
import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.bean.FabuxinxiBean;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GrXinxiActivity extends BaseActivity {
    private Context context;
    private TextView title;
    private LinearLayout back;
    /**
     * One list instance is given to the adapter and refilled in place, never replaced; the adapter
     * sees changes only after setadapter.
     */
    private List<FabuxinxiBean.DataBean> list;
    private PullToRefreshListView listView;
    private LoadingDialog loadingDialog;
    private ACache aCache;
    /**
     * Next page to request, starting at 1; only a status-1 reply moves it forward.
     */
    private int page = 1;
    /**
     * Page size, sent as "lists".
     */
    private int num = 10;
    private GrXinxifabuAdapter xinxiadapter;
    /**
     * Last parsed reply, written in the network callback and read later in handleMessage.
     */
    private FabuxinxiBean xinxibean;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_gr_xinxi);
        context = this;
        aCache = ACache.get(context);
        title = (TextView) findViewById(R.id.title);
        title.setText("已发布信息");
        back = (LinearLayout) findViewById(R.id.back);
        list = new ArrayList<>();
        listView = (PullToRefreshListView) findViewById(R.id.grxinxi_listview);
        loadingDialog = new LoadingDialog(context);
    }

    @Override
    protected void initData() {
        getxinxi();
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clears the rows and refreshes the adapter before the reset and reload, so old
                // rows vanish while page 1 loads.
                list.clear();
                setadapter();
                page = 1;
                getxinxi();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Loads the page held in page, which the last successful load has already
                // advanced.
                getxinxi();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                AlertDialog isExit = new AlertDialog.Builder(context).create();
                isExit.setTitle("提示");
                isExit.setMessage("已发布信息下架");
                isExit.setButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Positions here run one ahead of list indexes: tapping the first entry
                        // gives i = 1, which maps to list.get(0).
                        xiajia(list.get(i - 1).getId());
                    }
                });
                isExit.setButton2("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                isExit.show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Creates and attaches the adapter on first use; later calls only tell it the shared list
     * changed.
     */
    private void setadapter() {
        if (xinxiadapter == null) {
            xinxiadapter = new GrXinxifabuAdapter(context, list);
            listView.setAdapter(xinxiadapter);
        } else {
            xinxiadapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles results on the thread that built it, the main thread, because it is created as a
     * field of the activity. Message 1 appends the page and advances paging; message 2 only closes
     * the dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    loadingDialog.dismiss();
                    // Advanced even when the page comes back empty, so a later pull-up asks for
                    // the page after it.
                    page++;
                    // With an empty data array nothing is added, but the adapter is still
                    // refreshed.
                    if (xinxibean.getData().size() > 0) {
                        for (int i = 0; i < xinxibean.getData().size(); i++) {

                            list.add(xinxibean.getData().get(i));
                        }
                    }
                    setadapter();
                    break;
                case 2:
                    loadingDialog.dismiss();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void getxinxi() {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pages", page);
            jsonObject.put("lists", num);
            // The user id is read from the cache under "id".
            jsonObject.put("uid", aCache.getAsString("id"));
            Log.e("信息列表jsonObject", "" + jsonObject);

            HttpUtils.post(context, "https://www.app-server.example/index.php/Home/Putinfo/infolist", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    // Ends the pull animation at once; the list update waits for the handler
                    // message.
                    listView.onRefreshComplete();
                    Log.e("信息列表text", text);
                    xinxibean = GsonUtils.JsonToBean(text, FabuxinxiBean.class);
                    Message msg = new Message();
                    // Any status other than 1 sends message 2, which closes the dialog and keeps
                    // the list as it is.
                    if (xinxibean.getStatus() == 1) {
                        msg.what = 1;
                    } else {
                        msg.what = 2;
                    }
                    handler.sendMessage(msg);
                }

                @Override
                protected void onFailure(TextCallBack.ResponseException e) {
                    listView.onRefreshComplete();
                    // A failed request ends both the pull animation and the dialog without
                    // changing the list or page.
                    loadingDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the entry id to the take-down endpoint and shows the server's msg as a toast.
     */
    private void xiajia(String id) {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            Log.e("信息下架+++", "" + jsonObject);

            HttpUtils.post(context, "https://www.app-server.example/index.php/Home/Putinfo/down", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("信息下架text+++", "" + text);
                    try {
                        JSONObject json = new JSONObject(text);
                        if (json.getInt("status") == 1) {
                            Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                            // The dialog stays open here because getxinxi shows it again and its
                            // handler dismisses it.
                            page =1;
                            list.clear();
                            getxinxi();
                        } else {
                            loadingDialog.dismiss();
                            Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // A reply that fails to parse still closes the dialog.
                        loadingDialog.dismiss();
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onFailure(TextCallBack.ResponseException e) {
                    loadingDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
