/*
 * Shows the details of one bill entry. The id arrives as the "sid" intent extra and is posted as
 * "id" to the detail endpoint. The JSON reply is parsed into the zhangdanlistxqBean field, and a
 * status of 1 sends message 1 to the handler, which fills the text views from that field. The
 * response callback must store the bean before sending the message, because the handler reads only
 * the field. The loading dialog shown before the request is dismissed in both the success and
 * failure callbacks.
 */
package com.wh.gerenzx;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.bean.ZhangdanlistxqBean;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账单流水详情
 */
public class GrZhangdanxqActivity extends BaseActivity {
    private LinearLayout back;
    private LoadingDialog loadingDialog;
    String sid;
    private TextView name, money, content, time, dingdan, tital;
    private Context context;
    private ZhangdanlistxqBean zhangdanlistxqBean;
    /**
     * Case 1 assumes zhangdanlistxqBean and its data were set by the success callback just before
     * the message was sent. Any other what value, including the 2 sent for a non-1 status, reaches
     * no case, so the views keep their layout defaults.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    name.setText(zhangdanlistxqBean.getData().getF_name());
                    money.setText(zhangdanlistxqBean.getData().getRatemoney());

                    String desc = "";
                    // Maps r_type codes "0" to "3" to a product label. Any other code leaves desc
                    // empty, so the view shows only the income or expense suffix. For example,
                    // r_type "2" with dealtype "1" gives "分期产品-收入".
                    switch (zhangdanlistxqBean.getData().getR_type()) {
                        case "0":
                            desc = "日收益";
                            break;
                        case "1":
                            desc = "定期产品";
                            break;
                        case "2":
                            desc = "分期产品";
                            break;
                        case "3":
                            desc = "分期产品按月返还";
                            break;
                    }

                    // The literal is on the left, so a null dealtype is not a problem here. Any
                    // value other than "1", including null, is shown as an expense.
                    if("1".equals(zhangdanlistxqBean.getData().getDealtype())) {
                        desc += "-收入";
                    } else {
                        desc += "-支出";
                    }
                    content.setText(desc);

                    time.setText(zhangdanlistxqBean.getData().getS_time());
                    dingdan.setText(zhangdanlistxqBean.getData().getS_sorder());
                    break;

            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void initView() {
        setContentView(R.layout.activity_gr_zhangdanxq);
        context = this;
        loadingDialog = new LoadingDialog(context);
        // The entry id comes only from the launching intent; this screen has no other way to
        // choose which entry to load.
        sid = getIntent().getStringExtra("sid");
        tital = (TextView) findViewById(R.id.title);
        back = (LinearLayout) findViewById(R.id.back);
        name = (TextView) findViewById(R.id.zhangdanxq_name);
        money = (TextView) findViewById(R.id.zhangdanxq_money);
        content = (TextView) findViewById(R.id.zhangdanxq_content);
        time = (TextView) findViewById(R.id.zhangdanxq_time);
        dingdan = (TextView) findViewById(R.id.zhangdanxq_dingdan);
        tital.setText("账单详情");


    }

    @Override
    protected void initData() {
        getxiangqing();
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Uses loadingDialog, sid and context, so initView must already have run. A JSONException from
     * building the body is only printed, and the dialog then stays open because no request was
     * sent.
     */
    private void getxiangqing() {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", sid);
            HttpUtils.post(context, "https://www.app-host.example/index.php/Home/Mingxi/mingxiinfo", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("账单详情", "text==" + text);
                    loadingDialog.dismiss();
                    zhangdanlistxqBean = GsonUtils.JsonToBean(text, ZhangdanlistxqBean.class);
                    // Only status 1 leads to the views being filled.
                    if (zhangdanlistxqBean.getStatus() == 1) {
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
                protected void onFailure(TextCallBack.ResponseException e) {
                    loadingDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
