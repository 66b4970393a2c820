/*
 * Pays for a chosen lexiangbi package and, on success, opens LgZhifucgActivity with the order
 * details. The amounts arrive as the "chongzhi" and "daozhang" intent extras. onClick stores the
 * chosen path in zhifuflag (1 weixin, 2 zhifubao, 4 yue), and the confirm button starts that path.
 * The yue path asks for a password through GongJuUtils and then calls yuezhifu. The zhifubao and
 * weixin paths fetch order data from the server and pass it to ZhifubaoUtil or
 * GongJuUtils.weixinpay. Each path ends in chenggong, which reads the order id saved by the path
 * that ran.
 */
package com.wh.gerenzx;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.wh.app.BaseActivity;
import com.wh.app.MyApplication;
import com.wh.app.R;
import com.wh.app.wxapi.WXPayEntryActivity;
import com.wh.bean.ZhifubaoBean;
import com.wh.legou.LgZhifucgActivity;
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

public class LexiangbiCzZhifuActivity extends BaseActivity {


    private LinearLayout back;
    private TextView title;
    private Context context;
    private TextView zhifunumber;
    private ImageView weixin;
    private ImageView zhifubao;
    private ImageView yue;

    private TextView queren;
    private GrjrsxPopwindow grjrsxPopwindow;
    private Intent intent;
    /**
     * Selected payment path, one of 1, 2 or 4, the values that bianse and chenggong test. It
     * starts at 4, so pressing confirm without choosing takes the yue path.
     */
    private int zhifuflag=4;
    private LinearLayout weixinlin;
    private LinearLayout zhifubaolin;
    private LinearLayout yuelin;
    private int flag=0;
    GongJuUtils utils=new GongJuUtils();
    private ZhifubaoBean zhifubaoBean;
    private LoadingDialog loadingDialog;
    WindowManager.LayoutParams params;
    String zhifujine;
    /**
     * Guard for the yue path. It is 1 while a password check or a yuezhifu request is running, so
     * a second confirm only shows a toast. The yuezhifu reply handlers, a rejected password and
     * faild each set it back to 0.
     */
    private int iszhifu=0;

