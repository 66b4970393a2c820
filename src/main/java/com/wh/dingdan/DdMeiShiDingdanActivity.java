/*
 * Shows the details of one food order, loaded from the server using the order id passed in the
 * intent extra "id". initView binds the views and calls getshuju, which posts the id and parses
 * the reply into ddmeishiBean. It then sends a message to the handler, which fills the views and
 * list from that bean. An unpaid order starts a TimeCount countdown, which onDestroy cancels.
 * onClick handles cancelling the order, opening the map screen, dialling the merchant and going
 * back. The map and phone actions do nothing until ddmeishiBean and its data have loaded.
 */
package com.wh.dingdan;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wh.adapter.DingdanMeishisAdapter;
import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.app.ShangjiadituActivity;
import com.wh.bean.DdmeishiBean;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.tools.GongJuUtils;
import com.wh.view.LoadingDialog;
import com.wh.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself is the click listener for the phone, back, navigation and cancel views, and
 * onClick dispatches on the view id.
 */
public class DdMeiShiDingdanActivity extends BaseActivity {
    private TextView title;//标题
    private LinearLayout back;
    private MyListView listView;
    /**
     * Backing list for the adapter; the handler appends the order's group items here, and the
     * adapter keeps a reference to this same list.
     */
    private List<DdmeishiBean.DataBean.GroupBean> list;
    private Context context;
    private LoadingDialog loadingDialog;
    private TextView name,names,taocan,jiage,yuanjia,hexiaoma,zhuangtai,dizhi,shouji,shijian,shuliang,zongjia,shifu,quxiao,daojishi;
    private TextView dingdanhao;
    private ImageView phone,img;
    private LinearLayout daohang,daojishilin;
    /**
     * Countdown for an unpaid order; it stays null unless the loaded status is "1".
     */
    private TimeCount times;
    private Intent intent;
    /**
     * Parsed server reply, shared by the network callback, the handler and the click handlers; it
     * is null until a response arrives.
     */
    private DdmeishiBean ddmeishiBean;
    private DingdanMeishisAdapter meishiAdapter;
    @Override
    protected void initView() {
        // The order of steps matters: list and loadingDialog must exist before getshuju runs,
        // because getshuju shows the dialog and the handler later appends to list.
        setContentView(R.layout.activity_mei_shi_dingdan);
        context=this;
        list=new ArrayList<>();
        title= (TextView) findViewById(R.id.title);
        title.setText("订单详情");
        back= (LinearLayout) findViewById(R.id.back);
        listView= (MyListView) findViewById(R.id.ddmeishi_listview);
        loadingDialog=new LoadingDialog(context);
        name= (TextView) findViewById(R.id.ddmeishi_name);
        names= (TextView) findViewById(R.id.ddmeishi_names);
        daohang= (LinearLayout) findViewById(R.id.ddmeishi_daohang);
        taocan= (TextView) findViewById(R.id.ddmeishi_taocan);
        jiage= (TextView) findViewById(R.id.ddmeishi_jiage);
        yuanjia= (TextView) findViewById(R.id.ddmeishi_yuanjia);
        hexiaoma= (TextView) findViewById(R.id.ddmeishi_hexiaoma);
        zhuangtai= (TextView) findViewById(R.id.ddmeishi_zhuangtai);
        dizhi= (TextView) findViewById(R.id.ddmeishi_dizhi);
        shouji= (TextView) findViewById(R.id.ddmeishi_shouji);
        dingdanhao= (TextView) findViewById(R.id.ddmeishi_dingdan);
        shijian= (TextView) findViewById(R.id.ddmeishi_time);
        shuliang= (TextView) findViewById(R.id.ddmeishi_shuliang);
        zongjia= (TextView) findViewById(R.id.ddmeishi_zongjia);
        shifu= (TextView) findViewById(R.id.ddmeishi_shifu);
        phone= (ImageView) findViewById(R.id.ddmeishi_phone);
        img= (ImageView) findViewById(R.id.ddmeishi_img);
        quxiao= (TextView) findViewById(R.id.ddmeishi_quxiao);
        daojishi= (TextView) findViewById(R.id.ddmeishi_daojishi);
        daojishilin= (LinearLayout) findViewById(R.id.ddmeishi_daojishiliin);
        // The request starts as soon as the views are bound, so every field it touches is already
        // assigned.
        getshuju();
    }

