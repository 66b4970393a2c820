/*
 * Lets the user pay for an order whose id and price arrive as the intent extras "oid" and "jiage",
 * using one of four options, and opens GoumaiFinishActivity when a payment succeeds. Tapping an
 * option row calls bianse to mark its icon and stores the choice in zhifuflag. The confirm button
 * then dispatches on that value. Options 4 and 5 first verify a password through
 * GongJuUtils.zhifumima and then POST the order to the server. Option 2 fetches a string from the
 * server and passes it to ZhifubaoUtil.pays, while option 1 is handed to GongJuUtils.getweixin and
 * reports back through the callback registered with WXPayEntryActivity in onResume; the iszhifu
 * field is shared by these callbacks to turn away a repeated confirm while a payment runs.
 */
package com.wh.fushi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wh.app.BaseActivity;
import com.wh.app.MyApplication;
import com.wh.app.R;
import com.wh.app.wxapi.WXPayEntryActivity;
import com.wh.bean.ZhifubaoBean;
import com.wh.bendish.GoumaiFinishActivity;
import com.wh.gerenzx.GrjrsxPopwindow;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.net.ZhifubaoUtil;
import com.wh.tools.GongJuUtils;
import com.wh.tools.IZhiFuBack;
import com.wh.view.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class FushiZhifuActivity extends BaseActivity {
    private ImageView weixin,zhifubao,yue,yinlian,lexiangbi;
    private Button queren;
    private LinearLayout weixinlinear,alipaylinear,yuelinear,lexiangbilinear;
    private TextView title,jiage;
    private LinearLayout back;
    /**
     * Selected option: 1 for fs_weixin, 2 for fs_alipay, 4 for fs_yue, 5 for fs_lexiangbi. It
     * starts at 4, so confirming without tapping any row takes the case 4 password-dialog path.
     */
    private int zhifuflag=4;
    private Intent intent;
    private Context context;
    private ACache aCache;
    private LoadingDialog loadingDialog;
    private GrjrsxPopwindow grjrsxPopwindow;
    /**
     * The raw "jiage" extra, never parsed: it is shown in labels and forwarded as "zongmoney"
     * exactly as the caller sent it.
     */
    private String price;
    /**
     * Read once here. getlexiangbi and the onResume callback use this field, while getyuezf,
     * getzhifubao and getwxzhifu read the "oid" extra again from getIntent().
     */
    private String oid;
    private int iszhifu=0;//0代表未支付，1正在支付，2支付失败
    @Override
    protected void initView() {
        // Must run before the findViewById calls below, which look up views in this layout.
        setContentView(R.layout.activity_fushi_zhifu);
        context=this;
        loadingDialog=new LoadingDialog(context);
        aCache=ACache.get(context);
        weixinlinear=findViewById(R.id.fs_weixin);
        alipaylinear=findViewById(R.id.fs_alipay);
        yuelinear=findViewById(R.id.fs_yue);
        lexiangbilinear=findViewById(R.id.fs_lexiangbi);
        weixin=findViewById(R.id.fs_wxbt);
        zhifubao=findViewById(R.id.fs_zfbbt);
        title=findViewById(R.id.title);
        back=findViewById(R.id.back);
        yue=findViewById(R.id.fs_yebt);
        lexiangbi=findViewById(R.id.fs_lxbbt);
        queren=findViewById(R.id.fs_ddgoumaiqr);
        // Initial label with the price. qian() and the fs_lexiangbi case overwrite it whenever the
        // user picks a row.
        queren.setText("确认支付￥"+getIntent().getStringExtra("jiage"));
        jiage=findViewById(R.id.fs_price);
        jiage.setText("￥"+getIntent().getStringExtra("jiage"));
        price=getIntent().getStringExtra("jiage");
        title.setText("订单支付");
        oid=getIntent().getStringExtra("oid");
        MyApplication.addActivit(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // The back view, the four option rows and the confirm button all share one listener,
        // onClick below, which tells them apart by view id.
        back.setOnClickListener(this);
        weixinlinear.setOnClickListener(this);
        alipaylinear.setOnClickListener(this);
        yuelinear.setOnClickListener(this);
        lexiangbilinear.setOnClickListener(this);
        queren.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Option rows only update the icon, zhifuflag and the button text. No request is sent
        // until fs_ddgoumaiqr is tapped.
        switch (v.getId()){
            case R.id.fs_yue:
                bianse(4);
                zhifuflag=4;
                qian();
                break;
            case R.id.fs_weixin:
                bianse(1);
                zhifuflag=1;
                qian();
                break;
            case R.id.fs_alipay:
                bianse(2);
                zhifuflag=2;
                qian();
                break;
            case R.id.fs_lexiangbi:
                bianse(5);
                zhifuflag=5;
                // Unlike qian(), this label puts price before a unit string and drops the currency
                // sign.
                queren.setText("确定支付"+price+"个");
                break;
            case R.id.fs_ddgoumaiqr:
                // Dispatches on the last row chosen. Only 1, 2, 4 and 5 have cases, matching the
                // values the row taps assign.
                switch (zhifuflag){
                    case 1:
                        getwxzhifu();
                        break;
                    case 2:
                        getzhifubao();
                        break;
                    case 5:
                        // A fresh GrjrsxPopwindow, mode 2 and anchored to queren, is built on each
                        // confirm. Its labels are filled with price, and its confirm button checks
                        // the password typed into its zhifumima field.
                        grjrsxPopwindow=new GrjrsxPopwindow(this,2,queren);
                        grjrsxPopwindow.fukuanflag.setText("乐享币");
                        grjrsxPopwindow.yueleixing.setText("乐享商城");
                        grjrsxPopwindow.yueqqian.setText(price+"个");
                        grjrsxPopwindow.yuequeren.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // iszhifu becomes 1 only after zhifumima reports success, so a tap
                                // after that point gets a toast instead of a second coin request.
                                if(iszhifu==0){
                                    GongJuUtils.zhifumima(context,grjrsxPopwindow.zhifumima.getText().toString(), new GongJuUtils.zhifumimadiao() {
                                        @Override
                                        public void success(boolean t, String msg) {
                                            if(t){
                                                iszhifu=1;
                                                getlexiangbi();
                                            }else{
                                                Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }else{
                                    Toast.makeText(context,"点击过快",Toast.LENGTH_SHORT).show();
                                }

                            }
                        });
                        break;
                    case 4:
                        // tanchuang receives both the jiage view and the price string. The
                        // password the user enters comes back through succeed, and the same
                        // iszhifu guard as case 5 applies.
                        GongJuUtils gongJuUtils=new GongJuUtils();
                        gongJuUtils.tanchuang(FushiZhifuActivity.this, jiage, price, "商城订单", new GongJuUtils.YuePay() {
                            @Override
                            public void succeed(String mima) {
                                if(iszhifu==0){
                                    GongJuUtils.zhifumima(context, mima, new GongJuUtils.zhifumimadiao() {
                                        @Override
                                        public void success(boolean t, String msg) {
                                            if (t) {
                                                iszhifu=1;
                                                getyuezf();
                                            } else {
                                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }else{
                                    Toast.makeText(context,"点击过快",Toast.LENGTH_SHORT).show();
                                }
                            }

                            // Nothing happens when the dialog reports faild, and iszhifu keeps its
                            // current value.
                            @Override
                            public void faild() {

                            }
                        });
                        break;
                }
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * First resets all four icons to the unselected image, then marks the one matching i. Only one
     * icon shows as selected after each tap.
     */
    private void bianse(int i) {
        weixin.setImageResource(R.mipmap.weixuanbt);
        zhifubao.setImageResource(R.mipmap.weixuanbt);
        yue.setImageResource(R.mipmap.weixuanbt);
        lexiangbi.setImageResource(R.mipmap.weixuanbt);
        if(i==1){
            weixin.setImageResource(R.mipmap.xuanbt);
        }
        if(i==2){
            zhifubao.setImageResource(R.mipmap.xuanbt);
        }
        if(i==3){
            yinlian.setImageResource(R.mipmap.xuanbt);
        }
        if(i==4){
            yue.setImageResource(R.mipmap.xuanbt);
        }
        if(i==5){
            lexiangbi.setImageResource(R.mipmap.xuanbt);
        }
    }

    /**
     * Label used for the currency options 1, 2 and 4.
     */
    private void qian(){
        queren.setText("确定支付 ￥"+price);
    }
    //余额支付
    private void getyuezf(){
        // Posts oid with order_pay_type "3". On status 1 it toasts and opens GoumaiFinishActivity
        // with payflag 4, flag 4, price, oid and a formatted time. Any other status shows the
        // server's msg and sets iszhifu back to 0 so the user can confirm again; a transport
        // failure does the same with a fixed toast.
        loadingDialog.show();
        iszhifu=1;
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("oid",getIntent().getStringExtra("oid"));
            jsonObject.put("order_pay_type","3");
            Log.e("服饰余额支付","json"+jsonObject);
            HttpUtils.post(context, "https://www.shop-api.example/Home/moneypay/costume_ye_pay", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    loadingDialog.dismiss();
                    Log.e("服饰余额支付","text"+text);
                    try {
                        JSONObject json=new JSONObject(text);
                        // A missing or non-integer status makes getInt throw. The catch below only
                        // prints the trace, so no toast is shown and iszhifu keeps its value.
                        if(json.getInt("status")==1){
                            // The millisecond count is turned into a string and parsed back before
                            // formatting, which gives the same Date as formatting
                            // currentTimeMillis directly. The pattern yields year, month and day
                            // followed by 24-hour time.
                            long time=System.currentTimeMillis();
                            String danqian=time+"";
                            SimpleDateFormat sdf=new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
                            long l=Long.valueOf(danqian);
                            String timeString=sdf.format(new Date(l));
                            Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                            intent=new Intent(context, GoumaiFinishActivity.class);
                            intent.putExtra("payflag",4);
                            intent.putExtra("zongmoney",price);
                            intent.putExtra("order",getIntent().getStringExtra("oid"));
                            intent.putExtra("ctime",timeString);
                            intent.putExtra("flag",4);
                            startActivity(intent);
                        }else{
                            Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                            iszhifu=0;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                @Override
                protected void onFailure(TextCallBack.ResponseException e) {
                    loadingDialog.dismiss();
                    iszhifu=0;
                    Toast.makeText(context,"支付失败",Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    //微信支付
    private void getwxzhifu() {
        // Only the order id and "10" are passed. The outcome is not returned here but arrives
        // through the IZhiFuBack set in onResume.
        GongJuUtils.getweixin(context,getIntent().getStringExtra("oid"),"10");
    }
    //支付宝支付
    private void getzhifubao(){
        // Sends oid and expects a "data" string, which goes to ZhifubaoUtil.pays along with this
        // activity. This path never reads or changes iszhifu.
        loadingDialog.show();
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("oid",getIntent().getStringExtra("oid"));
            HttpUtils.post(context, "https://www.shop-api.example/Home/Alipay/costumeAlipay", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    loadingDialog.dismiss();
                    try {
                        Log.e("服饰支付宝text",text);
                        JSONObject jsonObject = new JSONObject(text);
                        if(jsonObject.getInt("status")==1){
                            // On success the raw result string is forwarded as "resultInfo" with
                            // payflag 2 and flag 4. Unlike the other paths, no price or order id
                            // is put in the intent.
                            ZhifubaoUtil.pays(jsonObject.getString("data"), FushiZhifuActivity.this, new ZhifubaoUtil.ZhiFuBao() {
                                @Override
                                public void success(String info) {
                                    ZhifubaoBean zhifubaoBean= GsonUtils.JsonToBean(info,ZhifubaoBean.class);
                                    String out_trade_no=zhifubaoBean.getAlipay_trade_app_pay_response().getOut_trade_no();
                                    Toast.makeText(context,"支付成功",Toast.LENGTH_SHORT).show();
                                    intent=new Intent(context,GoumaiFinishActivity.class);
                                    intent.putExtra("resultInfo",info);
                                    intent.putExtra("payflag",2);
                                    intent.putExtra("flag",4);
                                    startActivity(intent);
                                }

                                @Override
                                public void faild(String info) {

                                }
                            });
                        }else{
                            // The server refused to prepare the payment, so the SDK call is
                            // skipped.
                            Toast.makeText(context,"支付失败",Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                protected void onFailure(TextCallBack.ResponseException e) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Registered again on every onResume, so WXPayEntryActivity holds a callback bound to this
        // instance whenever it returns to the foreground. Both outcomes set iszhifu to 0. Success
        // opens GoumaiFinishActivity with payflag 1, flag 4, price and the oid field.
        WXPayEntryActivity.setiZhiFuBack(new IZhiFuBack() {
            @Override
            public void onError() {
                iszhifu=0;
            }

            @Override
            public void onSuccess() {
                iszhifu=0;
                // Same string round-trip and pattern as in getyuezf, giving the local time of the
                // callback.
                long time=System.currentTimeMillis();
                String danqian=time+"";
                SimpleDateFormat sdf=new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
                long l=Long.valueOf(danqian);
                String timeString=sdf.format(new Date(l));
                intent=new Intent(context,GoumaiFinishActivity.class);
                intent.putExtra("payflag",1);
                intent.putExtra("zongmoney",price);
                intent.putExtra("order",oid);
                intent.putExtra("ctime",timeString);
                intent.putExtra("flag",4);
                startActivity(intent);
            }
        });
    }
    //乐享币支付
    private void getlexiangbi(){
        // Sends oid, the "jiage" extra as pay_price, and pay_type as the integer 4, whereas
        // getyuezf sends its type as a string.
        loadingDialog.show();
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("oid",oid);
            jsonObject.put("pay_price",getIntent().getStringExtra("jiage"));
            jsonObject.put("pay_type",4);
            Log.e("服饰乐享币支付","json"+jsonObject);
            HttpUtils.post(context, "https://www.shop-api.example/home/consume/costume_cousumepay", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    loadingDialog.dismiss();
                    // Cleared before status is examined, so a rejected payment also lets the user
                    // confirm again.
                    iszhifu=0;
                    Log.e("服饰乐享币支付","text"+text);
                    try {
                        JSONObject jsonObject=new JSONObject(text);
                        if(jsonObject.getInt("status")==1){
                            intent=new Intent(context,GoumaiFinishActivity.class);
                            intent.putExtra("payflag",5);
                            // The time comes from GongJuUtils.getNowTime here, not from the local
                            // SimpleDateFormat used on the other paths.
                            intent.putExtra("ctime",GongJuUtils.getNowTime());
                            intent.putExtra("flag",4);
                            intent.putExtra("zongmoney",price);
                            intent.putExtra("order",oid);
                            startActivity(intent);
                        }else{
                            Toast.makeText(context,"支付失败",Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onFailure(TextCallBack.ResponseException e) {
                    loadingDialog.dismiss();
                    iszhifu=0;
                    Toast.makeText(context,"支付失败",Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
