/*
 * Feedback screen: the user types content and a phone number, and the confirm button posts both to
 * the feedback endpoint. Empty content is rejected with a toast before any request is made. When
 * the server replies, its msg is shown, and the screen closes only when status is 1, so with any
 * other status the user can edit and send again.
 */
package com.wh.gerenzx;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class GrFankuiActivity extends BaseActivity {
    private TextView title,tijiao;
    private EditText neirong, haoma;
    private  Context context;
    private LinearLayout fanhui;
    LoadingDialog loadingDialog;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_gr_fankui2);
        context=this;
        loadingDialog= new LoadingDialog(context);
        title = (TextView) findViewById(R.id.titlezhuse);
        fanhui = (LinearLayout) findViewById(R.id.backzhuse);
        title.setText("求助反馈");
        tijiao = (TextView) findViewById(R.id.fankuiqueding);
        neirong = (EditText) findViewById(R.id.fankuineirong);
        haoma = (EditText) findViewById(R.id.fankuihaoma);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        fanhui.setOnClickListener(this);
        tijiao.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.backzhuse:
                finish();
                break;
            case R.id.fankuiqueding:
                // Only an empty content field blocks sending; the phone field is not checked and
                // may be sent empty.
                if ("".equals(neirong.getText().toString())){
                    Toast.makeText(context,"请输入反馈内容",Toast.LENGTH_SHORT).show();
                }else {
                    gettijiao();
                }
                break;
        }

    }
    /**
     * Shows the loading dialog for the request; both callbacks dismiss it first, so it closes even
     * when the reply is not valid JSON.
     */
    private void gettijiao(){
        loadingDialog.show();
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("mobile",haoma.getText().toString());
            jsonObject.put("content",neirong.getText().toString());
            HttpUtils.post(context, "https://api.example/index.php/Home/Systemset/feedback", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    loadingDialog.dismiss();
                    try {
                        // Expects a JSON body with an int "status" and a string "msg"; if either
                        // is missing, the catch only logs it and no toast appears.
                        JSONObject json= new JSONObject(text);
                        int status=json.getInt("status");
                        if (status==1){
                            Toast.makeText(context,json.getString("msg"),Toast.LENGTH_SHORT).show();
                            finish();
                        }else {
                            Toast.makeText(context,json.getString("msg"),Toast.LENGTH_SHORT).show();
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

}
