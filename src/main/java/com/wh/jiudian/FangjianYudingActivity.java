/*
 * Drives a hotel room booking screen: it shows the stay details passed in the launching Intent,
 * lets the user pick a room count, an arrival time and two kinds of coupon, and then submits the
 * order. On creation it fetches the user's bound phone number. On each resume while no coupon is
 * chosen, it fetches room stock and coupon lists, and the Handler turns these into filtered lists
 * and "available" counts. The running total zongjia is the "jiage" extra times the room count, and
 * both coupon amounts, held as strings, are subtracted from it wherever a price is shown or sent.
 * Coupons are picked through GrHongbaoActivity for a result, and a successful order hands off to
 * BendizhifuActivity.
 */
package com.wh.jiudian;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.wh.app.BaseActivity;
import com.wh.app.MyApplication;
import com.wh.app.R;
import com.wh.bean.FangjianyudingBean;
import com.wh.bendish.BendizhifuActivity;
import com.wh.gerenzx.GrHongbaoActivity;
import com.wh.gerenzx.GrjrsxPopwindow;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房间预定
 */
public class FangjianYudingActivity extends BaseActivity {
    private LinearLayout fanhui;
    private TextView title;
    private Intent intent;
    private TextView starttime, endtime, tianshu, miaoshu, daodiantime, jiage, yuding;
    private LinearLayout daodian;
    private EditText shuliang;
    private EditText name, phone;
    private TextView fangjianming;
    private Context context;
    private TextView num;
    private LinearLayout shangjia, jifen;
    private TextView shangjiatv, jifentv;
    /**
     * Price before coupons: the "jiage" extra multiplied by the room count. It starts as the extra
     * alone, and every shown or submitted price subtracts both coupon amounts from it.
     */
    private double zongjia;
    /**
     * Maximum bookable rooms as returned by the server ("r_room"). It stays "0" until getshuju
     * succeeds, and afterTextChanged caps the typed count to it.
     */
    String nums = "0";
    /**
     * Set to 1 when the room query answers with a non-1 status and back to 0 on success; while it
     * is 1 the book button only shows a no-rooms toast.
     */
    int hui = 0;
    /**
     * Chosen shop coupon. An id of "0" means none is chosen; the money string is parsed as a
     * number wherever a price is computed.
     */
    private String shopcoponid = "0", shopcoponmoney = "0";//商家优惠券ID
    /**
     * Chosen general coupon, with the same "0" means none rule as the shop coupon.
     */
    private String coponid = "0", coponmoney = "0";//优惠券ID
    private String zhusunum;
    /**
     * Counts of usable coupons shown in the two coupon rows, recomputed by keyong and by the
     * Handler.
     */
    private int couponsize = 0;
    private int shopcouponsize = 0;
    /**
     * Entries whose status field is "0", filled by the Handler from bean and counted again by
     * keyong.
     */
    private List<FangjianyudingBean.CouponListBean.CouponBean> couponlist;
    private List<FangjianyudingBean.CouponListBean.ShopCouponBean> shopcouponlist;
    /**
     * JSON text wrapping each coupon array under a single key, handed to GrHongbaoActivity as an
     * extra.
     */
    private String shopcopon, copon;
    /**
     * Value returned along with a shop coupon; when the room total falls below it,
     * afterTextChanged drops the shop coupon.
     */
    private String usermoney = "0";
    String img;
    /**
     * Set to 1 while an order request is in flight and reset on each response, so a second tap
     * gets a "too fast" toast instead of a duplicate order.
     */
    private int iszhifu = 0;
    /**
     * Supplies the logged-in user's "id", which is sent with each request.
     */
    private ACache aCache;
    private LoadingDialog loadingDialog;

