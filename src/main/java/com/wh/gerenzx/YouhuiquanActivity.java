/*
 * Shows the coupons held by the user whose id is cached under "id", loaded from a remote endpoint
 * and filtered by one of two tab TextViews. A tab click sets bianseflg, recolors the tabs through
 * bianse, clears the shared list and calls getYhqlist. getYhqlist posts the id and the flag,
 * stores the parsed reply in yhqlistBean and sends a Message to handler. The handler appends the
 * reply's items to list and binds or refreshes the adapter. initView must run before initData,
 * because getYhqlist uses loadingDialog and aCache.
 */
package com.wh.gerenzx;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wh.adapter.YouhuiquanGrAdapter;
import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.bean.YhqlistBean;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的优惠券
 */
public class YouhuiquanActivity extends BaseActivity {

    private ListView listView;
    private YouhuiquanGrAdapter adapter;
    private List<YhqlistBean.DataBean> list;
    private Context context;
    private ACache aCache;
    private LoadingDialog loadingDialog;
    private YhqlistBean yhqlistBean;

    private LinearLayout back;

    private TextView title, tongyong, shangjia;

    /**
     * Type sent to the server and tab to highlight: 2 (the default, tongyong) or 1 (shangjia),
     * matching the cases in bianse.
     */
    private int bianseflg = 2;

    /**
     * Built with the no-argument constructor while the activity is created, so handleMessage runs
     * on that thread's looper. what 1 means status 1 with items in yhqlistBean; what 2 means any
     * other status.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    loadingDialog.dismiss();
                    // Appends rather than replaces; onClick clears list before each new request,
                    // so a tab switch does not mix results from both types.
                    for (YhqlistBean.DataBean dataBean : yhqlistBean.getData()) {
                        list.add(dataBean);
                    }
                    setAdapter();

                    break;

                case 2:
                    loadingDialog.dismiss();
                    break;

            }
        }
    };

    @Override
    protected void initView() {
        setContentView(R.layout.activity_youhuiquan);
        context = this;
        aCache = ACache.get(context);
        loadingDialog = new LoadingDialog(context);
        back = (LinearLayout) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        title.setText("我的优惠券");
        listView = (ListView) findViewById(R.id.gryouhuiquan_listview);
        tongyong = (TextView) findViewById(R.id.youhuiquan_tongyong);
        shangjia = (TextView) findViewById(R.id.youhuiquan_shangjia);

    }

    @Override
    protected void initData() {
        list = new ArrayList<>();
        getYhqlist();
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        tongyong.setOnClickListener(this);
        shangjia.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.youhuiquan_tongyong:
                bianseflg = 2;
                // Cleared before the request, so if the request fails the list stays empty instead
                // of showing the other tab's coupons.
                list.clear();
                bianse(bianseflg);
                getYhqlist();
                break;
            case R.id.youhuiquan_shangjia:
                list.clear();
                bianseflg = 1;
                bianse(bianseflg);
                getYhqlist();
                break;
        }
    }

    /**
     * The adapter is built once over this same list instance, so later loads only need
     * notifyDataSetChanged. Assigning a new List to list would leave the adapter showing the old
     * one.
     */
    private void setAdapter() {
        if (adapter == null) {
            adapter = new YouhuiquanGrAdapter(context, list, 1);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void getYhqlist() {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", aCache.getAsString("id"));
            jsonObject.put("type", bianseflg);
            HttpUtils.post(context, "https://www.shop.example/index.php/Home/youhui/myCoupon", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("优惠券TEXT", text);
                    yhqlistBean = GsonUtils.JsonToBean(text, YhqlistBean.class);
                    Message msg = new Message();
                    // Only status 1 leads to items being added; any other status only closes the
                    // dialog in the handler.
                    if (yhqlistBean.getStatus() == 1) {
                        msg.what = 1;
                    } else {
                        msg.what = 2;
                    }
                    handler.sendMessage(msg);
                }

                @Override
                protected void onFailure(ResponseException e) {
                    // On failure only the dialog closes; list and the adapter keep their current
                    // contents.
                    loadingDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets both tabs to heise, then colors the selected one zhuse. For example, type 1
     * highlights shangjia; a type other than 1 or 2 leaves both tabs in heise.
     */
    private void bianse(int type) {
        tongyong.setTextColor(getResources().getColor(R.color.heise));
        shangjia.setTextColor(getResources().getColor(R.color.heise));
        switch (type) {
            case 1:
                shangjia.setTextColor(getResources().getColor(R.color.zhuse));
                break;
            case 2:
                tongyong.setTextColor(getResources().getColor(R.color.zhuse));
                break;
        }
    }
}