    @Override
    protected void initData() {

    }

    /**
     * Each registered view routes to onClick; the switch there must have a case for every id
     * registered here.
     */
    @Override
    protected void initListener() {
        phone.setOnClickListener(this);
        back.setOnClickListener(this);
        daohang.setOnClickListener(this);
        quxiao.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its ticks do not keep writing to the view after the activity is
        // destroyed.
        if (times!=null) times.cancel();
        super.onDestroy();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ddmeishi_quxiao:
                // Sends the order id, type and number from the launching intent, plus a fixed "0",
                // to the shared cancel helper; the result arrives through the qxcg callback.
                GongJuUtils.quxiaodd(context, getIntent().getStringExtra("id"), getIntent().getStringExtra("type"), "0", getIntent().getStringExtra("ordnum"), new GongJuUtils.qxcg() {
                    @Override
                    public void success(boolean isSuccess) {
                        if(isSuccess){
                            Toast.makeText(context, "取消订单成功", Toast.LENGTH_SHORT).show();
                            // A successful cancel leaves the screen in the same state as a loaded
                            // status of "0": countdown and cancel button hidden, label set to
                            // cancelled.
                            daojishilin.setVisibility(View.GONE);
                            quxiao.setVisibility(View.GONE);
                            zhuangtai.setText("已取消");
                        }else {
                            Toast.makeText(context, "取消失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            case R.id.ddmeishi_daohang:
                // The map screen needs coordinates from the loaded order, so a click before the
                // data arrives is ignored.
                if (ddmeishiBean==null||ddmeishiBean.getData()==null) break;
                intent=new Intent(context,ShangjiadituActivity.class);
                // The receiving activity reads the longitude under "jlng" and the latitude under
                // "wpic", so these keys must match what it expects.
                intent.putExtra("jlng", ddmeishiBean.getData().getLng());
                intent.putExtra("wpic",ddmeishiBean.getData().getLat());
                intent.putExtra("name",ddmeishiBean.getData().getName());
                intent.putExtra("dizhi",ddmeishiBean.getData().getAddress());
                startActivity(intent);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.ddmeishi_phone:
                if (ddmeishiBean==null||ddmeishiBean.getData()==null) break;
                AlertDialog.Builder builder=new AlertDialog.Builder(context);
                // The confirmation text embeds the merchant phone number from the loaded order.
                builder.setMessage("是否"+"拨打"+ddmeishiBean.getData().getPhone()+"这个电话");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        Uri data = Uri.parse("tel:"+ddmeishiBean.getData().getPhone());
                        intent.setData(data);
                        // 权限判断
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            // ACTION_CALL dials immediately; if CALL_PHONE has not been granted,
                            // the confirm button does nothing at all.
                            startActivity(intent);
                        }
                    }
                });
                builder.show();
                break;


        }
    }

    private void setadapter() {
        // The first call wraps the shared list in a new adapter; later calls only notify it, which
        // works because the adapter holds the same list object that was appended to.
        if (meishiAdapter==null){
            meishiAdapter=new DingdanMeishisAdapter(list,context);
            listView.setAdapter(meishiAdapter);
        }else {
            meishiAdapter.notifyDataSetChanged();
        }
    }

