/*
 * Lets the user enter an amount to pay at a shop and choose either a spend-threshold discount or
 * coupons. The threshold discount is applied once per full multiple of the threshold; the coupon
 * mode allows up to two coupons, one shop coupon and one general coupon. initData posts the shop,
 * type and cached user id to the server; on a status of 1 the response is parsed and message 1 is
 * sent to the handler, which fills the discount text and keeps the unused coupons of each kind.
 * Each edit of the amount reruns the TextWatcher, which recomputes the total, the discount and the
 * amount due, and drops coupon picks the new total no longer allows. Clicks switch mode through
 * qiehuan or open the coupon picker for a result, onActivityResult stores the pick, and the
 * confirm click passes amounts and coupon ids on to MaidanpayActivity.
 */
package com.wh.app;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wh.bean.MaidanBean;
import com.wh.gerenzx.GrHongbaoActivity;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 买单
 */
public class MaidanActivity extends BaseActivity {
    private Context context;
    private LinearLayout back;
    private TextView title;
    private EditText money;
    private TextView manjian;//满减文字
    private TextView shifu;//实付
    private TextView queding;//确定买单
    private LinearLayout manjianlinear;
    private ImageView manjianimg;
    private LinearLayout yhqlinear;//优惠券
    private ImageView yhqimg;
    private LinearLayout yhqchoose;//选择
    private LinearLayout yhqbottom;//优惠券列表
    private ImageView yhqchooseimg;
    private LinearLayout shangjiayouhui;//商家优惠
    private LinearLayout jifenyouhui;//积分优惠
    private TextView sjyouhui;
    private TextView jfyouhui;

    /**
     * Filled from the server response before message 1 is sent; the handler reads it, so it is
     * null until then.
     */
    private MaidanBean maidanBean;
    /**
     * Threshold and reduction arrive as strings and are parsed as floats at each use; topprice
     * stays null until the response is handled, which is why the TextWatcher checks it.
     */
    private String topprice;//满
    private String bottomprice;//减
    /**
     * Entered amount rounded to two decimals, or 0 while the field is empty; every discount and
     * coupon check compares against it.
     */
    private double zongjia = 0;//总价
    /**
     * Reduction for the threshold mode, a whole number of multiples times bottomprice; it is kept
     * in coupon mode too but only used when flag is 1.
     */
    private float jianmian = 0;//最大减免

