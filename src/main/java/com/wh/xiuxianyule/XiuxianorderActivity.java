/*
 * Shows an order whose price, name and image come from the launching Intent's "price", "name" and
 * "img" extras, lets the user pick one of four payment methods, and pays for the order identified
 * by the "number" extra. Clicking a method row calls bianse to move the check icon, sets zhifuflag
 * and relabels the pay button; the pay button then runs the WeChat, Alipay, balance or lexiangbi
 * flow chosen by zhifuflag. All flows share the iszhifu flag: it is set to 1 while a payment runs
 * and cleared when the outcome or an error arrives, and while it is 1 the pay button only shows a
 * "clicked too fast" toast. Each successful flow opens DianyingFinishActivity with the same
 * extras, with "fangshi" set to that method's code.
 */
package com.wh.xiuxianyule;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wh.app.BaseActivity;
import com.wh.app.MyApplication;
import com.wh.app.R;
import com.wh.app.wxapi.WXPayEntryActivity;
import com.wh.dianying.DianyingFinishActivity;
import com.wh.gerenzx.GrjrsxPopwindow;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.net.ZhifubaoUtil;
import com.wh.tools.GongJuUtils;
import com.wh.tools.IZhiFuBack;
import com.wh.view.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 休闲娱乐订单支付
 */
public class XiuxianorderActivity extends BaseActivity {
    private Context context;
    private LinearLayout back;
    private TextView title, price, yingyuan;
    private LinearLayout weixin, alipay, yue,lexiangbi;
    private ImageView weixiniv, alipayiv, yueiv,lexiangbiiv;
    private Button zhifu;
    private GongJuUtils gongJuUtils = new GongJuUtils();
    /**
     * Starts at 3, so a user who taps pay without choosing a method gets the balance flow; the
     * codes match the "fangshi" value each flow sends to DianyingFinishActivity.
     */
    private int zhifuflag = 3;// 支付方式  1微信支付 2支付宝支付 3余额支付 4乐享币支付
    private CircleImageView img;
    private Intent intent;
    private String jiage;
    private GrjrsxPopwindow grjrsxPopwindow;
    /**
     * Guards against starting a second payment while one is in progress; the WeChat, Alipay,
     * balance and lexiangbi flows all read and clear it.
     */
    private int iszhifu=0;//0未点击1已点击

