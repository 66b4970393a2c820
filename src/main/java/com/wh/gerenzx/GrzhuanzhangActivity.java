/*
 * Runs a person-to-person transfer screen: initView builds the views, adds a two-decimal filter on
 * money and asks the server for the transfer limit shown in zuiduo, while initData loads past
 * transfer records into the list. A recipient phone must be checked through iscunzai, which sets
 * jianceflag, iszz and touserid; list taps and phone edits to any length other than 11 clear that
 * state again. Two money watchers, the phone watcher and the check response together switch
 * queding between the zhuse and shuise backgrounds. On confirm, flag picks one of three routes:
 * getweixin, getmiyao, or a password dialog followed by yuezz, each posting the amount and
 * touserid.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.wh.adapter.ZhuanZhangAdapter;
import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.app.wxapi.WXPayEntryActivity;
import com.wh.bean.ZhifubaoBean;
import com.wh.bean.ZhuanzhangjiluBean;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.net.ZhifubaoUtil;
import com.wh.tools.GongJuUtils;
import com.wh.tools.IZhiFuBack;
import com.wh.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人转账
 */
public class GrzhuanzhangActivity extends BaseActivity {
    /**
     * Instance used for the tanchuang dialog in the balance route; the other GongJuUtils calls
     * here are static.
     */
    private GongJuUtils gongJuUtils = new GongJuUtils();
    /**
     * True only after iscunzai gets status 1 for the current phone; the range watcher on money
     * needs it, together with an 11-character phone, before it switches queding to zhuse.
     */
    private boolean iszz = false;
    private TextView title;
    private LinearLayout back;
    private Handler handler;
    /**
     * Payment route chosen by the three option rows: 1 weixin, 2 alipay, 3 yue. It starts at 3, so
     * confirming without touching the options takes the balance route.
     */
    private int flag = 3;
    /**
     * 1 once a recipient check has succeeded, 0 otherwise. The confirm click refuses to go on at
     * 0, and list taps and phone edits reset it.
     */
    private int jianceflag = 0;
    private Context context;
    private ACache aCache;
    private LoadingDialog loadingDialog;
    private EditText phone, money;
    private LinearLayout weixin, alipay, yue, nicklinear;
    private ImageView weixiniv, alipayiv, yueiv;
    private TextView queding, nick, chaxun, zuiduo;
    /**
     * Recipient id from the last successful check, sent as transfer_id by yuezz, getmiyao and
     * getweixin.
     */
    private String touserid;
    private ListView listView;
    /**
     * Records gathered by getjilu and shared by reference with the adapter, so appending here is
     * what the list view shows after notifyDataSetChanged.
     */
    private List<ZhuanzhangjiluBean.DataBean> list;
    private ZhuanZhangAdapter adapter;
    private ZhuanzhangjiluBean zhuanzhangjiluBean;
    /**
     * Parsed from the pay result in getmiyao; chenggong reads its out_trade_no, so it is null
     * until that success callback has run.
     */
    private ZhifubaoBean zhifubaoBean;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_grzhuanzhang);
        context = this;
        aCache = ACache.get(context);
        loadingDialog = new LoadingDialog(context);
        // Created during initView so its messages are handled on the thread that runs initView.
        // getjilu's callback posts through it, and the list is updated in handleMessage. Only what
        // 3 is acted on; what 4 (a status other than 1) is dropped.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 3:
                        // zhuanzhangjiluBean is set by getjilu before the message is sent. An
                        // empty data list leaves the adapter untouched.
                        if (zhuanzhangjiluBean.getData().size() > 0) {
                            // Records are appended, not replacing earlier ones, so each further
                            // getjilu result adds to what is already in list.
                            for (int i = 0; i < zhuanzhangjiluBean.getData().size(); i++) {
                                list.add(zhuanzhangjiluBean.getData().get(i));
                            }
                            setadapter();
                        }
                        break;
                }
            }
        };
        back = (LinearLayout) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        title.setText("转账");
        list = new ArrayList<>();
        listView = (ListView) findViewById(R.id.zhuanzhang_listview);
        phone = (EditText) findViewById(R.id.zhuanzhang_phone);
        // Pre-fills the recipient from the launching intent's phone extra; confirming still needs
        // a check through chaxun first.
        phone.setText(getIntent().getStringExtra("phone"));
        money = (EditText) findViewById(R.id.zhuanzhang_money);
        weixin = (LinearLayout) findViewById(R.id.zhuanzhang_weixin);
        alipay = (LinearLayout) findViewById(R.id.zhuanzhang_alipay);
        yue = (LinearLayout) findViewById(R.id.zhuanzhang_yue);
        weixiniv = (ImageView) findViewById(R.id.zhuanzhang_weixiniv);
        alipayiv = (ImageView) findViewById(R.id.zhuanzhang_alipayiv);
        yueiv = (ImageView) findViewById(R.id.zhuanzhang_yueiv);
        queding = (TextView) findViewById(R.id.zhuanzhang_queding);
        nicklinear = (LinearLayout) findViewById(R.id.zhuanzhang_nicklinear);
        nick = (TextView) findViewById(R.id.zhuanzhang_nick);
        chaxun = (TextView) findViewById(R.id.zhuanzhang_chaxun);
        zuiduo = (TextView) findViewById(R.id.zhuanzhang_zuiduo);
        // Digits with a decimal point and no sign, which keeps the later Double.parseDouble calls
        // on plain decimals.
        money.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trims anything past two decimals. For "12.345" the dot is at index 2, and 6 - 1
                // - 2 = 3 > 2, so the text is cut to index 2 + 3 and becomes "12.34". The caret
                // then moves to the end, because setText would otherwise leave it at the start.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        money.setText(s);
                        money.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0.", with the caret placed after the dot at position 2.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    money.setText(s);
                    money.setSelection(2);
                }
                // A leading zero followed by anything but a dot is cut back to "0". For example
                // "05" becomes "0", so only "0" or "0.xx" can start with zero.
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
            public void afterTextChanged(Editable editable) {
            }
        });
        // The limit arrives asynchronously into zuiduo, whose text both the range watcher and the
        // confirm check parse as a number.
        getzuigao();
    }

    @Override
    protected void initData() {
        // Loads the record list; the result reaches the screen through handler.
        getjilu();
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        weixin.setOnClickListener(this);
        alipay.setOnClickListener(this);
        yue.setOnClickListener(this);
        queding.setOnClickListener(this);
        chaxun.setOnClickListener(this);
        // Picking a past transfer clears the check state and greys queding, then copies that
        // record's mobile into phone. Setting "" first also makes the phone watcher see a length
        // other than 11, so the user must tap chaxun again before confirming.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                phone.setText("");
                jianceflag = 0;
                iszz = false;
                nicklinear.setVisibility(View.GONE);
                queding.setBackgroundResource(R.color.shuise);
                queding.setFocusable(false);
                phone.setText(list.get(i).getMobile());
            }
        });
        // This second money watcher decides queding's look. It shows zhuse and is focusable only
        // when phone has 11 characters, the recipient is checked, and the amount is strictly
        // between 0 and zuiduo; every other branch falls back to shuise.
        money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                if (phone.getText().toString().length() == 11 && iszz) {
                    // The bounds are strict. With zuiduo "100", "100" stays shuise here, although
                    // the confirm check accepts it because it rejects only amounts greater than
                    // zuiduo. "0." parses to 0.0 and also stays shuise.
                    if (editable.length() != 0 && Double.parseDouble(editable.toString()) > 0 && Double.parseDouble(editable.toString()) < Double.parseDouble(zuiduo.getText().toString())) {
                        queding.setBackgroundResource(R.color.zhuse);
                        queding.setFocusable(true);
                    } else if (editable.length() == 0) {
                        queding.setBackgroundResource(R.color.shuise);
                        queding.setFocusable(false);
                    } else {
                        queding.setBackgroundResource(R.color.shuise);
                        queding.setFocusable(false);
                    }
                } else if (editable.length() == 0) {
                    queding.setBackgroundResource(R.color.shuise);
                    queding.setFocusable(false);
                } else {
                    queding.setBackgroundResource(R.color.shuise);
                    queding.setFocusable(false);
                }
            }
        });
        // Only a phone length other than 11 resets the check, so editing one 11-character number
        // into another keeps the earlier touserid.
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() != 11) {
                    jianceflag = 0;
                    iszz = false;
                    nicklinear.setVisibility(View.GONE);
                    queding.setBackgroundResource(R.color.shuise);
                    queding.setFocusable(false);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume so that a reported success from the weixin route closes this
        // screen; onError does nothing.
        WXPayEntryActivity.setiZhiFuBack(new IZhiFuBack() {
            @Override
            public void onSuccess() {
                finish();
            }

            @Override
            public void onError() {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Compares the input with the cached shoujihao to block transfers to the same account.
            // Otherwise it sends an 11-character phone to iscunzai and rejects any other length,
            // clearing the check state.
            case R.id.zhuanzhang_chaxun://判断手机号输入是否合法
                if (aCache.getAsString("shoujihao").equals(phone.getText().toString())) {
                    Toast.makeText(context, "不支持同账号转账", Toast.LENGTH_SHORT).show();
                } else {
                    if (phone.getText().toString().length() == 11) {
                        iscunzai();
                    } else {
                        Toast.makeText(context, "账号错误", Toast.LENGTH_SHORT).show();
                        iszz = false;
                        nicklinear.setVisibility(View.GONE);
                        queding.setBackgroundResource(R.color.shuise);
                        queding.setFocusable(false);
                    }
                }
                break;
            case R.id.zhuanzhang_yue:
                // Each option row stores its route in flag and redraws the three selection icons
                // through bianse.
                flag = 3;
                bianse(flag);
                break;
            case R.id.zhuanzhang_weixin:
                flag = 1;
                bianse(flag);
                break;
            case R.id.zhuanzhang_alipay:
                flag = 2;
                bianse(flag);
                break;
            case R.id.zhuanzhang_queding://点击确定转账
                // The checks run in order: recipient checked, amount non-empty, amount above 0,
                // amount not above zuiduo. With zuiduo "50", "50" passes and "50.01" is rejected.
                if (jianceflag == 0) {
                    Toast.makeText(context, "请检测账号", Toast.LENGTH_SHORT).show();
                } else if ("".equals(money.getText().toString())) {
                    Toast.makeText(context, "转账金额为空", Toast.LENGTH_SHORT).show();
                } else if (Double.parseDouble(money.getText().toString()) <= 0) {
                    Toast.makeText(context, "转账金额错误", Toast.LENGTH_SHORT).show();
                } else if (Double.parseDouble(money.getText().toString()) > Double.parseDouble(zuiduo.getText().toString())) {
                    Toast.makeText(context, "大于可转金额", Toast.LENGTH_SHORT).show();
                } else {
                    // Routes by flag. 1 and 2 create a server order for the weixin or alipay
                    // route, and 3 pays from the balance after a password check.
                    switch (flag) {
                        case 1:
                            getweixin();
                            break;
                        case 2:
                            getmiyao();
                            break;
                        case 3:
                            // tanchuang shows the amount and hands back the entered password.
                            // zhifumima then verifies it, and only a true result calls yuezz; a
                            // false result shows the returned msg.
                            gongJuUtils.tanchuang(this, queding, money.getText().toString(), "余额转账", new GongJuUtils.YuePay() {
                                @Override
                                public void succeed(String mima) {
                                    GongJuUtils.zhifumima(context, mima, new GongJuUtils.zhifumimadiao() {
                                        @Override
                                        public void success(boolean t, String msg) {
                                            if (t) {
                                                yuezz();
                                            } else {
                                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void faild() {

                                }
                            });
                            break;
                    }
                }
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Posts the typed phone and always shows the server's msg. On status 1 it marks the recipient
     * checked, stores touserid and shows the nick row. A failed request only closes the loading
     * dialog, leaving the check state as it was.
     */
    private void iscunzai() {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", phone.getText().toString());
            HttpUtils.post(context, "https://api.example/index.php/Home/Transfer/checkAccount", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String data) {
                    Log.e("转账", "text=" + data);
                    loadingDialog.dismiss();
                    try {
                        JSONObject json = new JSONObject(data);
                        Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                        if (json.getInt("status") == 1) {
                            jianceflag = 1;
                            iszz = true;
                            JSONObject data1 = json.getJSONObject("data");
                            nicklinear.setVisibility(View.VISIBLE);
                            touserid = data1.getString("id");
                            nick.setText(data1.getString("name"));
                            // The name is shown first and replaced by nickname when nickname is
                            // non-empty.
                            if ("".equals(data1.getString("nickname"))) {
                                nick.setText(data1.getString("name"));
                            } else {
                                nick.setText(data1.getString("nickname"));
                            }
                            // This only tests that money is non-empty, not its range; the next
                            // money edit re-evaluates queding through the range watcher.
                            if (money.getText().toString().length() != 0) {
                                queding.setBackgroundResource(R.color.zhuse);
                                queding.setFocusable(true);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onFailure(ResponseException error) {
                    loadingDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Performs the balance transfer with the cached id as user_id, touserid and the typed amount.
     * Status 1 shows the msg and closes the screen; any other status shows the msg and stays.
     */
    private void yuezz() {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", aCache.getAsString("id"));
            jsonObject.put("transfer_id", touserid);
            jsonObject.put("money", money.getText().toString());
            HttpUtils.post(context, "https://api.example/index.php/Home/Transfer/balanceTransfer", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String data) {
                    try {
                        JSONObject json = new JSONObject(data);
                        loadingDialog.dismiss();
                        if (json.getInt("status") == 1) {
                            Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onFailure(ResponseException error) {
                    loadingDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets all three icons to weixuanbt, then marks the chosen one with xuanbt. A value outside
     * 1 to 3 leaves all three unselected.
     */
    private void bianse(int i) {
        weixiniv.setImageResource(R.mipmap.weixuanbt);
        alipayiv.setImageResource(R.mipmap.weixuanbt);
        yueiv.setImageResource(R.mipmap.weixuanbt);
        switch (i) {
            case 1:
                weixiniv.setImageResource(R.mipmap.xuanbt);
                break;
            case 2:
                alipayiv.setImageResource(R.mipmap.xuanbt);
                break;
            case 3:
                yueiv.setImageResource(R.mipmap.xuanbt);
                break;
        }
    }

    /**
     * Creates an order for the alipay route from vipid, price and transfer_id. On status 1 the
     * returned data string is handed to ZhifubaoUtil.pays; any other status shows nothing, and a
     * request failure shows a toast.
     */
    private void getmiyao() {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("vipid", aCache.getAsString("id"));
            jsonObject.put("price", money.getText().toString());
            jsonObject.put("transfer_id", touserid);
            Log.e("转账json", "" + jsonObject);
            HttpUtils.post(context, "https://api.example/Home/Alipay/rechargeOrder1", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String data) {
                    Log.e("转账text", "" + data);
                    loadingDialog.dismiss();
                    try {
                        JSONObject json = new JSONObject(data);
                        if (json.getInt("status") == 1) {
                            String miyao = json.getString("data");
                            //调用支付宝
                            ZhifubaoUtil.pays(miyao, GrzhuanzhangActivity.this, new ZhifubaoUtil.ZhiFuBao() {
                                @Override
                                public void success(String info) {
                                    // The pay result text is kept in zhifubaoBean for chenggong.
                                    zhifubaoBean = GsonUtils.JsonToBean(info, ZhifubaoBean.class);
                                    Log.e("余额转账支付宝返回", info);
                                    Intent intent = new Intent(context, GrYuechongzhichenggongActivity.class);
                                    // flag is 2 on this path, since getmiyao is reached only
                                    // through case 2.
                                    intent.putExtra("fangshi", flag);
                                    // The order number passed on comes from the intent that opened
                                    // this screen, not from the pay result.
                                    intent.putExtra("dingdanhao", getIntent().getStringExtra("dingdanhao"));
                                    intent.putExtra("jine", money.getText().toString());
                                    startActivity(intent);
                                    finish();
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
                protected void onFailure(ResponseException error) {
                    loadingDialog.dismiss();
                    Toast.makeText(context, "失败。。", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Same order request as getmiyao but for the weixin route. On status 1 the data string goes to
     * GongJuUtils.weixinpay, and the outcome comes back through the callback set in onResume.
     */
    private void getweixin() {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("vipid", aCache.getAsString("id"));
            jsonObject.put("price", money.getText().toString());
            jsonObject.put("transfer_id", touserid);
            HttpUtils.post(context, "https://api.example/Home/Wxpay/takeBalance1", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String data) {
                    Log.e("微信text", data);
                    loadingDialog.dismiss();
                    try {
                        JSONObject json = new JSONObject(data);
                        if (json.getInt("status") == 1) {
                            GongJuUtils.weixinpay(context, json.getString("data"));
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }

                @Override
                protected void onFailure(ResponseException error) {
                    loadingDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the paid order by the out_trade_no held in zhifubaoBean, so it needs getmiyao's
     * success callback to have filled that field. Status 1 opens the same success screen as
     * getmiyao with the same extras; a request failure does nothing.
     */
    private void chenggong() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderid", zhifubaoBean.getAlipay_trade_app_pay_response().getOut_trade_no());
            Log.e("最后订单号", "" + jsonObject);
            HttpUtils.post(context, "https://api.example/Home/Alipay/rechargeSynchro", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String data) {
                    Log.e("最后订单号text", "" + data);
                    try {
                        JSONObject json = new JSONObject(data);
                        if (json.getInt("status") == 1) {
                            Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(context, GrYuechongzhichenggongActivity.class);
                            intent.putExtra("fangshi", flag);
                            intent.putExtra("dingdanhao", getIntent().getStringExtra("dingdanhao"));
                            intent.putExtra("jine", money.getText().toString());
                            startActivity(intent);
                            finish();
                        } else {
                            Toast.makeText(context, "支付失败，请联系客服", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }

                @Override
                protected void onFailure(ResponseException error) {

                }
            });
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Fetches the transfer limit for the cached id. Status 1 writes it into zuiduo, and any other
     * status closes the screen; a request failure only closes the loading dialog, leaving zuiduo
     * as it was.
     */
    private void getzuigao() {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("vipid", aCache.getAsString("id"));
            HttpUtils.post(context, "https://api.example/Home/transfer/limitMoney", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String data) {
                    loadingDialog.dismiss();
                    try {
                        JSONObject json = new JSONObject(data);
                        if (json.getInt("status") == 1) {
                            // The limit is stored as raw text and later read back with
                            // Double.parseDouble in both amount checks.
                            zuiduo.setText(json.getString("data"));
                        } else {
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onFailure(ResponseException error) {
                    loadingDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches past transfers for the cached id and parses the reply with GsonUtils into
     * zhuanzhangjiluBean. It then signals handler with what 3 for status 1 or what 4 otherwise.
     */
    private void getjilu() {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("vipid", aCache.getAsString("id"));
            HttpUtils.post(context, "https://api.example/Home/Record/transfer", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    loadingDialog.dismiss();
                    zhuanzhangjiluBean = GsonUtils.JsonToBean(text, ZhuanzhangjiluBean.class);
                    Message message = new Message();
                    if (zhuanzhangjiluBean.getStatus() == 1) {
                        message.what = 3;
                    } else {
                        message.what = 4;
                    }
                    // The message carries only the code; the records travel in the
                    // zhuanzhangjiluBean field that handleMessage reads.
                    handler.sendMessage(message);
                }

                @Override
                protected void onFailure(ResponseException error) {
                    loadingDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The first call creates the adapter over list and attaches it. Later calls only notify it,
     * which works because list is the same object the adapter already holds.
     */
    private void setadapter() {
        if (adapter == null) {
            adapter = new ZhuanZhangAdapter(context, list);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
