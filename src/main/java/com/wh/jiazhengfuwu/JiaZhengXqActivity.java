/*
 * Shows one housekeeping listing in detail, using the id passed in the starting intent's "id"
 * extra. getxinxi posts that id and parses the reply into jiaZhengxinxiXq. It then signals the
 * handler, which fills the text fields and the picture list on the UI thread. The phone icon reads
 * the same parsed object to ask for confirmation and place a call.
 */
package com.wh.jiazhengfuwu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wh.adapter.JiaZhengZqAdapter;
import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.bean.JiaZhengxinxiXq;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;
import com.wh.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 家政信息详情
 */
public class JiaZhengXqActivity extends BaseActivity {
    private Context context;
    private TextView title, biaoti, time, hangye, name, neirong;
    private LinearLayout back;
    private ImageView phone;
    private MyListView myListView;
    /**
     * Picture addresses of the listing, filled by the handler and shown through JiaZhengZqAdapter.
     */
    private List<String> list;
    private LoadingDialog loadingDialog;
    private ACache aCache;
    private Intent intent;
    private JiaZhengZqAdapter jiaZhengZqAdapter;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_jia_zheng_xq);
        context = this;
        aCache = ACache.get(context);
        loadingDialog = new LoadingDialog(context);
        list = new ArrayList<>();
        title = (TextView) findViewById(R.id.title);
        back = (LinearLayout) findViewById(R.id.back);
        title.setText("家政信息详情");
        biaoti = (TextView) findViewById(R.id.jiazhengxq_biaoti);
        time = (TextView) findViewById(R.id.jiazhengxq_time);
        hangye = (TextView) findViewById(R.id.jiazhengxq_hangye);
        name = (TextView) findViewById(R.id.jiazhengxq_name);
        neirong = (TextView) findViewById(R.id.jiazhengxq_neirong);
        myListView = (MyListView) findViewById(R.id.jiazhengxq_mylistview);
        phone = (ImageView) findViewById(R.id.jiazhengxq_phone);
    }
    @Override
    protected void initData() {
        getxinxi();
    }
    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        phone.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.jiazhengxq_phone:
                // Before the detail has loaded, or when it came back without data, the phone tap
                // is ignored.
                if (jiaZhengxinxiXq == null || jiaZhengxinxiXq.getData() == null) {
                    break;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("是否拨打" + jiaZhengxinxiXq.getData().getTel());
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_CALL dials at once instead of opening the dialer, which needs the
                        // CALL_PHONE permission.
                        intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + jiaZhengxinxiXq.getData().getTel()));
                        context.startActivity(intent);
                    }
                });
                builder.show();
                break;
            case R.id.back:
                finish();
                break;
        }
    }
    //列表控件的适配器
    private void setadapter() {
        Log.e("家政详情+++++阿达",  "+++++++++++" + list.size());
        jiaZhengZqAdapter = new JiaZhengZqAdapter(context, list);
        myListView.setAdapter(jiaZhengZqAdapter);
        jiaZhengZqAdapter.notifyDataSetChanged();
    }
    //获取资讯详情数据
    private JiaZhengxinxiXq jiaZhengxinxiXq;

    /**
     * The dialog is closed in both callbacks. A status of 1 sends what 1 to the handler; any other
     * status sends what 2, which handleMessage ignores, so the fields stay empty.
     */
    private void getxinxi() {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ids", getIntent().getStringExtra("id"));
            HttpUtils.post(context, "https://www.api.example/index.php/Home/FamApi/infos", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String s) {
                    Log.e("家政信息详情TEXT", s);
                    loadingDialog.dismiss();
                    jiaZhengxinxiXq = GsonUtils.JsonToBean(s, JiaZhengxinxiXq.class);
                    Message msg = new Message();
                    if (jiaZhengxinxiXq.getStatus() == 1) {
                        msg.what = 1;
                    } else {
                        msg.what = 2;
                    }
                    handler.sendMessage(msg);
                }
                @Override
                protected void onFailure(ResponseException e) {
                    loadingDialog.dismiss();
                    Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * The no-argument Handler binds to the main thread that builds the activity, so the views are
     * set on the UI thread. The picture list is filled and the adapter is set only when the
     * listing has at least one picture.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    biaoti.setText(jiaZhengxinxiXq.getData().getTitle());
                    time.setText(jiaZhengxinxiXq.getData().getAddtime());
                    hangye.setText(jiaZhengxinxiXq.getData().getT_name());
                    name.setText(jiaZhengxinxiXq.getData().getUname());
                    neirong.setText(jiaZhengxinxiXq.getData().getContent());
                    if (jiaZhengxinxiXq.getData().getPic().size()>0){
                        for (int i=0;i<jiaZhengxinxiXq.getData().getPic().size();i++){
                            list.add(jiaZhengxinxiXq.getData().getPic().get(i));
                        }
                        setadapter();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
