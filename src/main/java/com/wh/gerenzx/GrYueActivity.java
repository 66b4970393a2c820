/*
 * Shows the user's balance and links to the recharge, withdraw, transfer and statement screens.
 * getshouyi posts the cached user id and writes the returned amount into the balance text. It runs
 * when the view is built and again on every onRestart. Returning from any of the linked screens
 * therefore reloads the amount.
 */
package com.wh.gerenzx;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.net.ACache;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class GrYueActivity extends BaseActivity {

    private ACache aCache;
    private LoadingDialog loadingDialog;
    private LinearLayout chongzhi, tixian, zhuanzhang;
    private Context context;
    private TextView title;
    private LinearLayout fanhui;
    private TextView yue;
    private ImageView rightimg;
    /**
     * Reused for each navigation; every click builds a new Intent in it before starting.
     */
    private Intent intent;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_gr_yuee);
        context = this;
        aCache =ACache.get(context);
        loadingDialog = new LoadingDialog(context);
        title = (TextView) findViewById(R.id.titlezhuse);
        title.setText("余额");
        fanhui = (LinearLayout) findViewById(R.id.backzhuse);
        chongzhi = (LinearLayout) findViewById(R.id.yue_chongzhi);
        tixian = (LinearLayout) findViewById(R.id.yue_tixian);
        yue = (TextView) findViewById(R.id.gr_yuezongyue);
        zhuanzhang = (LinearLayout) findViewById(R.id.yue_zhuanzhang);
        rightimg = (ImageView) findViewById(R.id.zhusetitle_right);
        // The title's right icon is hidden by default in the shared layout and is shown here to
        // open the statement.
        rightimg.setVisibility(View.VISIBLE);
        // The first balance request is sent during view setup.
        getshouyi();

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        fanhui.setOnClickListener(this);
        chongzhi.setOnClickListener(this);
        tixian.setOnClickListener(this);
        zhuanzhang.setOnClickListener(this);
        rightimg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each row opens its own screen and leaves this one on the stack, so coming back
            // triggers onRestart.
            case R.id.yue_chongzhi:
                intent = new Intent(context, GrchongzhizhifuActivity.class
                );
                startActivity(intent);
                break;
            case R.id.yue_tixian:
                intent = new Intent(context, GrShenqingtixianActivity.class);
                startActivity(intent);
                break;
            case R.id.yue_zhuanzhang:
                intent = new Intent(context, GrzhuanzhangActivity.class);
                startActivity(intent);
                break;
            case R.id.backzhuse:
                GrYueActivity.this.finish();
                break;
            case R.id.zhusetitle_right:
                intent = new Intent(context, YueZhangdanActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Posts u_id and shows data.money with 元 appended when status is 1; any other status shows the
     * failure text.
     */
    private void getshouyi() {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            // The key here is "u_id", not "uid" or "id" as on other endpoints.
            jsonObject.put("u_id", aCache.getAsString("id"));
            HttpUtils.post(context, "https://www.app-server.example/Home/Fixed/daily_money", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("金融收益", text);
                    loadingDialog.dismiss();
                    try {
                        JSONObject json = new JSONObject(text);
                        if (json.getInt("status") == 1) {
                            JSONObject data = json.getJSONObject("data");
                            // A money value of "12.50" is shown as "12.50元".
                            yue.setText(data.getString("money")+"元");
                        }else {

                            yue.setText("查询失败");
                        }
                    } catch (JSONException e) {
                        // If the reply does not parse, the previous text stays and the dialog has
                        // already closed.
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onFailure(TextCallBack.ResponseException e) {
                    loadingDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        getshouyi();
        super.onRestart();
    }
}
