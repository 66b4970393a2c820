/*
 * Runs the buy screen for one product, whose id arrives as the "fid" extra. initData fetches the
 * product's name, price limits and start text, and the confirm button checks the typed amount
 * against those limits before starting the payment path chosen by flag. The weixin path and the
 * Alipay path (getmiyao) ask the server for an order, while the balance path (flag 4) shows a
 * password popup, verifies the password and then posts the payment. These three paths open
 * GrjrmairujiegActivity with fid and the server's order id as "sid". Network callbacks hand view
 * updates to the handler, and iszhifu keeps a second balance payment from starting while one is in
 * flight.
 */
package com.wh.gerenzx;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wh.app.BaseActivity;
import com.wh.app.MyApplication;
import com.wh.app.R;
import com.wh.app.wxapi.WXPayEntryActivity;
import com.wh.bean.JrgmxinxiBean;
import com.wh.bean.ZhifubaoBean;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.net.ZhifubaoUtil;
import com.wh.tools.GongJuUtils;
import com.wh.tools.IZhiFuBack;
import com.wh.view.LoadingDialog;
import com.wh.xieyi.XieyiListActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 认购页面（购买）
 */
public class GrjrgoumaiActivity extends BaseActivity {
    private Context context;
    private TextView title;
    private LinearLayout back;
    private ImageView weixin, zhifubao, yinlian, jryuezhifu;
    private TextView queren, xieyi, name;
    private CheckBox checkbox;
    private LinearLayout mianze;
    private EditText money;
    private TextView desc;
    /**
     * Selected payment method: 1 weixin, 2 Alipay via getmiyao, 3 yinlian, 4 balance. onClick sets
     * it together with bianse. The default of 4 sends a confirm made without any method tap to the
     * balance popup.
     */
    private int flag = 4;
    private LoadingDialog loadingDialog;
    private ACache aCache;
    /**
     * Product id from the launching intent's "fid" extra; every request here sends it, and it is
     * passed on to the result screen.
     */
    private String fid;
    private Intent intent;
    ZhifubaoBean zhifubaoBean;
    GongJuUtils utils = new GongJuUtils();
    private GrjrsxPopwindow grjrsxPopwindow;
    /**
     * Order id saved by getweixin (from "data1") and by getyuezhifu (from data.s_id). It is read
     * when the result screen is opened, including from the callback registered in onResume.
     */
    private String dingdanhao;
    /**
     * Static reference to the live screen, set in initView and cleared in onDestroy.
     */
    public static GrjrgoumaiActivity instance;
    WindowManager.LayoutParams params;
    /**
     * Product details from getBuyXinxi. It stays null until that request returns, and onClick
     * checks this before comparing amounts.
     */
    private JrgmxinxiBean jrgmxinxiBean;
    /**
     * 0 when no balance payment is in progress. It is 1 from the moment a password is submitted
     * until the password check fails, the popup is closed, or the balance request returns.
     */
    private int iszhifu = 0;
    private static final int SDK_PAY_FLAG = 5;
    private static final int SDK_AUTH_FLAG = 6;
    String resultInfo;

