/*
 * Lets the user pay for a shopping-cart order, taken from the orderid and price extras, by WeChat,
 * Alipay, account balance or lexiangbi. Tapping a method row stores its code in zhifuflag and
 * highlights that row's icon through bianse. The confirm button then acts on that code. WeChat and
 * Alipay call a server endpoint whose returned payment string goes to an SDK helper. Balance and
 * lexiangbi first verify a payment password, then post the charge. The shared iszhifu flag blocks
 * double submission, and each successful path opens GoumaiFinishActivity with payflag equal to the
 * method code and flag 4.
 */
package com.wh.gerenzxtwo;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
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

import org.json.JSONException;
import org.json.JSONObject;

public class ShopCarPayActivity extends BaseActivity {
    private LinearLayout alipaylinear, weixinlinear, yuelinear, lexiangbilinear, back;
    private TextView title, queren;
    private ImageView weixin, zhifubao, yue, lexiangbi;
    /**
     * Method code chosen on screen: 1 WeChat, 2 Alipay, 4 balance, 5 lexiangbi. It starts at 4, so
     * confirming without tapping any row pays by balance.
     */
    private int zhifuflag = 4;
    private Context context;
    private double allprice;
    /**
     * Submission guard: 0 means no payment is in progress and 1 means one is. Every confirm path
     * checks it first, and the failure branches of the network and SDK callbacks set it back to 0.
     */
    private int iszhifu = 0;
    GongJuUtils utils = new GongJuUtils();
    private GrjrsxPopwindow grjrsxPopwindow;
    /**
     * Order id from the launching intent. It is sent in each payment request and passed on to
     * GoumaiFinishActivity.
     */
    private String orderid;
    /**
     * Per-user cache. The balance and lexiangbi requests read the member id from it under the key
     * "id".
     */
    private ACache aCache;
    @Override
    protected void initView() {
        // The layout must be set before the findViewById lookups below, or they would find
        // nothing.
        setContentView(R.layout.activity_shop_car_pay);
        context = this;
        aCache=ACache.get(context);
        title = (TextView) findViewById(R.id.title);
        title.setText("购物车支付");
        back = (LinearLayout) findViewById(R.id.back);
        weixin = (ImageView) findViewById(R.id.shopcarpay_wxbt);
        zhifubao = (ImageView) findViewById(R.id.shopcarpay_zfbbt);
        yue = (ImageView) findViewById(R.id.shopcarpay_yebt);
        lexiangbi = (ImageView) findViewById(R.id.shopcarpay_lxbbt);
        queren = (TextView) findViewById(R.id.shopcarpay_ddgoumaiqr);
        weixinlinear = (LinearLayout) findViewById(R.id.shopcarpay_weixin);
        alipaylinear = (LinearLayout) findViewById(R.id.shopcarpay_alipay);
        yuelinear = (LinearLayout) findViewById(R.id.shopcarpay_yue);
        lexiangbilinear = (LinearLayout) findViewById(R.id.shopcarpay_lexiangbi);

    }

    @Override
    protected void initData() {
        MyApplication.addActivit(this);
        // If the price extra is missing, allprice falls back to 0 and the button reads "确定支付
        // ￥0.0", because Java prints a double with at least one decimal.
        orderid=getIntent().getStringExtra("orderid");
        allprice = getIntent().getDoubleExtra("price",0);
        queren.setText("确定支付 ￥" + allprice);
    }