    /**
     * Selects which amount due is shown and sent on confirm; the coupon fields below only count
     * toward it when this is 2.
     */
    private int flag = 1;//1：满减 2：优惠券  标识
    /**
     * Each id/amount pair uses "0" for no coupon picked; the amounts are reparsed with
     * Double.parseDouble wherever used, so they must stay numeric strings.
     */
    private String sjyhq_id = "0";//商家优惠券id
    private String sjyhq_money = "0";//商家优惠券金额
    private String jfyhq_id = "0";//积分优惠券id
    private String jfyhq_money = "0";//积分优惠券金额
    /**
     * Locale.US keeps '.' as the decimal separator, so formatting and then Double.parseDouble
     * round-trips whatever the device locale.
     */
    private DecimalFormat fnum = new DecimalFormat("##0.00", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * Reset to false when switching back to the threshold mode, which also hides the list.
     */
    private boolean bottomflag = false;//标识 控制 下面列表展开或关闭 false：关闭，true：打开
    /**
     * Counts of coupons usable against the current total; keyong sets both to zero and recounts.
     */
    private int couponsize = 0;//平台优惠券数量
    private int shopcouponsize = 0;//商家优惠券数量
    /**
     * Set only from the result of the shop coupon picker (request code 1).
     */
    private String usermoney = "0";//商家优惠券门槛

    private Intent intent;
    private ACache aCache;
    private LoadingDialog loadingDialog;
    /**
     * The no-argument Handler binds to the thread that builds the activity, the main thread, so
     * the view updates in handleMessage run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Only message 1 has a case; a status other than 1 sends message 2, which nothing
                // here acts on.
                case 1:
                    topprice = maidanBean.getData().getFull();
                    bottomprice = maidanBean.getData().getReduce();
                    manjian.setText("满" + topprice + "元减" + bottomprice + "元");
                    //优惠券数据处理
                    if (maidanBean.getCouponList().getCoupon().size() > 0) {
                        for (int i = 0; i < maidanBean.getCouponList().getCoupon().size(); i++) {
                            if ("0".equals(maidanBean.getCouponList().getCoupon().get(i).getStatus())) {
                                couponlist.add(maidanBean.getCouponList().getCoupon().get(i));
                                //判断优惠券可用个数
                                if (Double.parseDouble(maidanBean.getCouponList().getCoupon().get(i).getReducemoney()) <= zongjia) {
                                    couponsize++;
                                }
                            }
                        }
                        if (couponsize == 0) {
                            sjyouhui.setText("暂无可用优惠券");
                        } else {
                            sjyouhui.setText("可用" + couponsize + "个");
                        }
                    } else {
                        sjyouhui.setText("暂无可用优惠券");
                    }
                    //商家优惠券
                    if (maidanBean.getCouponList().getShopCoupon().size() > 0) {
                        for (int i = 0; i < maidanBean.getCouponList().getShopCoupon().size(); i++) {
                            // Shop coupons use yh_status "0" for unused and usemoney as the
                            // spending threshold compared with the total.
                            if ("0".equals(maidanBean.getCouponList().getShopCoupon().get(i).getYh_status())) {
                                shopcouponlist.add(maidanBean.getCouponList().getShopCoupon().get(i));
                                if (Double.parseDouble(maidanBean.getCouponList().getShopCoupon().get(i).getUsemoney()) <= zongjia) {
                                    shopcouponsize++;
                                }
                            }
                        }
                        if (shopcouponsize == 0) {
                            jfyouhui.setText("暂无可用优惠券");
                        } else {
                            jfyouhui.setText("可用" + shopcouponsize + "个");
                        }
                    } else {
                        jfyouhui.setText("暂无可用优惠券");
                    }
                    break;
            }
        }
    };
    /**
     * Raw coupon arrays from the response, wrapped as shop_coupon and coupon objects and handed
     * unchanged to the coupon picker.
     */
    private String shopcopon;
    private String copon;
    /**
     * Filled once by the handler and read by keyong on each recount; created in initData before
     * the request so the handler can add to them.
     */
    private List<MaidanBean.CouponListBean.ShopCouponBean> shopcouponlist;
    private List<MaidanBean.CouponListBean.CouponBean> couponlist;

    @Override
    protected void initView() {
        // Looks up every view the other methods use and creates the loading dialog that getmanjian
        // shows.
        setContentView(R.layout.activity_maidan);
        context = this;
        aCache = ACache.get(context);
        loadingDialog = new LoadingDialog(context);
        back = (LinearLayout) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        title.setText("买单");

        money = (EditText) findViewById(R.id.maidan_money);
        manjian = (TextView) findViewById(R.id.maidan_manjiantv);
        shifu = (TextView) findViewById(R.id.maidan_shifu);
        queding = (TextView) findViewById(R.id.maidan_queding);
        manjianlinear = (LinearLayout) findViewById(R.id.maidan_manjianlinear);
        yhqlinear = (LinearLayout) findViewById(R.id.maidan_yhqlinear);
        yhqchoose = (LinearLayout) findViewById(R.id.maidan_yhqchoose);
        yhqbottom = (LinearLayout) findViewById(R.id.maidan_yhqbottom);
        shangjiayouhui = (LinearLayout) findViewById(R.id.maidan_shangjiayouhui);
        jifenyouhui = (LinearLayout) findViewById(R.id.maidan_jifenyouhui);
        manjianimg = (ImageView) findViewById(R.id.maidan_manjianimg);
        yhqimg = (ImageView) findViewById(R.id.maidan_yhqimg);
        yhqchooseimg = (ImageView) findViewById(R.id.maidan_yhqchooseimg);
        sjyouhui = (TextView) findViewById(R.id.maidan_sjyouhui);
        jfyouhui = (TextView) findViewById(R.id.maidan_jfyouhui);
        // Digits with a decimal point and no sign flag, so no minus sign can be typed.
        money.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);//控制输入小数
    }

    @Override
    protected void initData() {
        shopcouponlist = new ArrayList<>();//商家优惠券
        couponlist = new ArrayList<>();//平台优惠券
        MyApplication.addActivit(this);
        getmanjian();
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        queding.setOnClickListener(this);
        manjianlinear.setOnClickListener(this);
        yhqlinear.setOnClickListener(this);
        yhqchoose.setOnClickListener(this);
        shangjiayouhui.setOnClickListener(this);
        jifenyouhui.setOnClickListener(this);
        //价格输入变化
        money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps at most two decimals: for "12.345" the point is at index 2 and 6 - 1 - 2 =
                // 3 digits follow, so the text is cut to "12.34"; setText runs the watcher again
                // on the shorter text.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        money.setText(s);
                        money.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor placed after the point.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    money.setText(s);
                    money.setSelection(2);
                }