    @Override
    protected void initView() {
        setContentView(R.layout.activity_xiuxianorder);
        context = this;
        back = (LinearLayout) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        title.setText("支付订单");
        price = (TextView) findViewById(R.id.xxorder_price);
        yingyuan = (TextView) findViewById(R.id.xxorder_yingyuan);
        img = (CircleImageView) findViewById(R.id.xxorder_img);
        weixin = (LinearLayout) findViewById(R.id.xxorder_weixin);
        weixiniv = (ImageView) findViewById(R.id.xxorder_weixiniv);
        alipay = (LinearLayout) findViewById(R.id.xxorder_alipay);
        alipayiv = (ImageView) findViewById(R.id.xxorder_alipayiv);
        yue = (LinearLayout) findViewById(R.id.xxorder_yue);
        yueiv = (ImageView) findViewById(R.id.xxorder_yueiv);
        lexiangbi = (LinearLayout) findViewById(R.id.xxorder_lexiangbi);
        lexiangbiiv = (ImageView) findViewById(R.id.xxorder_lxbbt);
        zhifu = (Button) findViewById(R.id.xxorder_zhifu);
        // The price stays a raw string and is sent unchanged in the request bodies; if the extra
        // is absent, getStringExtra returns null and string concatenation shows "￥null".
        jiage = getIntent().getStringExtra("price");
        price.setText("￥" + jiage);
        yingyuan.setText(getIntent().getStringExtra("name"));
        zhifu.setText("确定支付 ￥" + jiage);
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("img"), img);
    }

    @Override
    protected void initData() {
        MyApplication.addActivit(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered again on every resume, so the callback refers to this activity whenever it
        // returns to the foreground; both outcomes clear iszhifu so the pay button works again.
        WXPayEntryActivity.setiZhiFuBack(new IZhiFuBack() {
            @Override
            public void onSuccess() {
                iszhifu=0;
                // The finish screen gets fangshi 1 and a time read when the callback fires, not
                // when the order was placed.
                intent = new Intent(context, DianyingFinishActivity.class);
                intent.putExtra("fangshi", 1);
                intent.putExtra("jine", "" + jiage);
                intent.putExtra("time", GongJuUtils.getNowTime());
                intent.putExtra("danhao", getIntent().getStringExtra("number"));
                intent.putExtra("shangpin", getIntent().getStringExtra("name"));
                startActivity(intent);
            }

            @Override
            public void onError() {
                iszhifu=0;
            }
        });
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        weixin.setOnClickListener(this);
        alipay.setOnClickListener(this);
        yue.setOnClickListener(this);
        zhifu.setOnClickListener(this);
        lexiangbi.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.xxorder_yue:
                bianse(3);
                zhifuflag = 3;
                zhifu.setText("确定支付 ￥" + jiage);
                break;
            case R.id.xxorder_weixin:
                bianse(1);
                zhifuflag = 1;
                zhifu.setText("确定支付 ￥" + jiage);
                break;
            case R.id.xxorder_alipay:
                bianse(2);
                zhifuflag = 2;
                zhifu.setText("确定支付 ￥" + jiage);
                break;
            case R.id.xxorder_lexiangbi:
                bianse(4);
                zhifuflag = 4;
                // Lexiangbi is priced as a count rather than currency, e.g. jiage "20" gives the
                // label "确定支付20个" instead of "确定支付 ￥20".
                zhifu.setText("确定支付" + jiage+"个");
                break;
            case R.id.xxorder_zhifu:
                // The check runs before dispatching on zhifuflag, so a second tap during a running
                // payment only toasts.
                if(iszhifu==0){
                    switch (zhifuflag) {


                        case 1:
                            // For WeChat the flag is cleared only by the IZhiFuBack set in
                            // onResume, not by anything in this method.
                            iszhifu=1;
                            // Passes the order number and the fixed argument "7" to
                            // GongJuUtils.getweixin.
                            GongJuUtils.getweixin(context, getIntent().getStringExtra("number"), "7");
                            break;
                        case 2:
                            // No flag is set here because getAlipay sets iszhifu itself before its
                            // request.
                            getAlipay();
                            break;
                        case 3:
                            // Balance payment opens GongJuUtils.tanchuang with the button, price
                            // and label "休闲娱乐"; its succeed callback hands back the entered
                            // password, which is checked by zhifumima before yuepay runs.
                            gongJuUtils.tanchuang(XiuxianorderActivity.this, zhifu, "" + jiage, "休闲娱乐", new GongJuUtils.YuePay() {
                                @Override
                                public void succeed(String mima) {
                                    // Checked again because time passes while the dialog is open,
                                    // and another flow may have set the flag meanwhile.
                                    if(iszhifu==0){
                                        GongJuUtils.zhifumima(context, mima, new GongJuUtils.zhifumimadiao() {
                                            @Override
                                            public void success(boolean t, String msg) {
                                                // Only a true result from the password check starts
                                                // the payment; otherwise the message zhifumima
                                                // returns is shown and the flag stays as it was.
                                                if (t) {
                                                    iszhifu=1;
                                                    yuepay();
                                                } else {
                                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

                                                }
                                            }
                                        });
                                    }else {
                                        Toast.makeText(context, "点击过快", Toast.LENGTH_SHORT).show();
                                    }

                                }

                                @Override
                                public void faild() {
                                    // Clears the flag when the dialog reports failure.
                                    iszhifu=0;
                                }
                            });
                            break;
                        case 4:

                            // Lexiangbi payment builds a popup (mode 2, anchored to the pay
                            // button) and fills its labels with "乐享币", "休闲娱乐" and the count;
                            // payment starts only when its confirm button is clicked.
                            grjrsxPopwindow = new GrjrsxPopwindow(XiuxianorderActivity.this, 2, zhifu);
                            grjrsxPopwindow.fukuanflag.setText("乐享币");
                            grjrsxPopwindow.yueleixing.setText("休闲娱乐");
                            grjrsxPopwindow.yueqqian.setText(jiage + "个");
                            grjrsxPopwindow.yuequeren.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if(iszhifu==0){
                                        // The password is read from the popup's field at click
                                        // time and verified before xiuxianlexiangbi sends the
                                        // request.
                                        GongJuUtils.zhifumima(context, grjrsxPopwindow.zhifumima.getText().toString(), new GongJuUtils.zhifumimadiao() {
                                            @Override
                                            public void success(boolean t, String msg) {
                                                if (t) {
                                                    iszhifu=1;
                                                    xiuxianlexiangbi();
                                                } else {
                                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

                                                }
                                            }
                                        });
                                    }else {
                                        Toast.makeText(XiuxianorderActivity.this, "点击过快", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            });
                            break;
                    }
                }else {
                    // Reached when a payment is already running.
                    Toast.makeText(context, "点击过快", Toast.LENGTH_SHORT).show();
                }


                break;

        }
    }

    //乐享币支付
    private void xiuxianlexiangbi() {
      // Sets the flag again although the caller has already set it, so the flag is 1 for the whole
      // request.
      iszhifu=1;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("number", getIntent().getStringExtra("number"));
            jsonObject.put("order_payprice", jiage);
            // Pay type "4" matches the lexiangbi code in zhifuflag.
            jsonObject.put("order_pay_type", "4");
            Log.e("休闲娱乐乐享币支付", "jsonObject=" + jsonObject);
            HttpUtils.post(context, "https://api.example/index.php/Home/Consume/happy_consumepay", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("休闲娱乐乐享币支付", "text=" + text);
                    try {
                        JSONObject json = new JSONObject(text);
                        // The server's msg is shown whatever the status; a missing "msg" or
                        // "status" key throws JSONException, which the catch below turns into a
                        // cleared flag.
                        Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                        // Status 1 means paid: the flag is cleared and the finish screen opens
                        // with fangshi 4; any other status only clears the flag.
                        if (json.getInt("status") == 1) {
                            iszhifu=0;
                            intent = new Intent(context, DianyingFinishActivity.class);
                            intent.putExtra("fangshi", 4);
                            intent.putExtra("jine", jiage);
                            intent.putExtra("time", GongJuUtils.getNowTime());
                            intent.putExtra("danhao", getIntent().getStringExtra("number"));
                            intent.putExtra("shangpin", getIntent().getStringExtra("name"));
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
            protected void onFailure (ResponseException e){
                // A network or HTTP failure also clears the flag so the user can retry.
                iszhifu=0;
            }
        });
        } catch(
    JSONException e)

    {
        e.printStackTrace();
    }
}

    //支付宝支付
    private void getAlipay() {
        // Only the order number is sent; the server returns in "data" the order string that
        // ZhifubaoUtil.pays passes on with this activity.
        iszhifu=1;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderid", getIntent().getStringExtra("number"));
            HttpUtils.post(context, "https://api.example/index.php/Home/Alipay/footAlipay", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("休闲娱乐支付", "text=" + text);
                    try {
                        JSONObject json = new JSONObject(text);
                        if (json.getInt("status") == 1) {
                            iszhifu=0;
                            // The success callback opens the finish screen with fangshi 2, and
                            // faild only clears the flag.
                            ZhifubaoUtil.pays(json.getString("data"), XiuxianorderActivity.this, new ZhifubaoUtil.ZhiFuBao() {
                                @Override
                                public void success(String info) {
                                    iszhifu=0;
                                    Log.e("休闲娱乐支付", "info=" + info);
                                    intent = new Intent(context, DianyingFinishActivity.class);
                                    intent.putExtra("fangshi", 2);
                                    intent.putExtra("jine", "" + jiage);
                                    intent.putExtra("time", GongJuUtils.getNowTime());
                                    intent.putExtra("danhao", getIntent().getStringExtra("number"));
                                    intent.putExtra("shangpin", getIntent().getStringExtra("name"));
                                    startActivity(intent);
                                }

                                @Override
                                public void faild(String info) {
                                    iszhifu=0;
                                }
                            });
                        }else {
                            iszhifu=0;
                        }

                    } catch (JSONException e) {
                        // A response that is not valid JSON, or lacks "status", is logged and
                        // clears the flag.
                        e.printStackTrace();
                        iszhifu=0;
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

    //余额支付
    private void yuepay() {
        // Balance payment posts the order number, price and pay type "3" to its own endpoint and
        // handles the reply the same way as xiuxianlexiangbi.
        iszhifu=1;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("number", getIntent().getStringExtra("number"));
            jsonObject.put("order_payprice", jiage);
            jsonObject.put("order_pay_type", "3");
            HttpUtils.post(context, "https://api.example/Home/Moneypay/foot_package_pay", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("休闲娱乐余额支付", "text=" + text);
                    try {
                        JSONObject json = new JSONObject(text);
                        Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                        // Status 1 opens the finish screen with fangshi 3; the msg toast above
                        // appears for both success and failure.
                        if (json.getInt("status") == 1) {
                            iszhifu=0;
                            intent = new Intent(context, DianyingFinishActivity.class);
                            intent.putExtra("fangshi", 3);
                            intent.putExtra("jine", "" + jiage);
                            intent.putExtra("time", GongJuUtils.getNowTime());
                            intent.putExtra("danhao", getIntent().getStringExtra("number"));
                            intent.putExtra("shangpin", getIntent().getStringExtra("name"));
                            startActivity(intent);
                        }else {

                            iszhifu=0;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        iszhifu=0;
                    }

                }

                @Override
                protected void onFailure(ResponseException e) {
                    // Clears the flag on request failure, as the other flows do.
                    iszhifu=0;
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //切换选中图标
    private void bianse(int i) {
        // Every icon is reset before one is marked, so at most one shows as selected; e.g.
        // bianse(2) leaves only alipayiv with xuanbt, and a value outside 1–4 leaves all four
        // unselected.
        weixiniv.setImageResource(R.mipmap.weixuanbt);
        alipayiv.setImageResource(R.mipmap.weixuanbt);
        yueiv.setImageResource(R.mipmap.weixuanbt);
        lexiangbiiv.setImageResource(R.mipmap.weixuanbt);
        if (i == 1) {
            weixiniv.setImageResource(R.mipmap.xuanbt);
        }
        if (i == 2) {
            alipayiv.setImageResource(R.mipmap.xuanbt);
        }
        if (i == 3) {
            yueiv.setImageResource(R.mipmap.xuanbt);
        }
        if (i == 4) {
            lexiangbiiv.setImageResource(R.mipmap.xuanbt);
        }
    }
}
