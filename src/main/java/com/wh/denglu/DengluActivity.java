/*
 * One activity handles login, registration and password reset, with `flag` choosing which of two
 * panels is visible. Clicks are checked field by field in `onClick`, then posted as JSON through
 * `HttpUtils`, and the server's `msg` is shown as a toast. Registration first checks the code
 * through `yanzheng`, then `zhuce` registers and calls `denglu` with the same phone and password.
 * `denglu` stores the returned user fields in `ACache` and closes the screen. A successful code
 * request starts a 60-second `TimeCount` on the `huoqu` button, and `onDestroy` cancels it.
 */
package com.wh.denglu;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.net.ACache;
import com.wh.net.Common;
import com.wh.net.HttpUtils;
import com.wh.net.MD5Util;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/*登录、注册、忘记密码*/

public class DengluActivity extends BaseActivity {
    private LinearLayout back, denglulin, yanzhenglin;
    private TextView title, zhuce, wangji, huoqu;
    private EditText phone, mima, yzphone, yzcode, yzmima;
    private Button denglu, queding;
    private Context context;
    private LoadingDialog loadingDialog;
    private ACache aCache;
    /**
     * Stays null until a code request succeeds, which is why `onDestroy` checks it before
     * cancelling.
     */
    private TimeCount time;
    /**
     * Besides the visible panel, `flag` also picks the endpoint in `getyanzhengma` and decides
     * whether `queding` registers or resets the password.
     */
    private int flag = 0;//0 登录，1 注册，2 忘记密码

