/*
 * Searches one shop's products by keyword and shows the results in a pull-to-refresh list.
 * search() records the keyword, resets to page 1 and clears the list, then calls Companysearch(),
 * which posts index_page, keyword and shopid. The reply is parsed into chanpinBean and routed
 * through the handler, which appends its data to list and refreshes the adapter. Pulling down
 * restarts at page 1 and pulling up asks for the next page; both do nothing until a first search
 * has set keyword. list is shared with the adapter, so it is cleared and filled in place, never
 * replaced.
 */
package com.wh.gongsi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wh.adapter.ProductChanpinAdapter;
import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.bean.GongsichanpinBean;
import com.wh.net.Common;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公司产品搜索：在 "shopid" 这家公司的产品里按关键字搜索，结果分页加载，点开看产品详情。
 */
public class ProductsearchActivity extends BaseActivity {
    private Context context;
    private LoadingDialog loadingDialog;
    private LinearLayout back;
    private TextView title, sousuo;
    private EditText editText;
    private PullToRefreshListView listView;
    private ProductChanpinAdapter adapter;
    /**
     * Latest parsed reply. It is written in the network callback and read by the handler for what
     * 1.
     */
    private GongsichanpinBean chanpinBean;
    private List<GongsichanpinBean.DataBean> list;
    private Intent intent;
    private String shopid;
    /**
     * 正在搜索的关键字，上拉下拉都用它；还没搜索过时为 null
     */
    private String keyword;
    /**
     * Page number sent with the next request, counted from 1. search and pull-down reset it;
     * pull-up raises it.
     */
    private int index_page = 1;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    listView.onRefreshComplete();
                    loadingDialog.dismiss();
                    // Results are appended, not replaced, so successive pages accumulate; search
                    // and pull-down clear the list before asking again.
                    for (GongsichanpinBean.DataBean dataBean : chanpinBean.getData()) {
                        list.add(dataBean);
                    }
                    setAdapter();
                    break;
                case 2:
                    listView.onRefreshComplete();
                    loadingDialog.dismiss();
                    // A status other than 1 adds nothing, but still ends the pull animation and
                    // re-binds the adapter, so a list cleared by a new search shows as empty.
                    setAdapter();
                    break;
            }
        }
    };

    @Override
    protected void initView() {
        setContentView(R.layout.activity_productsearch);
        context = this;
        loadingDialog = new LoadingDialog(context);
        back = (LinearLayout) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        title.setText("产品搜索");
        editText = (EditText) findViewById(R.id.productsearch_edit);
        sousuo = (TextView) findViewById(R.id.productsearch_search);
        listView = (PullToRefreshListView) findViewById(R.id.productsearch_listview);
    }

    @Override
    protected void initData() {
        // getStringExtra gives null when the extra is absent, and that value is sent unchanged
        // with each search.
        shopid = getIntent().getStringExtra("shopid");
        // list must exist before any listener fires, since search, the refresh handlers and the
        // adapter all use this one object.
        list = new ArrayList<>();
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        sousuo.setOnClickListener(this);
        // Shows a search action on the soft keyboard. The key listener below reacts to Enter
        // key-down events.
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the ACTION_DOWN event triggers a search, so one Enter press searches once
                // instead of on both down and up.
                if (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    search();
                }
                // Returning false lets the EditText still handle the key itself.
                return false;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 列表上面有一行头，position 1 是 list 的第 0 个
                intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("id", list.get(position - 1).getId());
                startActivity(intent);
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Before the first search there is nothing to refresh, but onRefreshComplete is
                // still needed to end the pull animation.
                if (keyword == null) {
                    listView.onRefreshComplete();
                    return;
                }
                index_page = 1;
                // Clearing and notifying before the request empties the list on screen right away
                // instead of waiting for the reply.
                list.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                Companysearch();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (keyword == null) {
                    listView.onRefreshComplete();
                    return;
                }
                // Raised before the request so Companysearch sends the next page number.
                index_page++;
                Companysearch();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.productsearch_search:
                search();
                break;
        }
    }

    /**
     * 关键字为空时只提示；否则从第 1 页重新搜索
     */
    private void search() {
        // Only an exactly empty string is refused; text made only of spaces is still searched.
        if ("".equals(editText.getText().toString())) {
            Toast.makeText(context, "请输入要搜索的内容", Toast.LENGTH_SHORT).show();
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard so the result list is not covered.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        keyword = editText.getText().toString();
        index_page = 1;
        list.clear();
        // Creates the adapter on the first search, or shows the now-empty list on later ones.
        setAdapter();
        Companysearch();
    }

    private void setAdapter() {
        // The adapter is built once around list. Later changes only call notifyDataSetChanged,
        // which relies on list staying the same object.
        if (adapter == null) {
            adapter = new ProductChanpinAdapter(context, list);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    //搜索产品
    private void Companysearch() {
        // Each request shows the dialog; the handler or onFailure closes it again.
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("index_page", index_page);
            jsonObject.put("keyword", keyword);
            jsonObject.put("shopid", shopid);
            Log.e("产品搜索", "jsonObject=" + jsonObject);
            HttpUtils.post(context, Common.Productsearch, jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("产品搜索", "text=" + text);
                    // Gson parses the whole reply here, and the handler reads its data list
                    // afterwards.
                    chanpinBean = GsonUtils.JsonToBean(text, GongsichanpinBean.class);
                    Message msg = new Message();
                    if (chanpinBean.getStatus() == 1) {
                        msg.what = 1;
                    } else {
                        msg.what = 2;
                    }
                    handler.sendMessage(msg);
                }

                @Override
                protected void onFailure(ResponseException e) {
                    // A failed request ends the pull animation and closes the dialog, but leaves
                    // list and index_page as they are.
                    listView.onRefreshComplete();
                    loadingDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