    @Override
    protected void initListener() {
        // The activity is the single listener for all six views, and onClick tells them apart by
        // view id.
        queren.setOnClickListener(this);
        back.setOnClickListener(this);
        weixinlinear.setOnClickListener(this);
        alipaylinear.setOnClickListener(this);
        yuelinear.setOnClickListener(this);
        lexiangbilinear.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Paired with the MyApplication.addActivit registration in initData before this
                // screen closes.
                MyApplication.clearActivity();
                finish();
                break;
            // Each method row does three things: it highlights its icon, records its code for the
            // confirm button, and rewrites the button label. This keeps the label in step with the
            // chosen unit.
            case R.id.shopcarpay_yue:
                bianse(4);
                zhifuflag = 4;
                queren.setText("确定支付 ￥" + allprice);
                break;
            case R.id.shopcarpay_weixin:
                bianse(1);
                zhifuflag = 1;
                queren.setText("确定支付 ￥" + allprice);
                break;
            case R.id.shopcarpay_alipay:
                bianse(2);
                zhifuflag = 2;
                queren.setText("确定支付 ￥" + allprice);
                break;
            case R.id.shopcarpay_lexiangbi:
                bianse(5);
                zhifuflag = 5;
                // Lexiangbi is priced in units, not yuan. For allprice 12.5 the label reads
                // "确定支付12.5个" instead of "确定支付 ￥12.5".
                queren.setText("确定支付" + allprice + "个");
                break;
            case R.id.shopcarpay_ddgoumaiqr:
                // Dispatches on the last method tapped. A code outside 1, 2, 4 and 5 matches no
                // case and does nothing.
                switch (zhifuflag) {
                    case 1:
                        // WeChat and Alipay set the guard before the request starts, so a second
                        // tap during the network call is ignored.
                        if (iszhifu == 0) {
                            iszhifu = 1;
                            wxpay();
                        }
                        break;
                    case 2:
                        if (iszhifu == 0) {
                            iszhifu = 1;
                            alipay();
                        }
                        break;
                    case 4:
                        if (iszhifu == 0) {
                            // Opens a password dialog showing the amount and the label "商城订单". For
                            // balance, the guard is raised only after the password is verified, so
                            // cancelling the dialog (faild) leaves the screen free to retry.
                            utils.tanchuang(this, queren, "" + allprice, "商城订单", new GongJuUtils.YuePay() {
                                @Override
                                public void succeed(String mima) {
                                    // This re-check covers the case where another payment began
                                    // while the dialog was open. In that case the user sees "点击过快"
                                    // instead of a second charge.
                                    if (iszhifu == 0) {
                                        GongJuUtils.zhifumima(context, mima, new GongJuUtils.zhifumimadiao() {
                                            @Override
                                            public void success(boolean t, String msg) {
                                                if (t) {
                                                    // The guard is set just before yuepay posts the
                                                    // charge. A wrong password resets it and shows the
                                                    // server message instead.
                                                    iszhifu = 1;
                                                    yuepay();
                                                } else {
                                                    iszhifu = 0;
                                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                    } else {
                                        Toast.makeText(context, "点击过快", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                @Override
                                public void faild() {
                                    iszhifu = 0;
                                }
                            });
                        }
                        break;
                    case 5:
                        // A new popup is built on every confirm tap with mode 2, anchored to the
                        // button, and relabelled for a lexiangbi shop payment.
                        grjrsxPopwindow = new GrjrsxPopwindow(this, 2, queren);
                        grjrsxPopwindow.fukuanflag.setText("乐享币");
                        grjrsxPopwindow.yueleixing.setText("商城支付");
                        grjrsxPopwindow.yueqqian.setText(allprice + "个");
                        //立即支付
                        grjrsxPopwindow.yuequeren.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Unlike balance, the guard is set before the password check. A
                                // failed check must therefore reset it, or every later tap would
                                // only show "点击过快".
                                if (iszhifu == 0) {
                                    iszhifu = 1;
                                    GongJuUtils.zhifumima(context, grjrsxPopwindow.zhifumima.getText().toString(), new GongJuUtils.zhifumimadiao() {
                                        @Override
                                        public void success(boolean t, String msg) {
                                            if (t) {
                                                // Called only after the password is accepted.
                                                // lexiangbe itself resets the guard on every outcome
                                                // of its request.
                                                lexiangbe();
                                            } else {
                                                iszhifu = 0;
                                                Toast.makeText(ShopCarPayActivity.this, msg, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                } else {
                                    Toast.makeText(context, "点击过快", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        break;
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Same teardown as the back button, so the system back key and the on-screen back arrow
        // leave the screen the same way.
        super.onBackPressed();
        MyApplication.clearActivity();
        finish();
    }

    // 微信支付
    private void wxpay() {
        // The request carries the order id and a fixed status "11". The server replies with status
        // 1 and a data string holding the WeChat pay parameters.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderid", orderid);
            jsonObject.put("status", "11");
            Log.e("微信", "jsonObject=" + jsonObject);
            HttpUtils.post(context, "https://www.payshop.example/index.php/Home/Wxpay/testunified", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("微信", "text=" + text);
                    try {
                        JSONObject json = new JSONObject(text);
                        if (json.getInt("status") == 1) {
                            // Only launches the WeChat payment. Its result comes back through the
                            // IZhiFuBack registered in onResume, so the guard stays 1 until that
                            // callback fires.
                            GongJuUtils.weixinpay(context, json.getString("data"));
                        } else {
                            // Any non-1 status, or a reply that is not JSON with an integer
                            // status, clears the guard so the user can try again.
                            iszhifu = 0;
                        }
                    } catch (JSONException e) {
                        iszhifu = 0;
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onFailure(ResponseException e) {
                    // A network failure also clears the guard. Nothing is shown to the user on
                    // this branch.
                    iszhifu = 0;
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 支付宝
    private Intent intent;
    private void alipay() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The Alipay endpoint takes the order id under "oid", not "orderid" as in the WeChat
            // request.
            jsonObject.put("oid", orderid);
            Log.e("支付宝", "jsonObject=" + jsonObject);
            HttpUtils.post(context, "https://www.payshop.example/Home/alipay/mergeAlipay", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("支付宝", "text=" + text);
                    try {
                        JSONObject json = new JSONObject(text);
                        if (json.getInt("status") == 1) {
                            // The server's data string is the signed order that ZhifubaoUtil.pays
                            // hands to Alipay. success and faild report the outcome of that SDK
                            // call.
                            ZhifubaoUtil.pays(json.getString("data"), ShopCarPayActivity.this, new ZhifubaoUtil.ZhiFuBao() {
                                @Override
                                public void success(String info) {
                                    GsonUtils.JsonToBean(info, ZhifubaoBean.class).getAlipay_trade_app_pay_response().getOut_trade_no();
                                    Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                                    // Alipay success passes the raw result string as resultInfo
                                    // and payflag 2. It sends no amount, order or time extras,
                                    // unlike the other methods, and it leaves iszhifu at 1.
                                    intent = new Intent(context, GoumaiFinishActivity.class);
                                    intent.putExtra("resultInfo", info);
                                    intent.putExtra("payflag", 2);
                                    intent.putExtra("flag", 4);
                                    startActivity(intent);
                                }

                                @Override
                                public void faild(String info) {
                                    // A cancelled or failed Alipay payment clears the guard.
                                    // Nothing is shown to the user on this branch.
                                    iszhifu = 0;
                                }
                            });
                        } else {
                            iszhifu = 0;
                        }
                    } catch (JSONException e) {
                        iszhifu = 0;
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onFailure(ResponseException e) {
                    iszhifu = 0;
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume because the WeChat result arrives after the user returns from
        // the WeChat app. At that point this activity is resumed again and must be the callback's
        // current target.
        WXPayEntryActivity.setiZhiFuBack(new IZhiFuBack() {
            @Override
            public void onError() {
                // A failed WeChat payment only clears the guard and stays on this screen.
                iszhifu=0;
            }

            @Override
            public void onSuccess() {
                // The guard is cleared before moving on, so this screen can accept another payment
                // if the user comes back to it.
                iszhifu=0;
                long time = System.currentTimeMillis();
                String danqian = time + "";
                // HH is a 24-hour field, so a payment at 13:05:09 shows as
                // 13:05:09.
                java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
                long l = Long.valueOf(danqian);// 将当前日期值解析成long类型
                String timeString = sdf.format(new java.util.Date(l));// 通过SimpleDateFormat类将当前日期装成指定的格式
                // WeChat success sends payflag 1 with the amount as a string, the order id and the
                // formatted payment time.
                intent = new Intent(context, GoumaiFinishActivity.class);
                intent.putExtra("payflag", 1);//微信支付
                intent.putExtra("zongmoney",""+allprice);
                intent.putExtra("order",orderid);
                intent.putExtra("ctime",timeString);
                intent.putExtra("flag", 4);
                startActivity(intent);
            }
        });
    }
    // 余额
    private void yuepay() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("oid", orderid);
            // The member id comes from the cache. The order_pay_type value "3" identifies a
            // balance payment to this endpoint.
            jsonObject.put("vipid", aCache.getAsString("id"));
            jsonObject.put("order_pay_type", "3");
            Log.e("余额", "jsonObject=" + jsonObject);
            HttpUtils.post(context, "https://www.payshop.example/Home/Moneypay/merge_ye_pay", jsonObject, new TextCallBack() {
                        @Override
                        protected void onSuccess(String text) {
                            Log.e("余额", "text=" + text);
                            try {
                                JSONObject json = new JSONObject(text);
                                if (json.getInt("status") == 1) {
                                    // The guard is cleared on success as well as on failure,
                                    // before the finish screen opens.
                                    iszhifu=0;
                                    long time = System.currentTimeMillis();
                                    String danqian = time + "";
                                    // Same 24-hour format as the WeChat path. The millis value
                                    // goes through a string and back to a long unchanged, so l
                                    // always equals time.
                                    java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
                                    long l = Long.valueOf(danqian);// 将当前日期值解析成long类型
                                    String timeString = sdf.format(new java.util.Date(l));// 通过SimpleDateFormat类将当前日期装成指定的格式
                                    Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                                    intent = new Intent(context, GoumaiFinishActivity.class);
                                    // Balance success sends payflag 4, the same value as its
                                    // zhifuflag code, with the same amount, order and time extras
                                    // as the WeChat path.
                                    intent.putExtra("payflag", 4);//余额支付
                                    intent.putExtra("zongmoney",""+allprice);
                                    intent.putExtra("order",orderid);
                                    intent.putExtra("ctime",timeString);
                                    intent.putExtra("flag", 4);
                                    startActivity(intent);
                                } else {
                                    iszhifu = 0;
                                    // A non-1 status shows "支付失败". A JSON parse error or network
                                    // failure only clears the guard, with no message.
                                    Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                iszhifu = 0;
                                e.printStackTrace();
                            }
                        }
                        @Override
                        protected void onFailure(ResponseException e) {
                            iszhifu = 0;
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 乐享币
    private void lexiangbe() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("oid", orderid);
            jsonObject.put("vipid", aCache.getAsString("id"));
            // Same request shape as yuepay, but with order_pay_type "4" and the lexiangbi
            // endpoint.
            jsonObject.put("order_pay_type", "4");
            Log.e("乐享币", "jsonObject=" + jsonObject);
            HttpUtils.post(context, "https://www.payshop.example/Home/Consume/merge_con_pay", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("乐享币", "text=" + text);
                    try {
                        JSONObject json = new JSONObject(text);
                        if (json.getInt("status") == 1) {
                            iszhifu = 0;
                            Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                            intent = new Intent(context, GoumaiFinishActivity.class);
                            intent.putExtra("payflag", 5);//乐享币支付
                            // Here the payment time comes from GongJuUtils.getNowTime() rather
                            // than the inline SimpleDateFormat used by the WeChat and balance
                            // paths.
                            intent.putExtra("ctime",GongJuUtils.getNowTime());
                            intent.putExtra("flag", 4);
                            intent.putExtra("zongmoney",""+allprice);
                            intent.putExtra("order",orderid);
                            startActivity(intent);
                        } else {
                            iszhifu = 0;
                            Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        iszhifu = 0;
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onFailure(ResponseException e) {
                    iszhifu = 0;
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 选择改变颜色
    private void bianse(int i) {
        // All four icons are first reset to unselected, so exactly one ends up selected for codes
        // 1, 2, 4 or 5. Any other value leaves all four unselected.
        weixin.setImageResource(R.mipmap.weixuanbt);
        zhifubao.setImageResource(R.mipmap.weixuanbt);
        yue.setImageResource(R.mipmap.weixuanbt);
        lexiangbi.setImageResource(R.mipmap.weixuanbt);
        if (i == 1)//微信
            weixin.setImageResource(R.mipmap.xuanbt);
        if (i == 2)//支付宝
            zhifubao.setImageResource(R.mipmap.xuanbt);
        if (i == 4)//余额
            yue.setImageResource(R.mipmap.xuanbt);
        if (i == 5)//乐享币
            lexiangbi.setImageResource(R.mipmap.xuanbt);
    }
}
