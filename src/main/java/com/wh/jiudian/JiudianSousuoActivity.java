/*
 * Runs a hotel keyword search screen. Pressing Enter in the text field and tapping the search
 * button both follow the same path: they check that the text is not empty, hide the keyboard,
 * clear the shared list, refresh the adapter and call getliebiao. getliebiao posts a JSON query
 * built from the coordinates in the launching intent, the cached city id and the keyword. The
 * callback stores the parsed response in yingyuanSylbBean and signals handler, which appends the
 * results to list. Tapping a row opens JiudianXqActivity with that row's id.
 */
package com.wh.jiudian;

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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.wh.adapter.JiuDianshouyeAdapter;
import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.bean.YingyuanSylbBean;
import com.wh.bendish.IndextwoFragment;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JiudianSousuoActivity extends BaseActivity {

    private Context context;
    private EditText neirong;
    private ImageView back;
    private TextView sousuo;
    private JiuDianshouyeAdapter adapter;
    private ListView listView;
    /**
     * This is the same instance handed to the adapter, so it is cleared and refilled in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    private List<YingyuanSylbBean.DataBean>list;
    private LoadingDialog loadingDialog;
    /**
     * Like lat, this defaults to 0.0 when the launching intent carries no extra.
     */
    private double lng;
    private double lat;
    /**
     * Written by the network callback and read by handler when message 1 arrives; each new search
     * overwrites it.
     */
    private YingyuanSylbBean yingyuanSylbBean;
    private ACache aCache;
    /**
     * index_page is never changed, so every search asks for the first page, and an index_size of
     * 10000 lets that single page hold up to 10000 results.
     */
    private int index_page=1;
    private int index_size=10000;
    private Intent intent;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_meishis_sousuo);
        context=this;
        aCache=ACache.get(context);
        loadingDialog=new LoadingDialog(context);
        listView=(ListView)findViewById(R.id.meishi_sousuolist);
        neirong=(EditText)findViewById(R.id.meishi_sousuoneirong);
        sousuo=(TextView)findViewById(R.id.meishi_sousuoqd);
        list=new ArrayList<>();
        lat=getIntent().getDoubleExtra("lat",0.0);
        lng=getIntent().getDoubleExtra("lng",0.0);
        back=(ImageView)findViewById(R.id.meishi_sousuoback);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intent = new Intent(context, JiudianXqActivity.class);
                // position indexes list directly, which lines up with the rows because the adapter
                // wraps this same list.
                intent.putExtra("id", list.get(position).getH_id());
                // These coordinates come from static fields of IndextwoFragment, not from the lat
                // and lng this activity received.
                intent.putExtra("lat", IndextwoFragment.lat);
                intent.putExtra("lng", IndextwoFragment.lng);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        neirong.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // A null event is ignored, so only real key events can start a search.
                if (event != null) {
                    // onKey fires on both key down and key up for Enter; accepting only
                    // ACTION_DOWN runs one search per press.
                    if (KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
                        if("".equals(neirong.getText().toString())){
                            Toast.makeText(context,"请输入搜索内容",Toast.LENGTH_SHORT).show();
                        }else{
                            ((InputMethodManager)
                                    getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus()
                                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            neirong.clearFocus();
                            InputMethodManager imms = (InputMethodManager) JiudianSousuoActivity.this
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            imms.hideSoftInputFromWindow(neirong.getWindowToken(), 0);
                            // Emptying the list and refreshing before the request means old
                            // results disappear while the new search is loading.
                            list.clear();
                            setadapter();
                            getliebiao();
                        }
                    }
                }
                // Returning false leaves the key event unconsumed, so the EditText still gets its
                // default Enter handling.
                return false;
            }
        });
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
                // Only exactly empty text is rejected; text made only of spaces is still sent as
                // the keyword.
                if("".equals(neirong.getText().toString())){
                    Toast.makeText(context,"请输入搜索内容",Toast.LENGTH_SHORT).show();
                }else {
                    list.clear();
                    setadapter();
                    // Nothing may hold focus after an earlier search cleared it
                    View focused = getCurrentFocus();
                    if (focused != null) {
                        ((InputMethodManager)
                                getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focused
                                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    neirong.clearFocus();
                    InputMethodManager imms = (InputMethodManager) JiudianSousuoActivity.this
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imms.hideSoftInputFromWindow(neirong.getWindowToken(), 0);
                    getliebiao();
                }
                break;
            default:
                break;
        }
    }

    private void getliebiao() {
        // The dialog shown here is dismissed in both onSuccess and onFailure.
        loadingDialog.show();
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("lng",lng);
            jsonObject.put("lat",lat);
            jsonObject.put("index_page",index_page);
            jsonObject.put("index_size",index_size);
            jsonObject.put("keyword",neirong.getText().toString());
            // The city id is whatever was cached earlier under the key city_id.
            jsonObject.put("city_id",aCache.getAsString("city_id"));
            Log.e("酒店首页json",""+jsonObject);
            HttpUtils.post(context, "https://www.hotelsearch.example/Home/Room/hotelSearch", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("text",""+text);
                    loadingDialog.dismiss();
                    yingyuanSylbBean= GsonUtils.JsonToBean(text, YingyuanSylbBean.class);
                    Log.e("酒店首页Text",text);
                    // Any status other than 1 sends message 2, which handler's switch treats as
                    // default, so the list stays empty after a failed search.
                    if(yingyuanSylbBean.getStatus()==1){
                        Message msg = new Message();
                        msg.what=1;
                        handler.sendMessage(msg);
                    }else{
                        Message msg = new Message();
                        msg.what=2;
                        handler.sendMessage(msg);
                    }
                }
                @Override
                protected void onFailure(TextCallBack.ResponseException e) {
                    // A failed request only closes the dialog; the list keeps the empty state set
                    // before the call.
                    loadingDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A Handler built without a Looper binds to the thread that creates the activity, the main
     * thread, so handleMessage can safely touch list and the adapter.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Results are appended to the list emptied before the request; for example, a
                    // response with 3 items shows 3 rows.
                    if(yingyuanSylbBean.getData().size()>0){
                        for (int i = 0;i<yingyuanSylbBean.getData().size();i++){
                            list.add(yingyuanSylbBean.getData().get(i));
                        }
                    }
                    setadapter();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void setadapter(){
        // The adapter is created on the first call, which comes right after the list is cleared,
        // so it starts empty; later calls only notify it of changes.
        if(adapter == null){
            adapter = new JiuDianshouyeAdapter(context,list);
            listView.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
    }
}
