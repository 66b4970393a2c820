/*
 * Shows recharge records as a paged pull-to-refresh list. `initData` fetches page 1; pulling down
 * resets to page 1 and empties the list, and pulling up asks for the next page. A successful
 * response is parsed with `GsonUtils` into `lexiangbiChongzhijlBean`, and `handler` then appends
 * its rows and refreshes the adapter. The adapter is created once around the same `list` instance,
 * so the list is changed in place and never replaced.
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
import com.wh.adapter.LexiangbijiluAdapter;
import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.bean.LexiangbiChongzhijlBean;
import com.wh.net.ACache;
import com.wh.net.Common;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*乐享币充值记录*/

public class LexiangbiJiluActivity extends BaseActivity {

    private LinearLayout back;
    private TextView title;
    private Context context;
    private ACache aCache;
    private PullToRefreshListView listView;
    private LexiangbijiluAdapter adapter;
    /**
     * The page number is 1-based. It is incremented before a pull-up request and stepped back on
     * network failure.
     */
    private int index_page = 1;
    /**
     * Holds the last parsed page; it is written in `onSuccess` and read in `handler` case 1.
     */
    private LexiangbiChongzhijlBean lexiangbiChongzhijlBean;
    private List<LexiangbiChongzhijlBean.DataBean> list;
    private LoadingDialog loadingDialog;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_lexiangbi_jilu);
        context = this;
        aCache = ACache.get(context);
        loadingDialog = new LoadingDialog(context);
        back = (LinearLayout) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        title.setText("乐享币记录");
        listView = (PullToRefreshListView) findViewById(R.id.lexiangbijilu_listview);
    }

    @Override
    protected void initData() {
        list = new ArrayList<>();
        getjilu();
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The list is emptied and the adapter notified before the request, so old rows
                // disappear at once.
                index_page = 1;
                list.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                getjilu();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                index_page++;
                getjilu();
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
     * A `Handler` built with no looper argument binds to the thread that creates it, here the
     * activity's. Message `what` 1 is a parsed page; 2 is a bad status or bad JSON.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://获取成功
                    // Rows are appended, so pages accumulate; an empty page adds nothing but still
                    // ends the refresh.
                    for (int i = 0; i < lexiangbiChongzhijlBean.getData().size(); i++) {
                        list.add(lexiangbiChongzhijlBean.getData().get(i));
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

    private void setAdapter() {
        // Ends the pull indicator in every outcome, before the adapter is created or notified.
        listView.onRefreshComplete();
        if (adapter == null) {
            adapter = new LexiangbijiluAdapter(context, list);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void getjilu() {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            // `vip_id` is the user id cached under "id" by the login screen.
            jsonObject.put("vip_id", aCache.getAsString("id"));
            jsonObject.put("index_page", index_page);
            HttpUtils.post(context, Common.Lexiangbijilu, jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Message msg = new Message();
                    try {
                        JSONObject json = new JSONObject(text);
                        // Only status 1 is parsed into the bean; anything else reaches the handler
                        // as message 2 with no toast.
                        if (json.getInt("status") == 1) {
                            lexiangbiChongzhijlBean = GsonUtils.JsonToBean(text, LexiangbiChongzhijlBean.class);
                            msg.what = 1;
                        } else {
                            msg.what = 2;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        msg.what = 2;
                    }
                    handler.sendMessage(msg);
                }

                @Override
                protected void onFailure(ResponseException e) {
                    loadingDialog.dismiss();
                    // Undoes the pull-up increment so the next pull asks for the same page again.
                    // For example, a failed page 3 sets the index back to 2, and the next pull-up
                    // requests 3. The index never drops below 1.
                    if (index_page > 1) {
                        index_page--;
                    }
                    setAdapter();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
