/*
 * Runs a food-shop search screen. The user types a name and starts the search with the Enter key
 * or the search button. Both paths clear the current results, hide the keyboard and call
 * getshangjia, which posts the name with the location from the starting intent and the cached city
 * id. The network callback parses the reply into liebiaobean and signals the Handler with message
 * 7 or 8. The handler then appends the parsed shops to sjlist, which the adapter displays, or
 * shows the no-data view. The item click listener reads sjlist by position to open the tapped
 * shop's page.
 */
package com.wh.Meishi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.wh.adapter.MeishisjAdapter;
import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.bean.Tuangoumeishishangjialiebiaobean;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MeishisSousuoActivity extends BaseActivity {
    private Context context;
    private ImageView back;
    private ListView listView;
    private TextView sousuo;
    private EditText neirong;
    /**
     * index_page is never changed from 1, and index_size is large, so each search asks for
     * everything in a single page and no further pages are requested.
     */
    private int index_page = 1;
    private int index_size = 10000;
    private Intent intent;
    /**
     * Written by the network callback before it posts message 7, and read afterwards by the
     * handler, so the handler always sees the reply that triggered it.
     */
    private Tuangoumeishishangjialiebiaobean liebiaobean;
    /**
     * Handed to the adapter by reference and only cleared and refilled in place, so
     * notifyDataSetChanged is enough to redraw the list.
     */
    private List<Tuangoumeishishangjialiebiaobean.DataBean> sjlist;
    private MeishisjAdapter adapter;
    private ACache aCache;
    private LinearLayout wushuju;
    private LoadingDialog loadingDialog;
    /**
     * Read once from the starting intent; a missing extra becomes 0 and is sent as 0 with every
     * search.
     */
    private double lng, lat;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_meishis_sousuo);
        this.context=this;
        aCache = ACache.get(context);
        loadingDialog = new LoadingDialog(context);
        listView = (ListView) findViewById(R.id.meishi_sousuolist);
        neirong = (EditText)findViewById(R.id.meishi_sousuoneirong);
        sousuo = (TextView)findViewById(R.id.meishi_sousuoqd);
        wushuju = (LinearLayout)findViewById(R.id.wushuju);
        sjlist = new ArrayList<>();
        lat=  getIntent().getDoubleExtra("lat",0);
        lng=getIntent().getDoubleExtra("lng",0);
        back=(ImageView) findViewById(R.id.meishi_sousuoback);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intent=new Intent(context, MeishidianpuActivity.class);
                // The position indexes sjlist directly because the adapter shows exactly that
                // list; the shop id and its own coordinates go to the shop page.
                intent.putExtra("id",sjlist.get(position).getId());
                intent.putExtra("lat",sjlist.get(position).getLat());
                intent.putExtra("lng",sjlist.get(position).getLng());
                startActivity(intent);
            }
        });
        neirong.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of an Enter press is handled, so one press starts one
                // search rather than two.
                if (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // The check is for an exact empty string; text made only of spaces is sent as
                    // a search.
                    if ("".equals(neirong.getText().toString())) {
                        Toast.makeText(context, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                    } else {
                        // 当点击搜索按钮时，关闭会盘
                        ((InputMethodManager) getSystemService(context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(
                                        MeishisSousuoActivity.this
                                                .getCurrentFocus()
                                                .getWindowToken(),
                                        InputMethodManager.HIDE_NOT_ALWAYS);
                        // 隐藏软键盘,在点击搜索的时候将软键盘隐藏
                        neirong.clearFocus();
                        InputMethodManager imms = (InputMethodManager) getSystemService(context.INPUT_METHOD_SERVICE);
                        imms.hideSoftInputFromWindow(neirong.getWindowToken(),
                                0);
                        // Old results are dropped and the view refreshed before the request,
                        // because the handler appends to sjlist instead of replacing it.
                        sjlist.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        getshangjia();

                    }

                }
                // Returning false leaves the key event unconsumed, so the EditText's own handling
                // still runs.
                return false;
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        sousuo.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.meishi_sousuoback:
                finish();
                break;
            case R.id.meishi_sousuoqd:
                // Same rule as the Enter-key path: empty input only shows a toast and sends no
                // request.
                if ("".equals(neirong.getText().toString())) {
                    Toast.makeText(context, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                } else {
                    // Clearing here keeps the results of an earlier search from mixing with the
                    // new ones.
                    sjlist.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    // 当点击搜索按钮时，关闭会盘
                    if (MeishisSousuoActivity.this.getCurrentFocus() != null) {
                        ((InputMethodManager) getSystemService(context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(
                                        MeishisSousuoActivity.this
                                                .getCurrentFocus()
                                                .getWindowToken(),
                                        InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    // 隐藏软键盘,在点击搜索的时候将软键盘隐藏
                    neirong.clearFocus();
                    InputMethodManager imms = (InputMethodManager) getSystemService(context.INPUT_METHOD_SERVICE);
                    imms.hideSoftInputFromWindow(neirong.getWindowToken(),
                            0);
                    getshangjia();

                }
                break;
            default:
                break;
        }
    }
    /**
     * Posts the search and passes the result to the handler as message 7 (status 1) or 8 (any
     * other status or a failed request). The loading dialog is dismissed in onSuccess and
     * onFailure.
     */
    private void getshangjia() {
        loadingDialog.show();
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("lng",lng);
            jsonObject.put("lat",lat);
            jsonObject.put("index_page",index_page);
            jsonObject.put("index_size",index_size);
            // status and cate_id go out as empty strings; only name, location and city narrow the
            // search.
            jsonObject.put("status","");
            jsonObject.put("cate_id","");
            jsonObject.put("name",neirong.getText().toString());
            // city_id comes from the ACache store, so the search depends on a value some other
            // screen saved.
            jsonObject.put("city_id",aCache.getAsString("city_id"));
            Log.e("团购商家","jsonObject"+jsonObject);
            HttpUtils.post(context,"https://api.shop.example/Home/Foods/foods_list",jsonObject,new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("团购商家","text"+text);
                    loadingDialog.dismiss();
                    liebiaobean=GsonUtils.JsonToBean(text,Tuangoumeishishangjialiebiaobean.class);
                    // A status of 1 leads to message 7, which fills the list; any other status
                    // leads to message 8, which shows the no-data view.
                    if (liebiaobean.getStatus()==1){
                        Message message=new Message();
                        message.what=7;
                        handler.sendMessage(message);
                    }else {
                        Message message=new Message();
                        message.what=8;
                        handler.sendMessage(message);
                    }


                }

                @Override
                protected void onFailure(ResponseException e) {
                    loadingDialog.dismiss();
                    handler.sendEmptyMessage(8);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }
    /**
     * Created on the main thread without an explicit Looper, so handleMessage runs on the UI
     * thread and may touch views posted from the network callback.
     */
    Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 7:
                    // An empty data list matches neither branch, so the list and the no-data view
                    // keep whatever state they had.
                    if (liebiaobean.getData().size()>0){
                        wushuju.setVisibility(View.GONE);
                        // Appends every parsed shop in order; e.g. a reply with 3 shops adds
                        // indexes 0 to 2 to the cleared sjlist.
                        for (int i = 0; i <liebiaobean.getData().size() ; i++) {
                            sjlist.add(liebiaobean.getData().get(i));
                        }
                        setsjaddapter();
                    }

                    break;
                case 8:
                    wushuju.setVisibility(View.VISIBLE);
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Builds the adapter once over sjlist; later calls only refresh it, since the adapter already
     * holds the same list.
     */
    private void setsjaddapter() {

        if (adapter == null) {
            adapter = new MeishisjAdapter(context,sjlist);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