    /**
     * Binds the views and fills them from the Intent extras. zongjia is seeded with the
     * single-room price so that keyong and the Handler have a total before any count is typed.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_fangjian_yuding);
        context = this;
        loadingDialog = new LoadingDialog(context);
        MyApplication.addActivit(FangjianYudingActivity.this);
        starttime = (TextView) findViewById(R.id.fjyd_starttime);
        endtime = (TextView) findViewById(R.id.fjyd_endtime);
        tianshu = (TextView) findViewById(R.id.fjyd_tianshu);
        miaoshu = (TextView) findViewById(R.id.fjyd_miaoshu);
        daodiantime = (TextView) findViewById(R.id.fjyd_daodiantime);
        jiage = (TextView) findViewById(R.id.fjyd_jiage);
        yuding = (TextView) findViewById(R.id.fjyd_yuding);
        shuliang = (EditText) findViewById(R.id.fjyd_shuliang);
        shuliang.clearFocus();
        daodian = (LinearLayout) findViewById(R.id.fjyd_daodian);
        name = (EditText) findViewById(R.id.fjyd_name);
        phone = (EditText) findViewById(R.id.fjyd_phone);
        fanhui = (LinearLayout) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        fangjianming = (TextView) findViewById(R.id.fjyd_fangjianname);
        num = (TextView) findViewById(R.id.zuiduoyudingshu);
        shangjia = (LinearLayout) findViewById(R.id.fjyd_shangjia);
        shangjiatv = (TextView) findViewById(R.id.fjyd_shangjiatv);
        jifen = (LinearLayout) findViewById(R.id.fjyd_jifen);
        jifentv = (TextView) findViewById(R.id.fjyd_jifentv);
        // A double concatenated into text keeps its decimal, so a price extra of 288 shows as
        // "¥288.0".
        jiage.setText("¥" + getIntent().getDoubleExtra("jiage", 0));
        title.setText(getIntent().getStringExtra("dianming"));
        starttime.setText(getIntent().getStringExtra("starttime"));
        endtime.setText(getIntent().getStringExtra("endtime"));
        zhusunum = getIntent().getStringExtra("tianshu");
        tianshu.setText("共" + zhusunum + "天");
        fangjianming.setText(getIntent().getStringExtra("name"));
        aCache = ACache.get(context);
        zongjia = getIntent().getDoubleExtra("jiage", 0);

    }

    /**
     * The lists are created here, before any request, so the Handler and keyong always iterate
     * over non-null lists; the phone lookup runs once per creation.
     */
    @Override
    protected void initData() {
        couponlist = new ArrayList<>();
        shopcouponlist = new ArrayList<>();
        gethaoma();
    }

