/*
 * Pays for one movie ticket order whose name, price, cinema, order number and image URL arrive as
 * Intent extras. Tapping a method row records a code from 1 to 4 in zhifuflag and highlights the
 * row through bianse. The pay button then dispatches on that code. Code 1 goes to
 * GongJuUtils.getweixin, with its result coming back through the callback registered in onResume.
 * Code 2 fetches an order string from the server, runs ZhifubaoUtil.pays and confirms through
 * tongbu. Codes 3 and 4 check a password with GongJuUtils.zhifumima before posting the payment.
 * The iszhifu flag blocks repeat taps while a request is pending, and each success opens
 * DianyingFinishActivity with the matching code.
 */
package com.wh.dianying;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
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
import com.wh.gerenzx.GrjrsxPopwindow;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.net.ZhifubaoUtil;
import com.wh.tools.GongJuUtils;
import com.wh.tools.IZhiFuBack;
import com.wh.view.CircleImageView;
import com.wh.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class DianyingorderActivity extends BaseActivity {

    private Context context;
    private LinearLayout back;
    private TextView title;
    private TextView name, price, yingyuan, order;//电影名字，电影票价格，影院，订单号
    private CircleImageView img;//电影图片
    private LinearLayout weixin, alipay, yue, lexiangbi;
    private ImageView weixiniv, alipayiv, yueiv, lexiangbibt;//各个支付选中的按钮
    private Button zhifu;//支付
    private GongJuUtils gongJuUtils = new GongJuUtils();
    /**
     * Holds the selected method code, 1 to 4, which is the same code later passed to
     * DianyingFinishActivity as "fangshi". It starts at 1, so tapping pay without choosing a row
     * takes the first branch.
     */
    private int zhifuflag = 1;//支付方式
    /**
     * The price string from the "price" extra, used unchanged for the display text, the pay_price
     * request field and the "jine" extra on the finish screen.
     */
    private String jiage;//实际的金额
    /**
     * 0 means idle and 1 means a payment request is in progress. The pay button and the password
     * callbacks refuse to start another payment while it is 1.
     */
    private int iszhifu = 0;//是否点击支付
    private GrjrsxPopwindow grjrsxPopwindow;//乐享币支付弹窗
    /**
     * Reused for each launch of the finish screen; every success path overwrites it before calling
     * startActivity.
     */
    private Intent intent;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            }
        }
    };

    @Override
    protected void initView() {
        setContentView(R.layout.activity_dianyingorder);
        context = this;
        //侦测控件
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        title.setText("支付订单");
        name = findViewById(R.id.dyorder_name);
        price = findViewById(R.id.dyorder_price);
        yingyuan = findViewById(R.id.dyorder_yingyuan);
        order = findViewById(R.id.dyorder_order);
        img = findViewById(R.id.dyorder_img);
        weixin = findViewById(R.id.dyorder_weixin);
        weixiniv = findViewById(R.id.dyorder_weixiniv);
        alipay = findViewById(R.id.dyorder_alipay);
        alipayiv = findViewById(R.id.dyorder_alipayiv);
        yue = findViewById(R.id.dyorder_yue);
        yueiv = findViewById(R.id.dyorder_yueiv);
        lexiangbi = findViewById(R.id.dyorder_lexiangbi);
        lexiangbibt = findViewById(R.id.dyorder_lxbbt);
        zhifu = findViewById(R.id.dyorder_zhifu);
        /*----------------------------上面是ui控件---------------------*/
        jiage = getIntent().getStringExtra("price");
        name.setText(getIntent().getStringExtra("name"));
        price.setText("￥" + jiage);
        yingyuan.setText(getIntent().getStringExtra("yingyuan"));
        order.setText("订单编号:" + getIntent().getStringExtra("order"));
        zhifu.setText("确定支付 ￥" + jiage);
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("img"), img);
    }

    @Override
    protected void initData() {
        MyApplication.addActivit(this);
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
            case R.id.dyorder_weixin:
                bianse(1);
                zhifuflag = 1;
                zhifu.setText("确定支付 ￥" + jiage);
                break;
            case R.id.dyorder_alipay:
                bianse(2);
                zhifuflag = 2;
                zhifu.setText("确定支付 ￥" + jiage);
                break;
            case R.id.dyorder_yue:
                bianse(3);
                zhifuflag = 3;
                zhifu.setText("确定支付 ￥" + jiage);
                break;
            case R.id.dyorder_lexiangbi:
                bianse(4);
                zhifuflag = 4;
                // For code 4 the button shows a count suffixed with 个 instead of a ￥ amount,
                // matching how the finish screen formats code 4.
                zhifu.setText("确定支付" + jiage + "个");
                break;
            case R.id.dyorder_zhifu:
                //支付
                if (iszhifu == 0) {
                    switch (zhifuflag) {
                        case 1:
                            //微信支付
                            if (iszhifu == 0)
                                GongJuUtils.getweixin(context, getIntent().getStringExtra("order"), "5");
                            else Toast.makeText(context, "点击过快", Toast.LENGTH_SHORT).show();
                            break;
                        case 2:
                            //支付宝支付
                            if (iszhifu == 0)
                                getAlipay();
                            else Toast.makeText(context, "点击过快", Toast.LENGTH_SHORT).show();
                            break;
                        case 3:
                            //余额支付
                            gongJuUtils.tanchuang(this, zhifu, jiage, "购买电影票", new GongJuUtils.YuePay() {
                                @Override
                                public void succeed(String mima) {
                                    if (iszhifu == 0) {
                                        GongJuUtils.zhifumima(context, mima, new GongJuUtils.zhifumimadiao() {
                                            @Override
                                            public void success(boolean t, String msg) {
                                                if (t) {
                                                    iszhifu = 1;
                                                    yuepay();
                                                } else {
                                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                    } else
                                        Toast.makeText(context, "点击过快", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void faild() {
                                }
                            });
                            break;
                        case 4:
                            //乐享币支付
                            grjrsxPopwindow = new GrjrsxPopwindow(this, 2, zhifu);
                            grjrsxPopwindow.fukuanflag.setText("乐享币");
                            grjrsxPopwindow.yueleixing.setText("购买电影票");
                            grjrsxPopwindow.yueqqian.setText(jiage + "个");
                            grjrsxPopwindow.yuequeren.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (iszhifu == 0) {
                                        GongJuUtils.zhifumima(context, grjrsxPopwindow.zhifumima.getText().toString(), new GongJuUtils.zhifumimadiao() {
                                            @Override
                                            public void success(boolean t, String msg) {
                                                if (t) {
                                                    iszhifu = 1;
                                                    lexiangbi();
                                                } else {
                                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                    } else Toast.makeText(context, "点击过快", Toast.LENGTH_SHORT).show();
                                }
                            });
                            break;
                    }
                } else {
                    Toast.makeText(context, "点击过快", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    //这是微信支付
    @Override
    protected void onResume() {
        super.onResume();
        // The callback is registered on every onResume through a static setter on
        // WXPayEntryActivity. This makes it point at this instance whenever the screen returns to
        // the foreground, for example after the WeChat app hands control back. Both outcomes clear
        // iszhifu, and only onSuccess opens the finish screen with code 1.
        WXPayEntryActivity.setiZhiFuBack(new IZhiFuBack() {
            @Override
            public void onError() {
                iszhifu = 0;
            }

            @Override
            public void onSuccess() {
                iszhifu = 0;
                intent = new Intent(context, DianyingFinishActivity.class);
                intent.putExtra("fangshi", 1);
                intent.putExtra("jine", jiage);
                intent.putExtra("time", GongJuUtils.getNowTime());
                intent.putExtra("danhao", getIntent().getStringExtra("order"));
                intent.putExtra("shangpin", getIntent().getStringExtra("name"));
                startActivity(intent);
            }
        });

    }

    //进行余额支付
    private void yuepay() {
        // Posts oid, pay_price and pay_type "3" for a balance payment. The server's msg is toasted
        // whatever the status. On status 1 the finish screen opens with code 3; any other status,
        // a parse error or a network failure resets iszhifu so the user can try again.
        iszhifu = 1;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("oid", getIntent().getStringExtra("order"));
            jsonObject.put("pay_price", jiage);
            jsonObject.put("pay_type", "3");
            // The outer catch covers only the JSONObject.put calls that build the request body;
            // the response is handled inside the callback.
            HttpUtils.post(context, "https://www.moviepay.example/index.php/home/Moneypay/balance_package_pay", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("电影余额支付", "text=" + text);
                    try {
                        JSONObject json = new JSONObject(text);
                        Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                        if (json.getInt("status") == 1) {
                            //支付成功
                            iszhifu = 0;
                            intent = new Intent(context, DianyingFinishActivity.class);
                            intent.putExtra("fangshi", 3);
                            intent.putExtra("jine", jiage);
                            intent.putExtra("time", GongJuUtils.getNowTime());
                            intent.putExtra("danhao", getIntent().getStringExtra("order"));
                            intent.putExtra("shangpin", getIntent().getStringExtra("name"));
                            startActivity(intent);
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

    //进行支付宝支付
    private void getAlipay() {
        // Sends only the order id; the server answers with an order string in "data" that is
        // handed to ZhifubaoUtil.pays. iszhifu is cleared before the payment runs and is set again
        // by tongbu while the result is being confirmed.
        iszhifu = 1;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("oid", getIntent().getStringExtra("order"));//电影的订单号
            HttpUtils.post(context, "https://www.moviepay.example/index.php/home/Alipay/movieAlipay", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("电影支付", "text=" + text);
                    try {
                        JSONObject json = new JSONObject(text);
                        if (json.getInt("status") == 1) {
                            iszhifu = 0;
                            ZhifubaoUtil.pays(json.getString("data"), DianyingorderActivity.this, new ZhifubaoUtil.ZhiFuBao() {
                                @Override
                                public void success(String info) {
                                    Log.e("电影支付", "info=" + info);
                                    // The finish screen is not opened here; the raw result string
                                    // is first posted to the server by tongbu, and only its status
                                    // 1 leads to the completion page.
                                    tongbu(info);//同步结果
                                }

                                @Override
                                public void faild(String info) {
                                }
                            });
                        } else {
                            iszhifu = 0;
                        }
                    } catch (JSONException e) {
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

    //乐享币支付
    private void lexiangbi() {
        // Same request shape as yuepay but with pay_type "4" and another endpoint. A loading
        // dialog is shown for the duration and dismissed in both onSuccess and onFailure. Success
        // opens the finish screen with code 4, which shows the amount as a count.
        iszhifu = 1;
        final LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("oid", getIntent().getStringExtra("order"));
            jsonObject.put("pay_price", jiage);
            jsonObject.put("pay_type", "4");
            HttpUtils.post(context, "https://www.moviepay.example/index.php/Home/Consume/balance_consumepay", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    loadingDialog.dismiss();
                    try {
                        JSONObject json = new JSONObject(text);
                        Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                        if (json.getInt("status") == 1) {
                            iszhifu = 0;
                            intent = new Intent(context, DianyingFinishActivity.class);
                            intent.putExtra("fangshi", 4);
                            intent.putExtra("jine", jiage);
                            intent.putExtra("time", GongJuUtils.getNowTime());
                            intent.putExtra("danhao", getIntent().getStringExtra("order"));
                            intent.putExtra("shangpin", getIntent().getStringExtra("name"));
                            startActivity(intent);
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
                    loadingDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //同步支付宝
    private void tongbu(String resu) {
        // Posts the payment result string under "result" for server-side confirmation. iszhifu
        // stays 1 until the reply arrives, and status 1 opens the finish screen with code 2.
        iszhifu = 1;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("result", resu);
            HttpUtils.post(context, "https://www.moviepay.example/index.php/home/Alipay/malipaySynchro", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("电影同步", "text=" + text);
                    try {
                        JSONObject json = new JSONObject(text);
                        Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                        if (json.getInt("status") == 1) {
                            //同步成功，然后打开支付完成界面
                            iszhifu = 0;
                            intent = new Intent(context, DianyingFinishActivity.class);
                            intent.putExtra("fangshi", 2);
                            intent.putExtra("jine", jiage);
                            intent.putExtra("time", GongJuUtils.getNowTime());
                            intent.putExtra("danhao", getIntent().getStringExtra("order"));
                            intent.putExtra("shangpin", getIntent().getStringExtra("name"));
                            startActivity(intent);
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

    //选择支付方式的背景按钮
    private void bianse(int i) {
        // Resets all four indicators to the unselected image first, then marks only the one
        // matching i; a value outside 1 to 4 leaves every indicator unselected.
        weixiniv.setImageResource(R.mipmap.weixuanbt);
        alipayiv.setImageResource(R.mipmap.weixuanbt);
        yueiv.setImageResource(R.mipmap.weixuanbt);
        lexiangbibt.setImageResource(R.mipmap.weixuanbt);
        if (i == 1)
            weixiniv.setImageResource(R.mipmap.xuanbt);
        if (i == 2)
            alipayiv.setImageResource(R.mipmap.xuanbt);
        if (i == 3)
            yueiv.setImageResource(R.mipmap.xuanbt);
        if (i == 4)
            lexiangbibt.setImageResource(R.mipmap.xuanbt);
    }

}
