/*
 * Shows one order's image, name and price and lets the user pay it by WeChat, Alipay, account
 * balance or lexiangbi, then opens GoumaiFinishActivity with the outcome. The int extra flag picks
 * the order kind (1 takeout, 2 food, 3 hotel, following the code's own comments), and with it the
 * id and amount pair, request keys and endpoint used. zhifuflag holds the chosen method, set by
 * the method rows and read when confirm is tapped. WeChat runs through GongJuUtils.getweixin and
 * reports back through the handler registered in onResume. Alipay fetches an order string, hands
 * it to ZhifubaoUtil and, for food and hotel, confirms the result with a second request; balance
 * and lexiangbi first check the pay password with GongJuUtils.zhifumima. iszhifu is the shared
 * busy flag: paths set it to 1 before charging and the network and payment callbacks put it back
 * to 0.
 */
package com.wh.bendish;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.wh.app.BaseActivity;
import com.wh.app.MyApplication;
import com.wh.app.R;
import com.wh.app.wxapi.WXPayEntryActivity;
import com.wh.bean.ZhifubaoBean;
import com.wh.gerenzx.GrjrsxPopwindow;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.net.Yuezhifu;
import com.wh.net.ZhifubaoUtil;
import com.wh.tools.GongJuUtils;
import com.wh.tools.IZhiFuBack;
import com.wh.view.CircleImageView;
import com.wh.view.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付订单页面
 */
public class BendizhifuActivity extends BaseActivity {

    private IWXAPI msgApi;
    private PayReq req;
    private StringBuffer sb;
    private Map<String, String> resultunifiedorder;

    /**
     * Chosen payment method: 1 WeChat, 2 Alipay, 3 the bd_ylbt row, 4 balance, 5 lexiangbi. It
     * starts at 4, so pressing confirm before tapping any method row runs the balance branch of
     * onClick.
     */
    private int zhifuflag = 4;
    private LoadingDialog loadingDialog;

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    private static final int GET_PREPAY_ID_OK = 21;
    private static final int GET_PREPAY_ID_FAIL = 22;

    private Context context;
    private TextView title;
    private CircleImageView shopimg;
    private TextView shopname;
    private TextView shopprice;
    private TextView queren;
    private LinearLayout back;

    private LinearLayout weixinlinear;
    private LinearLayout alipaylinear;
    private LinearLayout yuelinear;
    private LinearLayout lexiangbilinear;
    private ImageView weixin;
    private ImageView zhifubao;
    private ImageView yinlian;
    private ImageView yue;
    private ImageView lexiangbi;

    /**
     * Order string taken from the data field of the reply in getMsg and passed to
     * ZhifubaoUtil.pays.
     */
    private String dingdaninfo;
    private GrjrsxPopwindow grjrsxPopwindow;
    WindowManager.LayoutParams params;
    /**
     * Result string from ZhifubaoUtil's success callback, kept in a field because meishiyanzheng
     * and jiudianyanzheng forward it to the finish screen only after their own request returns.
     */
    String resultInfo;
    /**
     * Takeout order (flag 1) id and amount from the dingdanid and price extras; both are sent and
     * shown as strings and never parsed as numbers here.
     */
    String dingdanid;
    String price;

    /**
     * Food order (flag 2) number and amount from the msdingdanhao and msjiage extras.
     */
    String msdingdanhao;
    String msjiage;
    /**
     * Hotel order (flag 3) number and amount from the jddingdanhao and jdjiage extras.
     */
    String jddingdanhao;
    String jdjiage;

    /**
     * Reused for every launch of GoumaiFinishActivity; each success path builds a new Intent into
     * it before startActivity.
     */
    private Intent intent;
    private String prepayId = "";

    /**
     * Copy of the flag extra made at the end of initView and forwarded to GoumaiFinishActivity;
     * elsewhere the code re-reads getIntent(), which gives the same value while the intent is
     * unchanged.
     */
    int flag=0;
    private String indentCode;
    public static BendizhifuActivity bendizhifuActivity;

    /**
     * Instance used only for its tanchuang balance dialog; the other GongJuUtils calls are static.
     */
    GongJuUtils utils=new GongJuUtils();

    // 0 = no payment in progress, 1 = a payment request is running
    private int iszhifu = 0;