    /**
     * Returning from the coupon picker with a selection leaves a non-"0" id, because
     * onActivityResult runs before onResume, so the chosen coupon is kept instead of being
     * overwritten by a refetch. With no coupon chosen, stock and coupons reload on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if ("0".equals(shopcoponid) && "0".equals(coponid)){
            getshuju();
        }
    }

    @Override
    protected void initListener() {
        fanhui.setOnClickListener(this);
        yuding.setOnClickListener(this);
        daodian.setOnClickListener(this);
        shangjia.setOnClickListener(this);
        jifen.setOnClickListener(this);
        shuliang.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Recomputes the total each time the room count changes and then refreshes the coupon
            // labels through keyong.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    // Keeps the cursor at the end, since the setText below re-enters this watcher
                    // with new text.
                    shuliang.setSelection(shuliang.getText().toString().length());
                    // A count above the server maximum is replaced by nums. That setText fires
                    // this watcher again, which takes the else branch with the capped value: with
                    // a maximum of "3", typing "5" becomes "3" and the total becomes three times
                    // the price.
                    if (Integer.parseInt(shuliang.getText().toString()) > Integer.parseInt(nums)) {
                        Toast.makeText(context, "不能大于最大订购房间数", Toast.LENGTH_SHORT).show();
                        shuliang.setText(nums);
                        zongjia = getIntent().getDoubleExtra("jiage", 0) * Integer.parseInt(shuliang.getText().toString());
                        jiage.setText("¥" + (zongjia - Float.parseFloat(shopcoponmoney) - Float.parseFloat(coponmoney)));
                        keyong();

                    } else {
                        zongjia = getIntent().getDoubleExtra("jiage", 0) * Integer.parseInt(shuliang.getText().toString());
                        // A coupon worth more than the new total is dropped. For example, with a
                        // coupon money of "50", reducing the rooms to a total of 40 clears it, and
                        // keyong then shows the count again instead of the coupon's name.
                        if (zongjia < Float.parseFloat(coponmoney)) {
                            coponid = "0";
                            coponmoney = "0";
                        }
                        // The shop coupon is compared against usermoney, the threshold returned
                        // with it, not against its own amount.
                        if (zongjia < Float.parseFloat(usermoney)) {
                            shopcoponid = "0";
                            shopcoponmoney = "0";
                        }
                        jiage.setText("¥" + (zongjia - Float.parseFloat(shopcoponmoney) - Float.parseFloat(coponmoney)));
                        keyong();
                    }
                } else {
                    // An emptied field shows the single-room price, but only when the server
                    // reported stock.
                    if (Integer.parseInt(nums) > 0) {
                        zongjia = getIntent().getDoubleExtra("jiage", 0);
                        jiage.setText("¥" + zongjia);
                        keyong();
                    }
                }
            }
        });
    }

    /**
     * One handler serves both the screen's views and the arrival-time popup's buttons, which
     * tanchuang registers with this activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fjyd_daodian:
                tanchuang();
                break;
            case R.id.back:
                finish();
                break;
            // Each popup option writes a fixed label into daodiantime, and that text is sent as
            // order_arrtime.
            case R.id.jiudianshijian_liu:
                grjrsxPopwindow.dismiss();
                daodiantime.setText("18:00之前");
                break;
            case R.id.jiudianshijian_ba:
                grjrsxPopwindow.dismiss();
                daodiantime.setText("20:00之前");
                break;
            case R.id.jiudianshijian_shiyi:
                grjrsxPopwindow.dismiss();
                daodiantime.setText("23:59之前");
                break;
            case R.id.jiudianshijian_ciri:
                grjrsxPopwindow.dismiss();
                daodiantime.setText("次日06：00之前");
                break;
            case R.id.jiudianshijian_guanbi:
                grjrsxPopwindow.dismiss();
                break;
            // Checks run in order: the no-rooms flag, an empty count, name and phone, a count
            // below 1, stock below 1, and finally the in-flight flag.
            case R.id.fjyd_yuding:
                if (hui == 1) {
                    Toast.makeText(context, "无房间", Toast.LENGTH_SHORT).show();
                    return;
                }
                if ("".equals(shuliang.getText().toString())) {
                    Toast.makeText(context, "请输入房间数", Toast.LENGTH_SHORT).show();
                } else if ("".equals(name.getText().toString())) {
                    Toast.makeText(context, "请输入姓名", Toast.LENGTH_SHORT).show();
                } else if ("".equals(phone.getText().toString())) {
                    Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (Integer.parseInt(shuliang.getText().toString()) < 1) {
                    Toast.makeText(context, "请输入房间数", Toast.LENGTH_SHORT).show();
                } else if (Integer.parseInt(nums) < 1) {
                    Toast.makeText(context, "无房间", Toast.LENGTH_SHORT).show();
                } else {
                    if (iszhifu == 0) {
                        tijiaodingdan();
                    } else {
                        Toast.makeText(context, "点击过快", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // Opens the shop-coupon picker with request code 1 and passes the total after the
            // general coupon. The current shop coupon is cleared and the price is shown without
            // it, so cancelling the picker leaves no shop coupon applied.
            case R.id.fjyd_shangjia:
                intent = new Intent(context, GrHongbaoActivity.class);
                intent.putExtra("shopcopon", shopcopon);
                intent.putExtra("zongjia", zongjia - Double.parseDouble(coponmoney));
                intent.putExtra("flag", 1);
                startActivityForResult(intent, 1);
                jiage.setText("¥" + (zongjia - Double.parseDouble(coponmoney)));
                shopcoponid = "0";
                shopcoponmoney = "0";
                keyong();
                break;
            // Mirror of the shop case for the general coupon, using request code 2 and subtracting
            // the shop coupon from the total passed.
            case R.id.fjyd_jifen:
                intent = new Intent(context, GrHongbaoActivity.class);
                intent.putExtra("copon", copon);
                intent.putExtra("zongjia", zongjia - Double.parseDouble(shopcoponmoney));
                intent.putExtra("flag", 2);
                startActivityForResult(intent, 2);
                jiage.setText("¥" + (zongjia - Double.parseDouble(shopcoponmoney)));
                coponid = "0";
                coponmoney = "0";
                keyong();
                break;
        }
    }

    //跳回的处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK applies a choice. For example, a total of 300 with shop coupon "20" and
        // coupon "10" shows "¥270.0", and the row then shows the coupon's name.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    shopcoponid = data.getStringExtra("youhuiid");
                    shopcoponmoney = data.getStringExtra("youhuiyhnum");
                    // Stored for afterTextChanged, which drops this shop coupon when the room
                    // total falls below it.
                    usermoney = data.getStringExtra("usermoney");
                    jiage.setText("¥" + (zongjia - Float.parseFloat(shopcoponmoney) - Float.parseFloat(coponmoney)));
                    shangjiatv.setText(data.getStringExtra("youhuiname"));
                    keyong();
                    break;
                case 2:
                    coponid = data.getStringExtra("youhuiid");
                    coponmoney = data.getStringExtra("youhuiyhnum");
                    jiage.setText("¥" + (zongjia - Float.parseFloat(coponmoney) - Float.parseFloat(shopcoponmoney)));
                    jifentv.setText(data.getStringExtra("youhuiname"));
                    keyong();
                    break;
            }
        }
    }

    /**
     * Counts coupons whose amount is strictly below the net total, meaning zongjia minus both
     * chosen coupons. A row's label is rewritten only when no coupon of that kind is chosen, so a
     * chosen coupon's name stays visible. With a total of 200 and nothing chosen, a coupon of
     * exactly 200 is counted by the Handler (<=) but not here (<).
     */
    private void keyong() {
        int i = 0;
        couponsize = 0;
        shopcouponsize = 0;
        for (i = 0; i < couponlist.size(); i++) {
            if (Double.parseDouble(couponlist.get(i).getReducemoney()) < (zongjia - Float.parseFloat(coponmoney) - Float.parseFloat(shopcoponmoney))) {
                couponsize++;
            }
        }
        for (i = 0; i < shopcouponlist.size(); i++) {
            if (Double.parseDouble(shopcouponlist.get(i).getUsemoney()) < (zongjia - Float.parseFloat(coponmoney) - Float.parseFloat(shopcoponmoney))) {
                shopcouponsize++;
            }
        }
        if ("0".equals(coponid)) {
            if (couponsize == 0) {
                jifentv.setText("暂无可用优惠券");
            } else {
                jifentv.setText("可用" + couponsize + "个");
            }
        }
        if ("0".equals(shopcoponid)) {
            if (shopcouponsize == 0) {
                shangjiatv.setText("暂无可用优惠券");
            } else {
                shangjiatv.setText("可用" + shopcouponsize + "个");
            }
        }
    }

