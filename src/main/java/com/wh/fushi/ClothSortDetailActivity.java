/*
 * Shows the goods of one category in a pull-to-refresh grid, filtered by an optional keyword and
 * loaded page by page. Every load goes through getgridview, which posts the category id from the
 * launching intent, the page counter and the keyword, then passes the parsed reply to the handler.
 * The handler appends the results to the shared list, advances index_page and binds the list
 * through setAdapter. A new search, a pull-down or an emptied keyword must clear the list and
 * reset index_page to 1 before requesting. Pull-up just requests the page the counter already
 * points at.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.wh.adapter.ClothSortDetailAdapter;
import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.bean.FenleiShangpinBean;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClothSortDetailActivity extends BaseActivity {

    private ImageView back;
    private EditText data;
    private TextView confirm;
    private Context context;
    private PullToRefreshGridView gridView;
    private ClothSortDetailAdapter adapter;
    private Intent intent;
    private FenleiShangpinBean fenleiShangpinBean;
    /**
     * Goods shown in the grid, gathered across pages. The adapter is built on this list, so it is
     * cleared and refilled in place rather than replaced.
     */
    private List<FenleiShangpinBean.DataBean> list;
    private LoadingDialog loadingDialog;
    /**
     * Next page to request, starting at 1. Only a reply with status 1 raises it, so a failed or
     * rejected request leaves the same page to be asked for again.
     */
    private int index_page = 1;
    private TextView title;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_cloth_third);
        context = this;

        back = ((ImageView) findViewById(R.id.back_clothThird));
        data = ((EditText) findViewById(R.id.et_clothThird));
        confirm = ((TextView) findViewById(R.id.queding_clothThird));
        gridView = ((PullToRefreshGridView) findViewById(R.id.gridview_clothThird));
        loadingDialog = new LoadingDialog(context);
        list = new ArrayList<>();
        getgridview();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        confirm.setOnClickListener(this);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intent = new Intent(context, ClothDetailActivity.class);
                // Grid positions map straight onto list indexes, with no offset.
                intent.putExtra("id", list.get(position).getId());
                intent.putExtra("shop_id", list.get(position).getShop_id());
                startActivity(intent);

            }
        });
        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Clearing and notifying before the request empties the grid at once, so the first
                // page is not appended after stale items.
                list.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                index_page = 1;
                getgridview();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Reuses the current index_page, which the handler has already moved past the last
                // loaded page. After pages 1 and 2 have loaded, for example, it holds 3.
                getgridview();
            }
        });

        //设置et的键盘动作按钮
        data.setImeOptions(EditorInfo.IME_ACTION_SEND);
        data.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //如果是回车键或者enter键 true表示处理事件，false表示没有处理事件
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // An empty keyword here only shows a toast. Reloading when the box is cleared
                    // is left to the text watcher below.
                    if ("".equals(data.getText().toString())) {
                        Toast.makeText(context, "关键字为空", Toast.LENGTH_SHORT).show();
                    } else {
                        index_page = 1;
                        list.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        getgridview();
                    }
                }
                // Returning false lets the editor's default action run as well, even after a
                // search has been started.
                return false;
            }
        });
        //设置et改变文字时的监听事件，
        data.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //如果再次回到空字符串，则返回到原来的数据
                if (s.length() == 0) {
                    // Runs on every edit that leaves the box empty. It reloads page 1 with an
                    // empty keyword, so the whole category returns without pressing confirm.
                    index_page = 1;
                    list.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    getgridview();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_clothThird:
                finish();
                break;
            // Confirm searches with whatever is in the box, even nothing, so an empty box reloads
            // the whole category.
            case R.id.queding_clothThird:
                list.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                index_page = 1;
                getgridview();
                break;
        }
    }

    /**
     * 请求分类商品列表
     */
    private void getgridview() {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            // cid is the "id" extra of the intent that opened this activity.
            jsonObject.put("cid", getIntent().getStringExtra("id"));
            jsonObject.put("index_page", index_page);
            jsonObject.put("keyword", data.getText().toString());
            Log.e("分类商品列表jsonObject", "" + jsonObject);
            HttpUtils.post(context, "https://www.shop-api.example/Home/Costume/cateGoods", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    gridView.onRefreshComplete();
                    loadingDialog.dismiss();
                    Log.e("分类商品列表text", text);
                    // The handler reads the bean from the message, so each message keeps its own
                    // response.
                    fenleiShangpinBean = GsonUtils.JsonToBean(text, FenleiShangpinBean.class);
                    Message msg = new Message();
                    msg.obj = fenleiShangpinBean;
                    // Status 1 becomes what 1, which appends the goods and advances the page. Any
                    // other status becomes what 2, which only ends the refresh and binds the grid.
                    if (fenleiShangpinBean.getStatus() == 1) {
                        msg.what = 1;
                    } else {
                        msg.what = 2;
                    }
                    handler.sendMessage(msg);
                }

                @Override
                protected void onFailure(ResponseException e) {
                    loadingDialog.dismiss();
                    gridView.onRefreshComplete();
                    // A transport failure leaves the page counter as it is. The grid is still
                    // bound even if nothing has loaded yet.
                    setAdapter();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Built with the looper of the thread that constructs the activity, so reply handling touches
     * the list and adapter on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Advances before the data is checked, so a status 1 reply with no goods still
                    // moves on. An empty page 3 makes the next pull-up ask for page 4.
                    index_page = index_page + 1;
                    FenleiShangpinBean fenleiShangpinBean = (FenleiShangpinBean) msg.obj;
                    if (fenleiShangpinBean.getData().size() > 0) {
                        for (int i = 0; i < fenleiShangpinBean.getData().size(); i++) {
                            list.add(fenleiShangpinBean.getData().get(i));
                        }
                    }
                    setAdapter();


                    break;

                case 2:
                    // A rejected reply keeps the page counter and the list. setAdapter still binds
                    // the grid if no earlier load has done so.
                    gridView.onRefreshComplete();
                    loadingDialog.dismiss();
                    setAdapter();
                    break;

            }
            super.handleMessage(msg);
        }
    };

    private void setAdapter() {
        // Made once on this list. Later loads only notify it, so every clear and add must act on
        // this same list object.
        if (adapter == null) {
            adapter = new ClothSortDetailAdapter(context, list);
            gridView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
