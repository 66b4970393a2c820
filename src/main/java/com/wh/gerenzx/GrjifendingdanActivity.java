/*
 * Lists the user's points orders under two tabs: virtual orders while flag is 0 and physical
 * orders while flag is 1. bianse switches the tab styling, sets flag, clears that tab's list and
 * starts its fetch. Each fetch parses the reply with Gson into a bean field and posts a code from
 * 1 to 4 to the handler, which copies the items into the list and builds a new adapter.
 * Pull-to-refresh reloads whichever tab is current, and tapping a row opens a detail screen only
 * on the physical tab.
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
import com.wh.adapter.JifendingdanAdapter;
import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.bean.KindBean;
import com.wh.bean.VirtualdingdanBean;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GrjifendingdanActivity extends BaseActivity{
    Context context;
    private LoadingDialog loadingDialog;
    /**
     * Written only by bianse. It decides which fetch a refresh runs, whether row taps open
     * details, and whether virtual data is still applied.
     */
    private int flag=0;//判断当前状态   虚拟0   实物1
    private TextView title,daishouhuo,yiwancheng;
    private LinearLayout back;
    private View dshview,wcview;
    Intent intent;
    private PullToRefreshListView listView;
    private JifendingdanAdapter jifendingdanAdapter;
    /**
     * Written by the network callbacks and read by the handler when it handles the message they
     * post.
     */
    private VirtualdingdanBean virtualdingdanBean;//虚拟订单
    private List<VirtualdingdanBean.DataEntity> virtuallist;
    private KindBean kindBean;//实物订单
    private List<KindBean.DataEntity>kindlist;
    private ACache aCache;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_grjifendingdan);
        context=this;
        aCache=ACache.get(context);
        loadingDialog=new LoadingDialog(context);
        virtuallist=new ArrayList<>();
        kindlist=new ArrayList<>();
        daishouhuo= (TextView) findViewById(R.id.gr_jfdaishouhuotex);
        yiwancheng= (TextView) findViewById(R.id.gr_jfyiwanchengtex);
        dshview=findViewById(R.id.gr_jfdaishouhuoview);
        wcview=findViewById(R.id.gr_jfyiwanchengview);
        title= (TextView) findViewById(R.id.title);
        back= (LinearLayout) findViewById(R.id.back);
        listView= (PullToRefreshListView) findViewById(R.id.jifendingdan_listview);
        title.setText("积分订单");
        // Starts on the virtual tab, which also triggers the first load.
        bianse(1);
        //刷新
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                 // The current list is emptied and the existing adapter notified before the
                 // reload, so old rows disappear while the request runs.
                 if (flag==0){
                    virtuallist.clear();
                    if (jifendingdanAdapter!=null){
                        jifendingdanAdapter.notifyDataSetChanged();
                    }
                    getVirtual();
                }else {
                    kindlist.clear();
                    if (jifendingdanAdapter!=null){
                        jifendingdanAdapter.notifyDataSetChanged();
                    }
                    getKind();
                }
            }
        });
        //实物
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only physical orders open a detail screen. The pull-to-refresh list counts a
                // header row as position 0, so position 1 maps to kindlist index 0.
                if (flag!=0){
                    intent=new Intent(context,JfdingdanxqActivity.class);
                    intent.putExtra("order",kindlist.get(position-1).getOrder());
                    startActivity(intent);
                }

            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        daishouhuo.setOnClickListener(this);
        yiwancheng.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.gr_jfdaishouhuotex://待收获
                bianse(1);
                break;
            case R.id.gr_jfyiwanchengtex://已完成
                bianse(2);
                break;
            case R.id.back:
                this.finish();
                break;
        }
    }

    /**
     * Receives the result codes posted by getVirtual (1 or 2) and getKind (3 or 4). Each case
     * closes the loading dialog and the refresh indicator before touching the list.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1://虚拟订单的数据
                    loadingDialog.dismiss();
                    listView.onRefreshComplete();
                    // If the user switched to the physical tab before this reply came back, the
                    // virtual data is dropped so it does not replace the physical list.
                    if (flag!=0) break;
                    virtuallist.clear();
                    // With an empty data array the adapter is not rebuilt. The list was already
                    // cleared when the fetch started.
                    if (virtualdingdanBean.getData().size()>0){
                        for (int i=0;i<virtualdingdanBean.getData().size();i++){
                            virtuallist.add(virtualdingdanBean.getData().get(i));
                        }
                        setAdapter();
                    }
                    break;
                case 2://虚拟订单无数据
                    loadingDialog.dismiss();
                    listView.onRefreshComplete();
                    // A non-success status still rebuilds the adapter over the already-cleared
                    // list, which shows it as empty.
                    setAdapter();
                    break;
                case 3://实物订单的数据
                    loadingDialog.dismiss();
                    listView.onRefreshComplete();
                    kindlist.clear();
                    if (kindBean.getData().size()>0){
                        for (int i=0;i<kindBean.getData().size();i++){
                            kindlist.add(kindBean.getData().get(i));
                        }
                        setAdapters();
                    }
                    break;
                case 4://实物订单无数据
                    loadingDialog.dismiss();
                    listView.onRefreshComplete();
                    setAdapters();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Each call creates a new adapter over virtuallist and attaches it, replacing whatever the
     * list showed before.
     */
    private void setAdapter(){
        jifendingdanAdapter=new JifendingdanAdapter(context,virtuallist);
        listView.setAdapter(jifendingdanAdapter);
        jifendingdanAdapter.notifyDataSetChanged();
    }
    private void setAdapters(){
        // kindlist uses the three-argument constructor with 1, unlike the virtual list.
        jifendingdanAdapter=new JifendingdanAdapter(context,kindlist,1);
        listView.setAdapter(jifendingdanAdapter);
        jifendingdanAdapter.notifyDataSetChanged();
    }
    /**
     * Resets both tab labels to R.color.heise and hides both underline views, then highlights the
     * chosen tab. 1 selects virtual (flag 0) and 2 selects physical (flag 1). Any other value
     * leaves both tabs unhighlighted and loads nothing.
     */
    private void bianse(int i){
        daishouhuo.setTextColor(getResources().getColor(R.color.heise));
        yiwancheng.setTextColor(getResources().getColor(R.color.heise));
        dshview.setVisibility(View.INVISIBLE);
        wcview.setVisibility(View.INVISIBLE);
        if (i==1){
            daishouhuo.setTextColor(getResources().getColor(R.color.zhuse));
            dshview.setVisibility(View.VISIBLE);
            flag=0;
            virtuallist.clear();
            getVirtual();
        }
        if (i==2){
            yiwancheng.setTextColor(getResources().getColor(R.color.zhuse));
            wcview.setVisibility(View.VISIBLE);
            flag=1;
            kindlist.clear();
            getKind();
        }
    }
    //获取虚拟订单数据
    private void getVirtual(){
        // Dismissed in the handler after a reply, or in onFailure.
        loadingDialog.show();
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("user_id", aCache.getAsString("id"));
            HttpUtils.post(context, "https://www.shop.example/index.php/home/Integral/virtual", jsonObject, new TextCallBack() {

                @Override
                protected void onSuccess(String text) {
                    virtualdingdanBean=GsonUtils.JsonToBean(text,VirtualdingdanBean.class);
                    // Status 1 posts code 1, which fills the list. Any other status posts code 2,
                    // which shows the emptied list.
                    if (virtualdingdanBean.getStatus()==1){
                        Message msg=new Message();
                        msg.what=1;
                        handler.sendMessage(msg);
                    }else{
                        Message msg=new Message();
                        msg.what=2;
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
    //获取实物订单数据
    private void getKind(){
        loadingDialog.show();
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("user_id",aCache.getAsString("id"));
            HttpUtils.post(context, "https://www.shop.example/index.php/home/Integral/kind", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("食物订单","text="+text);
                    kindBean=GsonUtils.JsonToBean(text,KindBean.class);
                    // Status 1 posts code 3, which fills the list. Any other status posts code 4,
                    // which shows the emptied list.
                    if (kindBean.getStatus()==1){
                        Message msg=new Message();
                        msg.what=3;
                        handler.sendMessage(msg);
                    }else{
                        Message msg=new Message();
                        msg.what=4;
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
