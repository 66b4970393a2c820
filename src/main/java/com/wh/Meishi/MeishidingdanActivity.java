/*
 * An order screen for a single food item. On resume it loads the item and the user's two coupon
 * lists from the server, resets the quantity to 1 and fetches the user's phone number. The
 * quantity buttons recompute the total and the count of usable coupons. Each coupon row opens
 * GrHongbaoActivity for a result that fills in a selected id and amount. Submitting posts the
 * order with the discounted price and opens BendizhifuActivity. The payable amount is always the
 * total minus the shop coupon amount minus the other coupon amount, and "0" in an id field means
 * no coupon is selected.
 */
package com.wh.Meishi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wh.app.BaseActivity;
import com.wh.app.MyApplication;
import com.wh.app.R;
import com.wh.bean.MsdingdanhuoquBean;
import com.wh.bendish.BendizhifuActivity;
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

//订单信息
public class MeishidingdanActivity extends BaseActivity {


    private LinearLayout fanhui;
    private ImageView jian;
    private ImageView jia;
    private ImageView img;
    private TextView name;
    private TextView jianjie;
    private TextView num;
    private TextView jiage;
    private Button tjiao;
    private ACache aCache;
    private Context context;
    Intent intent;
    private TextView biaojia;
    private TextView shifu;
    LoadingDialog loadingDialog;
    private TextView title;
    private EditText shoujihao;

