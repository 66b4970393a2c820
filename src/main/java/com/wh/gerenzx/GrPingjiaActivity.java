/*
 * Shows the signed-in user's own reviews in a pull-to-refresh list, fetched page by page from the
 * vipComment endpoint. getshuju posts the user id from ACache and index_page. Its callback parses
 * the reply into pingjiabean, advances index_page on status 1 and posts message 1 or 2 to the
 * handler. The handler then either appends rows and binds or refreshes the adapter, or just shows
 * the server message. The first page is requested from initView itself, and initData does nothing.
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
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wh.adapter.GrpinglunAdapter;
import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.bean.GrWodepingjiaBean;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GrPingjiaActivity extends BaseActivity {
    Context context;
    private PullToRefreshListView listView;
    private GrpinglunAdapter adapter;
    private TextView titel;
    private LinearLayout fanhui;
    ACache aCache;
    LoadingDialog loadingDialog;
    /**
     * Latest parsed reply; set in onSuccess and read by the handler when it handles the message.
     */
    private GrWodepingjiaBean pingjiabean;
    List<GrWodepingjiaBean.DataBean>list;
    //第几页
    private int index_page=1;

    Intent intent;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_gr_pingjia);
        titel= (TextView) findViewById(R.id.title);
        titel.setText("我的评价");
        fanhui= (LinearLayout) findViewById(R.id.back);
        list=new ArrayList<>();
        context=this;
        aCache=ACache.get(context);
        loadingDialog=new LoadingDialog(context);
        listView= (PullToRefreshListView) findViewById(R.id.gr_pingjialist);
        // Requests the first page as soon as the views are found, before any listener is attached.
        getshuju();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        // On pull-down this listener only clears list and requests again, and pull-up does
        // nothing; initListener sets another refresh listener on the same view.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                list.clear();
                getshuju();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        fanhui.setOnClickListener(this);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Restart at page 1, empty the list and notify any existing adapter so the old
                // rows leave the view; adapter stays null until the first reply with status 1 is
                // handled.
                index_page=1;
                list.clear();
                if (adapter!=null) adapter.notifyDataSetChanged();
                getshuju();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Fetches the page in index_page, which onSuccess has already advanced; e.g. after
                // page 1 loads index_page is 2, so pull-up asks for page 2.
                getshuju();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }

    private void setadapter(){
        // Built once around list; afterwards rows are added to list and the adapter is only
        // notified.
        if (adapter==null){
            adapter=new GrpinglunAdapter(list,context);
            listView.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }

    }

    private void getshuju(){
        // Shown for each request and dismissed in both callbacks.
        loadingDialog.show();
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("vipid",aCache.getAsString("id"));
            jsonObject.put("index_page",index_page);
            Log.e("pingjia","jsonObject"+jsonObject);
            HttpUtils.post(context, "https://www.app.example/index.php/Home/vip/vipComment", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(final String text) {
                    // Ends the refresh animation as soon as a reply arrives; the handler calls it
                    // again when it handles the message.
                    listView.onRefreshComplete();
                    Log.e("pingjia", text);
                    loadingDialog.dismiss();
                    pingjiabean= GsonUtils.JsonToBean(text,GrWodepingjiaBean.class);
                    if (pingjiabean.getStatus()==1){
                        Message message =new Message();
                        message.what=1;
                        // Paging advances here, in the callback, before the handler appends the
                        // rows, so a status-1 reply with an empty data list still moves on to the
                        // next page.
                        index_page++;
                        handler.sendMessage(message);
                    }else {
                        Message message =new Message();
                        message.what=2;
                        handler.sendMessage(message);
                    }

                }

                @Override
                protected void onFailure(ResponseException e) {
                    loadingDialog.dismiss();
                    // index_page is left unchanged on failure, so the next pull requests the same
                    // page.
                    listView.onRefreshComplete();
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    listView.onRefreshComplete();
                    // The server's msg is shown as a toast on success as well as on failure.
                    Toast.makeText(context,pingjiabean.getMsg(),Toast.LENGTH_SHORT).show();
                    // Rows are appended after the existing ones, so pages build up until a
                    // pull-down clears list.
                    for (int i=0;i< pingjiabean.getData().size();i++){
                        list.add(pingjiabean.getData().get(i));
                    }
                    setadapter();
                    break;
                case 2:
                    Toast.makeText(context,pingjiabean.getMsg(),Toast.LENGTH_SHORT).show();
                    listView.onRefreshComplete();
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
