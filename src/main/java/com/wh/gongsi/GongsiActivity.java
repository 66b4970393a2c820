/*
 * Lists companies with paging, a keyword search and a banner carousel. onCreate binds the views,
 * then fires the company list request and the banner request. Each HTTP callback parses its
 * response into a bean and posts a numbered message to the handler: messages 1 and 2 append a page
 * to list and refresh the adapter, and message 3 fills the banner. index_page holds the page to
 * request next, and requestSeq is bumped whenever the list is reset so that responses to earlier
 * requests are dropped. Pull-down, the search key and clearing the search box all restart from
 * page 1, while pull-up adds a page from the plain list or from the search, depending on whether
 * the box is empty.
 */
package com.wh.gongsi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wh.adapter.CompanylistAdapter;
import com.wh.app.R;
import com.wh.bean.BannerBean;
import com.wh.bean.CompanylistBean;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.splash.YingdaoWebActivity;
import com.wh.tools.GongJuUtils;
import com.wh.tools.RollPagerUtil;
import com.wh.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GongsiActivity extends Activity implements View.OnClickListener{
    private PullToRefreshListView listview;
    private RelativeLayout gongsi,qiye;
    private TextView gongsitv,qiyetv;
    private View gongsiview,qiyeview;
    private LinearLayout back,zhaopin;
    private EditText search;

    private Context context;
    /**
     * Reused by several click handlers to start GongsiDetailActivity or RecruitActivity; each
     * handler overwrites it before use.
     */
    private Intent intent;

    private CompanylistBean companylistBean;//公司列表
    private List<CompanylistBean.DataBean> list;
    private CompanylistAdapter adapter;


    private RollPagerUtil banner;
    private BannerBean bannerBean;//轮播图
    private List<BannerBean.DataBean> bannerlist;
    private LinearLayout top;
    private ACache aCache;

    /**
     * One-based page number sent as index_page. It is incremented on pull-up and reset to 1
     * whenever the list is cleared.
     */
    private int index_page = 1;
    /**
     * Generation counter: each reset increments it, and a response is applied only if the value
     * captured when its request was sent still matches. For example, a page 3 request sent at seq
     * 0 that returns after a pull-down has set seq to 1 is discarded, instead of being appended to
     * the fresh page 1.
     */
    private int requestSeq;

    private LoadingDialog loadingDialog;
    private ImageView fenxiang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gongsi);
        initView();
        // context is assigned after initView but before ACache, the dialog and both requests, all
        // of which use it.
        context = this;
        aCache = ACache.get(context);
        loadingDialog = new LoadingDialog(context);
        initData();
        initListener();
    }

    private void initView() {
        back = (LinearLayout) findViewById(R.id.company_back);
        search = (EditText) findViewById(R.id.company_editext);

        banner = (RollPagerUtil) findViewById(R.id.company_banner);

        gongsi = (RelativeLayout) findViewById(R.id.company_gongsi);
        gongsitv = (TextView) findViewById(R.id.company_gongsitv);
        gongsiview = findViewById(R.id.company_gongsiview);
        qiye = (RelativeLayout) findViewById(R.id.company_qiye);
        qiyetv = (TextView) findViewById(R.id.company_qiyetv);
        qiyeview = findViewById(R.id.company_qiyeview);

        listview = (PullToRefreshListView) findViewById(R.id.company_listview);

        zhaopin = (LinearLayout) findViewById(R.id.company_zhaopin);
        fenxiang = (ImageView) findViewById(R.id.gongsifenxiang);
    }
    private void initData() {
        list = new ArrayList<>();
        bannerlist = new ArrayList<>();
        getCompanyList();
        getBanner();
    }
    private void initListener() {
        back.setOnClickListener(this);
        zhaopin.setOnClickListener(this);
        fenxiang.setOnClickListener(this);
        //轮播图
        banner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The pager reports twenty times the banner count, so the clicked position is
                // folded back with a modulo; with 3 banners, position 7 selects banner 1.
                int po = position%bannerlist.size();
                // A shopname of 0 with a non-empty URL opens that URL in the web screen. Any other
                // shopname is passed as a company id to the detail page. A shopname of 0 with an
                // empty URL does nothing.
                if ("0".equals(bannerlist.get(po).getShopname())&&!"".equals(bannerlist.get(po).getUrl())) {// 网页banner
                    Intent intent = new Intent(context,YingdaoWebActivity.class);
                    intent.putExtra("web",bannerlist.get(po).getUrl());
                    startActivity(intent);
                }
                if (!"0".equals(bannerlist.get(po).getShopname())) {//公司banner
                    intent = new Intent(context, GongsiDetailActivity.class);
                    intent.putExtra("id",bannerlist.get(po).getShopname());//id
                    startActivity(intent);
                }
            }
        });
        //下拉刷新、上拉加载
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                index_page = 1;
                // Clearing the list and bumping requestSeq before requesting makes the refresh
                // start from an empty list and causes any page response still in flight to be
                // dropped.
                list.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                requestSeq++;
                // The search box content decides which endpoint refreshes the list, so a pull-down
                // keeps the current keyword filter.
                if ("".equals(search.getText().toString())) {
                    getCompanyList();
                }else {
                    Companysearch();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up leaves requestSeq unchanged, so the next page is appended to the rows
                // already shown.
                index_page++;
                if ("".equals(search.getText().toString())) {
                    getCompanyList();
                }else {
                    Companysearch();
                }
            }
        });

        //详情
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                intent = new Intent(context, GongsiDetailActivity.class);
                // The pull-to-refresh list counts its refresh header as row 0, so item positions
                // are one ahead of indexes into list.
                intent.putExtra("id", list.get(i - 1).getId());//id
                context.startActivity(intent);
            }
        });

        //搜索监听
        search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int i, KeyEvent keyEvent) {
                // Fires on the IME search action, or on a hardware Enter key-down; the Enter
                // key-up is ignored, so one press runs one search.
                if(i == EditorInfo.IME_ACTION_SEARCH || (keyEvent != null&& KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode()&&keyEvent.getAction() == KeyEvent.ACTION_DOWN)){
                    if ("".equals(search.getText().toString())){
                        Toast.makeText(context,"关键字为空",Toast.LENGTH_SHORT).show();
                    }else {
                        index_page = 1;
                        list.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        requestSeq++;
                        loadingDialog.show();
                        Companysearch();
                    }
                }
                // Returning false also lets the editor's default handling see the action.
                return false;
            }
        });
        //搜索框监听
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Emptying the box, whether by typing or otherwise, returns to the unfiltered list
                // from page 1. Non-empty edits do nothing until the search key is pressed.
                if (editable.length()==0){
                    index_page = 1;
                    list.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    requestSeq++;
                    getCompanyList();
                }
            }
        });
    }

    /**
     * Creates the adapter over list on first use; later calls only notify it of changes made to
     * list.
     */
    private void setAdapter() {
        if (adapter == null) {
            adapter = new CompanylistAdapter(context, list);
            listview.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.company_back:
                finish();
                break;
            case R.id.gongsifenxiang://分享
                GongJuUtils gongJuUtils = new GongJuUtils();
                gongJuUtils.setfenxiang(context);
                break;
            case R.id.company_zhaopin://招聘
                intent = new Intent(context, RecruitActivity.class);
                startActivity(intent);
                break;
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    loadingDialog.dismiss();
                    listview.onRefreshComplete();
                    // Message 1 appends the parsed page to list, so page 2 follows page 1. Callers
                    // that want a fresh list clear it before sending the request.
                    for(CompanylistBean.DataBean m: companylistBean.getData()){
                        list.add(m);
                    }
                    setAdapter();
                    break;
                // A status other than 1 adds no rows but still closes the dialog and stops the
                // refresh indicator, and setAdapter then shows whatever list holds.
                case 2:
                    loadingDialog.dismiss();
                    listview.onRefreshComplete();
                    setAdapter();
                    break;
                case 3:
                    // bannerlist starts empty and is filled once, from the single banner request
                    // made in initData; slides change every 5000 ms.
                    for (BannerBean.DataBean b:bannerBean.getData()){
                        bannerlist.add(b);
                    }
                    banner.setSize(bannerlist.size());
                    banner.setPlayDelay(5000);
                    banner.setAdapter(new MyPagerAdapter(bannerlist));
                    break;
            }
        }
    };
    //获取Banner
    private void getBanner(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type","10");
            jsonObject.put("city_id",aCache.getAsString("city_id"));
            Log.e("公司","jsonObject="+jsonObject);
            HttpUtils.post(context, "https://www.host.example/index.php/Home/Banner/bannerlist", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("公司","text="+text);
                    bannerBean = GsonUtils.JsonToBean(text,BannerBean.class);
                    Message msg = new Message();
                    // A status other than 1 posts message 4, which the handler has no case for, so
                    // the carousel stays empty; a network failure is likewise silent.
                    if (bannerBean.getStatus()==1){
                        msg.what = 3;
                    }else {
                        msg.what = 4;
                    }
                    handler.sendMessage(msg);
                }
                @Override
                protected void onFailure(ResponseException e) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //搜索公司列表
    private void Companysearch(){
        // Posts the current page and keyword to the search endpoint. Unlike getCompanyList it does
        // not show the dialog itself, so the search-key path shows it first. Its failure handler
        // leaves index_page unchanged.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("index_page",index_page);
            jsonObject.put("keyword",search.getText().toString());
            // Captures the generation at send time; onSuccess compares it with requestSeq and
            // ignores the response if the list was reset in the meantime.
            final int seq = requestSeq;
            HttpUtils.post(context, "https://www.host.example/Home/Company/companySearch", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    if (seq != requestSeq) return;
                    companylistBean = GsonUtils.JsonToBean(text, CompanylistBean.class);
                    Message msg = new Message();
                    if (companylistBean.getStatus()==1){
                        msg.what = 1;
                    }else {
                        msg.what = 2;
                    }
                    handler.sendMessage(msg);
                }
                @Override
                protected void onFailure(ResponseException e) {
                    loadingDialog.dismiss();
                    listview.onRefreshComplete();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //获取公司列表
    private void getCompanyList(){
        // Shows the loading dialog on every call, including pull-up and pull-down, then requests
        // one page of the unfiltered list.
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("index_page",index_page);
            final int seq = requestSeq;
            HttpUtils.post(context, "https://www.host.example/Home/Company/companyList", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    if (seq != requestSeq) return;
                    companylistBean = GsonUtils.JsonToBean(text, CompanylistBean.class);
                    Message msg = new Message();
                    if (companylistBean.getStatus()==1){
                        msg.what = 1;
                    }else {
                        msg.what = 2;
                    }
                    handler.sendMessage(msg);
                }
                @Override
                protected void onFailure(ResponseException e) {
                    loadingDialog.dismiss();
                    listview.onRefreshComplete();
                    // Steps the page back after a failed pull-up, so the next pull-up asks for the
                    // same page again. For example, a failed page 3 leaves index_page at 2. The
                    // step-back is skipped for page 1 and for requests already superseded by a
                    // reset.
                    if (seq == requestSeq && index_page > 1) index_page--;
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //轮播图
    class MyPagerAdapter extends StaticPagerAdapter {

        List<BannerBean.DataBean> image;

        public MyPagerAdapter(List<BannerBean.DataBean> image) {
            this.image = image;
        }

        @Override
        public View getView(ViewGroup container, int position) {
            ImageView view = new ImageView(container.getContext());
            // Positions run up to twenty times the real count, so each one is mapped back with a
            // modulo; with 4 images, position 9 shows image 1.
            ImageLoader.getInstance().displayImage(image.get(position%image.size()).getPic(),view);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public int getCount() {
            // Reports twenty copies of the banner list as pages, which the modulo here and in the
            // click listener folds back onto real banners; with no banners the count is 0.
            return image.size()*20;
        }

    }
}
