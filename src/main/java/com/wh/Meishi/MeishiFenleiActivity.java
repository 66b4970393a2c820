/*
 * Shows a paged list of merchants for one category, sorted by price, distance or rating, and
 * fetched by JSON POST requests. initView reads the category, title and coordinates from the
 * intent, starts the first request and wires up item taps and pull-to-refresh. The sort tabs and
 * pull-down both clear the list and go back to page one, while pull-up asks for the next page.
 * Each successful response is stored in liebiaobean and passed to the handler, which appends its
 * rows to sjlist, the same list the adapter displays.
 */
package com.wh.Meishi;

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
import com.wh.adapter.MeishisjFenleiAdapter;
import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.bean.Tuangoumeishishangjialiebiaobean;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MeishiFenleiActivity extends BaseActivity {

    private Context context;
    Intent intent;
    private TextView title,julitex,jiagetex,haopingtex;
    private LinearLayout fanhui,julilin,jiagelin,haopinglin;
    private PullToRefreshListView sjlistview;
    /**
     * Page number sent with the next request. It starts at 1 and is moved forward by the handler
     * after each successful response, so a first load followed by one pull-up asks for page 1,
     * then page 2, each with index_size 10.
     */
    private int index_page=1;
    private int index_size=10;
    /**
     * Sort mode sent as "status" and used by bianse to highlight a tab. It starts at 1, so the
     * first load is sorted by price.
     */
    private int flag=1;
    int id;
    private LoadingDialog loadingDialog;
    private ACache aCache;
    private Double lat,lng;
    /**
     * Shared with the adapter, which is built over this same list object, so clearing or appending
     * here changes what the list view shows once the adapter is notified.
     */
    private List<Tuangoumeishishangjialiebiaobean.DataBean> sjlist;
    /**
     * Holds the most recent parsed response. The handler reads it when a what=7 message arrives.
     */
    private Tuangoumeishishangjialiebiaobean liebiaobean;
    private MeishisjFenleiAdapter adapter;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_meishi_fenleii);
        context = MeishiFenleiActivity.this;
        sjlist = new ArrayList<Tuangoumeishishangjialiebiaobean.DataBean>();
        aCache = ACache.get(context);
        loadingDialog = new LoadingDialog(context);
        sjlistview = (PullToRefreshListView) findViewById(R.id.meishisj_listview);
        fanhui = (LinearLayout) findViewById(R.id.back);
        julilin = (LinearLayout) findViewById(R.id.meishiflsj_julilin);
        julitex = (TextView) findViewById(R.id.meishiflsj_julitex);
        jiagelin = (LinearLayout) findViewById(R.id.meishiflsj_jiagelin);
        jiagetex = (TextView) findViewById(R.id.meishiflsj_jiagetex);
        haopinglin = (LinearLayout) findViewById(R.id.meishiflsj_haopinlin);
        haopingtex = (TextView) findViewById(R.id.meishiflsj_haopingtex);

        title = (TextView) findViewById(R.id.title);
        title.setText(getIntent().getStringExtra("name"));
        // Missing coordinates fall back to 0.
        lat = getIntent().getDoubleExtra("lat",0);
        lng = getIntent().getDoubleExtra("lng",0);
        // The "cate_id" extra must be a decimal integer string, or parseInt throws and the screen
        // fails to start.
        id = Integer.parseInt(getIntent().getStringExtra("cate_id"));
        getshangjia(Integer.parseInt(getIntent().getStringExtra("cate_id")));
        //改变颜色
        bianse(flag);

        sjlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intent = new Intent(context,MeishidianpuActivity.class);
                // The pull-to-refresh list reports positions counting its header row, so
                // position-1 indexes sjlist.
                intent.putExtra("id",sjlist.get(position-1).getId());
                intent.putExtra("lat",sjlist.get(position-1).getLat());
                intent.putExtra("lng",sjlist.get(position-1).getLng());
                startActivity(intent);
            }
        });
        sjlistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The list is cleared and the adapter notified before resetting the page, so old
                // rows disappear at once and the request built next asks for page 1.
                sjlist.clear();
                setsjaddapter();
                index_page = 1;
                getshangjia(id);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // No reset here, so the current index_page fetches the page after the rows already
                // shown.
                getshangjia(id);
            }
        });


    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        fanhui.setOnClickListener(this);
        julilin.setOnClickListener(this);
        jiagelin.setOnClickListener(this);
        haopinglin.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Each sort tab sets flag, empties the list and resets index_page before getshangjia
            // runs, because the request body reads both fields at call time.
            case R.id.meishiflsj_julilin:
                flag = 2;
                sjlist.clear();
                setsjaddapter();
                index_page = 1;
                bianse(flag);
                getshangjia(id);
                break;
            case R.id.meishiflsj_jiagelin:
                flag = 1;
                sjlist.clear();
                setsjaddapter();
                index_page = 1;
                getshangjia(id);
                bianse(flag);
                break;
            case R.id.meishiflsj_haopinlin:
                flag = 3;
                sjlist.clear();
                setsjaddapter();
                index_page = 1;
                getshangjia(id);
                bianse(flag);
                break;
            case R.id.back:
                finish();
                break;
        }
    }
    /**
     * The handler is created with the activity on the main thread, so appending rows and notifying
     * the adapter happen there. what=7 means the response status was 1; what=8 does nothing.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 7:
                    // The page moves forward on every status-1 response, even one that has no
                    // rows.
                    index_page++;
                    if (liebiaobean.getData().size()>0){
                        for (int i=0;i<liebiaobean.getData().size();i++){
                            sjlist.add(liebiaobean.getData().get(i));
                            setsjaddapter();
                        }
                    }
                    break;
                case 8:
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * On the first call it binds a new adapter to sjlist; on later calls it only asks the existing
     * adapter to redraw.
     */
    private void setsjaddapter() {
        if (adapter==null){
            adapter = new MeishisjFenleiAdapter(context,sjlist);
            sjlistview.setAdapter(adapter);
        }else {
            adapter.notifyDataSetChanged();
        }
    }

    //    status 1价格 2距离 3好评
    private void getshangjia(int cateId) {
        // The dialog is dismissed in both onSuccess and onFailure. A JSONException while building
        // the body skips the request, and the dialog stays open.
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("lng",lng);
            jsonObject.put("lat",lat);
            jsonObject.put("index_page",index_page);
            jsonObject.put("index_size",index_size);
            jsonObject.put("status",flag);
            jsonObject.put("cate_id", cateId);
            // The city id is read from the ACache store under "city_id" and sent as a string.
            jsonObject.put("city_id", aCache.getAsString("city_id"));
            Log.e("团购商家", "jsonObject" + jsonObject);
            HttpUtils.post(context, "https://www.shop.example/Home/Foods/foods_list", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("团购商家", "text" + text);
                    loadingDialog.dismiss();
                    sjlistview.onRefreshComplete();
                    // Parsing happens before the status check. The result is kept in the field so
                    // the handler can read the rows afterwards.
                    liebiaobean = GsonUtils.JsonToBean(text,
                            Tuangoumeishishangjialiebiaobean.class);
                    if (liebiaobean.getStatus() == 1) {
                        // the handler advances index_page
                        Message message = new Message();
                        message.what = 7;
                        handler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = 8;
                        handler.sendMessage(message);

                    }
                    }

                @Override
                protected void onFailure(TextCallBack.ResponseException e) {
                    // On failure the page and list stay as they were, so the same request can be
                    // repeated.
                    loadingDialog.dismiss();
                    sjlistview.onRefreshComplete();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every tab is first reset to the heise color, then only the tab matching flag gets zhuse. A
     * flag outside 1 to 3 leaves no tab highlighted.
     */
    private void bianse(int flag) {
        julitex.setTextColor(getResources().getColor(R.color.heise));
        jiagetex.setTextColor(getResources().getColor(R.color.heise));
        haopingtex.setTextColor(getResources().getColor(R.color.heise));
        switch (flag){
            case 1:
                jiagetex.setTextColor(getResources().getColor(R.color.zhuse));
                break;
            case 2:
                julitex.setTextColor(getResources().getColor(R.color.zhuse));
                break;
            case 3:
                haopingtex.setTextColor(getResources().getColor(R.color.zhuse));
                break;
        }
    }



}
