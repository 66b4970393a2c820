/*
 * Shows an income detail screen in one of two modes chosen by the "guding" extra. Mode 1 is fixed
 * income: it shows a filter button and loads daily records with status 1. Any other value is
 * instant income: it shows transfer-in and transfer-out buttons and loads no records. Each
 * request's callback stores the parsed answer in liebiaobean and posts message 1. The handler then
 * appends that answer's items to list and rebuilds the adapter. A filter choice clears list first,
 * so rows from different requests are never mixed.
 */
package com.wh.gerenzx;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wh.adapter.GrShouyiAdapter;
import com.wh.app.BaseActivity;
import com.wh.app.MyApplication;
import com.wh.app.R;
import com.wh.bean.GrgudingshouyiliebiaoBean;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GrGudingsyxqActivity extends BaseActivity {
    private TextView title, syname, zhuanchu, zhuanru, titleright, shouyi;
    private LinearLayout titleleft, zhuanruchulin;
    /**
     * 1 selects fixed-income mode; any other value, including the default 0 when the extra is
     * missing, selects instant income.
     */
    private int feilei;
    Context context;
    private ListView shouyilist;
    private GrShouyiAdapter adapter;
    private GrgudingshouyiliebiaoBean liebiaobean;
    private List<GrgudingshouyiliebiaoBean.DataBean> list;
    ACache aCache;
    LoadingDialog loadingDialog;
    private Intent intent;
    WindowManager.LayoutParams params;
    private GrgudingshouyiliebiaoBean.DataBean dataBean;
    private GrjrsxPopwindow grjrsxPopwindow;
    TextView jindutiao;
    /**
     * Shown in the header, and later parsed as a double when the transfer-out screen is opened.
     */
    String shouyishu;
    /**
     * Created with no Looper argument, so it binds to the thread that builds the activity, and
     * list and the adapter are touched there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Appends rather than replaces, which is why every filter case clears list
                    // before calling getshuju.
                    for (int i = 0; i <liebiaobean.getData().size(); i++) {
                        dataBean=liebiaobean.getData().get(i);
                        list.add(dataBean);
                    }
                    setadapter();
                    break;
            }
            // Message 2, sent when status is not 1, matches no case, so the list keeps whatever it
            // held, which is empty after a filter.
            super.handleMessage(msg);
        }
    };

    @Override
    protected void initView() {
        setContentView(R.layout.activity_gr_gudingsyxq);
        context = this;
        Intent intent = getIntent();
        aCache = ACache.get(context);
        loadingDialog = new LoadingDialog(context);
        feilei = intent.getIntExtra("guding", 0);
        shouyishu=intent.getStringExtra("shouyi");
        titleright = (TextView) findViewById(R.id.titletext);
        title = (TextView) findViewById(R.id.title);
        titleleft = (LinearLayout) findViewById(R.id.back);
        syname = (TextView) findViewById(R.id.gr_syname);
        shouyi = (TextView) findViewById(R.id.gr_syxqshu);
        list = new ArrayList<>();
        shouyilist = (ListView) findViewById(R.id.shouyibililist);
        zhuanruchulin = (LinearLayout) findViewById(R.id.gr_zhuanruchulin);
        zhuanru = (TextView) findViewById(R.id.gr_zhuanru);
        zhuanchu = (TextView) findViewById(R.id.gr_zhuanchu);
        MyApplication.addActivit(this);
        titleright.setText("筛选");
        shouyi.setText(shouyishu);
        if (feilei == 1) {
            title.setText("固定收益");
            syname.setText("固定收益");
            // Only fixed mode fetches on start; instant mode shows no rows until the user acts.
            getshuju(1);
            titleright.setVisibility(View.VISIBLE);
            zhuanruchulin.setVisibility(View.GONE);
        } else {
            title.setText("即时收益");
            syname.setText("即时收益");
            titleright.setVisibility(View.GONE);
            zhuanruchulin.setVisibility(View.VISIBLE);

        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        titleright.setOnClickListener(this);
        titleleft.setOnClickListener(this);
        zhuanru.setOnClickListener(this);
        zhuanchu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titletext:
                tanchuang();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.sx_yizhou:
                grjrsxPopwindow.dismiss();
                grjrsxPopwindow.jinyizhou.setTextColor(getResources().getColor(R.color.zhuse));
                // Clearing and notifying before the request keeps the old period's rows off screen
                // while the new ones load.
                list.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                // Near-one-week maps to status 2; sx_jishi maps to 1 and sx_yiyue to 3.
                getshuju(2);
                break;
            case R.id.sx_jishi:
                grjrsxPopwindow.dismiss();
                grjrsxPopwindow.jishi.setTextColor(getResources().getColor(R.color.zhuse));
                grjrsxPopwindow.jishi.getBackground();
                list.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                getshuju(1);
                break;
            case R.id.sx_yiyue:
                grjrsxPopwindow.dismiss();
                grjrsxPopwindow.jinyiyue.setTextColor(getResources().getColor(R.color.zhuse));
                list.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                getshuju(3);
                break;
            case R.id.gr_zhuanru:
                intent = new Intent(context, GrzhuaruzhuanchuActivity.class);
                // The target screen reads "flag": this button sends 2, and transfer-out sends 1
                // together with the balance.
                intent.putExtra("flag", 2);
                startActivity(intent);
                break;
            case R.id.gr_zhuanchu:
                intent = new Intent(context, GrzhuaruzhuanchuActivity.class);
                intent.putExtra("flag", 1);
                // Double.parseDouble throws NumberFormatException if the header text isn't a
                // number, for example when it is empty because no "shouyi" extra was given.
                intent.putExtra("yue", Double.parseDouble(shouyi.getText().toString()));
                startActivity(intent);
                break;
        }
    }

    /**
     * Builds a new filter popup on each tap. It dims the window to alpha 0.7 while the popup is
     * open and restores 1 on dismiss. It routes the three option views to this activity's onClick.
     */
    private void tanchuang() {
        grjrsxPopwindow = new GrjrsxPopwindow(this, 1);
        // The gr_syxqshu view only supplies a window token; the popup sits at the bottom centre of
        // the screen.
        grjrsxPopwindow.showAtLocation((View) findViewById(R.id.gr_syxqshu), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        grjrsxPopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        grjrsxPopwindow.jinyizhou.setOnClickListener(this);
        grjrsxPopwindow.jishi.setOnClickListener(this);
        grjrsxPopwindow.jinyiyue.setOnClickListener(this);
    }

    private void setadapter() {
        // A new adapter each time: its bars scale by the max of the answer just received.
        adapter = new GrShouyiAdapter(context, list, liebiaobean);
        shouyilist.setAdapter(adapter);
    }

    /**
     * i is sent as "status" together with the user id from ACache. Callers pass only 1, 2 or 3;
     * any other value would send u_id alone.
     */
    private void getshuju(int i) {
        loadingDialog.show();
        JSONObject json = new JSONObject();
        try {
            json.put("u_id", aCache.getAsString("id"));
            if (i == 1) {
                json.put("status", i);
            }
            if (i == 2) {
                json.put("status",i);
            }
            if (i == 3) {
                json.put("status", i);
            }
            Log.e("收益条传值",json+"");
            HttpUtils.post(context, "https://www.shop-demo.example/index.php/Home/Fixed/daily_search", json, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("收益条",text);
                    loadingDialog.dismiss();
                    // The parsed answer replaces liebiaobean before the message is posted, so the
                    // handler and the new adapter read this reply.
                    liebiaobean= GsonUtils.JsonToBean(text,GrgudingshouyiliebiaoBean.class);
                    if (liebiaobean.getStatus()==1){
                        Message msg=new Message();
                        msg.what=1;
                        handler.sendMessage(msg);
                    }else {
                        Message msg=new Message();
                        msg.what=2;
                        handler.sendMessage(msg);
                    }
                }

                @Override
                protected void onFailure(ResponseException e) {
                    // On a network failure the dialog closes and list stays as it was, with no
                    // message.
                    loadingDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
