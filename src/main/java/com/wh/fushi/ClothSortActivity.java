/*
 * Shows clothing categories in two linked lists: a left index list and a right detail list, both
 * backed by the same list of categories fetched for the cached city. Tapping a left row highlights
 * it and scrolls the right list to the same position. Scrolling the right list by hand moves the
 * left highlight to match its first visible row. The handler appends the reply's categories to the
 * shared list and to the index list, then attaches both adapters.
 */
package com.wh.fushi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wh.adapter.Clothclassify1Adapter;
import com.wh.adapter.Clothclassify2Adapter;
import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.bean.ClothclassifyBean;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClothSortActivity extends BaseActivity {
	private LinearLayout back;
	private TextView title;
	private Intent intent;
	private Context context;
    private ACache aCache;
    private LoadingDialog loadingDialog;
    private ListView listView1;
    private ListView listView2;
     /**
      * Shared by both adapters, so row i in each list is the same category.
      */
     private List<ClothclassifyBean.DataBean> list;
    private ClothclassifyBean clothclassifyBean;
    private Clothclassify1Adapter clothclassify1Adapter;
    private Clothclassify2Adapter clothclassify2Adapter;
    /**
     * Holds 0..n-1, one entry per category, and maps the right list's first visible row to a
     * category index.
     */
    private List<Integer> titlelist;
    /**
     * Last highlighted category index; it starts at 0, matching the first row.
     */
    private int currentItem;
    @Override
    protected void initView() {
       setContentView(R.layout.activity_cloth_sort);

        context=this;
        loadingDialog=new LoadingDialog(context);
        back=(LinearLayout)findViewById(R.id.back);
        title=(TextView)findViewById(R.id.title);
        listView1=(ListView)findViewById(R.id.clothsort_listview1);
        listView2=(ListView)findViewById(R.id.clothsort_listview2);

        title.setText("分类");
        aCache=ACache.get(context);
    }

    @Override
    protected void initData() {
        list = new ArrayList<>();
        titlelist=new ArrayList<>();
        getClassify();
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                clothclassify1Adapter.Change(position);
                clothclassify2Adapter.notifyDataSetChanged();
                // Works because both lists share positions: tapping the third category scrolls the
                // right list to its third row.
                listView2.setSelection(position);
            }
        });

        listView2.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int scrollState;
            @Override
            public void onScrollStateChanged(AbsListView absListView, int state) {
                scrollState=state;
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // scrollState starts at 0, which is SCROLL_STATE_IDLE, so onScroll calls made
                // while the list lays out are ignored until the user starts scrolling.
                if (scrollState != SCROLL_STATE_IDLE) {
                    // indexOf returns -1 for a row past the known categories, which the check
                    // below skips. For rows 0..n-1 it returns the row itself, so first visible row
                    // 4 gives category 4.
                    int current = titlelist.indexOf(firstVisibleItem);
                    if (currentItem != current && current >= 0) {
                        currentItem = current;
                        clothclassify1Adapter.Change(currentItem);
                        clothclassify1Adapter.notifyDataSetInvalidated();
                    }
                }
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

    private void setAdapter1() {
        // The first call creates and attaches the adapter; later calls only refresh it over the
        // same shared list.
        if (clothclassify1Adapter == null) {
            clothclassify1Adapter = new Clothclassify1Adapter(context, list);
            listView1.setAdapter(clothclassify1Adapter);
        } else {
            clothclassify1Adapter.notifyDataSetChanged();
        }
    }

    private void setAdapter2() {
        if (clothclassify2Adapter== null) {
            clothclassify2Adapter= new Clothclassify2Adapter(context, list);
            listView2.setAdapter(clothclassify2Adapter);
        } else {
            clothclassify2Adapter.notifyDataSetChanged();
        }
    }

    private void getClassify(){
        loadingDialog.show();
        JSONObject jsonObject=new JSONObject();
        try {
            // The categories are requested for the city id held in the cache.
            jsonObject.put("city_id",aCache.getAsString("city_id"));
            Log.e("分类页面jsonObject",""+jsonObject);
            HttpUtils.post(context, "https://www.shop.example/index.php/home/Costume/classify", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("分类页面text", "" + text);
                    clothclassifyBean= GsonUtils.JsonToBean(text, ClothclassifyBean.class);

                    Message msg=new Message();
                    // The dialog stays open until the handler runs, or closes right away in
                    // onFailure.
                    if (clothclassifyBean.getStatus()==1) {
                        msg.what = 1;
                    }else{
                        msg.what = 2;
                    }
                    handler.sendMessage(msg);
                }
                @Override
                protected void onFailure(ResponseException e) {
                    loadingDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
                }
    }
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    loadingDialog.dismiss();
                    // Items are appended, so each load adds to whatever the lists already hold,
                    // and titlelist gets the matching index for each category.
                    for (int i=0;i<clothclassifyBean.getData().size();i++){
                        list.add(clothclassifyBean.getData().get(i));
                        titlelist.add(i);
                    }
                    // Both adapters are built over the same filled list, which keeps their
                    // positions aligned.
                    setAdapter1();
                    setAdapter2();
                    break;
                case 2:
                    loadingDialog.dismiss();
                    break;
            }
        }
    };





}
