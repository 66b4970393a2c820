/*
 * Shows the stored real-name record. On start it posts the cached user id as `vipid` to
 * `ShimingxinxiHQ` and puts the returned name and cardno into two read-only labels. A status other
 * than 1 shows the server's message, and a network failure only hides the loading dialog.
 */
package com.wh.gerenzx;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.net.ACache;
import com.wh.net.Common;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已实名认证：显示服务器上的实名信息（姓名、身份证号）。
 */
public class ShiMingrenzhengYiActivity extends BaseActivity {
    private Context context;
    private ACache aCache;
    private LoadingDialog loadingDialog;
    private LinearLayout fanhui;
    private TextView title, name, haoma;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_shi_mingrenzheng_yi);
        context = this;
        aCache = ACache.get(context);
        loadingDialog = new LoadingDialog(context);
        fanhui = (LinearLayout) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        name = (TextView) findViewById(R.id.shimingyi_name);
        haoma = (TextView) findViewById(R.id.shimingyi_haoma);
        title.setText("实名认证");
    }

    @Override
    protected void initData() {
        getxinxi();
    }

    @Override
    protected void initListener() {
        fanhui.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /** 获取个人实名信息 **/
    private void getxinxi() {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            // This screen sends the key "vipid", while the recharge list sends "vip_id".
            jsonObject.put("vipid", aCache.getAsString("id"));
            HttpUtils.post(context, Common.ShimingxinxiHQ, jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    loadingDialog.dismiss();
                    try {
                        JSONObject json = new JSONObject(text);
                        if (json.getInt("status") == 1) {
                            // If name or cardno is missing, `getString` throws and the exception
                            // is logged. The name label may already be set when only cardno is
                            // absent.
                            JSONObject data = json.getJSONObject("data");
                            name.setText(data.getString("name"));
                            haoma.setText(data.getString("cardno"));
                        } else {
                            Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onFailure(ResponseException e) {
                    // No message is shown on failure, so the labels keep their layout text.
                    loadingDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
