/*
 * Tops up the account balance. The user types an amount, which a text watcher limits to two
 * decimals with a normalised leading "0" or ".". They then pick one of three method buttons, and
 * the choice is kept in zhifuflag (1, 2 or 3). On confirm, a positive amount with flag 1 goes to
 * getweixin and with flag 2 to getmiyao; each asks the server for an order and hands it to the
 * matching payment helper. The weixin result comes back through the callback registered with
 * WXPayEntryActivity in onResume, and the zhifubao result through the ZhifubaoUtil callback. Both
 * open GrYuechongzhichenggongActivity with the method, an order number and the amount text, then
 * finish.
 */
package com.wh.gerenzx;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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

import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.app.wxapi.WXPayEntryActivity;
import com.wh.bean.ZhifubaoBean;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.net.ZhifubaoUtil;
import com.wh.tools.GongJuUtils;
import com.wh.tools.IZhiFuBack;
import com.wh.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 余额充值
 */
public class GrchongzhizhifuActivity extends BaseActivity {
    private TextView title, queren;
    private ImageView weixin, zhifubao, yinlian;
    private EditText jine;
    private LinearLayout back;
    private Context context;
    private ACache aCache;
    private LoadingDialog loadingDialog;
    /**
     * Starts at 1, so confirming without tapping a method button takes the weixin path.
     */
    private int zhifuflag = 1;
    private String miyao;
    private ImageView lgyue;
    ZhifubaoBean zhifubaoBean;
    /**
     * Set from the server's prepayid when a weixin order is created, and read later by the payment
     * success callback in onResume.
     */
    String weixinorder;

