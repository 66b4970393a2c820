/*
 * Lets the user change the payment password for the phone number cached under "shoujihao". The
 * confirm button runs three local checks in order, and then xiugaimima posts the phone with MD5
 * hashes of the new and old codes. A status of 1 shows a success toast and closes the screen; any
 * other status shows a failure toast and keeps the form for another try. The handler field has no
 * cases, and the code shown here never sends it a message.
 */
package com.wh.gerenzx;

import android.content.Context;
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

public class GrGenggaiZhifumimaActivity extends BaseActivity {
    private LinearLayout back;
    private Button button;
    private EditText xin,xinss,jiumima;
    private Context context;
    private TextView haoma;
    private ACache aCache;
    private LoadingDialog loadingDialog;
    private TextView title;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_gr_genggai_zhifumima);
        context=this;
        aCache=ACache.get(context);
        loadingDialog=new LoadingDialog(context);
        jiumima= (EditText) findViewById(R.id.gr_zhifuggmmjiumima);
        xin= (EditText) findViewById(R.id.gr_zhifuggmmxinmima);
        xinss= (EditText) findViewById(R.id.gr_zhifuggmmqrxinmima);
        button= (Button) findViewById(R.id.gr_zhifuggmmqueding);
        haoma= (TextView) findViewById(R.id.gr_zhifuggmmshoijihao);
        // The number shown here is read back as the phone value in the request, so the change
        // always targets the cached account.
        haoma.setText(aCache.getAsString("shoujihao"));
        title= (TextView) findViewById(R.id.title);
        title.setText("支付密码修改");
        back= (LinearLayout)findViewById(R.id.back);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
   button.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.gr_zhifuggmmqueding:
                // The checks run in order: the new code is not empty, it equals the confirmation,
                // and it differs from the old code; the first failure shows a toast and stops. For
                // example, new "1234", confirmation "1234" and old "1234" pass the first two
                // checks but fail the third.
                if (xin.getText().toString().isEmpty()){
                    Toast.makeText(context,"新支付密码不能为空",Toast.LENGTH_SHORT).show();
                }else if (!xin.getText().toString().equals(xinss.getText().toString())){
                    Toast.makeText(context,"新支付密码与确认支付密码不同，请确认",Toast.LENGTH_SHORT).show();
                }else {
                    if (xin.getText().toString().equals(jiumima.getText().toString())){
                        Toast.makeText(context,"新支付密码与输入旧支付密码相同，请确认",Toast.LENGTH_SHORT).show();
                    }else {
                        xiugaimima();
                    }

                }
break;
            case R.id.back:
                finish();
                break;
        }

    }
    private void xiugaimima(){
        loadingDialog.show();
        final JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("phone",haoma.getText().toString());
            // Both codes are hashed with MD5Util before sending, so the server receives digests
            // instead of the typed digits.
            jsonObject.put("newpaycode", MD5Util.getMD5Str(xin.getText().toString()));
            jsonObject.put("oldpaycode",MD5Util.getMD5Str(jiumima.getText().toString()));
            HttpUtils.post(context, "https://api.example/home/Password/changePay", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("修改支付密码","text"+text);
                    loadingDialog.dismiss();
                    try {
                        JSONObject json= new JSONObject(text);
                        // getInt throws JSONException if status is missing; the catch only logs
                        // it, and the dialog has already been dismissed.
                        int status=json.getInt("status");
                        if (status==1){
                            Toast.makeText(context,"修改成功",Toast.LENGTH_SHORT).show();
                            finish();
                        }else {
                            Toast.makeText(context,"修改失败",Toast.LENGTH_SHORT).show();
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
     * Empty switch: every message goes straight to Handler's default handling.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){

            }
            super.handleMessage(msg);
        }
    };
}