                // A leading zero followed by a digit, such as "05", is reset to "0", while "0.5"
                // is kept.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        money.setText(s.subSequence(0, 1));
                        money.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (money.getText().toString().length() > 0) {
                    // Parses the text, rounds it to two decimals with fnum and parses again, so
                    // "12.5" gives 12.5 and "0." gives 0.
                    zongjia = Double.parseDouble(fnum.format(Double.parseDouble(money.getText().toString())));//总计
                    // The reduction is the whole number of thresholds reached times bottomprice:
                    // with full 100, reduce 10 and a total of 250, zheng is 2 and jianmian is 20;
                    // below 100 it is 0.
                    if (topprice != null && (zongjia == Float.parseFloat(topprice) || zongjia > Float.parseFloat(topprice))) {
                        //整除
                        int zheng = (int) (Float.parseFloat("" + zongjia) / Float.parseFloat(topprice));
                        jianmian = Float.parseFloat("" + (Float.parseFloat("" + zheng) * Float.parseFloat(bottomprice)));//减免
                    } else {
                        jianmian = 0;
                    }
                } else {
                    // An empty field sets the total to 0 but leaves jianmian to the reset branch
                    // further down.
                    zongjia = 0;
                }
                // A general coupon larger than the new total, or a shop coupon whose threshold it
                // no longer reaches, is dropped so the amount due is never worked out from a stale pick.
                if (zongjia < Double.parseDouble(jfyhq_money)) {
                    jfyhq_id = "0";
                    jfyhq_money = "0";
                }
                if (zongjia < Double.parseDouble(usermoney)) {
                    sjyhq_id = "0";
                    sjyhq_money = "0";
                }
                // A non-empty amount above zero enables the confirm button and shows the amount
                // due for the current mode; otherwise the discount and all picks are cleared.
                if (s.length() > 0 && Float.parseFloat(money.getText().toString()) > 0) {
                    if (flag == 1) {
                        // In threshold mode an amount under the threshold, or no threshold loaded,
                        // shows the raw text as due and clears jianmian.
                        if (topprice != null && Float.parseFloat(money.getText().toString()) >= Float.parseFloat(topprice)) {
                            shifu.setText("￥" + (zongjia - jianmian));
                            queding.setText(zongjia - jianmian + "元 确定买单");
                        } else {
                            shifu.setText("￥" + money.getText().toString());
                            queding.setText(zongjia + "元 确定买单");
                            jianmian = 0;
                        }
                    } else {
                        // Coupon mode: the amount due is the total minus both picked amounts, e.g.
                        // 50 - 5 - 3 shows 42.0.
                        shifu.setText("￥" + (zongjia - Double.parseDouble(sjyhq_money) - Double.parseDouble(jfyhq_money)));
                        queding.setText(zongjia - Double.parseDouble(sjyhq_money) - Double.parseDouble(jfyhq_money) + "元 确定买单");
                    }
                    // Colour and focusability mark the button as active; the confirm click itself
                    // decides by zongjia, not by these.
                    queding.setBackgroundResource(R.color.zhuse);
                    queding.setFocusable(true);
                    keyong();//优惠券更改刷新
                } else {
                    jianmian = 0;
                    queding.setBackgroundResource(R.color.shuise);
                    queding.setFocusable(false);
                    shifu.setText("￥" + 0);
                    queding.setText("确定买单");
                    jfyhq_id = "0";
                    jfyhq_money = "0";
                    sjyhq_id = "0";
                    sjyhq_money = "0";
                    keyong();//优惠券更改刷新
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.maidan_queding:
                // Confirm is refused with a toast while the total is 0, which covers an empty
                // field.
                if (zongjia == 0) {
                    Toast.makeText(context, "未输入支付金额", Toast.LENGTH_SHORT).show();
                } else {
                    intent = new Intent(context, MaidanpayActivity.class);
                    intent.putExtra("shop_id", getIntent().getStringExtra("shopid"));
                    intent.putExtra("type", getIntent().getStringExtra("type"));
                    intent.putExtra("total_price", money.getText().toString());
                    intent.putExtra("shopname", getIntent().getStringExtra("shopname"));
                    intent.putExtra("yh_id", sjyhq_id);
                    intent.putExtra("lxhb_id", jfyhq_id);
                    // total_price and zongmoney both carry the raw entered text, not the rounded
                    // zongjia.
                    intent.putExtra("zongmoney", money.getText().toString());
                    // re_money and pay_price follow the mode: the threshold reduction in mode 1,
                    // or the sum of both coupon amounts in mode 2, e.g. 5 + 3 gives re_money 8.0
                    // and, on 50, pay_price 42.0.
                    if (flag == 1) {
                        intent.putExtra("re_money", "" + jianmian);
                        intent.putExtra("pay_price", "" + (zongjia - jianmian));
                    } else {
                        intent.putExtra("re_money", "" + (Double.parseDouble(sjyhq_money) + Double.parseDouble(jfyhq_money)));
                        intent.putExtra("pay_price", "" + (zongjia - Double.parseDouble(sjyhq_money) - Double.parseDouble(jfyhq_money)));
                    }
                    startActivity(intent);
                }
                break;
            // Switching to the threshold mode also collapses the coupon list, and qiehuan clears
            // any coupon picks.
            case R.id.maidan_manjianlinear://满减优惠
                flag = 1;
                yhqbottom.setVisibility(View.GONE);
                yhqchooseimg.setImageResource(R.mipmap.xiangxia);
                bottomflag = false;
                qiehuan(flag);
                break;
            case R.id.maidan_yhqlinear://优惠券
                flag = 2;
                qiehuan(flag);
                break;
            case R.id.maidan_yhqchoose://选择
                // The list only opens or closes while coupon mode is on.
                if (flag == 2) {
                    if (bottomflag) {
                        yhqbottom.setVisibility(View.GONE);
                        yhqchooseimg.setImageResource(R.mipmap.xiangxia);
                        bottomflag = false;
                    } else {
                        yhqbottom.setVisibility(View.VISIBLE);
                        yhqchooseimg.setImageResource(R.mipmap.xiangshang);
                        bottomflag = true;
                    }
                }
                break;
            case R.id.maidan_shangjiayouhui://商家优惠券
                // Request code 1 marks a shop coupon pick; the picker gets the total less the
                // chosen general coupon as its budget.
                intent = new Intent(context, GrHongbaoActivity.class);
                intent.putExtra("shopcopon", shopcopon);
                intent.putExtra("zongjia", zongjia - Double.parseDouble(jfyhq_money));
                intent.putExtra("flag", 1);
                startActivityForResult(intent, 1);
                // The current shop pick is cleared before any result comes back, so cancelling the
                // picker leaves no shop coupon chosen, since onActivityResult ignores results
                // other than RESULT_OK.
                shifu.setText("￥" + (zongjia - Double.parseDouble(jfyhq_money)));//实付更改
                sjyhq_id = "0";
                sjyhq_money = "0";
                keyong();
                break;
            case R.id.maidan_jifenyouhui://积分优惠券
                // Mirrors the shop case with request code 2: the budget is the total less the
                // chosen shop coupon, and the current general pick is cleared at once.
                intent = new Intent(context, GrHongbaoActivity.class);
                intent.putExtra("copon", copon);
                intent.putExtra("zongjia", zongjia - Double.parseDouble(sjyhq_money));
                intent.putExtra("flag", 2);
                startActivityForResult(intent, 2);
                shifu.setText("￥" + (zongjia - Double.parseDouble(sjyhq_money)));//实付更改
                jfyhq_id = "0";
                jfyhq_money = "0";
                keyong();
                break;
        }
    }

    /**
     * 优惠券判断 是否可用
     */
    private void keyong() {
        // Each kind is counted against the total less the amount already picked of the other kind:
        // with a total of 50 and a shop pick of 20, a general coupon of 30 counts but one of 31
        // does not.
        couponsize = 0;//平台优惠券
        shopcouponsize = 0;//商家优惠券
        for (int i = 0; i < couponlist.size(); i++) {
            if (Double.parseDouble(couponlist.get(i).getReducemoney()) <= (zongjia - Double.parseDouble(sjyhq_money))) {
                couponsize++;
            }
        }
        for (int i = 0; i < shopcouponlist.size(); i++) {
            if (Double.parseDouble(shopcouponlist.get(i).getUsemoney()) <= (zongjia - Double.parseDouble(jfyhq_money))) {
                shopcouponsize++;
            }
        }
        // A count label is written only while no coupon of that kind is picked, so a picked
        // coupon's name set by onActivityResult stays shown; here the general count goes to
        // jfyouhui and the shop count to sjyouhui.
        if ("0".equals(jfyhq_id)) {
            if (couponsize == 0) {
                jfyouhui.setText("暂无可用优惠券");
            } else {
                jfyouhui.setText("可用" + couponsize + "个");
            }
        }
        if ("0".equals(sjyhq_id)) {
            if (shopcouponsize == 0) {
                sjyouhui.setText("暂无可用优惠券");
            } else {
                sjyouhui.setText("可用" + shopcouponsize + "个");
            }
        }
    }

    /**
     * 满减 优惠券切换界面
     *
     * @param flags 标志
     */
    private void qiehuan(int flags) {
        // Both mode icons are reset first, then only the chosen one is marked.
        manjianimg.setImageResource(R.mipmap.weixuanbt);
        yhqimg.setImageResource(R.mipmap.weixuanbt);
        if (flags == 1) {
            manjianimg.setImageResource(R.mipmap.xuanbt);
            // Threshold mode shows the total less jianmian and clears both coupon picks, so
            // returning to coupon mode starts with none chosen.
            shifu.setText("￥" + (zongjia - jianmian));
            queding.setText(zongjia - jianmian + "元 确定买单");
            sjyhq_id = "0";
            sjyhq_money = "0";
            jfyhq_id = "0";
            jfyhq_money = "0";
            keyong();//优惠券更改刷新
        } else {
            yhqimg.setImageResource(R.mipmap.xuanbt);
            // Same check as in the TextWatcher: picks the current total no longer covers are
            // dropped before the amount due is shown.
            if (zongjia < Double.parseDouble(jfyhq_money)) {
                jfyhq_id = "0";
                jfyhq_money = "0";
            }
            if (zongjia < Double.parseDouble(usermoney)) {
                sjyhq_id = "0";
                sjyhq_money = "0";
            }
            shifu.setText("￥" + (zongjia - Double.parseDouble(sjyhq_money) - Double.parseDouble(jfyhq_money)));
            queding.setText(zongjia - Double.parseDouble(sjyhq_money) - Double.parseDouble(jfyhq_money) + "元 确定买单");
            keyong();//优惠券更改刷新
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return is handled; the extras are youhuiid, youhuiyhnum and, for shop
        // coupons, usermoney as the threshold the later checks use.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    sjyhq_id = data.getStringExtra("youhuiid");
                    sjyhq_money = data.getStringExtra("youhuiyhnum");
                    usermoney = data.getStringExtra("usermoney");
                    // These amounts are parsed with Float rather than Double, so the shown figure
                    // is computed in float precision.
                    shifu.setText("￥" + (zongjia - Float.parseFloat(sjyhq_money) - Float.parseFloat(jfyhq_money)));
                    sjyouhui.setText(data.getStringExtra("youhuiname"));
                    keyong();
                    break;
                case 2:
                    jfyhq_id = data.getStringExtra("youhuiid");
                    jfyhq_money = data.getStringExtra("youhuiyhnum");
                    shifu.setText("￥" + (zongjia - Float.parseFloat(jfyhq_money) - Float.parseFloat(sjyhq_money)));
                    jfyouhui.setText(data.getStringExtra("youhuiname"));
                    keyong();
                    break;
            }
            // Runs for any request code that returns RESULT_OK, updating the confirm label with
            // the new amount due.
            queding.setText(zongjia - Float.parseFloat(jfyhq_money) - Float.parseFloat(sjyhq_money) + "元 确定买单");
        }
    }

    private void getmanjian() {
        // The dialog is dismissed in both callbacks, before the response is parsed.
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("shop_id", getIntent().getStringExtra("shopid"));
            jsonObject.put("type", getIntent().getStringExtra("type"));
            jsonObject.put("user_id", aCache.getAsString("id"));
            Log.e("买单", "jsonObject=" + jsonObject);
            HttpUtils.post(context, "https://www.shop.example/index.php/home/foods/payBill", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("买单", "text=" + text);
                    loadingDialog.dismiss();
                    try {
                        JSONObject json = new JSONObject(text);
                        // couponList is read before the status check, so a response without it
                        // throws JSONException and no message is sent, leaving the screen with its
                        // initial texts.
                        JSONObject data = json.getJSONObject("couponList");
                        Message msg = new Message();
                        if (json.getInt("status") == 1) {
                            maidanBean = GsonUtils.JsonToBean(text, MaidanBean.class);
                            // The raw arrays are kept as strings for the picker, apart from the
                            // parsed bean.
                            shopcopon = "{shop_coupon:" + data.getString("shopCoupon") + "}";
                            copon = "{coupon:" + data.getString("Coupon") + "}";//优惠券用
                            msg.what = 1;
                        } else {
                            msg.what = 2;
                        }
                        handler.sendMessage(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onFailure(TextCallBack.ResponseException e) {
                    // On a failed request only the dialog is closed; no coupons are loaded and
                    // topprice stays null, so the threshold mode gives no reduction.
                    loadingDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