    /**
     * Binds the layout and reads the order extras. Only the header for the active flag is filled:
     * flag 2 uses msname, msjiage and msimg; flag 1 uses shopname, price and shopimg; flag 3 uses
     * jdname, jdjiage and img. A flag of 0 or any other value leaves the header and confirm label
     * as the layout defines them.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_bendizhifu);
        context = this;
        loadingDialog=new LoadingDialog(context);
        // Registers the activity with MyApplication; both the back row and the back key leave
        // through MyApplication.clearActivity rather than finish().
        MyApplication.addActivit(this);
        weixin = (ImageView) findViewById(R.id.bd_wxbt);
        zhifubao = (ImageView) findViewById(R.id.bd_zfbbt);
        title = (TextView) findViewById(R.id.title);
        yinlian = (ImageView) findViewById(R.id.bd_ylbt);
        yue = (ImageView) findViewById(R.id.bd_yebt);
        lexiangbi = (ImageView) findViewById(R.id.bd_lxbbt);
        queren = (TextView) findViewById(R.id.bd_ddgoumaiqr);
        shopimg = (CircleImageView) findViewById(R.id.zhifu_shopimg);
        shopname = (TextView) findViewById(R.id.zhifu_shopname);
        shopprice = (TextView) findViewById(R.id.zhifu_price);
        back = (LinearLayout) findViewById(R.id.back);
        weixinlinear = (LinearLayout) findViewById(R.id.bd_weixin);
        alipaylinear = (LinearLayout) findViewById(R.id.bd_alipay);
        yuelinear = (LinearLayout) findViewById(R.id.bd_yue);
        lexiangbilinear = (LinearLayout) findViewById(R.id.bd_lexiangbi);
        // Extras of all three order kinds are read unconditionally; those not sent by the caller
        // come back as null from getStringExtra.
        dingdanid = getIntent().getStringExtra("dingdanid");
        price = getIntent().getStringExtra("price");

        msdingdanhao = getIntent().getStringExtra("msdingdanhao");
        msjiage = getIntent().getStringExtra("msjiage");

        jddingdanhao = getIntent().getStringExtra("jddingdanhao");
        jdjiage = getIntent().getStringExtra("jdjiage");
        if (getIntent().getIntExtra("flag", 0) == 2) {
            shopname.setText(getIntent().getStringExtra("msname"));
            shopprice.setText("￥" + msjiage);
            queren.setText("确定支付 ￥" + msjiage);
            ImageLoader.getInstance().displayImage(getIntent().getStringExtra("msimg"), shopimg);
        }
        if (getIntent().getIntExtra("flag", 0) == 1) {
            ImageLoader.getInstance().displayImage(getIntent().getStringExtra("shopimg"), shopimg);
            shopname.setText(getIntent().getStringExtra("shopname"));
            shopprice.setText("￥" + price);
            queren.setText("确定支付 ￥" + price);
        }
        if (getIntent().getIntExtra("flag", 0) == 3) {
            ImageLoader.getInstance().displayImage(getIntent().getStringExtra("img"), shopimg);
            shopname.setText(getIntent().getStringExtra("jdname"));
            shopprice.setText("￥" + jdjiage);
            queren.setText("确定支付 ￥" + jdjiage);
        }

        // Stored after the header is filled, so nothing above depends on this field.
        flag = getIntent().getIntExtra("flag", 0);
        title.setText("支付订单");
    }

    @Override
    protected void initData() {

    }

    /**
     * The WeChat result handler is set here rather than in initView, so it is registered again
     * every time this screen resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // 支付的回调函数
        WXPayEntryActivity.setiZhiFuBack(new IZhiFuBack() {
            // On WeChat success, clears the busy flag and opens GoumaiFinishActivity with payflag
            // 1 plus the amount and order id of the active order kind, the current time and flag.
            // If flag is none of 1 to 3 the intent is started with no extras.
            @Override
            public void onSuccess() {
                iszhifu=0;
                // Formats the current time with the pattern yyyy年MM月dd日 HH:mm:ss on a 24-hour
                // clock; the round trip through a String and Long.valueOf gives back the same
                // millisecond value.
                long time = System.currentTimeMillis();
                String danqian = time + "";
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
                long l1 = Long.valueOf(danqian);
                String timeString = sdf.format(new Date(l1));
                intent = new Intent(context, GoumaiFinishActivity.class);
                if (getIntent().getIntExtra("flag", 0) == 1) {
                    intent.putExtra("payflag", 1);
                    intent.putExtra("zongmoney", price);
                    intent.putExtra("order", dingdanid);
                    intent.putExtra("ctime", timeString);
                    intent.putExtra("flag", flag);
                }
                if (getIntent().getIntExtra("flag", 0) == 2) {
                    intent.putExtra("payflag", 1);
                    intent.putExtra("zongmoney", msjiage);
                    intent.putExtra("order", msdingdanhao);
                    intent.putExtra("ctime", timeString);
                    intent.putExtra("flag", flag);
                }
                if (getIntent().getIntExtra("flag", 0) == 3) {
                    intent.putExtra("payflag", 1);
                    intent.putExtra("zongmoney", jdjiage);
                    intent.putExtra("order", jddingdanhao);
                    intent.putExtra("ctime", timeString);
                    intent.putExtra("flag", flag);
                }
                startActivity(intent);
            }

            // A WeChat failure only releases the busy flag so confirm works again; no message is
            // shown.
            @Override
            public void onError() {
                iszhifu=0;
            }
        });
    }

    /**
     * The method rows, confirm and back all route to the single onClick below.
     */
    @Override
    protected void initListener() {
        queren.setOnClickListener(this);
        back.setOnClickListener(this);
        weixinlinear.setOnClickListener(this);
        alipaylinear.setOnClickListener(this);
        yuelinear.setOnClickListener(this);
        lexiangbilinear.setOnClickListener(this);
    }