    private LinearLayout shangjia;
    private TextView shangjiatv;
    private LinearLayout jifen;
    private TextView jifentv;
    /**
     * Id of the chosen shop coupon, sent as yh_id; "0" means none, and the matching money string
     * is parsed as a number wherever the payable amount is computed.
     */
    private String shangjiayhid = "0";
    private String shangjiayhmoney = "0";
    /**
     * Id of the chosen coupon from the other list, sent as lxhb_id; "0" means none, with the same
     * pairing to jifenyhmoney as the shop fields.
     */
    private String jifenyhid = "0";
    private String jifenyhmoney = "0";
    /**
     * Only entries whose status is "0" are kept here, refilled by handleMessage on each load;
     * keyong recounts usable coupons from these two lists after every price change.
     */
    private List<MsdingdanhuoquBean.CouponListBean.CouponBean> couponlist;
    private List<MsdingdanhuoquBean.CouponListBean.ShopCouponBean> shopcouponlist;
    /**
     * Usable-coupon counts shown on the two coupon rows while no coupon of that kind is chosen.
     */
    private int couponsize = 0;
    private int shopcouponsize = 0;
    /**
     * Set from the shop coupon picker's "usermoney" result; decreasing the quantity clears the
     * shop coupon when the total drops below this value.
     */
    private String usermoney = "0";
    /**
     * Raw coupon arrays from the load response, wrapped as {coupon:[...]} and {shop_coupon:[...]}
     * strings and handed to the picker screen.
     */
    private String copon;
    private String shopcopon;
    /**
     * US symbols force '.' as the decimal separator, so formatted amounts can be parsed back with
     * Double.parseDouble on any device locale; for example 12.5 * 3 formats as "37.50".
     */
    private DecimalFormat fnum = new DecimalFormat("##0.00", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * Unit price from the server; zongjia is danjia times the quantity, rounded to two decimals,
     * before any coupon is taken off.
     */
    private double danjia;
    private double zongjia;
    /**
     * Set to 1 while an order submission is in flight so a second tap only shows a toast; every
     * branch of the request callback puts it back to 0.
     */
    private int iszhifu=0;
    /**
     * Set just before a coupon picker is launched so the following onResume does not reload data
     * and reset the quantity; onResume clears it again.
     */
    private boolean xuanyhq = false;
    private String pic;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_meishidingdan);
        title = (TextView) findViewById(R.id.title);
        context = this;
        aCache = ACache.get(context);
        MyApplication.addActivit(this);
        loadingDialog = new LoadingDialog(context);
        img = (ImageView) findViewById(R.id.meishidp_img);
        name = (TextView) findViewById(R.id.tgdingdan_name);
        jianjie = (TextView) findViewById(R.id.tgdingdan_jianjie);
        num = (TextView) findViewById(R.id.tgdingdan_num);
        jiage = (TextView) findViewById(R.id.tgdingdan_jiage);
        shifu = (TextView) findViewById(R.id.tgdingdan_shifu);
        jia = (ImageView) findViewById(R.id.tgdingdan_jia);
        jian = (ImageView) findViewById(R.id.tgdingdan_jian);
        tjiao = (Button) findViewById(R.id.tgdingdan_tijiao);
        biaojia = (TextView) findViewById(R.id.tgdingdan_biaojia);
        shangjia = (LinearLayout) findViewById(R.id.tgdingdan_shangjia);
        shangjiatv = (TextView) findViewById(R.id.tgdingdan_shangjiatv);
        jifen = (LinearLayout) findViewById(R.id.tgdingdan_jifen);
        jifentv = (TextView) findViewById(R.id.tgdingdan_jifentv);
        title.setText(getIntent().getStringExtra("names"));
        shoujihao = (EditText) findViewById(R.id.tgdingdan_shoujihao);
        fanhui=(LinearLayout)findViewById(R.id.back);
    }

    @Override
    protected void initData() {
        couponlist = new ArrayList<>();
        shopcouponlist = new ArrayList<>();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A full reload resets the quantity to 1 and the prices to the unit price, so it runs only
        // on a fresh visit with no coupon chosen. After a successful submission all ids are reset
        // to "0", so returning from payment reloads.
        if (!xuanyhq && "0".equals(shangjiayhid) && "0".equals(jifenyhid)) {
            getshuju();
            num.setText("1");
            gethaoma();
        }
        xuanyhq = false;
    }

    @Override
    protected void initListener() {
        jia.setOnClickListener(this);
        jian.setOnClickListener(this);
        fanhui.setOnClickListener(this);
        tjiao.setOnClickListener(this);
        shangjia.setOnClickListener(this);
        jifen.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tgdingdan_jian:
                //减
                int i = Integer.parseInt(num.getText().toString());
                // The quantity never goes below 1.
                if (i > 1) {
                    i--;
                    num.setText("" + i);
                    // Formatting and then parsing rounds the total to two decimals, e.g. 9.9 * 3 =
                    // 29.700000000000003 becomes 29.7.
                    zongjia = Double.parseDouble(fnum.format(danjia * i));
                    // A chosen coupon whose amount is now larger than the total is dropped, so its
                    // id goes back to "0" and its row shows the usable count again.
                    if (zongjia < Float.parseFloat(jifenyhmoney)) {
                        jifenyhid = "0";
                        jifenyhmoney = "0";
                    }
                    // The shop coupon is dropped when the total falls below the threshold its
                    // picker returned.
                    if (zongjia < Float.parseFloat(usermoney)) {
                        shangjiayhid = "0";
                        shangjiayhmoney = "0";
                    }
                    jiage.setText("¥" + fnum.format(danjia * i));
                    shifu.setText("¥" + fnum.format(zongjia - Float.parseFloat(shangjiayhmoney) - Float.parseFloat(jifenyhmoney)));
                    keyong();
                }
                break;
            case R.id.tgdingdan_jia:
                //加
                int i2 = Integer.parseInt(num.getText().toString());
                i2++;
                num.setText("" + i2);
                // Increasing the quantity only raises the total, so neither coupon is dropped
                // here.
                zongjia = Double.parseDouble(fnum.format(danjia * i2));
                jiage.setText("¥" + fnum.format(zongjia));
                shifu.setText("¥" + fnum.format(zongjia - Float.parseFloat(shangjiayhmoney) - Float.parseFloat(jifenyhmoney)));
                keyong();
                break;
            case R.id.tgdingdan_shangjia:
                // The picker receives the total minus the other coupon, e.g. a total of 50 with a
                // 5 discount passes 45.0, and judges eligibility against that. The current shop
                // coupon is cleared right away, not when a result returns, so backing out of the
                // picker leaves no shop coupon chosen.
                intent = new Intent(context, GrHongbaoActivity.class);
                intent.putExtra("shopcopon", shopcopon);
                intent.putExtra("zongjia", zongjia - Double.parseDouble(jifenyhmoney));
                intent.putExtra("flag", 1);
                xuanyhq = true;
                startActivityForResult(intent, 1);
                shifu.setText("¥" + fnum.format(zongjia - Double.parseDouble(jifenyhmoney)));
                shangjiayhid = "0";
                shangjiayhmoney = "0";
                keyong();
                break;
            case R.id.tgdingdan_jifen:
                // Mirror of the shop coupon case with request code 2: the picker gets the total
                // minus the shop discount, and the current choice of this kind is cleared
                // immediately.
                intent = new Intent(context, GrHongbaoActivity.class);
                intent.putExtra("copon", copon);
                intent.putExtra("zongjia", zongjia - Double.parseDouble(shangjiayhmoney));
                intent.putExtra("flag", 2);
                xuanyhq = true;
                startActivityForResult(intent, 2);
                shifu.setText("¥" + fnum.format(zongjia - Double.parseDouble(shangjiayhmoney)));
                jifenyhid = "0";
                jifenyhmoney = "0";
                keyong();
                break;
            case R.id.tgdingdan_tijiao:
                // Submission needs a shown payable amount and a phone number, and the iszhifu
                // guard blocks repeats while a request is pending.
                if (!"".equals(shifu.getText().toString())) {
                    if ("".equals(shoujihao.getText().toString())) {
                        Toast.makeText(context, "未获取到手机号", Toast.LENGTH_SHORT).show();
                    } else {
                        if (iszhifu==0){
                            tijiaodd();
                        }else {
                            Toast.makeText(context,"点击过快",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Counts coupons that fit under the current payable amount and refreshes only the rows with no
     * coupon chosen, so a chosen coupon's name stays visible. With a total of 30 and a shop
     * discount of 5 the limit is 25: an entry of 20 counts, and one of 25 does not because the
     * test is strictly less. The two lists are compared on different fields, reducemoney and
     * usemoney.
     */
    private void keyong() {
        couponsize = 0;
        shopcouponsize = 0;
        for (int i = 0; i < couponlist.size(); i++) {
            if (Double.parseDouble(couponlist.get(i).getReducemoney()) < (zongjia - Float.parseFloat(shangjiayhmoney) - Float.parseFloat(jifenyhmoney))) {
                couponsize++;
            }
        }
        for (int i = 0; i < shopcouponlist.size(); i++) {
            if (Double.parseDouble(shopcouponlist.get(i).getUsemoney()) < (zongjia - Float.parseFloat(shangjiayhmoney) - Float.parseFloat(jifenyhmoney))) {
                shopcouponsize++;
            }
        }
        if ("0".equals(jifenyhid)) {
            if (couponsize == 0) {
                jifentv.setText("暂无可用优惠券");
            } else {
                jifentv.setText("可用" + couponsize + "个");
            }
        }
        if ("0".equals(shangjiayhid)) {
            if (shopcouponsize == 0) {
                shangjiatv.setText("暂无可用优惠券");
            } else {
                shangjiatv.setText("可用" + shopcouponsize + "个");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return changes anything; the request codes 1 and 2 match the shop and
        // other coupon launches in onClick.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Stores the picker's id, amount and threshold, recomputes the payable amount
                    // with both discounts and shows the chosen coupon's name on the row.
                    shangjiayhid = data.getStringExtra("youhuiid");
                    shangjiayhmoney = data.getStringExtra("youhuiyhnum");
                    usermoney = data.getStringExtra("usermoney");
                    shifu.setText("¥" + fnum.format(zongjia - Float.parseFloat(shangjiayhmoney) - Float.parseFloat(jifenyhmoney)));
                    shangjiatv.setText(data.getStringExtra("youhuiname"));
                    break;
                case 2:
                    // The other coupon's result is stored the same way, without a threshold.
                    jifenyhid = data.getStringExtra("youhuiid");
                    jifenyhmoney = data.getStringExtra("youhuiyhnum");
                    shifu.setText("¥" + fnum.format(zongjia - Float.parseFloat(jifenyhmoney) - Float.parseFloat(shangjiayhmoney)));
                    jifentv.setText(data.getStringExtra("youhuiname"));
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Posts the cached user id; on status 1 the returned tel fills the phone field with the cursor
     * at the end and focus cleared. Any failure leaves the field empty, which blocks submission
     * with a toast.
     */
    private void gethaoma() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("u_id", aCache.getAsString("id"));
            Log.e("电话json",""+jsonObject);
            HttpUtils.post(context, "https://www.shop-server.example/Home/Foods/foods_package_rese", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String s) {
                    Log.e("电话text", s);
                    try {
                        JSONObject json = new JSONObject(s);
                        if (json.getInt("status")==1){
                            shoujihao.setText(json.getJSONObject("data").getString("tel"));
                            shoujihao.setSelection(shoujihao.getText().length());
                            shoujihao.clearFocus();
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

    private void tijiaodd() {
        // The guard is raised and the dialog shown before the request, so taps during the round
        // trip are refused.
        iszhifu=1;
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("order_uid", aCache.getAsString("id"));
            jsonObject.put("order_sid", getIntent().getStringExtra("shopid"));
            jsonObject.put("order_fid", getIntent().getStringExtra("shangpinid"));
            jsonObject.put("order_tel", shoujihao.getText().toString());
            jsonObject.put("order_num", num.getText().toString());
            // The price sent is the same payable formula shown on screen, total minus both coupon
            // amounts, formatted to two decimals.
            jsonObject.put("order_price", fnum.format(zongjia - Float.parseFloat(jifenyhmoney) - Float.parseFloat(shangjiayhmoney)));
            jsonObject.put("yh_id", shangjiayhid);
            jsonObject.put("lxhb_id", jifenyhid);
            Log.e("美食提交订单json", "" + jsonObject);
            HttpUtils.post(context, "https://www.shop-server.example/Home/Foods/foods_package_reses", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String s) {
                    loadingDialog.dismiss();
                    Log.e("美食提交订单text", "" + s);
                    try {
                        JSONObject json = new JSONObject(s);
                        if (json.getInt("status") == 1) {
                            iszhifu=0;
                            // The payment screen gets flag 2, the server's order number, the
                            // price, the item name and the picture URL.
                            String dingdanhao = json.getJSONObject("data").getString("number");
                            Intent intent = new Intent(context, BendizhifuActivity.class);
                            intent.putExtra("flag", 2);
                            intent.putExtra("msdingdanhao", dingdanhao);
                            intent.putExtra("msjiage", "" + fnum.format(zongjia - Float.parseFloat(jifenyhmoney) - Float.parseFloat(shangjiayhmoney)));
                            intent.putExtra("msname", name.getText().toString());
                            intent.putExtra("msimg", pic);
                            // Selections are reset only after the price extra has been computed,
                            // otherwise the payment screen would get the undiscounted total. The
                            // reset lets onResume reload when the user comes back.
                            jifenyhid = "0";
                            jifenyhmoney = "0";
                            shangjiayhid = "0";
                            shangjiayhmoney = "0";
                            startActivity(intent);

                        } else {
                            iszhifu=0;
                            Toast.makeText(context, "失败请重试", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        iszhifu=0;
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onFailure(ResponseException e) {
                    iszhifu=0;
                    loadingDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the item id from the launching intent and the cached user id. The raw response is used
     * twice: once to pull out the coupon arrays as strings for the pickers, then parsed whole with
     * Gson into huoquBean.
     */
    private void getshuju() {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("f_id", getIntent().getStringExtra("shangpinid"));
            jsonObject.put("user_id", aCache.getAsString("id"));
            Log.e("美食订单获取", "jsonObject=" + jsonObject);
            HttpUtils.post(context, "https://www.shop-server.example/Home/Foods/orderDetail", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String s) {
                    Log.e("美食订单获取", "text=" + s);
                    loadingDialog.dismiss();
                    JSONObject jsonObject1 = null;
                    try {
                        jsonObject1 = new JSONObject(s);
                        // If the couponList object is missing, the exception is caught, copon and
                        // shopcopon keep their earlier values and the Gson parse still runs.
                        JSONObject coponlist = jsonObject1.getJSONObject("couponList");
                        shopcopon = "{shop_coupon:" + coponlist.getString("shopCoupon") + "}";
                        copon = "{coupon:" + coponlist.getString("Coupon") + "}";
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    huoquBean = GsonUtils.JsonToBean(s, MsdingdanhuoquBean.class);
                    // Status 1 posts message 1 to fill the screen; anything else posts 2, which
                    // handleMessage sends to its default branch and so changes no view.
                    if (huoquBean.getStatus() == 1) {
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = 2;
                        handler.sendMessage(message);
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
     * The latest parsed load response, written in the request callback and read in handleMessage.
     */
    private MsdingdanhuoquBean huoquBean;
    /**
     * Created with no looper argument, so messages run on the thread that builds the activity, the
     * main thread, where the views may be touched.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    // Fills the item views and resets the unit price and total to the server
                    // price, matching the quantity of 1 set in onResume.
                    if (huoquBean.getData() != null) {
                        ImageLoader.getInstance().displayImage(huoquBean.getData().getF_pic(), img);
                        pic = huoquBean.getData().getF_pic();
                        name.setText(huoquBean.getData().getF_name());
                        jiage.setText("¥" + huoquBean.getData().getF_price());
                        danjia = Double.parseDouble(huoquBean.getData().getF_price());
                        biaojia.setText("¥" + huoquBean.getData().getF_price());
                        zongjia = Double.parseDouble(huoquBean.getData().getF_price());
                        shifu.setText("¥" + huoquBean.getData().getF_price());
                        jianjie.setText(huoquBean.getData().getF_name_account());
                        long time = System.currentTimeMillis();
                        long l = time / 1000;
                        // Lists are rebuilt from scratch on each load so coupons are not
                        // duplicated. Only status "0" entries are kept, and of those only the ones
                        // whose reducemoney is strictly below the total are counted: with a price
                        // of 30, entries of 10 and 30 give a count of 1.
                        couponlist.clear();
                        couponsize = 0;
                        if (huoquBean.getCouponList().getCoupon().size() > 0) {
                            for (int i = 0; i < huoquBean.getCouponList().getCoupon().size(); i++) {
                                if ("0".equals(huoquBean.getCouponList().getCoupon().get(i).getStatus())) {
                                    couponlist.add(huoquBean.getCouponList().getCoupon().get(i));
                                    if (Double.parseDouble(huoquBean.getCouponList().getCoupon().get(i).getReducemoney()) < zongjia) {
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

                        // Same rebuild for shop coupons, using yh_status to keep entries and
                        // usemoney to count them.
                        shopcouponlist.clear();
                        shopcouponsize = 0;
                        if (huoquBean.getCouponList().getShopCoupon().size() > 0) {
                            for (int i = 0; i < huoquBean.getCouponList().getShopCoupon().size(); i++) {
                                if ("0".equals(huoquBean.getCouponList().getShopCoupon().get(i).getYh_status())) {
                                    shopcouponlist.add(huoquBean.getCouponList().getShopCoupon().get(i));
                                    if (Double.parseDouble(huoquBean.getCouponList().getShopCoupon().get(i).getUsemoney()) < zongjia) {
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
                    }

                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }

    };
}
