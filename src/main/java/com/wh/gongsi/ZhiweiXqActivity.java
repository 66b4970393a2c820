/*
 * Shows one job posting fetched by the id in the launching intent, and lets the user call its
 * phone number, pick a resume and apply. initView binds the views and starts the detail request at
 * once. On success, the request stores the parsed bean in zhiweiXqBean and posts a message to
 * handler, which fills the text views. Picking a resume goes to ResumeActivity with request code 1
 * and returns through onActivityResult, which sets id. The apply request sends that id and, on
 * status 1, closes the screen; the phone action reads the loaded zhiweiXqBean.
 */
package com.wh.gongsi;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.bean.ZhiweiXqBean;
import com.wh.gerenzxtwo.ResumeActivity;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhiweiXqActivity extends BaseActivity {
    private Context context;
    private LoadingDialog loadingDialog;
    private Intent intent;
    private LinearLayout back, dianhua, jianli;
    private TextView title, name, xinzi, time, zhiwei, yaoqiu, dizhi, daiyu, gsjianjie, zwjianjie, gsname, jianliname, shenqing;
    private ZhiweiXqBean zhiweiXqBean;
    /**
     * Resume id chosen in ResumeActivity; the empty string means none has been picked yet, which
     * is exactly what the apply click tests before sending anything.
     */
    private String id = "";
    /**
     * Built when the activity object is created, so it runs on the main thread's looper; network
     * callbacks post here so the views are written from that thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // what 1 means the detail response had status 1; the job name goes into both name
                // and zhiwei, and the two description fields are parsed as HTML so their markup
                // shows as styled text.
                case 1:
                    name.setText(zhiweiXqBean.getData().getJobname());
                    time.setText(zhiweiXqBean.getData().getCtime());
                    zhiwei.setText(zhiweiXqBean.getData().getJobname());
                    yaoqiu.setText(zhiweiXqBean.getData().getDemand());
                    dizhi.setText(zhiweiXqBean.getData().getAddress());
                    daiyu.setText(zhiweiXqBean.getData().getTreatment());
                    gsjianjie.setText(Html.fromHtml(zhiweiXqBean.getData().getCdescription()));
                    gsname.setText(zhiweiXqBean.getData().getName());
                    zwjianjie.setText(Html.fromHtml(zhiweiXqBean.getData().getDescription()));
                    xinzi.setText(zhiweiXqBean.getData().getSalary());
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void initView() {
        // The layout must be set before any findViewById below, and every view must be bound
        // before getshuju runs, because its response ends up writing into them.
        setContentView(R.layout.activity_zhiwei_xq);
        context = this;
        loadingDialog = new LoadingDialog(context);
        title = (TextView) findViewById(R.id.title);
        title.setText("职位详情");
        back = (LinearLayout) findViewById(R.id.back);
        name = (TextView) findViewById(R.id.zhiweixq_name);
        xinzi = (TextView) findViewById(R.id.zhiweixq_xinzi);
        time = (TextView) findViewById(R.id.zhiweixq_time);
        zhiwei = (TextView) findViewById(R.id.zhiweixq_zhiwei);
        yaoqiu = (TextView) findViewById(R.id.zhiweixq_yaoqiu);
        dizhi = (TextView) findViewById(R.id.zhiweixq_dizhi);
        daiyu = (TextView) findViewById(R.id.zhiweixq_fuli);
        gsjianjie = (TextView) findViewById(R.id.zhiweixq_gongsijianjie);
        zwjianjie = (TextView) findViewById(R.id.zhiweixq_zhiweijianjie);
        gsname = (TextView) findViewById(R.id.zhiweixq_gongsiname);
        dianhua = (LinearLayout) findViewById(R.id.zhiweixq_phone);
        jianli = (LinearLayout) findViewById(R.id.zhiweixq_tianjia);
        jianliname = (TextView) findViewById(R.id.zhiweixq_jianli);
        shenqing = (TextView) findViewById(R.id.zhiweixq_shenqing);
        // initData is empty, so this is the only place the details are requested, right after the
        // views exist.
        getshuju();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // The activity itself is the listener, so these four clicks all arrive in onClick and are
        // told apart by view id.
        back.setOnClickListener(this);
        jianli.setOnClickListener(this);
        dianhua.setOnClickListener(this);
        shenqing.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back://返回
                finish();
                break;
            case R.id.zhiweixq_phone://电话
                // Asks for confirmation first, showing the phone number from the loaded details;
                // the cancel button does nothing beyond closing the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("是否拨打" + zhiweiXqBean.getData().getPhone() + "这个电话");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        Uri data = Uri.parse("tel:" + zhiweiXqBean.getData().getPhone());
                        intent.setData(data);
                        // ACTION_CALL dials without the dialer, so the call starts only when
                        // CALL_PHONE is already granted; otherwise confirming has no effect, as
                        // nothing here requests the permission.
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            startActivity(intent);
                        }
                    }
                });
                builder.show();
                break;
            case R.id.zhiweixq_tianjia://添加简历
                // The type extra of 1 and request code 1 pair with onActivityResult, which accepts
                // a result only when the request code and result code are both 1.
                intent = new Intent(context, ResumeActivity.class);
                intent.putExtra("type", 1);
                startActivityForResult(intent, 1);
                break;
            case R.id.zhiweixq_shenqing://申请
                // Applying needs a resume, and id stays empty until onActivityResult stores one.
                if ("".equals(id)) {
                    Toast.makeText(context, "请选择简历", Toast.LENGTH_SHORT).show();
                } else {
                    getshenqing();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 marks a picked resume; any other code leaves the earlier name and id as
        // they were.
        if (requestCode == 1 && resultCode == 1) {
            jianliname.setText(data.getStringExtra("name"));
            id = data.getStringExtra("id");
        }
    }

    /**
     * 获取数据的方法
     */
    private void getshuju() {
        // The dialog is dismissed in both callbacks, so it closes whether the request succeeds or
        // fails.
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            // The job id is the "id" extra of the launching intent, the same extra
            // ZhiweilistActivity sets when a row is tapped.
            jsonObject.put("jobid", getIntent().getStringExtra("id"));
            Log.e("职位详情json", "" + jsonObject);
            HttpUtils.post(context, "https://api.jobs.example/Home/Company/jobInfo", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("职位详情text", "" + text);
                    loadingDialog.dismiss();
                    zhiweiXqBean = GsonUtils.JsonToBean(text, ZhiweiXqBean.class);
                    Message msg = new Message();
                    // Only status 1 sends what 1 and so fills the views; any other status is sent
                    // as what 2.
                    if (zhiweiXqBean.getStatus() == 1) {
                        msg.what = 1;
                    } else {
                        msg.what = 2;
                    }
                    handler.sendMessage(msg);
                }

                @Override
                protected void onFailure(ResponseException e) {
                    loadingDialog.dismiss();
                    Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 申请数据的方法
     */
    private void getshenqing() {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            // Sends the same job id as the detail request, together with the resume id picked
            // earlier.
            jsonObject.put("jobid", getIntent().getStringExtra("id"));
            jsonObject.put("resumeid", id);
            Log.e("职位申请json", "" + jsonObject);
            HttpUtils.post(context, "https://api.jobs.example/Home/Company/applyJob", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("职位申请text", text);
                    loadingDialog.dismiss();
                    try {
                        JSONObject json = new JSONObject(text);
                        // The server's msg is shown either way; only status 1 finishes the
                        // activity, so a refused application leaves the user here to try again or
                        // pick another resume.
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
                protected void onFailure(ResponseException e) {
                    loadingDialog.dismiss();
                    // Transport failures show a fixed toast rather than a message from the server.
                    Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
