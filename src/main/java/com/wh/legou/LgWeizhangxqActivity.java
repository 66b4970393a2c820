/*
 * Shows traffic-violation results for the vehicle details passed in by intent. initData calls
 * getWeizhang, which shows a loading dialog and posts the city code, plate, engine and frame
 * numbers. A status-1 reply is parsed into WeizhangBean and sent to handler as message 1, while
 * other statuses and unparsable replies send 2. handleMessage dismisses the dialog, then either
 * appends the entries to list and binds LgWeizhangxqAdapter or shows a no-results toast.
 * setadapter creates the adapter on first use and afterwards only notifies it, since the adapter
 * keeps the same list.
 */
package com.wh.legou;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.wh.adapter.LgWeizhangxqAdapter;
import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.bean.WeizhangBean;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LgWeizhangxqActivity extends BaseActivity {

    private Context context;
    private TextView title;
    private LinearLayout fanhui;
    private List<WeizhangBean.DataEntity> list;
    private ListView listView;
    private LgWeizhangxqAdapter adapter;
    /**
     * Static, so these values are shared by every instance and stay set after the activity
     * finishes; initView overwrites them from the intent.
     */
    public static String cityname;
    public static String chepai;

    WeizhangBean weizhangBean ;
    private LoadingDialog loadingDialog;
    /**
     * Created on the main thread, so the callback's messages are handled there, where the dialog
     * and the list are touched.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    loadingDialog.dismiss();
                    // An empty data list adds nothing and leaves the list unbound, but the dialog
                    // is still dismissed.
                    if(weizhangBean.getData().size() > 0) {
                        for (int i = 0; i < weizhangBean.getData().size(); i++) {
                            list.add(weizhangBean.getData().get(i));

                        }
                        setadapter();
                    }
                    Toast.makeText(context,"走了吗",Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    loadingDialog.dismiss();
                    Toast.makeText(context,"未查询到违章信息",Toast.LENGTH_SHORT).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    @Override
    protected void initView() {
        setContentView(R.layout.activity_lg_weizhangxq);
        context = this;
        list = new ArrayList<>();
        loadingDialog = new LoadingDialog(context);
        listView = (ListView)findViewById(R.id.lg_weizhangxqlist);
        title = (TextView)findViewById(R.id.title);
        title.setText("查询详情");
        fanhui = (LinearLayout)findViewById(R.id.back);

        cityname = getIntent().getStringExtra("cityname");
        chepai = getIntent().getStringExtra("chepai");

    }

    @Override
    protected void initData() {

        getWeizhang();

    }

    @Override
    protected void initListener() {
        fanhui.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;

        }
    }


    /**
     * The adapter keeps a reference to list, so once it exists, later results only need
     * notifyDataSetChanged.
     */
    private void setadapter(){
        if(adapter == null) {
            adapter = new LgWeizhangxqAdapter(list, context);
            listView.setAdapter(adapter);
        }else {
            adapter.notifyDataSetChanged();
        }
    }

    private void getWeizhang(){
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            // The keys city, carno, engineno and classno carry the extras set by the query screen:
            // the region code, the prefix-plus-plate string, and the two typed numbers.
            jsonObject.put("city",getIntent().getStringExtra("citycode"));
            jsonObject.put("carno",getIntent().getStringExtra("chepai"));
            jsonObject.put("engineno",getIntent().getStringExtra("fadongji"));
            jsonObject.put("classno",getIntent().getStringExtra("chejia"));
            Log.e("违章查询","jsonObject="+jsonObject);
            HttpUtils.post(context, "https://api.example/index.php/home/Violation/wzQuery", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("违章查询","text="+text);

                    try {
                        JSONObject js = new JSONObject(text);
                        // status is read with org.json before any Gson parsing, so the bean is
                        // built only for status 1. Text that is not JSON, or that lacks an int
                        // status, throws JSONException and is handled like a failed status.
                        int status = js.getInt("status");
                        if(status == 1){
                            weizhangBean = GsonUtils.JsonToBean(text,WeizhangBean.class);
                            Message msg = new Message();
                            msg.what = 1;
                            handler.sendMessage(msg);
                        }else {
                            Message msg = new Message();
                            msg.what = 2;
                            handler.sendMessage(msg);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(2);
                    }
                }

                @Override
                protected void onFailure(ResponseException e) {
                    // A network failure dismisses the dialog and shows a toast directly here,
                    // without going through handler.
                    loadingDialog.dismiss();
                    Toast.makeText(context,"网络连接失败",Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
