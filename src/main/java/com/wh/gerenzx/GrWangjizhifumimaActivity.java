/*
 * Forgot-payment-password screen. The user requests a verification code for an 11-digit phone
 * number and then submits the phone, the code and a new password. A successful code request posts
 * message 1 to handler, which starts a 60-second TimeCount that disables and relabels the request
 * button until the count ends. The submit request sends the password as an MD5 string and closes
 * the screen on status 1. Both requests show loadingDialog and dismiss it on success or failure.
 */
package com.wh.gerenzx;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.net.ACache;
import com.wh.net.HttpUtils;
import com.wh.net.MD5Util;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/*忘记支付密码*/

public class GrWangjizhifumimaActivity extends BaseActivity {
    private LinearLayout back;
    private TextView title,huoqu;
    private EditText haoma,code,mima;
    private Button queding;
    private Context context;
    private LoadingDialog loadingDialog;
    private ACache aCache;
    /**
     * Countdown for the current code request. A new one is built each time a code is sent.
     */
    private TimeCount time;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_gr_wangjizhifumima);
        context=this;
        loadingDialog=new LoadingDialog(context);
        aCache=ACache.get(context);
        back=(LinearLayout)findViewById(R.id.back);
        title=(TextView)findViewById(R.id.title);
        title.setText("忘记支付密码");
        haoma=(EditText)findViewById(R.id.wj_zhifuphone);
        code=(EditText)findViewById(R.id.wj_zhifucodemsg);
        huoqu=(TextView)findViewById(R.id.wj_zhifucode);
        mima=(EditText)findViewById(R.id.wj_zhifupass);
        queding=(Button)findViewById(R.id.wj_zhifusubmit);


    }

    @Override
    protected void initData() {
        // Click listeners are registered here, and initListener is left empty.
        back.setOnClickListener(this);
        huoqu.setOnClickListener(this);
        queding.setOnClickListener(this);

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.wj_zhifucode:
                // The code request first checks for an empty number and then only its length, so
                // any 11 characters pass.
                if ("".equals(haoma.getText().toString())){
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                }else if (haoma.getText().length()!=11){
                    Toast.makeText(this, "手机号不正确", Toast.LENGTH_SHORT).show();
                }else {
                    getyanzhengma();
                }
                break;
            case R.id.wj_zhifusubmit:
                // Submission needs an 11-character number, a code and a new password, and only the
                // first missing item is reported.
                if (haoma.getText().length()!=11){
                    Toast.makeText(this, "手机号不正确", Toast.LENGTH_SHORT).show();
                }else if ("".equals(haoma.getText().toString())){
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                }else if ("".equals(code.getText().toString())){
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                }else if ("".equals(mima.getText().toString())){
                    Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
                }else {
                    genggai();

                }

                break;
        }

    }


    private void getyanzhengma() {
        // The dialog is dismissed in both callbacks, so it stays up for the whole request.
        loadingDialog.show();
        JSONObject jsonobject=new JSONObject();
        try {
            jsonobject.put("phone",haoma.getText().toString());
            Log.e("忘记支付密码验证","json"+jsonobject);
            HttpUtils.post(context, "https://www.server.example/index.php/home/Password/sendMessages", jsonobject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    loadingDialog.dismiss();
                    try {
                        JSONObject json=new JSONObject(text);
                        int status=json.getInt("status");
                        // Only status 1 starts the countdown. The server's message is shown either
                        // way.
                        if (status==1){
                            Toast.makeText(context,json.getString("msg"),Toast.LENGTH_SHORT).show();
                            //成功后倒计时
                            Message msg=new Message();
                            msg.what=1;
                            handler.sendMessage(msg);

                        }else {
                            Toast.makeText(context,json.getString("msg"),Toast.LENGTH_SHORT).show();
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

        }catch (JSONException e){
            e.printStackTrace();
        }

    }
    /*修改支付密码*/
    private void genggai() {
        loadingDialog.show();
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("phone",haoma.getText().toString());
            jsonObject.put("verify",code.getText().toString());
            // The new password is sent only as its MD5 string, not as typed text.
            jsonObject.put("paycode",MD5Util.getMD5Str(mima.getText().toString()));
            HttpUtils.post(context, "https://www.server.example/home/Password/resetPaycode", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    loadingDialog.dismiss();
                    Log.e("忘记密码","text"+text);
                    try {
                        JSONObject json=new JSONObject(text);
                        // Status 1 closes the screen. Other statuses show a fixed failure text
                        // instead of the server's message.
                        if (json.getInt("status")==1){
                            Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }else {
                            Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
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

        }catch (JSONException e){
            e.printStackTrace();
        }

    }
    /*定时器*/
    class TimeCount extends CountDownTimer {

        /**
         * Passes the total time and the tick interval in milliseconds straight to CountDownTimer.
         * handler uses 60000 and 1000.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick keeps the button unclickable, so no second code can be requested while
            // counting. It also shows the whole seconds left: 45500 ms divides to 45 and is shown
            // as "45秒".
            huoqu.setClickable(false);
            huoqu.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            // When time runs out, the button reads "重新获取" and accepts clicks again.
            huoqu.setText("重新获取");
            huoqu.setClickable(true);
        }
    }

    /**
     * The countdown is built inside handleMessage, which runs on the looper of the thread that
     * created this handler. CountDownTimer delivers its ticks on the looper of the thread that
     * built it, so huoqu is updated on that thread.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    time=new TimeCount(60000,1000);
                    time.start();
                    break;

            }
        }
    };


}
