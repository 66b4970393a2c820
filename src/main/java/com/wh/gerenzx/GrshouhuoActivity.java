/*
 * Shows the user's saved delivery addresses, fetched from a server, and lets a caller pick one.
 * Each time the screen resumes it clears the list and calls getdizhilb. The server reply is parsed
 * into liebiaobean, and the handler then fills the shared list and switches between the list and
 * the empty view. The "flag" extra decides which result extras a tapped row returns. The title-bar
 * button toggles a management mode that rebuilds the adapter from the cached liebiaobean without a
 * new request.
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
import com.wh.adapter.GrshouhuodizhiAdapter;
import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.bean.GrdizhiliebiaoBean;
import com.wh.bendish.TijiaodingdanActivity;
import com.wh.fushi.ClothOrderActivity;
import com.wh.gerenzxtwo.GouwucheOrderActivity;
import com.wh.legou.LgDingdanqrActivity;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GrshouhuoActivity extends BaseActivity {


    private TextView tital, titalright,wushujutv;
    private LinearLayout fanhui;
    private LinearLayout wushuju;
    private LinearLayout xinzeng;
    private Intent intent;
    private PullToRefreshListView listView;
    private List<GrdizhiliebiaoBean.DataBean> list;
    private GrshouhuodizhiAdapter adapter;
    private GrdizhiliebiaoBean liebiaobean;
    private Context context;
    ACache aCache;
    /**
     * flag is the caller's selection mode: values 1 to 4 each return the tapped address as a
     * result, and any other value (default 0) makes a tap do nothing.
     */
    private int tj, flag;
    LoadingDialog loadingDialog;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_grshuohuo);
        context = this;
        list = new ArrayList<>();
        aCache=ACache.get(context);
        loadingDialog = new LoadingDialog(context);
        listView = (PullToRefreshListView) findViewById(R.id.gr_shouhuolist);
        tital = (TextView) findViewById(R.id.title);
        fanhui = (LinearLayout) findViewById(R.id.back);
        xinzeng = (LinearLayout) findViewById(R.id.shouhuo_xzbottom);
        titalright = (TextView) findViewById(R.id.titletext);
        wushuju = (LinearLayout) findViewById(R.id.gr_shouhuowushuju);
        wushujutv = (TextView) findViewById(R.id.wushuju_shuaxin);
        wushujutv.setVisibility(View.GONE);
        titalright.setVisibility(View.VISIBLE);
      flag=getIntent().getIntExtra("flag",0);
        titalright.setText("管理");
        tital.setText("收获地址");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Mode 1 returns name, phone, chenghu, id and "address", where address is location
                // and address joined with no separator; for example "Area A" + "No. 5" gives "Area
                // ANo. 5".
                if (flag==1) {
                    intent = new Intent(context, TijiaodingdanActivity.class);
                    intent.putExtra("name", list.get(position - 1).getName());
                    intent.putExtra("phone", list.get(position - 1).getMobile());
                    intent.putExtra("address", list.get(position - 1).getLocation() + list.get(position - 1).getAddress());
                    // Only the exact string "0" yields 先生 (Mr.); null or any other value of
                    // getCall yields 女士 (Ms.).
                    if ("0".equals(list.get(position - 1).getCall())) {
                        intent.putExtra("chenghu", "先生");
                    } else {
                        intent.putExtra("chenghu", "女士");
                    }
                    intent.putExtra("id", list.get(position - 1).getId());
                    // The result goes back to whichever activity started this one for a result;
                    // the Intent's target class plays no part in where it is delivered.
                    setResult(RESULT_OK, intent);
                    finish();
                }
                // Mode 2 carries the joined address under "legoudizhi" instead of "address".
                if  (flag==2){
                    intent = new Intent(context, LgDingdanqrActivity.class);
                    intent.putExtra("legoudizhi", list.get(position - 1).getLocation() + list.get(position - 1).getAddress());
                    intent.putExtra("name", list.get(position - 1).getName());
                    intent.putExtra("phone", list.get(position - 1).getMobile());
                intent.putExtra("id",list.get(position-1).getId());
                    if ("0".equals(list.get(position - 1).getCall())) {
                        intent.putExtra("chenghu", "先生");
                    } else {
                        intent.putExtra("chenghu", "女士");
                    }
                    Log.e("乐购地址1",list.get(position - 1).getLocation() + list.get(position - 1).getAddress());
                    setResult(RESULT_OK, intent);
                    finish();
                }
                // Mode 3 carries the joined address under "dizhi".
                if (flag==3){
                    intent = new Intent(context, ClothOrderActivity.class);
                    intent.putExtra("dizhi", list.get(position - 1).getLocation() + list.get(position - 1).getAddress());
                    intent.putExtra("name", list.get(position - 1).getName());
                    intent.putExtra("phone", list.get(position - 1).getMobile());
                    intent.putExtra("id", list.get(position-1).getId());
                    if ("0".equals(list.get(position - 1).getCall())) {
                        intent.putExtra("chenghu", "先生");
                    } else {
                        intent.putExtra("chenghu", "女士");
                    }
                    setResult(RESULT_OK, intent);
                    finish();
                }
               // Mode 4 uses the same extra keys as mode 1.
               if (flag==4){//购物车
                   intent = new Intent(context, GouwucheOrderActivity.class);
                    intent.putExtra("name", list.get(position - 1).getName());
                    intent.putExtra("phone", list.get(position - 1).getMobile());
                    intent.putExtra("address", list.get(position - 1).getLocation() + list.get(position - 1).getAddress());
                    if ("0".equals(list.get(position - 1).getCall())) {
                        intent.putExtra("chenghu", "先生");
                    } else {
                        intent.putExtra("chenghu", "女士");
                    }
                    intent.putExtra("id", list.get(position - 1).getId());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                list.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                getdizhilb();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                listView.onRefreshComplete();
            }
        });



    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        xinzeng.setOnClickListener(this);
        fanhui.setOnClickListener(this);
        titalright.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shouhuo_xzbottom://新增收货地址
                intent = new Intent(context, XinZengActivity.class);
                startActivity(intent);
                break;
            case R.id.back:
                finish();
                break;
            // The button toggles between normal mode 0 and management mode 1. The list must be
            // cleared first because guanli(int) appends every cached address, and without the
            // clear each toggle would duplicate the rows.
            case R.id.titletext:
                if (guanli == 0) {
                    list.clear();
                    guanli(1);
                    titalright.setText("完成");
                    guanli = 1;
                } else {
                    titalright.setText("管理");
                    guanli = 0;
                    list.clear();
                    guanli(0);
                }
                break;
        }
    }

    /**
     * Current adapter mode: 0 is normal, 1 is management. getdizhilb resets it to 0 because a
     * successful load rebuilds the adapter in mode 0.
     */
    int guanli = 0;

    /**
     * A new adapter is built on every call; it is given the same list object the handler fills.
     */
    private void setadapter(int i) {
        adapter = new GrshouhuodizhiAdapter(list, this, i);
        listView.setAdapter(adapter);
    }

    /**
     * Rebuilds rows from the last server reply rather than refetching; if no reply has arrived
     * yet, liebiaobean is null and the adapter is set on an empty list.
     */
    private void guanli(int c) {
        for (int i = 0; liebiaobean != null && i < liebiaobean.getData().size(); i++) {
            list.add(liebiaobean.getData().get(i));
        }
        setadapter(c);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 1 means the server status was 1, and what 2 means another status or a network
            // failure.
            switch (msg.what) {
                case 1:
                    // For example, a reply with 3 addresses appends 3 rows, hides the empty view
                    // and installs a mode-0 adapter; a reply with 0 addresses shows the empty view
                    // instead.
                    if (liebiaobean.getData().size() > 0) {
                        for (int i = 0; i < liebiaobean.getData().size(); i++) {
                            list.add(liebiaobean.getData().get(i));
                        }
                        wushuju.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        setadapter(0);
                    } else {
                        wushuju.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                    break;

                case 2:
                    // Nothing new is added here, so visibility follows whatever the list already
                    // holds.
                    if (list.size() > 0) {
                        wushuju.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    } else {
                        wushuju.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Shows the loading dialog and resets the title to 管理, matching the mode-0 adapter the handler
     * installs on success.
     */
    private void getdizhilb() {
        loadingDialog.show();
        guanli=0;
        titalright.setText("管理");
        JSONObject jsonObject = new JSONObject();
        try {
            // The member id is read from ACache under the key "id".
            jsonObject.put("vipid", aCache.getAsString("id"));
            jsonObject.put("Is_default", 0);
            HttpUtils.post(context, "https://www.shop.example/index.php/Home/Vip/addressList", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    // Both callbacks stop the refresh animation and close the dialog, so neither
                    // stays up after a reply or an error.
                    listView.onRefreshComplete();
                    Log.e("地址列表",text);
                    loadingDialog.dismiss();
                    // Keeping the parsed reply in a field lets guanli(int) rebuild the rows later
                    // without another request.
                    liebiaobean = GsonUtils.JsonToBean(text, GrdizhiliebiaoBean.class);
                    if (liebiaobean.getStatus() == 1) {
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 2;
                        handler.sendMessage(msg);
                    }
                }

                @Override
                protected void onFailure(ResponseException e) {
                    listView.onRefreshComplete();
                    loadingDialog.dismiss();
                    handler.sendEmptyMessage(2);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the same clear, empty-adapter and reload sequence as onResume.
     */
    public void shuaxin() {
        list.clear();
        setadapter(0);
        getdizhilb();
    }

    @Override
    protected void onResume() {
        // onResume also runs when returning from XinZengActivity, so a newly added address
        // appears. The list is cleared first because the handler appends to it.
        list.clear();
        setadapter(0);
        getdizhilb();

        super.onResume();
    }


}
