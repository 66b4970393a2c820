/*
 * Shows the details of one shop order. initView binds the views and calls getshuju, which posts
 * the order id from the launching Intent and parses the reply into ddfushiXqBean. The reply
 * callback only sends a Message. handler then fills the views on the thread it was created on,
 * starts a TimeCounts countdown for unpaid orders, and passes the item rows to the list adapter
 * through setadapter. ddfushiXqBean is shared by handler and the call dialog, so both read
 * whatever the last reply held. The Intent extras id, type and ordnum also drive cancelling, and
 * onDestroy stops any running countdown.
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
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wh.adapter.DdFushiXqAdapter;
import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.bean.DdfushiXqBean;
import com.wh.net.ACache;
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

/*
用户订单详情
 */
public class FushiDingdanxpActivity extends BaseActivity{
    private LinearLayout tell,back;
    private DdfushiXqBean ddfushiXqBean;
    private TextView zhuangtai,daojishi,name,phone,address,names,kuaidi,danhao,shijian,fangshi,beizhu,jiage,yunfei,kuaididanhao,title;
    private TextView quxiao;
    private MyListView listView;
    /**
     * Rows for the order's item list; handler fills this list and setadapter passes it to
     * DdFushiXqAdapter.
     */
    private List<DdfushiXqBean.DataBean.ItemsBean>list;
    private DdFushiXqAdapter adapter;
    private LoadingDialog loadingDialog;
    private Context context;
    private ACache aCache;
    private ImageView logo;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_fushi_dingdanxp);
        context=this;
        aCache=ACache.get(context);
        list=new ArrayList<>();
        loadingDialog=new LoadingDialog(context);
        //状态
        zhuangtai= (TextView) findViewById(R.id.ddfushi_zhuangtai);
        //操作
        daojishi= (TextView) findViewById(R.id.ddfushi_caozuo);
        //收货人姓名
        name= (TextView) findViewById(R.id.ddfushi_name);
        //收货人电话
        phone= (TextView) findViewById(R.id.ddfushi_phone);
        //收货人地址
        address= (TextView) findViewById(R.id.ddfushi_address);
        //商户名称
        names= (TextView) findViewById(R.id.ddfushi_names);
        //物流
        kuaidi= (TextView) findViewById(R.id.ddfushi_kuaidi);
        //单号
        danhao= (TextView) findViewById(R.id.ddfushi_danhao);
        //时间
        shijian= (TextView) findViewById(R.id.ddfushi_shijian);
        //支付方式
        fangshi= (TextView) findViewById(R.id.ddfushi_zhifufs);
        //备注
        beizhu= (TextView) findViewById(R.id.ddfushi_beizhu);
        //金额
        jiage= (TextView) findViewById(R.id.ddfushi_jiage);
        //打电话
        tell= (LinearLayout) findViewById(R.id.ddfushi_phonelin);
        //取消订单
        quxiao= (TextView) findViewById(R.id.ddfushi_quxiao);
        //订单列表
        listView= (MyListView) findViewById(R.id.ddfushi_listview);
        logo= (ImageView) findViewById(R.id.ddfushi_logo);
        yunfei= (TextView) findViewById(R.id.ddfushi_yunfei);
        kuaididanhao= (TextView) findViewById(R.id.ddfushi_kuaididanhao);
        title= (TextView) findViewById(R.id.title);
        title.setText("商城订单详情");
        back= (LinearLayout) findViewById(R.id.back);
        // getshuju runs last, so every field the reply writes to is already bound when handler
        // fills it.
        getshuju();
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // The Activity itself is the listener; onClick tells the three views apart by their ids.
        tell.setOnClickListener(this);
        quxiao.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.ddfushi_quxiao:
                //取消订单
                GongJuUtils.quxiaodd(context, getIntent().getStringExtra("id"), getIntent().getStringExtra("type"), "0", getIntent().getStringExtra("ordnum"), new GongJuUtils.qxcg() {
                    @Override
                    public void success(boolean t) {
                        if (t){
                            Toast.makeText(context,"取消订单成功",Toast.LENGTH_SHORT).show();
                            // On success the screen matches what handler shows for status "0":
                            // daojishi and quxiao hidden, and the status set to 已取消.
                            daojishi.setVisibility(View.GONE);
                            quxiao.setVisibility(View.GONE);
                            zhuangtai.setText("已取消");
                        }else {
                            Toast.makeText(context,"取消失败",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            case R.id.ddfushi_phonelin:
                //打电话
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // The dialog shows and dials the same sphone value from the loaded order, so both
                // depend on getshuju's reply.
                builder.setMessage("是否拨打"+ddfushiXqBean.getData().getSphone()+"这个电话");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //什么都不做
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        Uri data = Uri.parse("tel:"+ddfushiXqBean.getData().getSphone());
                        intent.setData(data);
                        // If CALL_PHONE is not granted, the tap ends quietly: no call is placed
                        // and no permission request is made here.
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        startActivity(intent);
                    }
                });
                builder.show();
                break;
        }
    }
    /**
     * Shows the loading dialog, posts {"orderid": id extra}, and dismisses the dialog on both
     * success and failure. A reply status of 1 becomes message what=1 and anything else becomes
     * what=2. A JSONException from put is only printed.
     */
    private void getshuju() {
        loadingDialog.show();

        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("orderid",getIntent().getStringExtra("id"));
            Log.e("服饰订单详情","json"+jsonObject);
            HttpUtils.post(context, "https://www.orders.example/home/order/costumeInfo", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("服饰订单详情","text"+text);
                    loadingDialog.dismiss();
                    ddfushiXqBean=GsonUtils.JsonToBean(text,DdfushiXqBean.class);
                    // The parsed bean is stored in the field before the message is sent, because
                    // handler reads ddfushiXqBean, not the message contents.
                    Message msg=new Message();
                    if (ddfushiXqBean.getStatus()==1){
                        msg.what=1;
                    }else {
                        msg.what=2;
                    }
                    handler.sendMessage(msg);
                }

                @Override
                protected void onFailure(ResponseException e) {
                    loadingDialog.dismiss();
                    Toast.makeText(context,"加载失败",Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Built with the no-argument constructor while the Activity is constructed, so handleMessage
     * runs on that thread's Looper and can touch views, whichever thread onSuccess is called on.
     * Only what=1 has a case: it sets the status, fills the detail fields and appends the order
     * items.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    // The status is a string code. Only "0" and "1" change the visibility of
                    // daojishi and quxiao; every other code leaves them as the layout set them.
                    switch (ddfushiXqBean.getData().getStatus()){
                        case "0"://订单关闭
                            zhuangtai.setText("已取消");
                            daojishi.setVisibility(View.GONE);
                            quxiao.setVisibility(View.GONE);

                            break;
                        case "1"://待付款
                            zhuangtai.setText("未付款");
                            daojishi.setVisibility(View.VISIBLE);
                            quxiao.setVisibility(View.VISIBLE);
                            // getSytime is multiplied by 1000 into the milliseconds CountDownTimer
                            // takes, with a tick each second. For example, 900 gives 900000 ms, a
                            // 15-minute countdown.
                            times=new TimeCounts(Long.parseLong(""+(ddfushiXqBean.getData().getSytime()*1000)),1000);
                            times.start();
                            break;
                        case "2"://已付款未接单
                            zhuangtai.setText("已付款");
                            break;
                        case "11"://已接单
                            zhuangtai.setText("已接单");
                            break;
                        case "3"://配送中
                            zhuangtai.setText("配送中");
                            break;

                        case "4"://支付超时
                            zhuangtai.setText("支付超时");
                            break;
                        case "5"://已完成
                            zhuangtai.setText("已完成");
                            break;
                        case "6"://已评价
                            zhuangtai.setText("已评价");
                            break;
                    }
                        name.setText(ddfushiXqBean.getData().getVipname());
                        phone.setText(ddfushiXqBean.getData().getVipmobile());
                        address.setText(ddfushiXqBean.getData().getVipaddress());
                    //加载图片
                    ImageLoader.getInstance().displayImage(ddfushiXqBean.getData().getPic(),logo);
                    //商城名称
                    names.setText(ddfushiXqBean.getData().getCo_name());
                    //物流公司
                    kuaidi.setText(ddfushiXqBean.getData().getPsway()+"快递");
                    //物流单号
                    kuaididanhao.setText(ddfushiXqBean.getData().getPsnum()+"");
                    //订单号
                        danhao.setText(ddfushiXqBean.getData().getOid());
                    //订单时间
                        shijian.setText(ddfushiXqBean.getData().getCtime());
                    //备注消息
                        beizhu.setText(ddfushiXqBean.getData().getMsg());
                    //邮费
                        yunfei.setText(ddfushiXqBean.getData().getPsprice());
                    //价格
                        jiage.setText(ddfushiXqBean.getData().getPayprice());
                    // Items are appended without clearing list; getshuju is private and called
                    // only from initView, so they are added once per screen.
                    if (ddfushiXqBean.getData().getItems().size()>0){
                        for(int i=0;i<ddfushiXqBean.getData().getItems().size();i++){
                            list.add(ddfushiXqBean.getData().getItems().get(i));
                        }
                        setadapter();
                    }

                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Kept as a field so onDestroy can cancel it; it stays null unless the order loaded with
     * status "1".
     */
    private TimeCounts times;
    /**
     * Writes the remaining payment time into daojishi on each tick. miao, fen, shi and tian hold
     * 1000, 60000, 3600000 and 86400000 ms.
     */
    class TimeCounts extends CountDownTimer {
        private long miao=1000;
        private long fen=miao*60;
        private long shi=fen*60;
        private long tian=shi*24;
        public TimeCounts(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onTick(long l) {
            if (l==0){
                daojishi.setText("订单已取消");
                quxiao.setVisibility(View.GONE);
            }
            // Each step subtracts the larger units before dividing. For example, l=3725000 gives 0
            // days, 1 hour, 2 minutes and 5 seconds, shown as 1时2分5秒.
            long L1=l/tian;//天
            long L2=(l-L1*tian)/shi;//小时

            long L3=(l-L1*tian-L2*shi)/fen;//分钟
            long L4=(l-L1*tian-L2*shi-L3*fen)/miao;//秒

            daojishi.setText("订单保留时间："+L2+"时"+L3+"分"+L4+"秒!");

        }

        @Override
        public void onFinish() {
            // When time runs out, the text reads 订单已取消 and the cancel button is hidden; zhuangtai
            // is left unchanged.
            daojishi.setText("订单已取消");
            quxiao.setVisibility(View.GONE);
        }
    };
    /**
     * Creates the adapter on the first call and only notifies it on later calls, so the ListView
     * keeps a single adapter over list.
     */
    private void setadapter(){
        if (adapter==null){
            adapter=new DdFushiXqAdapter(context,list);
            listView.setAdapter(adapter);
        }else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from writing to views after the Activity is gone;
        // times is null when no countdown was started.
        if (times!=null){
            times.cancel();
        }
        super.onDestroy();
    }
}
