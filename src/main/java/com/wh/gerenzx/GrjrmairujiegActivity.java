/*
 * Shows the outcome of a purchase. It reads the order id ("sid") and product id ("fid") from the
 * intent, posts the sid to the prosuccess endpoint, and on status 1 fills the start time,
 * settlement time, product name and amount through the handler. The back arrow is hidden and a
 * "完成" title button is shown instead. That button and the system back key both call
 * MyApplication.clearActivity before finishing.
 */
package com.wh.gerenzx;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wh.app.BaseActivity;
import com.wh.app.MyApplication;
import com.wh.app.R;
import com.wh.bean.GoumaichenggongBean;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 认购成功页面
 */
public class GrjrmairujiegActivity extends BaseActivity {
    private Context context;
    private LoadingDialog loadingDialog;
    private LinearLayout back;
    private TextView title;
    private ACache aCache;
    private String fid;
    private TextView starttime, endtime, name, money, textright;
    private GoumaichenggongBean goumaichenggongBean;
    /**
     * Runs on the main looper it was created on. Message 1 fills the four views from
     * goumaichenggongBean, which getSuccese sets before sending. Message 2 changes nothing.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    starttime.setText(goumaichenggongBean.getData().getS_start() + "开始计算收益");
                    endtime.setText(goumaichenggongBean.getData().getS_endtime() + "结算收益");
                    name.setText(goumaichenggongBean.getData().getF_name());
                    money.setText(goumaichenggongBean.getData().getS_money() + "元");
                    break;
                case 2:

                    break;
            }
            super.handleMessage(msg);
        }

        ;
    };
    /**
     * Order id passed in by the buy screen; it is the only value getSuccese sends.
     */
    private String sid;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_grjrmairujieg);
        context = this;
        loadingDialog = new LoadingDialog(context);
        aCache = ACache.get(context);
        sid = getIntent().getStringExtra("sid");
        fid = getIntent().getStringExtra("fid");
        back = (LinearLayout) findViewById(R.id.back);
        // With the back arrow hidden, the screen is left through the 完成 text or the system back
        // key.
        back.setVisibility(View.INVISIBLE);
        title = (TextView) findViewById(R.id.title);
        starttime = (TextView) findViewById(R.id.mairujieguo_starttime);
        endtime = (TextView) findViewById(R.id.mairujieguo_endtime);
        name = (TextView) findViewById(R.id.mairujieguo_name);
        money = (TextView) findViewById(R.id.mairujieguo_money);
        title.setText("买入结果");
        textright = (TextView) findViewById(R.id.titletext);
        textright.setVisibility(View.VISIBLE);
        textright.setText("完成");
    }

    @Override
    protected void initData() {
        getSuccese();
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        textright.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                MyApplication.clearActivity();
                break;
            case R.id.titletext:
                MyApplication.clearActivity();
                finish();
                break;
        }
    }

    /**
     * Posts s_id and parses the reply into goumaichenggongBean. Status 1 sends message 1 to show
     * the details, and other statuses send message 2. A network failure only closes the dialog, so
     * the views keep their layout text.
     */
    private void getSuccese() {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_id", sid);
            HttpUtils.post(context, "https://www.app.example/index.php/Home/Fixed/prosuccess", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    loadingDialog.dismiss();
                    goumaichenggongBean = GsonUtils.JsonToBean(text, GoumaichenggongBean.class);
                    if (goumaichenggongBean.getStatus() == 1) {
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
     * Calls MyApplication.clearActivity, the same step as the 完成 button, before finishing.
     */
    @Override
    public void onBackPressed() {
        MyApplication.clearActivity();
        finish();
        super.onBackPressed();
    }
}