    /**
     * Restores the currency form of the confirm label for the active order kind, e.g. price
     * "25.00" shows 确定支付 ￥25.00; needed when switching away from lexiangbi, whose label drops the
     * ￥ sign.
     */
    private void qian() {
        switch (getIntent().getIntExtra("flag", 0)){
            case 1:
                queren.setText("确定支付 ￥" + price);
                break;
            case 2:
                queren.setText("确定支付 ￥"+msjiage);
                break;
            case 3:
                queren.setText("确定支付 ￥"+jdjiage);
                break;
        }
    }

    /**
     * One handler for every row: method rows only update the highlighted icon, zhifuflag and the
     * confirm label; the confirm row starts the payment for zhifuflag.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Close button of the popup built in tanchuang.
            case R.id.yuepop_guanbi:
                grjrsxPopwindow.dismiss();
                break;
            case R.id.bd_weixin:
                bianse(1);
                zhifuflag = 1;
                qian();
                break;
            case R.id.bd_alipay:
                bianse(2);
                zhifuflag = 2;
                qian();
                break;
            case R.id.bd_ylbt:
                bianse(3);
                zhifuflag = 3;
                qian();
                break;
            case R.id.bd_yue:
                bianse(4);
                zhifuflag = 4;
                qian();
                break;
            // Lexiangbi is counted in units, so the label shows the same amount followed by 个
            // instead of a ￥ prefix, e.g. 确定支付25.00个.
            case R.id.bd_lexiangbi:
                bianse(5);
                zhifuflag = 5;
                switch (getIntent().getIntExtra("flag", 0)){
                    case 1:
                        queren.setText("确定支付" + price + "个");
                        break;
                    case 2:
                        queren.setText("确定支付" + msjiage + "个");
                        break;
                    case 3:
                        queren.setText("确定支付" + jdjiage + "个");
                        break;
                }
                break;
            // Starts the payment for zhifuflag; while iszhifu is 1 a tap only shows the 点击过快
            // toast.
            case R.id.bd_ddgoumaiqr:
                if (iszhifu==0){
                switch (zhifuflag) {
                    // WeChat: marks busy, then calls GongJuUtils.getweixin with the order id and a
                    // per-kind type string (8 for food, 1 for takeout, 6 for hotel); the outcome
                    // arrives through the handler set in onResume.
                    case 1:
                        if (getIntent().getIntExtra("flag", 0) == 2) {
                            iszhifu=1;
                            GongJuUtils.getweixin(context, msdingdanhao, "8");
                        }
                        if (getIntent().getIntExtra("flag", 0) == 1) {
                            iszhifu=1;
                            GongJuUtils.getweixin(context, dingdanid, "1");
                        }
                        if (getIntent().getIntExtra("flag", 0) == 3) {
                            iszhifu=1;
                            GongJuUtils.getweixin(context, jddingdanhao, "6");
                        }
                        break;
                    // Alipay: marks busy and lets getMsg fetch the order string and drive the rest
                    // of the flow.
                    case 2://支付宝支付
                        iszhifu=1;
                      getMsg();
                        break;
                    // Balance: utils.tanchuang shows the password dialog; succeed delivers the
                    // typed password, which GongJuUtils.zhifumima checks before any charge
                    // request. Food and hotel then charge through getyuezf, takeout through
                    // yuezhifu, and faild releases the busy flag.
                    case 4://余额支付
                        if (getIntent().getIntExtra("flag", 0) == 2) {
                           utils.tanchuang(this, queren, msjiage, getIntent().getStringExtra("msname"), new GongJuUtils.YuePay() {
                               @Override
                               public void succeed(String mima) {
                                   // For food the busy flag is set before the password check and
                                   // put back to 0 when the check fails, so the dialog can be used
                                   // again.
                                   if (iszhifu==0){
                                       iszhifu=1;
                                       GongJuUtils.zhifumima(context, mima, new GongJuUtils.zhifumimadiao() {
                                           @Override
                                           public void success(boolean t, String msg) {
                                               if (t){
                                                   getyuezf();
                                               }else {
                                                   iszhifu=0;
                                                   Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
                                               }
                                           }
                                       });
                                   }
                                   else {
                                       Toast.makeText(context, "点击过快", Toast.LENGTH_SHORT).show();
                                   }
                               }

                               @Override
                               public void faild() {
                                    iszhifu=0;
                               }
                           });
                           }
                        // Takeout checks iszhifu before opening the dialog too; its amount is read
                        // straight from the price extra, the same value as the price field.
                        if (getIntent().getIntExtra("flag", 0) == 1) {
                              if (iszhifu==0){
                                  utils.tanchuang(this, queren, getIntent().getStringExtra("price"),"外卖订单",new GongJuUtils.YuePay() {
                                      @Override
                                      public void succeed(String mima) {
                                          if (iszhifu==0){
                                              GongJuUtils.zhifumima(context, mima, new GongJuUtils.zhifumimadiao() {
                                                  @Override
                                                  public void success(boolean t, String msg) {
                                                      // Here busy is set only after the password passes,
                                                      // right before yuezhifu starts the charge.
                                                      if (t){
                                                          iszhifu=1;
                                                          yuezhifu();
                                                      }else {
                                                          iszhifu=0;
                                                          Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
                                                      }
                                                  }
                                              });
                                          }else {
                                              Toast.makeText(context, "点击过快", Toast.LENGTH_SHORT).show();
                                          }
                                      }

                                      @Override
                                      public void faild() {
                                          iszhifu=0;
                                      }
                                  });
                              }else {
                                  Toast.makeText(context, "点击过快", Toast.LENGTH_SHORT).show();
                              }
                        }
                        // Hotel follows the food path but sets the busy flag only once the
                        // password check succeeds.
                        if (getIntent().getIntExtra("flag", 0) == 3) {
                            utils.tanchuang(this, queren, jdjiage, getIntent().getStringExtra("jdname"), new GongJuUtils.YuePay() {
                                @Override
                                public void succeed(String mima) {
                                    if (iszhifu==0){
                                        GongJuUtils.zhifumima(context, mima, new GongJuUtils.zhifumimadiao() {
                                            @Override
                                            public void success(boolean t, String msg) {
                                                if (t){
                                                    iszhifu=1;
                                                    getyuezf();
                                                }else {
                                                    Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                    }else {
                                        Toast.makeText(context, "点击过快", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void faild() {
                                    iszhifu=0;
                                }
                            });
                        }
                        break;
                    // Lexiangbi: builds a mode-2 popup with the confirm label as its view
                    // argument, fills in the method name, order kind and unit amount, and gives
                    // the popup's own confirm button the password check that leads to
                    // lexiangbimspay.
                    case 5://乐享币支付
                        grjrsxPopwindow = new GrjrsxPopwindow(this, 2, queren);
                        grjrsxPopwindow.fukuanflag.setText("乐享币");
                        if (getIntent().getIntExtra("flag", 0) == 1) {
                            grjrsxPopwindow.yueleixing.setText("外卖购买");
                            grjrsxPopwindow.yueqqian.setText(price + "个");
                        }
                        if (getIntent().getIntExtra("flag", 0) == 2) {
                            grjrsxPopwindow.yueleixing.setText("美食购买");
                            grjrsxPopwindow.yueqqian.setText(msjiage + "个");
                        }
                        if (getIntent().getIntExtra("flag", 0) == 3) {
                            grjrsxPopwindow.yueleixing.setText(getIntent().getStringExtra("jdname"));
                            grjrsxPopwindow.yueqqian.setText(jdjiage + "个");
                        }
                        grjrsxPopwindow.yuequeren.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (iszhifu==0){
                                    iszhifu=1;
                                    // The password is read from the popup's own field, not from
                                    // the tanchuang dialog used for balance.
                                    GongJuUtils.zhifumima(context, grjrsxPopwindow.zhifumima.getText().toString(), new GongJuUtils.zhifumimadiao() {
                                        @Override
                                        public void success(boolean t, String msg) {
                                            if (t){
                                                lexiangbimspay();
                                            }else {
                                                iszhifu=0;
                                                Toast.makeText(BendizhifuActivity.this,msg,Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }else {
                                    Toast.makeText(context, "点击过快", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        break;
                }
            } else{
                Toast.makeText(context, "点击过快", Toast.LENGTH_SHORT).show();
            }
                break;
            // Back row: leaves through MyApplication.clearActivity instead of finish().
            case R.id.back:
                MyApplication.clearActivity();
                break;
        }
    }

    /**
     * Charges the order in lexiangbi. Takeout sends oid, pay_price and pay_type "4"; food and
     * hotel send number, order_payprice and order_pay_type "4", each kind to its own endpoint. If
     * flag is none of 1 to 3 the url stays empty and the body has no fields. Every parsed reply
     * shows the server's msg as a toast, and status 1 then opens GoumaiFinishActivity with payflag
     * 5.
     */
    private void lexiangbimspay() {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        String url = "";
        try {
            //外卖
            if (getIntent().getIntExtra("flag", 0) == 1) {
                jsonObject.put("oid", dingdanid);
                jsonObject.put("pay_price", price);
                jsonObject.put("pay_type", "4");
                url = "https://www.pay-service.example/index.php/Home/Consume/shop_cousumepay";
            }
            //美食
            if (getIntent().getIntExtra("flag", 0) == 2) {
                jsonObject.put("number", msdingdanhao);
                jsonObject.put("order_payprice", msjiage);
                jsonObject.put("order_pay_type", "4");
                url = "https://www.pay-service.example/index.php/Home/Consume/foods_consumepay";
            }
            //酒店
            if (getIntent().getIntExtra("flag", 0) == 3) {
                jsonObject.put("number", jddingdanhao);
                jsonObject.put("order_payprice", jdjiage);
                jsonObject.put("order_pay_type", "4");
                url = "https://www.pay-service.example/index.php/Home/Consume/hotel_consumepay";
            }
            Log.e("乐享币美食", "JSONObject = " + jsonObject);
            // Both callbacks dismiss the loading dialog shown above and clear the busy flag
            // whatever the reply holds.
            HttpUtils.post(context, url, jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    loadingDialog.dismiss();
                    Log.e("乐享币美食", "text = " + text);
                    try {
                        // A reply without msg or status throws JSONException, which only releases
                        // the busy flag; the loading dialog is already dismissed.
                        JSONObject json = new JSONObject(text);
                        Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                        // payflag 5 marks this route on the finish screen; flag is put as the
                        // literal kind matched below, and the time comes from
                        // GongJuUtils.getNowTime rather than a local formatter.
                        if (json.getInt("status") == 1) {
                            iszhifu=0;
                            intent = new Intent(context, GoumaiFinishActivity.class);
                            intent.putExtra("payflag", 5);
                            intent.putExtra("ctime", GongJuUtils.getNowTime());
                            if (getIntent().getIntExtra("flag", 0) == 1) {
                                intent.putExtra("flag", 1);
                                intent.putExtra("zongmoney", price);
                                intent.putExtra("order", dingdanid);
                            }
                            if (getIntent().getIntExtra("flag", 0) == 2) {
                                intent.putExtra("flag", 2);
                                intent.putExtra("zongmoney", msjiage);
                                intent.putExtra("order", msdingdanhao);
                            }
                            if (getIntent().getIntExtra("flag", 0) == 3) {
                                intent.putExtra("flag", 3);
                                intent.putExtra("zongmoney", jdjiage);
                                intent.putExtra("order", jddingdanhao);
                            }
                            startActivity(intent);
                        }else {
                            iszhifu=0;
                        }
                    } catch (JSONException e) {
                        iszhifu=0;
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onFailure(TextCallBack.ResponseException e) {
                    loadingDialog.dismiss();
                    iszhifu=0;
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 支付宝支付
    private void getMsg() {

        // Requests an Alipay order string for the active order: takeout posts oid, food and hotel
        // post orderid, each to its own endpoint. On status 1 the data field goes to
        // ZhifubaoUtil.pays; on its success the result is parsed with Gson into ZhifubaoBean to
        // read out_trade_no and total_amount. Food and hotel then confirm through meishiyanzheng
        // or jiudianyanzheng, while takeout opens GoumaiFinishActivity at once with payflag 2.
        JSONObject jsonObject = new JSONObject();
        try {
            if (getIntent().getIntExtra("flag", 0) == 2) {
                jsonObject.put("orderid", msdingdanhao);
            }
            if (getIntent().getIntExtra("flag", 0) == 1) {
                jsonObject.put("oid", dingdanid);
            }
            if (getIntent().getIntExtra("flag", 0) == 3) {
                Log.e("酒店订单号支付页", jddingdanhao);
                jsonObject.put("orderid", jddingdanhao);
            }
            String url = "";
            if (getIntent().getIntExtra("flag", 0) == 2) {
                url = "https://www.pay-service.example/Home/Alipay/foodsAlipay";
            }
            if (getIntent().getIntExtra("flag", 0) == 1) {
                url = "https://www.pay-service.example/index.php/Home/Alipay/wmAlipay";

            }
            if (getIntent().getIntExtra("flag", 0) == 3) {
                url = "https://www.pay-service.example/Home/Alipay/hotelAlipay";
            }
            Log.e("=======oid========", dingdanid + "----------");
            Log.e("=======oid========", msdingdanhao + "----------");
            HttpUtils.post(context, url, jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("根据订单===============", text + "----------");
                    try {
                        JSONObject json = new JSONObject(text);
                        if (json.getInt("status") == 1) {
                            iszhifu=0;
                            dingdaninfo = json.getString("data");
                            ZhifubaoUtil.pays(dingdaninfo, BendizhifuActivity.this, new ZhifubaoUtil.ZhiFuBao() {
                                @Override
                                public void success(String info) {
                                    if (getIntent().getIntExtra("flag", 0) == 2) {
                                        resultInfo = info;
                                        // The result string is parsed twice, once per field, and
                                        // both reads take the same alipay_trade_app_pay_response
                                        // object; the 2 passed on becomes order_pay_type in the
                                        // confirmation request.
                                        String orderid1 = GsonUtils.JsonToBean(info, ZhifubaoBean.class).getAlipay_trade_app_pay_response().getOut_trade_no();
                                        String pricejine1 = GsonUtils.JsonToBean(info, ZhifubaoBean.class).getAlipay_trade_app_pay_response().getTotal_amount();
                                        meishiyanzheng(orderid1, pricejine1, 2);
                                    }
                                    // Takeout shows success and opens the finish screen straight
                                    // away with the raw result and payflag 2, with no confirmation
                                    // request.
                                    if (getIntent().getIntExtra("flag", 0) == 1) {
                                        resultInfo = info;
                                        String orderid = GsonUtils.JsonToBean(info, ZhifubaoBean.class).getAlipay_trade_app_pay_response().getOut_trade_no();
                                        Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                                        intent = new Intent(context, GoumaiFinishActivity.class);
                                        intent.putExtra("resultInfo", resultInfo);
                                        intent.putExtra("payflag", 2);
                                        intent.putExtra("flag", flag);
                                        startActivity(intent);
                                    }
                                    if (getIntent().getIntExtra("flag", 0) == 3) {
                                        resultInfo = info;
                                        String orderid2 = GsonUtils.JsonToBean(info, ZhifubaoBean.class).getAlipay_trade_app_pay_response().getOut_trade_no();
                                        String pricejine2 = GsonUtils.JsonToBean(info, ZhifubaoBean.class).getAlipay_trade_app_pay_response().getTotal_amount();
                                        jiudianyanzheng(orderid2, pricejine2);
                                    }
                                }

                                // A failure reported by ZhifubaoUtil produces no message and
                                // changes no state here.
                                @Override
                                public void faild(String info) {
                                }
                            });
                            Log.e("===============", dingdaninfo + "----------");
                        } else {
                            iszhifu=0;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        iszhifu=0;
                    }
                }

                // A network failure releases the busy flag; ZhifubaoUtil is never reached on this
                // path.
                @Override
                protected void onFailure(TextCallBack.ResponseException e) {
                    iszhifu=0;
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    /**
     * Resets all five method icons to the unselected image, then marks the one for i (1 WeChat, 2
     * Alipay, 3 the bd_ylbt icon, 4 balance, 5 lexiangbi); any other i leaves all five unselected.
     */
    private void bianse(int i) {
        weixin.setImageResource(R.mipmap.weixuanbt);
        zhifubao.setImageResource(R.mipmap.weixuanbt);
        yinlian.setImageResource(R.mipmap.weixuanbt);
        yue.setImageResource(R.mipmap.weixuanbt);
        lexiangbi.setImageResource(R.mipmap.weixuanbt);
        if (i == 1) {
            weixin.setImageResource(R.mipmap.xuanbt);
        }
        if (i == 2) {
            zhifubao.setImageResource(R.mipmap.xuanbt);
        }
        if (i == 3) {
            yinlian.setImageResource(R.mipmap.xuanbt);
        }
        if (i == 4) {
            yue.setImageResource(R.mipmap.xuanbt);
        }
        if (i == 5) {
            lexiangbi.setImageResource(R.mipmap.xuanbt);
        }
    }

    /**
     * Balance charge for takeout orders through Yuezhifu, passing the order id and an empty second
     * argument. Success opens GoumaiFinishActivity with payflag 4, the price, order id, current
     * time and flag; both outcomes clear the busy flag.
     */
    private void yuezhifu() {
        Yuezhifu.yuezhifu(dingdanid, "", context, new Yuezhifu.Yuezhifus() {
            @Override
            public void chenggong(String status) {
               iszhifu=0;
                intent = new Intent(context, GoumaiFinishActivity.class);
                intent.putExtra("payflag", 4);
                intent.putExtra("zongmoney", price);
                intent.putExtra("order", dingdanid);
                intent.putExtra("ctime", GongJuUtils.getNowTime());
                intent.putExtra("flag", flag);
                startActivity(intent);
            }

            @Override
            public void shibai(String statue) {
                iszhifu=0;
            }
        });
    }

    /**
     * Builds a mode-4 popup at the bottom centre for a takeout balance payment and dims the window
     * to alpha 0.7 while it is open; its confirm and close buttons are routed to onClick.
     */
    private void tanchuang() {
        grjrsxPopwindow = new GrjrsxPopwindow(this, 4);
        grjrsxPopwindow.showAtLocation((View) findViewById(R.id.zhifu_shopname), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);

        // Setting alpha back to 1 on dismiss undoes the dimming, whichever way the popup is
        // closed.
        grjrsxPopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        grjrsxPopwindow.yueqqian.setText(price);
        grjrsxPopwindow.yueleixing.setText("外卖订单");
        grjrsxPopwindow.yuequeren.setOnClickListener(this);
        grjrsxPopwindow.yueguanbi.setOnClickListener(this);
    }

    /**
     * Balance charge for food (flag 2) and hotel (flag 3): posts number, order_payprice and
     * order_pay_type 3 as a number, each kind to its own endpoint. Status 1 opens
     * GoumaiFinishActivity with payflag 4; any other status shows the server's msg. Takeout never
     * comes here; it goes through yuezhifu.
     */
    private void getyuezf() {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            if (getIntent().getIntExtra("flag", 0) == 2) {
                jsonObject.put("number", msdingdanhao);
                jsonObject.put("order_payprice", msjiage);
                jsonObject.put("order_pay_type", 3);
            }
            if (getIntent().getIntExtra("flag", 0) == 3) {
                jsonObject.put("number", jddingdanhao);
                jsonObject.put("order_payprice", jdjiage);
                jsonObject.put("order_pay_type", 3);
            }
            String url = "";
            if (getIntent().getIntExtra("flag", 0) == 2) {
                url = "https://www.pay-service.example/Home/Moneypay/foods_package_pay";
            }
            if (getIntent().getIntExtra("flag", 0) == 3) {
                url = "https://www.pay-service.example/Home/Moneypay/hotel_room_pay";
            }
            Log.e("美食余额支付json", jsonObject + "");
            HttpUtils.post(context, url, jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    loadingDialog.dismiss();
                    Log.e("美食余额支付text", text + "");
                    try {
                        JSONObject json = new JSONObject(text);
                        // The timestamp is built the same way as in the WeChat handler, not with
                        // GongJuUtils.getNowTime as the lexiangbi and yuezhifu paths do.
                        if (json.getInt("status") == 1) {
                            iszhifu=0;
                            long time = System.currentTimeMillis();
                            String danqian = time + "";
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
                            long l1 = Long.valueOf(danqian);
                            String timeString = sdf.format(new Date(l1));
                            intent = new Intent(context, GoumaiFinishActivity.class);
                            if (getIntent().getIntExtra("flag", 0) == 2) {
                                intent.putExtra("payflag", 4);
                                intent.putExtra("zongmoney", msjiage);
                                intent.putExtra("order", msdingdanhao);
                                intent.putExtra("ctime", timeString);
                                intent.putExtra("flag", flag);
                            }
                            if (getIntent().getIntExtra("flag", 0) == 3) {
                                intent.putExtra("payflag", 4);
                                intent.putExtra("zongmoney", jdjiage);
                                intent.putExtra("order", jddingdanhao);
                                intent.putExtra("ctime", timeString);
                                intent.putExtra("flag", flag);
                            }
                            startActivity(intent);
                        } else {
                            iszhifu=0;
                            Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        iszhifu=0;
                    }
                }

                @Override
                protected void onFailure(TextCallBack.ResponseException e) {
                    loadingDialog.dismiss();
                    iszhifu=0;
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirms an Alipay food payment with the server, sending the trade number and amount parsed
     * from the Alipay result plus flags as order_pay_type (getMsg passes 2). Status 1 shows
     * success and forwards resultInfo with payflag 2; any other status shows 支付失败. resultInfo has
     * to be set first, which getMsg does before calling here.
     */
    private void meishiyanzheng(String danhao, String money, int flags) {
        loadingDialog.show();
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("number", danhao);
            jsonobject.put("order_payprice", money);
            jsonobject.put("order_pay_type", flags);
            Log.e("美食支付宝验证json", jsonobject + "");
            HttpUtils.post(context, "https://www.pay-service.example/Home/Foods/foods_package_savepay", jsonobject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    loadingDialog.dismiss();
                    Log.e("美食支付宝验证text", text + "");
                    try {
                        JSONObject json = new JSONObject(text);
                        if (json.getInt("status") == 1) {
                            iszhifu=0;
                            Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                            intent = new Intent(context, GoumaiFinishActivity.class);
                            intent.putExtra("resultInfo", resultInfo);
                            intent.putExtra("payflag", 2);
                            intent.putExtra("flag", flag);
                            startActivity(intent);
                        } else {
                            iszhifu=0;
                            Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        iszhifu=0;
                    }
                }

                @Override
                protected void onFailure(TextCallBack.ResponseException e) {
                    loadingDialog.dismiss();
                    iszhifu=0;
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hotel counterpart of meishiyanzheng: sends orderid and payprice with no pay-type field to
     * its own endpoint, then handles the reply the same way.
     */
    private void jiudianyanzheng(String danhao, String money) {
        loadingDialog.show();
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("orderid", danhao);
            jsonobject.put("payprice", money);
            Log.e("酒店支付宝验证json", jsonobject + "");
            HttpUtils.post(context, "https://www.pay-service.example/Home/Alipay/roompaySynchro", jsonobject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    loadingDialog.dismiss();
                    Log.e("酒店支付宝验证text", text + "");
                    try {
                        JSONObject json = new JSONObject(text);
                        if (json.getInt("status") == 1) {
                            iszhifu=0;
                            Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                            intent = new Intent(context, GoumaiFinishActivity.class);
                            intent.putExtra("resultInfo", resultInfo);
                            intent.putExtra("payflag", 2);
                            intent.putExtra("flag", flag);
                            startActivity(intent);
                        } else {
                            iszhifu=0;
                            Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        iszhifu=0;
                    }
                }

                @Override
                protected void onFailure(TextCallBack.ResponseException e) {
                    loadingDialog.dismiss();
                    iszhifu=0;
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    /**
     * The back key calls MyApplication.clearActivity and returns false without calling super, so
     * the default back handling is skipped for that key; every other key goes to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MyApplication.clearActivity();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
