/*
 * Shows the user's favorites in a pull-to-refresh list, loaded page by page. getshuju posts the
 * cached user id and indexpage. A reply with status 1 advances the page, and the handler appends
 * its items and refreshes the view. Pull-down and shuaxinshoucag clear the list and restart at
 * page 1; pull-up fetches the next page. Tapping a row opens the item detail screen.
 */
package com.wh.gerenzxtwo;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wh.adapter.CollectAdapter;
import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.bean.CollectBean;
import com.wh.fushi.ClothDetailActivity;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
* 个人中心---收藏夹
* */

public class CollectActivity extends BaseActivity {

    private Context context;
    private PullToRefreshListView listView;
    private List<CollectBean.DataBean> list;
    private CollectAdapter adapter;
    private LoadingDialog loadingDialog;
    private ACache aCache;
    private LinearLayout back;
    private TextView title;
    private Intent intent;
    private CollectBean collectBean;
    /**
     * The next page to request; it starts at 1 and advances only on a status-1 reply.
     */
    private int indexpage = 1;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A status-1 reply with no items appends nothing, though the page number has
                    // already advanced.
                    if (collectBean.getData().size() > 0) {
                        for (int i = 0; i < collectBean.getData().size(); i++) {
                            list.add(collectBean.getData().get(i));
                        }
                        setadapter();
                    }
                    break;

            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void initView() {
        setContentView(R.layout.activity_collect);
        context = this;
        listView = (PullToRefreshListView) findViewById(R.id.listview_collect);
        list = new ArrayList<>();
        loadingDialog = new LoadingDialog(context);
        aCache = ACache.get(context);
        back = (LinearLayout) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        title.setText("收藏夹");
        // The first page is requested here, while the views are set up.
        getshuju();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                list.clear();
                // Refreshes the view with the cleared list before the reload arrives.
                setadapter();
                indexpage = 1;
                getshuju();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getshuju();
            }
        });
        //跳转详情
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, ClothDetailActivity.class);
                // position minus one skips the header row that the pull-to-refresh list adds at
                // position 0.
                intent.putExtra("id",list.get(position-1).getId());
                intent.putExtra("shop_id",list.get(position-1).getShop_id());
                startActivity(intent);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }


    /*
  * 收藏列表数据
  * */
    private void getshuju() {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("vipid", aCache.getAsString("id"));
            jsonObject.put("index_page", indexpage);
            Log.e("收藏列表获取json", "" + jsonObject);

            HttpUtils.post(context, "https://www.shop.example/Home/Costume/myCollect", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    loadingDialog.dismiss();
                    listView.onRefreshComplete();
                    Log.e("收藏列表获取text", "" + text);
                    collectBean = GsonUtils.JsonToBean(text, CollectBean.class);
                    Message msg = new Message();
                    // Other statuses send what 2, which the handler has no case for, so the list
                    // stays as it is.
                    if (collectBean.getStatus() == 1) {
                        msg.what = 1;
                        indexpage++;
                    } else {
                        msg.what = 2;
                    }
                    handler.sendMessage(msg);


                }

                @Override
                protected void onFailure(TextCallBack.ResponseException e) {
                    loadingDialog.dismiss();
                    listView.onRefreshComplete();

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * The adapter is built once over the same list object; later calls only notify it of changes.
     */
    private void setadapter() {
        if (adapter == null) {
            adapter = new CollectAdapter(CollectActivity.this, list);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Public reset that matches pull-down: it clears the rows, resets to page 1 and reloads.
     */
    public void shuaxinshoucag() {
        list.clear();
        setadapter();
        indexpage = 1;
        getshuju();
    }
}