    private void getshuju() {
        loadingDialog.show();
        JSONObject jsonObject=new JSONObject();
        try {
            // The request body is a single JSON field, "orderid", taken from the intent extra
            // "id".
            jsonObject.put("orderid",getIntent().getStringExtra("id"));
            HttpUtils.post(context, "https://www.api.example/Home/Order/foodsInfo", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    // The dialog is dismissed on both success and failure, so the loading spinner
                    // never stays on screen after a reply.
                    loadingDialog.dismiss();
                    ddmeishiBean=GsonUtils.JsonToBean(text,DdmeishiBean.class);
                    Message msg=new Message();
                    // Only status 1 leads to the views being filled; the message with what 2
                    // matches no case in the handler, so the views keep their layout defaults.
                    if (ddmeishiBean.getStatus()==1){
                        msg.what=1;
                    }else {
                        msg.what=2;
                    }
                    handler.sendMessage(msg);
                }

                @Override
                protected void onFailure(ResponseException e) {
                    // On a network failure the dialog is dismissed, and no message is sent to the
                    // handler.
                    loadingDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * View updates go through this handler, so they run on the thread that created it when the
     * activity was constructed.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    // Null data with status 1 leaves every view untouched.
                    if (ddmeishiBean.getData()!=null){
                        name.setText(ddmeishiBean.getData().getF_name());
                        names.setText(ddmeishiBean.getData().getName());
                        taocan.setText(ddmeishiBean.getData().getF_name_account());
                        jiage.setText("￥"+ddmeishiBean.getData().getF_price());
                        yuanjia.setText("门市价￥"+ddmeishiBean.getData().getF_oprice());
                        hexiaoma.setText("核销码："+ddmeishiBean.getData().getOrder_code());
                        ImageLoader.getInstance().displayImage(ddmeishiBean.getData().getF_pic(),img);
                        // Only "0" and "1" change the countdown row and cancel button; the other
                        // statuses just set the label and keep whatever visibility the layout
                        // gives those views.
                        switch (ddmeishiBean.getData().getOrder_status()){
                            case "0":
                                zhuangtai.setText("已取消");
                                daojishilin.setVisibility(View.GONE);
                                quxiao.setVisibility(View.GONE);
                                break;
                            case "1":
                                zhuangtai.setText("未付款");
                                daojishilin.setVisibility(View.VISIBLE);
                                quxiao.setVisibility(View.VISIBLE);
                                // The remaining time is in seconds and is scaled to milliseconds,
                                // for example 90 becomes 90000 ms, counted down in 1000 ms ticks.
                                times=new TimeCount(Long.parseLong(""+ddmeishiBean.getData().getSytime()*1000),1000);
                                times.start();
                                break;
                            case "2":
                                zhuangtai.setText("已付款");
                                break;
                            case "3":
                                zhuangtai.setText("已确认");
                                break;
                            case "4":
                                zhuangtai.setText("支付超时");
                                break;
                            case "5":
                                zhuangtai.setText("已完成");
                                break;
                            case "6":
                                zhuangtai.setText("已评价");
                                break;
                        }
                        dizhi.setText(ddmeishiBean.getData().getAddress());
                        dingdanhao.setText(ddmeishiBean.getData().getOrder_number());
                        shijian.setText(ddmeishiBean.getData().getOrder_time());
                        shuliang.setText(ddmeishiBean.getData().getOrder_num());
                        shouji.setText(ddmeishiBean.getData().getOrder_tel());
                        zongjia.setText("￥"+ddmeishiBean.getData().getOrder_payprice());
                        shifu.setText("￥"+ddmeishiBean.getData().getOrder_price());
                        // Appends every group item to the shared list and then refreshes the
                        // adapter; an order with no groups never creates an adapter.
                        if (ddmeishiBean.getData().getGroup().size()>0){
                            for (int i= 0; i <ddmeishiBean.getData().getGroup().size() ; i++) {
                                list.add(ddmeishiBean.getData().getGroup().get(i));
                            }
                            setadapter();
                        }

                    }
                    break;

            }
            super.handleMessage(msg);
        }
    };

    /**
     * Shows the remaining payment time in the daojishi view and switches it to the cancelled text
     * when the countdown ends.
     */
    class TimeCount extends CountDownTimer {
        //时间单位（毫秒）
        private long miao=1000;
        private long fen=miao*60;
        private long shi=fen*60;
        private long tian=shi*24;

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (millisUntilFinished == 0) {

                daojishi.setText("订单已取消");
            }
            // Each unit is removed before the next smaller one is computed. For example, 3725000
            // ms gives 0 days, 1 hour, 2 minutes and 5 seconds, shown as "1时2分5秒!". The day count
            // is not displayed.
            long day=millisUntilFinished/tian;
            long hour=(millisUntilFinished-tian*day)/shi;
            long minis=(millisUntilFinished-tian*day-shi*hour)/fen;
            long secon=(millisUntilFinished-tian*day-shi*hour-fen*minis)/miao;
            daojishi.setText(""+hour+"时"+minis+"分"+secon+"秒!");
        }

        @Override
        public void onFinish() {
            // Shows the same cancelled text as the zero case in onTick once the countdown runs
            // out.
            daojishi.setText("订单已取消");
        }
    }
}
