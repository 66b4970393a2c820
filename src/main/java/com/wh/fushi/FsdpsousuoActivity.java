/*
 * Searches one shop's products by keyword and lists the matches, opening a product's details on
 * tap. A search starts from the Enter key, the search icon, or the box being emptied; each path
 * clears list and calls getshujju, which posts the shop id from FsShopshouyeActivity.fsdpid with
 * the typed keyword. The parsed reply goes through handler, which appends the items to list and
 * sets a new adapter. The box hides the soft keyboard when it loses focus or a search is
 * submitted.
 */
package com.wh.fushi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.wh.adapter.DianpuQuanbuAdapter;
import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.bean.DianouquanbuBean;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FsdpsousuoActivity  extends BaseActivity{

    private LinearLayout back;
    private TextView title;
    private ListView listView;
    private EditText editText;
    private ImageView soushuo;
    private Context context;
    /**
     * Filled only in handleMessage and cleared by each search path before its request, so it holds
     * the items of the latest response.
     */
    private List<DianouquanbuBean.DataBean> list;
    private DianpuQuanbuAdapter adapter;
    private DianouquanbuBean dianouquanbuBean;
    private LoadingDialog loadingDialog;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_fsdpsousuo);
        context = this;
        list = new ArrayList<>();
        loadingDialog = new LoadingDialog(context);
        editText = (EditText) findViewById(R.id.fsdpsousuo_edit);
        soushuo = (ImageView) findViewById(R.id.fsdpsousuo_search);
        listView = (ListView) findViewById(R.id.fsdpsousuo_listview);
        title = (TextView) findViewById(R.id.title);
        title.setText("商品搜索");
        back = (LinearLayout) findViewById(R.id.back);

        //输入框 失去焦点
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                // 输入框已经失去焦点，清除焦点
                if (!hasFocus) {
                    System.out.println("失去焦点");
                    editText.clearFocus();
                    // 隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
            }
        });
        // Asks the keyboard to show a search action key; the searches themselves are started in
        // the key listener below, which reacts to Enter key-down events.
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        //搜索页面监听
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter counts, so one press starts one search rather than
                // two (down and up).
                if (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                        && event.getAction() == KeyEvent.ACTION_DOWN) {// 响应某个按键，这里是回车键
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);

                    // 判断输入框是否为空
                    if ( "".equals(editText.getText().toString()) ) {
                        // An empty box only shows a prompt; no request is sent from this path.
                        Toast.makeText(context, "请输入要搜索的内容",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        editText.clearFocus();
                        // 隐藏软键盘
                        InputMethodManager imms = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imms.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                        list.clear();
                        getshujju();
                    }
                }
                // Returning false lets the EditText still handle the key itself.
                return false;
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires when the box becomes empty, for example after deleting the last character,
                // and reloads with an empty keyword.
                if (s.length() == 0) {
                    //搜索框为空请求数据
                    list.clear();
                    getshujju();

                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

        soushuo.setOnClickListener(this);
        back.setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent= new Intent(context,ClothDetailActivity.class);
                // A plain ListView with no header row, so position indexes list directly, unlike
                // the pull-to-refresh list in DianpuXinpinFragment.
                intent.putExtra("id",list.get(position).getId());
                // The shop id comes from the static field set by the shop page, not from this
                // screen's Intent.
                intent.putExtra("shop_id",FsShopshouyeActivity.fsdpid);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fsdpsousuo_search:
                // Unlike the Enter path, the icon sends the request even when the box is empty.
                list.clear();
                getshujju();
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    private void getshujju() {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("co_id", FsShopshouyeActivity.fsdpid);
            jsonObject.put("sort","");
            // The keyword is read when the request is built, so it is the box's text at that
            // moment.
            jsonObject.put("keyword",editText.getText().toString());
            Log.e("店铺短板json",""+jsonObject);
            HttpUtils.post(context, "https://www.shop-api.example/home/costume/costumeGoods",
                    jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    loadingDialog.dismiss();
                    Log.e("店铺短板text",""+text);
                    dianouquanbuBean= GsonUtils.JsonToBean(text, DianouquanbuBean.class);

                    Message message = new Message();
                    // Status 1 posts message 1; anything else posts 2, which handleMessage does
                    // not act on, leaving the list cleared.
                    if (dianouquanbuBean.getStatus()==1){
                        message.what = 1;
                    }else {
                        message.what = 2;
                    }
                    handler.sendMessage(message);
                }

                @Override
                protected void onFailure(TextCallBack.ResponseException e) {
                    loadingDialog.dismiss();
                    // The toast is the only feedback on failure; the list was already cleared
                    // before the request.
                    Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Bound to the looper of the creating thread; it reads dianouquanbuBean, which onSuccess
     * stored before sending the message.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                                    // Appends rather than replaces, relying on the caller clearing
                                    // list before the request.
                                    for (int i = 0; i<dianouquanbuBean.getData().size();i++){
                                        list.add(dianouquanbuBean.getData().get(i));
                    }
                    setadapter();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void setadapter() {

        // A new adapter over the same list is set each time, which redraws the rows.
        adapter = new DianpuQuanbuAdapter(context,list);
        listView.setAdapter(adapter);
    }
}