    @Override
    protected void initView() {
        setContentView(R.layout.grjrgoumai);
        context = this;
        instance = this;
        aCache = ACache.get(context);
        loadingDialog = new LoadingDialog(context);
        weixin = (ImageView) findViewById(R.id.wxbt);
        zhifubao = (ImageView) findViewById(R.id.zfbbt);
        title = (TextView) findViewById(R.id.title);
        yinlian = (ImageView) findViewById(R.id.ylbt);
        queren = (TextView) findViewById(R.id.gr_jrgoumaiqr);
        name = (TextView) findViewById(R.id.grjrgoumai_name);
        money = (EditText) findViewById(R.id.grjrgoumai_money);
//        只允许输入数字和小数点
        money.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        back = (LinearLayout) findViewById(R.id.back);
        desc = (TextView) findViewById(R.id.grjrgoumai_desc);
        jryuezhifu = (ImageView) findViewById(R.id.yuebt);
        mianze = (LinearLayout) findViewById(R.id.grjrgoumai_mianze);
        checkbox = (CheckBox) findViewById(R.id.grjrgoumai_check);
        xieyi = (TextView) findViewById(R.id.grjrgoumai_xieyi);
        title.setText("买入");
        fid = getIntent().getStringExtra("fid");
        // Limits the amount to two decimal places and a single leading zero. Each correction calls
        // setText, which runs this watcher again on the corrected text, and that text then passes
        // the checks.
        money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    //这次没有对多个小数点的情况进行处理
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        money.setText(s);
                        money.setSelection(s.length());
                    }
                }
                // A lone dot becomes "0." and the cursor goes after it, at index 2.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    money.setText(s);
                    money.setSelection(2);
                }

                // A leading zero may only be followed by a dot: "05" is cut back to "0" with the
                // cursor at 1, while "0.5" is kept.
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

            }
        });
    }

    @Override
    protected void initData() {
        // Loads the product limits and labels that the confirm checks and the handler depend on.
        getBuyXinxi(fid);
    }

    @Override
    protected void initListener() {
        weixin.setOnClickListener(this);
        zhifubao.setOnClickListener(this);
        yinlian.setOnClickListener(this);
        queren.setOnClickListener(this);
        jryuezhifu.setOnClickListener(this);
        back.setOnClickListener(this);
        mianze.setOnClickListener(this);
        xieyi.setOnClickListener(this);
        // Only recolours the confirm button. onClick checks the agreement box again, so the button
        // still responds while it is unchecked.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    queren.setBackgroundResource(R.color.zhuse);
                } else {
                    queren.setBackgroundResource(R.color.huise);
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
            // Each method button highlights its own icon through bianse and records the matching
            // flag value.
            case R.id.yuebt:
                bianse(4);
                flag = 4;
                break;
            case R.id.wxbt:
                bianse(1);
                flag = 1;
                break;
            case R.id.zfbbt:
                bianse(2);
                flag = 2;
                break;
            case R.id.ylbt:
                bianse(3);
                flag = 3;
                break;
            case R.id.grjrgoumai_xieyi:
                intent = new Intent(context, XieyiListActivity.class);
                startActivity(intent);
                break;
            // The checks run in this order: agreement ticked, amount not empty, product loaded,
            // amount not above f_hprice, amount not below f_lowprice. For example, with limits 100
            // and 5000, entering 50 stops at the lower-bound toast and no payment starts.
            case R.id.gr_jrgoumaiqr:
                if (!checkbox.isChecked()) {
                    Toast.makeText(context, "请先勾选免责协议", Toast.LENGTH_SHORT).show();
                } else if ("".equals(money.getText().toString())) {
                    Toast.makeText(context, "购买金额为空", Toast.LENGTH_SHORT).show();
                } else if (jrgmxinxiBean == null || jrgmxinxiBean.getData() == null) {
                    Toast.makeText(context, "产品信息加载失败", Toast.LENGTH_SHORT).show();
                } else if (Float.parseFloat(money.getText().toString()) > Float.parseFloat(jrgmxinxiBean.getData().getF_hprice())) {
                    Toast.makeText(context, "购买金额必须小于等于" + Float.parseFloat(jrgmxinxiBean.getData().getF_hprice()) + "元", Toast.LENGTH_SHORT).show();
                } else if (Float.parseFloat(money.getText().toString()) < Float.parseFloat(jrgmxinxiBean.getData().getF_lowprice())) {
                    Toast.makeText(context, "购买金额必须大于等于" + Float.parseFloat(jrgmxinxiBean.getData().getF_lowprice()) + "元", Toast.LENGTH_SHORT).show();
                } else {
                    // A payment starts only when GongJuUtils.isFastClick returns true; otherwise a
                    // too-fast toast is shown.
                    if (!GongJuUtils.isFastClick()) {
                        Toast.makeText(context, "点击过快", Toast.LENGTH_SHORT).show();
                    } else {
                        // Registers this screen with MyApplication before paying; the result
                        // screen's 完成 and back handlers call MyApplication.clearActivity.
                        MyApplication.addActivit(this);
                        // flag picks the path: 1 runs getweixin, 2 runs getmiyao, and 4 opens the
                        // balance password popup.
                        if (flag == 1) {
                            getweixin();
                        }
                        if (flag == 2) {
                            getmiyao();
                        }
                        if (flag == 4) {
                            tanchuang();
                        }
                    }
                }
                break;
            case R.id.yuepop_guanbi:
                grjrsxPopwindow.dismiss();
                break;
        }
    }

    /**
     * Posts f_id to the proshop endpoint and parses the reply into jrgmxinxiBean. Status 1 sends
     * message 1, so the handler fills the name, the minimum-amount hint and the start text. Any
     * other status sends message 2, which changes nothing. A network failure only closes the
     * dialog.
     */
    private void getBuyXinxi(String id) {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("f_id", id);
            HttpUtils.post(context, "https://www.app.example/index.php/Home/Fixed/proshop", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    loadingDialog.dismiss();
                    Log.e("GrjrgoumaiActivity","text"+text);
                    jrgmxinxiBean = GsonUtils.JsonToBean(text, JrgmxinxiBean.class);
                    if (jrgmxinxiBean.getStatus() == 1) {
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 2;
                        handler.sendMessage(msg);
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
     * Resets all four method icons to the unselected image, then marks only the one for i (1 to 4,
     * the same numbering as flag); any other i leaves all four unselected.
     */
    private void bianse(int i) {
        weixin.setImageResource(R.mipmap.weixuanbt);
        zhifubao.setImageResource(R.mipmap.weixuanbt);
        yinlian.setImageResource(R.mipmap.weixuanbt);
        jryuezhifu.setImageResource(R.mipmap.weixuanbt);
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
            jryuezhifu.setImageResource(R.mipmap.xuanbt);
        }
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs on the main looper; the
     * network callbacks post here to update views.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    name.setText("" + jrgmxinxiBean.getData().getF_name());
                    money.setHint("最低买入" + jrgmxinxiBean.getData().getF_lowprice() + "元");
                    desc.setText("0费率，预计" + jrgmxinxiBean.getData().getS_start() + "确认份额，开始收益");
                    break;
                case 2:
                    break;
                // Closes the popup and opens the result screen with fid and dingdanhao.
                case 3:
                    grjrsxPopwindow.dismiss();
                    intent = new Intent(context, GrjrmairujiegActivity.class);
                    intent.putExtra("fid", fid);
                    intent.putExtra("sid", dingdanhao);
                    startActivity(intent);
                    break;
                case 4:
                    break;
            }
            super.handleMessage(msg);
        }

        ;
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static field only if it still points at this screen, so a newer instance that
        // has already set it keeps its reference.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //微信结果回调
        WXPayEntryActivity.setiZhiFuBack(new IZhiFuBack() {
            @Override
            public void onError() {
            }

            @Override
            public void onSuccess() {
                intent = new Intent(context, GrjrmairujiegActivity.class);
                intent.putExtra("fid", fid);
                intent.putExtra("sid", dingdanhao);
                startActivity(intent);
            }
        });

    }

    /**
     * Sends the user id from ACache "id", fid and the typed amount. On status 1 it stores data1 as
     * dingdanhao first and then passes data to GongJuUtils.weixinpay, so the id is ready when the
     * onResume callback fires. The dialog is closed before parsing, so other statuses and parse
     * errors end with nothing shown.
     */
    private void getweixin() {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("u_id", aCache.getAsString("id"));
            jsonObject.put("f_id", fid);
            jsonObject.put("money", money.getText().toString());
            Log.e("微信根据订单====jsonObjec===", jsonObject + "----------");
            HttpUtils.post(context, "https://www.app.example/Home/Wxpay/prowx", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    loadingDialog.dismiss();
                    Log.e("微信根据订单===============", text + "----------");
                    JSONObject json = null;
                    try {
                        json = new JSONObject(text);
                        if (json.getInt("status") == 1) {
                            dingdanhao = json.getString("data1");
                            GongJuUtils.weixinpay(context, json.getString("data"));
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                }

                @Override
                protected void onFailure(ResponseException e) {
                    loadingDialog.dismiss();
                }
            });
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Order string from the latest Alipay request.
     */
    String miyao;

    /**
     * Asks the server for an Alipay order string ("data") and pays it with ZhifubaoUtil. Once the
     * order is received, the loading dialog stays up until Alipay reports success or failure.
     */
    private void getmiyao() {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("u_id", aCache.getAsString("id"));
            jsonObject.put("f_id", fid);
            jsonObject.put("money", money.getText().toString());
            HttpUtils.post(context, "https://www.app.example/index.php/Home/Alipay/financeAlipay", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("金融密钥", "text=" + text);

                    try {
                        // Declared final so the payment callback can read data1 as the sid for the
                        // result screen.
                        final JSONObject json = new JSONObject(text);
                        if (json.getInt("status") == 1) {
                            miyao = json.getString("data");
                            ZhifubaoUtil.pays(miyao, GrjrgoumaiActivity.this, new ZhifubaoUtil.ZhiFuBao() {
                                @Override
                                public void success(String info) {
                                    Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                                    try {
                                        intent = new Intent(context, GrjrmairujiegActivity.class);
                                        intent.putExtra("fid", fid);
                                        intent.putExtra("sid", json.getString("data1"));
                                        startActivity(intent);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    loadingDialog.dismiss();
                                }

                                @Override
                                public void faild(String info) {
                                    loadingDialog.dismiss();
                                }
                            });
                        } else {
                            // A status other than 1 closes the dialog and reports the submission
                            // as failed; no payment starts.
                            loadingDialog.dismiss();
                            Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e2) {
                        loadingDialog.dismiss();
                        e2.printStackTrace();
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
     * Posts the balance payment, and runs only after GongJuUtils.zhifumima accepts the password.
     * Status 1 shows the server's msg, stores data.s_id as dingdanhao and opens the result screen;
     * any other status shows msg. iszhifu goes back to 0 for both statuses and on network failure,
     * which allows a new attempt.
     */
    private void getyuezhifu() {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("u_id", aCache.getAsString("id"));
            jsonObject.put("f_id", fid);
            jsonObject.put("money", money.getText().toString());
            Log.e("余额支付金融产品支付传值", jsonObject + "");
            HttpUtils.post(context, "https://www.app.example/Home/Fixed/promoney", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    loadingDialog.dismiss();
                    JSONObject json = null;
                    try {
                        json = new JSONObject(text);
                        Log.e("余额支付金融产品支付返回", text);
                        if (json.getInt("status") == 1) {
                            iszhifu = 0;
                            Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                            dingdanhao = json.getJSONObject("data").getString("s_id");

                            intent = new Intent(context, GrjrmairujiegActivity.class);
                            intent.putExtra("fid", fid);
                            intent.putExtra("sid", dingdanhao);
                            startActivity(intent);
                        } else {
                            iszhifu = 0;
                            Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                            Message msg = new Message();
                            msg.what = 4;
                            handler.sendMessage(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                protected void onFailure(ResponseException e) {
                    loadingDialog.dismiss();
                    iszhifu = 0;
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the password popup through utils.tanchuang with the amount and product name. A
     * submitted password is checked only while iszhifu is 0, and it is set to 1 first, so a second
     * submission during the check or request gets the too-fast toast. A rejected password or a
     * closed popup resets iszhifu to 0.
     */
    private void tanchuang() {
        utils.tanchuang(this, queren, money.getText().toString(), name.getText().toString(), new GongJuUtils.YuePay() {
            @Override
            public void succeed(String mima) {
                if (iszhifu == 0) {
                    iszhifu = 1;
                    GongJuUtils.zhifumima(context, mima, new GongJuUtils.zhifumimadiao() {
                        @Override
                        public void success(boolean t, String msg) {
                            if (t) {
                                getyuezhifu();
                            } else {
                                iszhifu = 0;
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }else{
                    Toast.makeText(context, "点击过快", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void faild() {
                iszhifu = 0;
            }
        });
    }

}
