/*
 * Runs a keyword search and shows the results as pages in a pull-to-refresh list; tapping a row
 * opens YingyuanActivity with that row's id. The Enter key and the queding view both reset
 * index_page to 1, clear list and call getShoplist. getShoplist posts the keyword, the page number
 * and the coordinates held in DianyingActivity's static fields. The callback parses the reply into
 * movieshoplistBean and passes a message to handler, which adds the rows, shows or hides wushuju
 * and refreshes the adapter. Pull-down starts again at page 1, while pull-up asks for the page
 * that index_page now points to.
 */
package com.wh.dianying;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wh.adapter.DianyingzhuAdapter;
import com.wh.app.BaseActivity;
import com.wh.app.MyApplication;
import com.wh.app.R;
import com.wh.bean.MovieshoplistBean;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MoviesearchActivity extends BaseActivity {

    private LoadingDialog loadingDialog;
    private LinearLayout back;
    private Context context;
    private PullToRefreshListView listView;
    private TextView queding;
    private EditText editText;
    /**
     * The same instance is handed to DianyingzhuAdapter, so it is cleared and refilled in place
     * and never replaced; every change must be followed by notifyDataSetChanged.
     */
    private List<MovieshoplistBean.DataEntity> list;
    /**
     * Next page to request: it starts at 1, goes back to 1 on a new search or a pull-down, and
     * rises by one after each reply with status 1. After two good loads it is 3.
     */
    private int index_page = 1;
    private int index_size = 10;
    /**
     * Last parsed reply; the network callback writes it and handler case 1 reads its data.
     */
    private MovieshoplistBean movieshoplistBean;
    /**
     * Null until the first reply reaches setlistadapter, so the clear-and-notify steps check for
     * null first.
     */
    private DianyingzhuAdapter adapter;
    private LinearLayout wushuju;
    private Intent intent;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_moviesearch);
        context = this;
        loadingDialog = new LoadingDialog(context);
        back = (LinearLayout) findViewById(R.id.moviesearch_back);
        listView = (PullToRefreshListView) findViewById(R.id.moviesearch_list);
        queding = (TextView) findViewById(R.id.moviesearch_queding);
        editText = (EditText) findViewById(R.id.moviesearch_search);
        wushuju = (LinearLayout) findViewById(R.id.wushuju);
    }

    @Override
    protected void initData() {
        MyApplication.addActivit(this);
        list = new ArrayList<>();
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        queding.setOnClickListener(this);

        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the ACTION_DOWN of Enter counts, so one press, which also sends an up
                // event, starts one search.
                if (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Empty text shows a toast and sends no request.
                    if (!"".equals(editText.getText().toString())) {
                        index_page = 1;
                        InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // The keyboard is hidden twice: first with the focused view's token, then
                        // with the field's own token after the focus is cleared.
                        m.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        editText.clearFocus();
                        InputMethodManager imms = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imms.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                        // Old results are cleared and the list is redrawn before the request, so
                        // page 1 of the new search is not added after the old rows.
                        list.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        getShoplist();
                    } else {
                        Toast.makeText(context, "搜索的内容为空", Toast.LENGTH_SHORT).show();
                    }
                }
                // Returning false lets the EditText still handle the key in its usual way.
                return false;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intent = new Intent(context, YingyuanActivity.class);
                // Row 0 is the pull-to-refresh header
                intent.putExtra("id", list.get(position - 1).getId());
                startActivity(intent);
            }
        });

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down starts the same keyword again from page 1 and drops the loaded rows.
                index_page = 1;
                list.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                getShoplist();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-up keeps the rows and index_page, so the next page is added below the
                // current rows.
                getShoplist();
            }
        });
    }


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 1 means status 1 and what 2 means any other status.
            switch (msg.what) {
                case 1:
                    listView.onRefreshComplete();
                    loadingDialog.dismiss();
                    // New rows are added, not swapped in: 10 rows from page 1 plus 10 from page 2
                    // give 20 rows.
                    for (MovieshoplistBean.DataEntity dataEntity : movieshoplistBean.getData()) {
                        list.add(dataEntity);
                    }
                    // wushuju is shown only when the list is still empty after the new rows are
                    // added.
                    if(list.size()>0){
                        wushuju.setVisibility(View.GONE);
                    }else{
                        wushuju.setVisibility(View.VISIBLE);
                    }
                    setlistadapter();
                    break;
                case 2:
                    listView.onRefreshComplete();
                    loadingDialog.dismiss();
                    // A status other than 1 keeps the rows already loaded but still shows wushuju.
                    setlistadapter();
                    wushuju.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };


    /**
     * Builds the adapter once on the shared list; later calls only redraw it.
     */
    private void setlistadapter() {
        if (adapter == null) {
            adapter = new DianyingzhuAdapter(list, context);
            listView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.moviesearch_back:
                finish();
                break;
            case R.id.moviesearch_queding:
                if (!"".equals(editText.getText().toString())) {
                    index_page = 1;
                    list.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    getShoplist();
                } else {
                    Toast.makeText(context, "搜索的内容为空", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void getShoplist() {
        // The dialog is shown for each request and dismissed in the handler or in onFailure.
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("lng", DianyingActivity.lng);
            jsonObject.put("lat", DianyingActivity.lat);
            jsonObject.put("index_page", index_page);
            // The keyword is read from the field on every call, so a pull-up after editing sends
            // the new text with the current page number.
            jsonObject.put("keyword", editText.getText().toString());
            Log.e("电影搜索", "jsonObject=" + jsonObject);
            HttpUtils.post(context, "https://www.movie.example/Home/Movie/moviesetSearch", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("电影搜索", "text=" + text);
                    movieshoplistBean = GsonUtils.JsonToBean(text, MovieshoplistBean.class);
                    if (movieshoplistBean.getStatus() == 1) {
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                        // The page number goes up only here, so a failed or non-1 reply asks for
                        // the same page again next time.
                        index_page++;
                    } else {
                        Message msg = new Message();
                        msg.what = 2;
                        handler.sendMessage(msg);
                    }
                }

                @Override
                protected void onFailure(ResponseException e) {
                    // On failure the list and index_page are left as they were; only the refresh
                    // indicator and the dialog are cleared.
                    listView.onRefreshComplete();
                    loadingDialog.dismiss();
                    Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