    /**
     * The positive button opens the given page through a generic VIEW intent; every other button
     * does nothing.
     */
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {

            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:

                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse("https://mobile.alipay.com/index.htm");
                    intent.setData(content_url);
                    startActivity(intent);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void initView() {
        setContentView(R.layout.activity_grchongzhizhifu);
        context = this;
        aCache = ACache.get(context);
        loadingDialog = new LoadingDialog(this);
        weixin = (ImageView) findViewById(R.id.yueezf_wxbt);
        zhifubao = (ImageView) findViewById(R.id.yueezf_zfbbt);
        yinlian = (ImageView) findViewById(R.id.yueezf_ylbt);
        title = (TextView) findViewById(R.id.title);
        title.setText("账户充值");
        queren = (TextView) findViewById(R.id.yueezf_queding);
        back = (LinearLayout) findViewById(R.id.back);
        jine = (EditText) findViewById(R.id.yueezf_jine);
        // Restricts the keyboard to digits and one decimal point; the watcher below handles
        // formatting.
        jine.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // 金额最多两位小数，且规范开头的 "." 和 "0"
        jine.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Trims anything past two decimals. For "12.345", the length is 6 and the dot is
                // at index 2, so 6-1-2=3 is greater than 2 and the text becomes subSequence(0,5),
                // "12.34". setText fires the watcher again, but the second pass finds nothing to
                // trim.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        jine.setText(s);
                        jine.setSelection(s.length());
                    }
                }
                // A lone "." is turned into "0." with the cursor after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    jine.setText(s);
                    jine.setSelection(2);
                }
                // A leading 0 may only be followed by a dot. "05" is cut back to "0", while "0.5"
                // passes. The return stops any further checks on the replaced text.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        jine.setText(s.subSequence(0, 1));
                        jine.setSelection(1);
                        return;
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        weixin.setOnClickListener(this);
        zhifubao.setOnClickListener(this);
        yinlian.setOnClickListener(this);
        queren.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yueezf_wxbt:
                bianse(1);
                zhifuflag = 1;
                break;
            case R.id.yueezf_zfbbt:
                bianse(2);
                zhifuflag = 2;
                break;
            case R.id.yueezf_ylbt:
                bianse(3);
                zhifuflag = 3;
                break;
            case R.id.yueezf_queding:
                // The empty check comes first so parseDouble never sees "". Values such as "0",
                // "0.00" and "0." parse to 0 and are rejected.
                if ("".equals(jine.getText().toString()) || (Double.parseDouble(jine.getText().toString()) <= 0)) {
                    Toast.makeText(context, "请输入正确的金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only flags 1 and 2 start a request; with flag 3 the click ends after validation.
                if (zhifuflag == 1) {
                    getweixin();
                }
                if (zhifuflag == 2) {
                    getmiyao();
                }

                break;
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered again on every resume. On success it forwards zhifuflag, the stored
        // weixinorder and the amount still in the field, so it relies on getweixin having stored
        // the order first. onError does nothing.
        WXPayEntryActivity.setiZhiFuBack(new IZhiFuBack() {
            @Override
            public void onError() {

            }

            @Override
            public void onSuccess() {
                Intent intent = new Intent(context,
                        GrYuechongzhichenggongActivity.class);
                intent.putExtra("fangshi", zhifuflag);
                intent.putExtra("dingdanhao", weixinorder);
                intent.putExtra("jine", jine.getText().toString());
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Resets all three buttons to the unselected image, then marks the one matching i. Any other
     * value of i leaves all three unselected.
     */
    private void bianse(int i) {
        weixin.setImageResource(R.mipmap.weixuanbt);
        zhifubao.setImageResource(R.mipmap.weixuanbt);
        yinlian.setImageResource(R.mipmap.weixuanbt);
        if (i == 1) {
            weixin.setImageResource(R.mipmap.xuanbt);
        }
        if (i == 2) {
            zhifubao.setImageResource(R.mipmap.xuanbt);
        }
        if (i == 3) {
            yinlian.setImageResource(R.mipmap.xuanbt);
        }
    }

    /**
     * Sends the user id and the raw amount text. No loading dialog is shown on this path, and a
     * non-1 status produces no message.
     */
    private void getweixin() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", aCache.getAsString("id"));
            jsonObject.put("price", jine.getText().toString());
            HttpUtils.post(context, "https://www.app-host.example/index.php/Home/Wxpay/takeBalance", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("充值微信返回", "text=" + text);
                    try {
                        JSONObject json = new JSONObject(text);
                        if (json.getInt("status") == 1) {
                            JSONObject data = json.getJSONObject("data");
                            Log.e("充值微信返回", "data=" + data);
                            // The whole data object is passed as a JSON string to the payment
                            // helper. prepayid is then kept as the order number shown on the
                            // result screen.
                            GongJuUtils.weixinpay(context, data + "");// 微信支付
                            weixinorder = data.getString("prepayid");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onFailure(TextCallBack.ResponseException e) {
                    Toast.makeText(context, "失败。。", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the user id as "vipid" with the raw amount text. With status 1, the "data" string is
     * the order info handed to ZhifubaoUtil.pays.
     */
    private void getmiyao() {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("vipid", aCache.getAsString("id"));
            jsonObject.put("price", jine.getText().toString());
            Log.e("充值json", "" + jsonObject);
            HttpUtils.post(context, "https://www.app-host.example/index.php/Home/Alipay/rechargeOrder", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("充值text", "" + text);
                    loadingDialog.dismiss();
                    try {
                        JSONObject json = new JSONObject(text);
                        if (json.getInt("status") == 1) {
                            miyao = json.getString("data");
                            ZhifubaoUtil.pays(miyao,GrchongzhizhifuActivity.this, new ZhifubaoUtil.ZhiFuBao() {
                                @Override
                                public void success(String info) {
                                    // The payment result text is parsed into zhifubaoBean, the
                                    // field chenggong later reads for the trade number.
                                    zhifubaoBean = GsonUtils.JsonToBean(info, ZhifubaoBean.class);
                                    Log.e("余额充值支付宝返回", info);
                                    Intent intent = new Intent(context,
                                            GrYuechongzhichenggongActivity.class);
                                    intent.putExtra("fangshi", zhifuflag);
                                    // The order number is forwarded from the intent that started
                                    // this screen, not taken from the payment result.
                                    intent.putExtra("dingdanhao", getIntent().getStringExtra("dingdanhao"));
                                    intent.putExtra("jine",jine.getText().toString());
                                    startActivity(intent);
                                    finish();
                                }

                                @Override
                                public void faild(String info) {

                                }
                            });


                        } else {
                            Toast.makeText(context, "失败。。", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // The dialog was already dismissed before parsing, so a malformed reply
                        // only needs the toast.
                        Toast.makeText(context, "失败。。", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                protected void onFailure(TextCallBack.ResponseException e) {
                    loadingDialog.dismiss();
                    Toast.makeText(context, "失败。。", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirms a zhifubao recharge with the server using the out_trade_no in zhifubaoBean. That
     * field must already hold a parsed payment result, or the first put dereferences null. Status
     * 1 shows success and opens the result screen; any other status asks the user to contact
     * support.
     */
    private void chenggong() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderid", zhifubaoBean.getAlipay_trade_app_pay_response().getOut_trade_no());
            Log.e("最后订单号", "" + jsonObject);
            HttpUtils.post(context, "https://www.app-host.example/Home/Alipay/rechargeSynchro", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("最后订单号text", "" + text);
                    try {
                        JSONObject js = new JSONObject(text);
                        if (js.getInt("status") == 1) {
                            Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(context,
                                    GrYuechongzhichenggongActivity.class);
                            intent.putExtra("fangshi", zhifuflag);
                            intent.putExtra("dingdanhao", getIntent().getStringExtra("dingdanhao"));
                            intent.putExtra("jine", jine.getText().toString());
                            startActivity(intent);
                            finish();
                        } else {
                            Toast.makeText(context, "支付失败，请联系客服", Toast.LENGTH_SHORT).show();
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
}