    /**
     * Raw data string from the weixin order reply. chenggong parses it as JSON to read noncestr.
     */
    String weixinoid;
    /**
     * Order id from a successful yuezhifu reply, which chenggong passes on as dingdanhao.
     */
    String yueoid;
    ACache aCache;
    String miyao;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_lexiangbi_congzhi);
        context=this;
        aCache=ACache.get(context);
        loadingDialog=new LoadingDialog(context);
        title=(TextView)findViewById(R.id.title);
        title.setText("乐享币充值");
        back=(LinearLayout)findViewById(R.id.back);
        zhifunumber=(TextView)findViewById(R.id.lxb_zfjiage);
        // Shows the "chongzhi" extra exactly as received, inside fixed text.
        zhifunumber.setText("支付："+getIntent().getStringExtra("chongzhi")+"元");
        weixin=(ImageView)findViewById(R.id.lxb_wxbt);
        zhifubao=(ImageView)findViewById(R.id.lxb_zfbbt);
        yue=(ImageView)findViewById(R.id.lxb_yuebt);
        queren=(TextView)findViewById(R.id.lxb_zhifuqueding);

        weixinlin=(LinearLayout)findViewById(R.id.lxb_wxlin);
        zhifubaolin=(LinearLayout)findViewById(R.id.lxb_zfblin);
        yuelin=(LinearLayout)findViewById(R.id.lxb_yelin);
        MyApplication.addActivit(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        queren.setOnClickListener(this);
        back.setOnClickListener(this);
        weixinlin.setOnClickListener(this);
        zhifubaolin.setOnClickListener(this);
        yuelin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lxb_yelin:
                // bianse only changes the check images. confirm reads zhifuflag, so both are set
                // together.
                bianse(4);
                zhifuflag=4;
                break;
            case R.id.lxb_wxlin:
                bianse(1);
                zhifuflag=1;
                break;
            case R.id.lxb_zfblin:
                bianse(2);
                zhifuflag=2;
                break;
            case R.id.lxb_zhifuqueding:
                // For yue, GongJuUtils.tanchuang shows the amount and asks for a password. succeed
                // checks the password through zhifumima, and only a true result calls yuezhifu.
                if (zhifuflag==4){
                    utils.tanchuang(this, queren, getIntent().getStringExtra("chongzhi"), "乐享币充值", new GongJuUtils.YuePay() {
                        @Override
                        public void succeed(String mima) {
                            if (iszhifu==0){
                                iszhifu=1;
                                GongJuUtils.zhifumima(context, mima, new GongJuUtils.zhifumimadiao() {
                                    @Override
                                    public void success(boolean t, String msg) {
                                        if (t){
                                            yuezhifu();
                                        }else {
                                            iszhifu=0;
                                            Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }else {
                                Toast.makeText(context,"点击过快",Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void faild() {
                            iszhifu=0;
                        }
                    });

                }
                // These are separate ifs, but onClick only ever assigns 1, 2 or 4 to zhifuflag, so
                // exactly one path runs per confirm click.
                if (zhifuflag==2){
                    zhifubao();
                }
                if (zhifuflag==1){
                    weixin();
                }

                break;
            case R.id.back:
                finish();
                break;

            case R.id.yuepop_guanbi:
                grjrsxPopwindow.dismiss();
                break;
            // These two ids belong to the popup built in tanchuang, whose buttons are wired to
            // this onClick. Its confirm button calls yuezhifu directly.
            case R.id.yuepop_queren://余额支付
                if (zhifuflag==4){
                    yuezhifu();
                }
                break;
        }

    }
    /**
     * Resets all three check images to the unselected image, then marks the one matching i. A
     * value other than 1, 2 or 4 leaves none marked.
     */
    private void bianse(int i){
        weixin.setImageResource(R.mipmap.weixuanbt);
        zhifubao.setImageResource(R.mipmap.weixuanbt);
        yue.setImageResource(R.mipmap.weixuanbt);
        if (i==1){
            weixin.setImageResource(R.mipmap.xuanbt);
        }
        if (i==2){
            zhifubao.setImageResource(R.mipmap.xuanbt);
        }
        if (i==4){
            yue.setImageResource(R.mipmap.xuanbt);

        }

    }
    /**
     * Shows GrjrsxPopwindow at the bottom centre and dims the activity window to alpha 0.7. The
     * dismiss listener restores alpha 1. The popup's amount text is the "chongzhi" extra, and its
     * two buttons call back into onClick.
     */
    private void tanchuang(){
        grjrsxPopwindow= new GrjrsxPopwindow(this,4);
        grjrsxPopwindow.showAtLocation((View) findViewById(R.id.lxb_yuebt), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        grjrsxPopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        grjrsxPopwindow.yueqqian.setText("￥ "+getIntent().getStringExtra("chongzhi"));
        grjrsxPopwindow.yueleixing.setText("乐享币充值");
        grjrsxPopwindow.yuequeren.setOnClickListener(this);
        grjrsxPopwindow.yueguanbi.setOnClickListener(this);

    }

    /**
     * Sends vipid from ACache, with the two extras as pay_price and consume_num. On status 1 it
     * stores data.oid in yueoid before calling chenggong, which reads it as the order id. Other
     * statuses show a failure toast. Both server replies, a JSON error and a network failure all
     * reset iszhifu.
     */
    private void yuezhifu(){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("vipid",aCache.getAsString("id"));
            jsonObject.put("pay_price",getIntent().getStringExtra("chongzhi"));
            jsonObject.put("consume_num",getIntent().getStringExtra("daozhang"));

            HttpUtils.post(context, "https://www.shop.example/Home/consume/consume_moneypay", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    try {
                        JSONObject json= new JSONObject(text);
                        if (json.getInt("status")==1){
                            iszhifu=0;
                            Toast.makeText(context,"支付成功",Toast.LENGTH_SHORT).show();
                            yueoid=json.getJSONObject("data").getString("oid");
                            chenggong();
                        }else {
                            iszhifu=0;
                            Toast.makeText(context,"支付失败",Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        iszhifu=0;
                        e.printStackTrace();
                    }

                }

                @Override
                protected void onFailure(ResponseException e) {
                    iszhifu=0;
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Requests zhifubao order data with the same fields as yuezhifu. On status 1 the data string
     * goes to ZhifubaoUtil.pays. Its success info is parsed into zhifubaoBean before chenggong
     * runs, because chenggong reads out_trade_no from that bean.
     */
    private void zhifubao(){
        loadingDialog.show();
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("vipid",aCache.getAsString("id"));
            jsonObject.put("pay_price",getIntent().getStringExtra("chongzhi"));
            jsonObject.put("consume_num",getIntent().getStringExtra("daozhang"));
            Log.e("乐享币支付宝支付json",""+jsonObject);

            HttpUtils.post(context, "https://www.shop.example/index.php/Home/Alipay/consumeAlipay", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    try {
                        JSONObject json= new JSONObject(text);
                        if (json.getInt("status")==1){
                            Log.e("乐享币支付宝DATA",json.getString("data"));
                            loadingDialog.dismiss();
                            ZhifubaoUtil.pays(json.getString("data"), LexiangbiCzZhifuActivity.this, new ZhifubaoUtil.ZhiFuBao() {
                                @Override
                                public void success(String info) {
                                    zhifubaoBean=GsonUtils.JsonToBean(info,ZhifubaoBean.class);
                                    chenggong();
                                }

                                @Override
                                public void faild(String info) {

                                }
                            });

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                protected void onFailure(ResponseException e) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Sends the same fields plus a fixed status of 9. On status 1 the data string is kept in
     * weixinoid and passed to GongJuUtils.weixinpay. The payment result comes back through the
     * callback that onResume registers.
     */
    private void weixin(){
        loadingDialog.show();
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("status",9);
            jsonObject.put("vipid",aCache.getAsString("id"));
            jsonObject.put("pay_price",getIntent().getStringExtra("chongzhi"));
            jsonObject.put("consume_num",getIntent().getStringExtra("daozhang"));

            HttpUtils.post(context, "https://www.shop.example/index.php/Home/Wxpay/testunified", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    try {
                        JSONObject json= new JSONObject(text);
                        if (json.getInt("status")==1){
                            Log.e("乐享币微信DATA",json.getString("data"));
                            weixinoid=json.getString("data");
                            loadingDialog.dismiss();
                            GongJuUtils.weixinpay(context,json.getString("data"));
                        }



                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                protected void onFailure(ResponseException e) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the intent for the success screen. fangshi is zhifuflag, dingdanhao comes from the
     * saved reply of the path that ran, and ctime is the current time formatted as year, month,
     * day and time of day. For flag 2, zhifubaoBean must already be set by the zhifubao success
     * callback.
     */
    private void chenggong(){
        intent= new Intent(context,LgZhifucgActivity.class);
        long time=System.currentTimeMillis();
        String danqian=""+time;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        // Parses the millisecond string back into the same long, so l equals time. For example,
        // 1000 becomes "1000" and then 1000 again.
        long l = Long.valueOf(danqian);
        String timeString = sdf.format(new Date(l));
         if (zhifuflag==1){
             try {
                 // If weixinoid is not valid JSON, neither extra is added. If it lacks noncestr,
                 // only fangshi is added. Either way the exception is logged and the success
                 // screen still starts.
                 JSONObject jsonob =new JSONObject(weixinoid);
                 intent.putExtra("fangshi",1);
                 intent.putExtra("dingdanhao",jsonob.getString("noncestr"));
             } catch (JSONException e) {
                 e.printStackTrace();
             }

        }
        if (zhifuflag==2){
            intent.putExtra("fangshi",2);
            intent.putExtra("dingdanhao",zhifubaoBean.getAlipay_trade_app_pay_response().getOut_trade_no());
        }

        if (zhifuflag==4){
            intent.putExtra("fangshi",4);
            intent.putExtra("dingdanhao",yueoid);
        }
        intent.putExtra("leibie","乐享币充值");
        intent.putExtra("ctime",timeString);
        Log.e("timeString",timeString);
        intent.putExtra("jiage",getIntent().getStringExtra("chongzhi"));
        startActivity(intent);
    }
    @Override
    protected void onResume() {

        super.onResume();
        // Registered again on each resume, so that when WXPayEntryActivity reports a result,
        // onSuccess calls chenggong in this instance. onError does nothing.
        WXPayEntryActivity.setiZhiFuBack(new IZhiFuBack() {
            @Override
            public void onError() {

            }

            @Override
            public void onSuccess() {
                //微信支付成功，跳转到成功界面
                chenggong();
            }
        });

    }
}