    /**
     * Parsed reservation response, written in getshuju and read by the Handler.
     */
    private FangjianyudingBean bean;

    //获取宾馆房间数量以及优惠券
    private void getshuju() {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("h_id", getIntent().getStringExtra("jiudianid"));
            jsonObject.put("r_id", getIntent().getStringExtra("id"));
            jsonObject.put("uid", aCache.getAsString("id"));
            jsonObject.put("shop_id", getIntent().getStringExtra("jiudianid"));
            jsonObject.put("shop_type", "4");
            Log.e("订单信息json", "" + jsonObject);
            HttpUtils.post(context, "https://www.hotel-app.example/Home/Room/hotel_room_rese", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("订单信息text", "" + text);
                    loadingDialog.dismiss();
                    try {
                        JSONObject json = new JSONObject(text);
                        if (json.getInt("status") == 1) {
                            hui = 0;
                            bean = GsonUtils.JsonToBean(text, FangjianyudingBean.class);
                            JSONObject data = json.getJSONObject("couponList");
                            // Wraps each raw array as text of the form {shop_coupon:[...]} so the
                            // picker receives it in one extra.
                            shopcopon = "{shop_coupon:" + data.getString("shopCoupon") + "}";
                            copon = "{coupon:" + data.getString("coupon") + "}";
                            num.setText("最大订购房间数" + json.getJSONObject("data").getString("r_room"));
                            nums = json.getJSONObject("data").getString("r_room");
                            img = json.getJSONObject("data").getString("pic");
                            // The button colour reflects stock: shuise when fewer than one room is
                            // left, zhuse otherwise.
                            if (Integer.parseInt(nums) < 1) {
                                yuding.setBackgroundResource(R.color.shuise);
                            } else {
                                yuding.setBackgroundResource(R.color.zhuse);
                            }
                            // The list rebuilding runs later, from the Handler's message queue,
                            // after this callback has set bean.
                            Message msg = new Message();
                            msg.what = 1;
                            handler.sendMessage(msg);
                        } else {
                            num.setText("最大订购房间数0");
                            yuding.setBackgroundResource(R.color.shuise);
                            hui = 1;
                            yuding.setFocusable(false);
                            Message msg = new Message();
                            msg.what = 2;
                            handler.sendMessage(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onFailure(ResponseException e) {
                    loadingDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Message 1 rebuilds both lists from bean, keeping only entries with status "0". It counts
     * those whose amount is at most zongjia and shows "可用N个" or the none-available text. Message 2
     * changes nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    couponlist.clear();
                    couponsize = 0;
                    if (bean.getCouponList().getCoupon().size() > 0) {
                        for (int i = 0; i < bean.getCouponList().getCoupon().size(); i++) {
                            // General coupons are filtered on getStatus and shop coupons on
                            // getYh_status; both must equal "0".
                            if ("0".equals(bean.getCouponList().getCoupon().get(i).getStatus())) {
                                couponlist.add(bean.getCouponList().getCoupon().get(i));
                                if (Double.parseDouble(bean.getCouponList().getCoupon().get(i).getReducemoney()) <= zongjia) {
                                    couponsize++;
                                }
                            }
                        }
                        if (couponsize == 0) {
                            jifentv.setText("暂无可用优惠券");
                        } else {
                            jifentv.setText("可用" + couponsize + "个");
                        }
                    } else {
                        jifentv.setText("暂无可用优惠券");
                    }

                    shopcouponlist.clear();
                    shopcouponsize = 0;
                    if (bean.getCouponList().getShopCoupon().size() > 0) {
                        for (int i = 0; i < bean.getCouponList().getShopCoupon().size(); i++) {
                            if ("0".equals(bean.getCouponList().getShopCoupon().get(i).getYh_status())) {
                                shopcouponlist.add(bean.getCouponList().getShopCoupon().get(i));
                                if (Double.parseDouble(bean.getCouponList().getShopCoupon().get(i).getUsemoney()) <= zongjia) {
                                    shopcouponsize++;
                                }
                            }
                        }
                        if (shopcouponsize == 0) {
                            shangjiatv.setText("暂无可用优惠券");
                        } else {
                            shangjiatv.setText("可用" + shopcouponsize + "个");
                        }
                    } else {
                        shangjiatv.setText("暂无可用优惠券");
                    }
                    break;
                case 2:
                    break;
            }
        }
    };

    /**
     * Kept as a field so onClick can dismiss the popup that tanchuang last opened.
     */
    private GrjrsxPopwindow grjrsxPopwindow;
    WindowManager.LayoutParams params;

    //选择到店时间
    private void tanchuang() {
        grjrsxPopwindow = new GrjrsxPopwindow(this, 6);
        // 显示窗口
        grjrsxPopwindow.showAtLocation(
                (View) findViewById(R.id.fjyd_shuliang),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        // 监听
        grjrsxPopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        // Routes the four arrival-time options and the close button back to this activity's
        // onClick.
        grjrsxPopwindow.liudian.setOnClickListener(this);//18:00之前
        grjrsxPopwindow.badian.setOnClickListener(this);//20:00之前
        grjrsxPopwindow.shiyi.setOnClickListener(this);//23:59之前
        grjrsxPopwindow.ciri.setOnClickListener(this);//次日凌晨
        grjrsxPopwindow.jiudianguanbi.setOnClickListener(this);//关闭
    }

    //提交订单
    private void tijiaodingdan() {
        iszhifu = 1;
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("order_hid", getIntent().getStringExtra("jiudianid"));
            jsonObject.put("order_rid", getIntent().getStringExtra("id"));
            jsonObject.put("order_cometime", getIntent().getStringExtra("starttime"));
            jsonObject.put("order_leavetime", getIntent().getStringExtra("endtime"));
            jsonObject.put("order_num", getIntent().getStringExtra("tianshu"));
            jsonObject.put("order_roomnum", shuliang.getText().toString());
            jsonObject.put("order_name", name.getText().toString());
            jsonObject.put("order_tel", phone.getText().toString());
            jsonObject.put("order_arrtime", daodiantime.getText().toString());
            // For example, a total of 600 with coupon "30" and shop coupon "50" sends 520.0.
            jsonObject.put("order_price", zongjia - Double.parseDouble(coponmoney) - Double.parseDouble(shopcoponmoney));
            jsonObject.put("order_uid", aCache.getAsString("id"));
            jsonObject.put("yh_id", shopcoponid);
            jsonObject.put("lxhb_id", coponid);
            Log.e("房间预订json", "" + jsonObject);
            HttpUtils.post(context, "https://www.hotel-app.example/Home/Room/hotel_room_reses", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    loadingDialog.dismiss();
                    Log.e("房间预定text", text);
                    try {
                        JSONObject json = new JSONObject(text);
                        // On status 1, the order number, the same net price as text, the picture
                        // and the room name go to the payment screen with flag 3; other statuses
                        // show a failure toast.
                        if (json.getInt("status") == 1) {
                            iszhifu = 0;
                            String dingdanhao = json.getJSONObject("data").getString("number");
                            Intent intent = new Intent(context, BendizhifuActivity.class);
                            intent.putExtra("flag", 3);
                            intent.putExtra("jddingdanhao", dingdanhao);
                            intent.putExtra("jdjiage", "" + (zongjia - Double.parseDouble(coponmoney) - Double.parseDouble(shopcoponmoney)));
                            intent.putExtra("img", img);
                            intent.putExtra("jdname", getIntent().getStringExtra("name"));
                            // Both coupons are reset before leaving, so returning to this screen
                            // passes the "0" check in onResume and reloads stock and coupons.
                            shopcoponid = "0";
                            shopcoponmoney = "0";
                            coponid = "0";
                            coponmoney = "0";
                            startActivity(intent);
                        } else {
                            iszhifu = 0;
                            Toast.makeText(context, "订单提交失败，请稍候再试", Toast.LENGTH_SHORT).show();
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

    //获取绑定的电话号码
    private void gethaoma() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("u_id", aCache.getAsString("id"));
            Log.e("电话json", "" + jsonObject);
            HttpUtils.post(context, "https://www.hotel-app.example/Home/Foods/foods_package_rese", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("电话text", text);
                    try {
                        JSONObject json = new JSONObject(text);
                        if (json.getInt("status") == 1) {
                            phone.setText(json.getJSONObject("data").getString("tel"));
                            phone.setSelection(phone.getText().length());
                            phone.clearFocus();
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

}