    @Override
    protected void initView() {
        setContentView(R.layout.activity_denglu);
        context = this;
        loadingDialog = new LoadingDialog(context);
        aCache = ACache.get(context);
        back = (LinearLayout) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        denglulin = (LinearLayout) findViewById(R.id.denglu_lin);
        phone = (EditText) findViewById(R.id.denglu_phone);
        mima = (EditText) findViewById(R.id.denglu_mima);
        denglu = (Button) findViewById(R.id.denglu_denglu);
        zhuce = (TextView) findViewById(R.id.denglu_zhuce);
        wangji = (TextView) findViewById(R.id.denglu_wangji);
        yanzhenglin = (LinearLayout) findViewById(R.id.denglu_yanzhenglin);
        yzphone = (EditText) findViewById(R.id.denglu_yzphone);
        yzcode = (EditText) findViewById(R.id.denglu_yzcode);
        huoqu = (TextView) findViewById(R.id.denglu_huoqu);
        yzmima = (EditText) findViewById(R.id.denglu_yzmima);
        queding = (Button) findViewById(R.id.denglu_queding);
        // Must run after the title and both panels are looked up, because `qiehuan` changes their
        // text and visibility; the screen opens on the login panel.
        qiehuan(0);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // The activity itself is the listener for all six views, and `onClick` dispatches on the
        // view id.
        back.setOnClickListener(this);
        denglu.setOnClickListener(this);
        zhuce.setOnClickListener(this);
        wangji.setOnClickListener(this);
        huoqu.setOnClickListener(this);
        queding.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Back closes the activity only from the login panel; from register or reset it
                // returns to login and keeps the activity open.
                if (flag == 0) {
                    finish();
                } else {
                    qiehuan(0);
                }
                break;
            case R.id.denglu_zhuce:
                qiehuan(1);
                break;
            case R.id.denglu_wangji:
                qiehuan(2);
                break;
            case R.id.denglu_denglu:
                // Checks run in order and stop at the first failure with a toast. Only the length
                // of the phone number is tested, so 10 or 12 characters are rejected as 手机号不正确,
                // but any 11 characters pass.
                if ("".equals(phone.getText().toString())) {
                    Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (phone.getText().length() != 11) {
                    Toast.makeText(context, "手机号不正确", Toast.LENGTH_SHORT).show();
                } else if ("".equals(mima.getText().toString())) {
                    Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
                } else {
                    denglu(phone.getText().toString(), mima.getText().toString());
                }
                break;
            case R.id.denglu_huoqu:
                if ("".equals(yzphone.getText().toString())) {
                    Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (yzphone.getText().length() != 11) {
                    Toast.makeText(context, "手机号不正确", Toast.LENGTH_SHORT).show();
                } else {
                    // The code request reads `yzphone`, the field on the register/reset panel, not
                    // the login field `phone`.
                    getyanzhengma();
                }
                break;
            case R.id.denglu_queding:
                // Register and reset share one panel and one set of checks. After the checks, flag
                // 1 registers through `yanzheng`, and any other flag resets through `wangjimima`.
                if ("".equals(yzphone.getText().toString())) {
                    Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (yzphone.getText().length() != 11) {
                    Toast.makeText(context, "手机号不正确", Toast.LENGTH_SHORT).show();
                } else if ("".equals(yzcode.getText().toString())) {
                    Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else if ("".equals(yzmima.getText().toString())) {
                    Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
                } else if (flag == 1) {
                    yanzheng();
                } else {
                    wangjimima();
                }
                break;
        }
    }

    /*切换登录、注册、忘记密码*/
    private void qiehuan(int i) {
        // `flag` is set before the switch so later clicks and requests see the new mode. Values
        // other than 0–2 change `flag` but no view. Text in the fields is not cleared when
        // switching panels.
        flag = i;
        switch (flag) {
            case 0:
                title.setText("登录");
                denglulin.setVisibility(View.VISIBLE);
                yanzhenglin.setVisibility(View.GONE);
                break;
            case 1:
                title.setText("注册");
                denglulin.setVisibility(View.GONE);
                yanzhenglin.setVisibility(View.VISIBLE);
                break;
            case 2:
                title.setText("忘记密码");
                denglulin.setVisibility(View.GONE);
                yanzhenglin.setVisibility(View.VISIBLE);
                break;
        }
    }

    /*登录*/
    private void denglu(String haoma, String password) {
        // The loading dialog is shown before the request and dismissed in both `onSuccess` and
        // `onFailure`.
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", haoma);
            // The password is hashed with `MD5Util` before sending. Register and reset hash the
            // same way, so the value sent here matches the one set there.
            jsonObject.put("password", MD5Util.getMD5Str(password));
            HttpUtils.post(context, Common.Login, jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    loadingDialog.dismiss();
                    try {
                        JSONObject json = new JSONObject(text);
                        // Status 1 means success. Any other status only shows the server's `msg`
                        // and leaves the screen open.
                        if (json.getInt("status") == 1) {
                            JSONObject data = json.getJSONObject("data");
                            // These keys are read by other screens; for example, "id" is sent as
                            // `vip_id` or `vipid` by the recharge list, real-name and address
                            // screens. The server's "phone" is stored under "shoujihao". If any
                            // field is missing, `getString` throws, the keys already written stay
                            // cached, and the screen does not close.
                            aCache.put("id", data.getString("id"));
                            aCache.put("token", data.getString("token"));
                            aCache.put("name", data.getString("name"));
                            aCache.put("nickname", data.getString("nickname"));
                            aCache.put("headimg", data.getString("headimg"));
                            aCache.put("shoujihao", data.getString("phone"));
                            aCache.put("is_real", data.getString("is_real"));
                            Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                            // The screen closes only after every field has been cached.
                            finish();
                        } else {
                            Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // A response that is not valid JSON is only logged; the dialog was already
                        // dismissed above.
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onFailure(ResponseException e) {
                    // A network failure only hides the dialog and shows no message.
                    loadingDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*获取验证码：注册和忘记密码各用各的接口*/
    private void getyanzhengma() {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", yzphone.getText().toString());
            // Flag 1 (register) requests from `Common.Getcode`; any other flag uses
            // `Common.Huoquyanzm`.
            HttpUtils.post(context, flag == 1 ? Common.Getcode : Common.Huoquyanzm, jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    loadingDialog.dismiss();
                    try {
                        JSONObject json = new JSONObject(text);
                        Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                        // The server message is shown whatever the status; the countdown starts
                        // only on status 1.
                        if (json.getInt("status") == 1) {
                            //成功后倒计时
                            time = new TimeCount(60000, 1000);
                            time.start();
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

    /*注册：先验证手机验证码*/
    private void yanzheng() {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", yzphone.getText().toString());
            // The code is verified on its own first. Only on status 1 does `zhuce` send the phone,
            // code and hashed password again.
            jsonObject.put("verify", yzcode.getText().toString());
            HttpUtils.post(context, Common.PhoneVerify, jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    loadingDialog.dismiss();
                    try {
                        JSONObject json = new JSONObject(text);
                        if (json.getInt("status") == 1) {
                            // `zhuce` shows the dialog again right after it was dismissed above.
                            zhuce();
                        } else {
                            Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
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

    /*注册，成功后用这个手机号和密码登录*/
    private void zhuce() {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", yzphone.getText().toString());
            jsonObject.put("verify", yzcode.getText().toString());
            // The password is read from `yzmima` at send time.
            jsonObject.put("password", MD5Util.getMD5Str(yzmima.getText().toString()));
            HttpUtils.post(context, Common.Register, jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    loadingDialog.dismiss();
                    try {
                        JSONObject json = new JSONObject(text);
                        Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                        if (json.getInt("status") == 1) {
                            // Passes the raw password because `denglu` hashes it itself; passing
                            // the hashed value would hash it twice.
                            denglu(yzphone.getText().toString(), yzmima.getText().toString());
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

    /*忘记密码：重设后回到登录*/
    private void wangjimima() {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", yzphone.getText().toString());
            jsonObject.put("verify", yzcode.getText().toString());
            jsonObject.put("password", MD5Util.getMD5Str(yzmima.getText().toString()));
            HttpUtils.post(context, Common.Wangjimima, jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    loadingDialog.dismiss();
                    try {
                        JSONObject json = new JSONObject(text);
                        Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                        if (json.getInt("status") == 1) {
                            // After a reset, the login phone is filled with the reset phone, the
                            // login password is cleared and the login panel is shown. The
                            // verification fields keep their text.
                            phone.setText(yzphone.getText().toString());
                            mima.setText("");
                            qiehuan(0);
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

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks that would otherwise keep changing `huoqu` after the
        // activity is destroyed.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    /*定时器*/
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clickability is turned off on every tick, so no new code can be requested during the
            // count. The text shows whole seconds, e.g. 42500 ms becomes "42秒".
            huoqu.setClickable(false);
            huoqu.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            // Re-enables the button only when the full period has run out.
            huoqu.setText("重新获取");
            huoqu.setClickable(true);
        }
    }
}
