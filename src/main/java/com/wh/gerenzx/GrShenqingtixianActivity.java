/*
 * Withdrawal-request screen. On start it posts the cached member id to fetch the balance, minimum,
 * maximum and daily limit, stores the parsed reply in huoqubean and shows those figures through
 * handler. The amount field is filtered as the user types and checked against those limits when it
 * loses focus. The confirm button checks each form field for emptiness in turn, reruns the focus
 * check, and posts the whole form only when the amount survives; a reply with status 1 closes the
 * screen. huoqubean stays null until the first fetch succeeds, and the limit checks are skipped
 * until then.
 */
package com.wh.gerenzx;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.bean.GrtixianhuoquBean;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.tools.ChooseCityUtil;
import com.wh.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/*
 申请提现页面
 */
public class GrShenqingtixianActivity extends BaseActivity {

    Context context;
    private TextView title, titletex, yue, zuigao, zuishao, queding, fhdizhi,xuanzecs,rizuiduo;
    private EditText txjine, kahao, xingming, dianhua, yinhang, fenhang;
    private LinearLayout fanhui, xialin;
    ACache aCache;
    LoadingDialog loadingDialog;
    /**
     * Parsed reply of the limits request. It is written by the network callback and read by the
     * handler and the amount focus check, and it is null until that reply arrives.
     */
    private GrtixianhuoquBean huoqubean;
    private String zuiduo;
    private View view, viewlin;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_gr_shenqingtixian);
        context = this;
        aCache = ACache.get(context);
        loadingDialog = new LoadingDialog(context);
        title = (TextView) findViewById(R.id.titlezhuse);
        titletex = (TextView) findViewById(R.id.titletextzhuse);

        fanhui = (LinearLayout) findViewById(R.id.backzhuse);
        title.setText("申请提现");
        titletex.setText("保存");

        yue = (TextView) findViewById(R.id.gr_tixianyue);
        zuigao = (TextView) findViewById(R.id.gr_tixianzuigao);
        zuishao = (TextView) findViewById(R.id.gr_tixianzhishao);
        txjine = (EditText) findViewById(R.id.gr_tixianjine);
        xingming = (EditText) findViewById(R.id.gr_tixianname);
        dianhua = (EditText) findViewById(R.id.gr_tixiandianhua);
        yinhang = (EditText) findViewById(R.id.gr_tixianyinhang);
        fenhang = (EditText) findViewById(R.id.gr_tixianfenhang);
        fhdizhi = (TextView) findViewById(R.id.gr_tixianyhdizhi);
        kahao = (EditText) findViewById(R.id.gr_tixiankahao);
        queding = (TextView) findViewById(R.id.gr_tixianqueding);
        xialin = (LinearLayout) findViewById(R.id.xialin);
        xuanzecs=(TextView)findViewById(R.id.gr_txxuanze);
        rizuiduo=(TextView) findViewById(R.id.gr_tixianrizuigao);

        txjine.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);//数字输入框
        txjine.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps at most two digits after the point. For "12.345" the point is at index 2,
                // and 6 - 1 - 2 = 3 > 2, so the text is cut before index 5 to "12.34" and the
                // cursor moves to the end. setText fires this watcher again, but the shorter text
                // no longer matches.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        txjine.setText(s);
                        txjine.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor after the point.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    txjine.setText(s);
                    txjine.setSelection(2);
                }
                // A leading zero not followed by a point is collapsed, so "05" becomes "0" while
                // "0.5" is left alone.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        txjine.setText(s.subSequence(0, 1));
                        txjine.setSelection(1);
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        viewlin = findViewById(R.id.txlinview);
        getshuju();
        // Runs the limit checks only when the field loses focus. An out-of-range amount is
        // reported and cleared rather than corrected.
        txjine.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // 失去焦点
                    if ("".equals(txjine.getText().toString())) {
                        Toast.makeText(context, "请输入需提现的金额", Toast.LENGTH_SHORT).show();
                    } else if (huoqubean != null && huoqubean.getData() != null) {
                        String shuru = txjine.getText().toString();
                        // Checks run as maximum, then daily limit, then minimum, and the first
                        // failure wins. With most 500, limit 300 and least 10, typing 400 passes
                        // the first test but is cleared by the daily-limit test, and 5 is cleared
                        // by the minimum test.
                        if (Double.parseDouble(huoqubean.getData().getMost() + "") < Double.parseDouble(shuru)) {
                            Toast.makeText(context, "提现金额过大", Toast.LENGTH_SHORT).show();
                            txjine.setText("");
                        } else if (Double.parseDouble(huoqubean.getData().getLimit_money()) < Double.parseDouble(shuru)) {
                            Toast.makeText(context, "提现金额超过每日限额", Toast.LENGTH_SHORT).show();
                            txjine.setText("");
                        } else if (Double.parseDouble(huoqubean.getData().getLeast()) > Double.parseDouble(shuru)) {
                            Toast.makeText(context, "提现金额过少", Toast.LENGTH_SHORT).show();
                            txjine.setText("");
                        }

                    }
                }
            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        fanhui.setOnClickListener(this);
        queding.setOnClickListener(this);
        xuanzecs.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backzhuse:
                finish();
                break;
            case R.id.gr_tixianqueding:
                // Fields are tested in this order, and only the first empty one is reported.
                if ("".equals(txjine.getText().toString())) {
                    Toast.makeText(context, "请输入提现金额", Toast.LENGTH_SHORT).show();
                } else if ("".equals(xingming.getText().toString())) {
                    Toast.makeText(context, "请输入姓名", Toast.LENGTH_SHORT).show();
                } else if ("".equals(dianhua.getText().toString())) {
                    Toast.makeText(context, "请输入电话", Toast.LENGTH_SHORT).show();
                } else if ("".equals(yinhang.getText().toString())) {
                    Toast.makeText(context, "请输入开户银行", Toast.LENGTH_SHORT).show();
                } else if ("".equals(fenhang.getText().toString())) {
                    Toast.makeText(context, "请输入分行", Toast.LENGTH_SHORT).show();
                } else if ("".equals(fhdizhi.getText().toString())) {
                    Toast.makeText(context, "请输入分行地址", Toast.LENGTH_SHORT).show();
                } else if ("".equals(kahao.getText().toString())) {
                    Toast.makeText(context, "请输入卡号", Toast.LENGTH_SHORT).show();
                } else {
                    // Calls the focus listener directly so the limit checks run even while the
                    // amount field keeps focus. That listener clears the field on any failed
                    // limit, so the emptiness test after it shows whether the amount passed.
                    txjine.getOnFocusChangeListener().onFocusChange(txjine, false);
                    if (!"".equals(txjine.getText().toString())) {
                        chuanzhi();
                    }
                }
                break;
            case R.id.gr_txxuanze:
                ChooseCityUtil ji=new ChooseCityUtil();
                // Opens the city picker anchored on viewlin. The chosen city becomes the branch
                // address that chuanzhi later sends.
                ji.xianshi(GrShenqingtixianActivity.this, 0, viewlin, new ChooseCityUtil.Address() {
                    @Override
                    public void onsuccess(String city) {
                        fhdizhi.setText(city);
                    }
                    @Override
                    public void onfail() {

                    }
                });

                break;
            default:
                break;

        }

    }




    /*提现获取数据*/
    private void getshuju() {
        // Sends only the cached member id. The reply is parsed into huoqubean before its status is
        // read.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("vipid", aCache.getAsString("id"));
            HttpUtils.post(context, "https://www.server.example/index.php/Home/Vip/txList", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("提现返回", text);
                    huoqubean = GsonUtils.JsonToBean(text, GrtixianhuoquBean.class);
                    // Status 1 posts message 1 so the handler fills the labels. Any other status
                    // posts 2, which falls to the handler's default branch, so the labels stay as
                    // they were.
                    if (huoqubean.getStatus() == 1) {
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 2;
                        handler.sendMessage(msg);
                    }

                }
                // A failed request does nothing, so huoqubean stays null and the amount focus
                // check skips its limit tests.
                @Override
                protected void onFailure(ResponseException error) {

                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Built with no explicit looper, so it runs on the looper of the thread that constructs the
     * activity, and the labels are updated there.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1:
                    // Copies balance, minimum, maximum and daily limit into their labels. getMost
                    // is turned into text by joining it with "", and zuiduo keeps the daily-limit
                    // text.
                    if (huoqubean.getData()!=null){
                        yue.setText(huoqubean.getData().getBalance());
                        zuishao.setText(huoqubean.getData().getLeast());
                        zuigao.setText(huoqubean.getData().getMost() + "");
                        rizuiduo.setText(huoqubean.getData().getLimit_money());
                    zuiduo = huoqubean.getData().getLimit_money();
                    }
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void chuanzhi() {
        // Sends the cached member id with every form field as raw text. The amount has already
        // passed the limit checks in onClick.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("vipid", aCache.getAsString("id"));
            jsonObject.put("txprice", txjine.getText().toString());
            jsonObject.put("txname", xingming.getText().toString());
            jsonObject.put("txmobile", dianhua.getText().toString());
            jsonObject.put("txyh", yinhang.getText().toString());
            jsonObject.put("txfh", fenhang.getText().toString());
            jsonObject.put("txszd", fhdizhi.getText().toString());
            jsonObject.put("txcard", kahao.getText().toString());
            Log.e("提现chudi", "txRequest");
            HttpUtils.post(context, "https://www.server.example/index.php/Home/Vip/txRequest", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("提现返回2", text);
                    try {
                        JSONObject json = new JSONObject(text);
                        // Status 1 shows the server's message and closes the screen. Any other
                        // status shows the message and keeps the form for another try.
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

                // A network failure is only logged, and the form stays as it was filled in.
                @Override
                protected void onFailure(ResponseException error) {
                    Log.e("提现返回3", "===================");

                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

}
