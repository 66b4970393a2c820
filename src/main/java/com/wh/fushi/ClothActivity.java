/*
 * Builds a shop screen with a rotating banner, a short category strip and a paged product grid
 * inside a pull-to-refresh scroll view, each filled by its own POST request. initData creates the
 * three lists and fires the banner, category and product requests. Each network callback parses
 * the JSON into a bean field and sends a message code to the handler, which copies the data into
 * the matching list and binds or refreshes the adapter. The product list is shared by paging,
 * search and refresh: resets set index_page back to 1 and clear the list before calling getList,
 * while pull-up only increments the page so results accumulate. The search keyword is read from
 * the edit text whenever a list request is built.
 */
package com.wh.fushi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wh.adapter.ClothAdapter;
import com.wh.adapter.ClothcateAdapter;
import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.bean.BannerBean;
import com.wh.bean.ClothcateBean;
import com.wh.bean.ClothlistBean;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.splash.YingdaoWebActivity;
import com.wh.tools.GetHeightUtil;
import com.wh.tools.GongJuUtils;
import com.wh.tools.RollPagerUtil;
import com.wh.tools.ToumingUtil;
import com.wh.view.LoadingDialog;
import com.wh.view.MyGridview;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClothActivity extends BaseActivity {


    private LinearLayout back,search;
    private TextView title,twotop,queding;
    private EditText editText;

    /*Banner*/
    private RollPagerUtil banner;
    private List<BannerBean.DataBean> bannerlist;
    private BannerBean bannerBean;
    /*分类*/
    private List<ClothcateBean.DataBean> catelist;
    private RecyclerView recyclerView;
    private ClothcateAdapter clothcateAdapter;
    private ClothcateBean clothcateBean;

    private PullToRefreshScrollView scrollView;
    private MyGridview gridView;
    private List<ClothlistBean.DataBean> list;
    private ClothlistBean clothlistBean;
    private ClothAdapter clothAdapter;

    private int index_page=1;

    private ImageView fenxiang;

    private String keyword;
    private Context context;
    private Intent intent;
    private LoadingDialog loadingDialog;
    private ACache aCache;

    /**
     * Network callbacks only store the parsed bean and send a code here, so list and adapter
     * changes happen on this handler's thread. Codes: 1 categories loaded, 2 category status
     * failed, 3 products loaded, 4 product status failed, 5 banners loaded; code 6 from getBanner
     * has no case and is dropped.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:/*分类*/
                   loadingDialog.dismiss();
                    // Copies at most the first three categories, so with seven returned the strip
                    // shows three plus the placeholder below, four cells in total, matching the
                    // four spans of the layout manager.
                    for (int i=0;i<3&&i<clothcateBean.getData().size();i++){
                        catelist.add(clothcateBean.getData().get(i));
                    }
                    // A fixed trailing entry with an empty icon is always appended after the real
                    // categories.
                    ClothcateBean.DataBean bean=new ClothcateBean.DataBean();
                    bean.setCname("分类");
                    bean.setIcon("");
                    catelist.add(bean);
                    // A new adapter replaces the one made in initView, so the click listener has
                    // to be set again on it. Every cell, the placeholder included, opens
                    // ClothSortActivity without passing the position.
                    clothcateAdapter=new ClothcateAdapter(context,catelist);
                    recyclerView.setAdapter(clothcateAdapter);
                    clothcateAdapter.notifyDataSetChanged();
                    clothcateAdapter.setOnItemClickLitener(new ClothcateAdapter.OnItemClickLitener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            intent=new Intent(context,ClothSortActivity.class);
                            startActivity(intent);
                        }
                    });
                    break;
                case 2:
                    loadingDialog.dismiss();
                    break;
                case 3:/*列表*/
                    scrollView.onRefreshComplete();
                    loadingDialog.dismiss();
                    // Appends instead of replacing, which is how pull-up pages pile up; every
                    // reset path has already cleared the list.
                    for (ClothlistBean.DataBean dataBean:clothlistBean.getData()){
                        list.add(dataBean);
                    }
                    setAdapter();
                    break;
                case 4:
                    scrollView.onRefreshComplete();
                    loadingDialog.dismiss();
                    // On a failed status the grid is still rebound to whatever the list holds, for
                    // example an empty list right after a reset.
                    setAdapter();
                    break;
                case 5:/*banner*/
                    for (BannerBean.DataBean dataBean:bannerBean.getData()){
                        bannerlist.add(dataBean);
                    }
                    // The size is set before the adapter, and pages advance every 5000 ms.
                    banner.setSize(bannerlist.size());
                    banner.setPlayDelay(5000);
                    banner.setAdapter(new MyPagerAdapter(bannerlist));
                    break;
            }
        }
    };

    @Override
    protected void initView() {
        setContentView(R.layout.activity_cloth);
        context=this;
        aCache=ACache.get(context);
        loadingDialog=new LoadingDialog(context);
        back=(LinearLayout)findViewById(R.id.back);
        title=(TextView) findViewById(R.id.title);
        title.setText("乐享商城");
        fenxiang=(ImageView)findViewById(R.id.titlefenxiang);
        fenxiang.setVisibility(View.VISIBLE);
        search=(LinearLayout)findViewById(R.id.cloth_search);
        // Raised above sibling views so the search bar draws on top of the scrolling content.
        search.bringToFront();
        /*Banner*/
        banner=(RollPagerUtil)findViewById(R.id.cloth_banner);
        queding=(TextView) findViewById(R.id.queding_searchCloth);
        editText=(EditText)findViewById(R.id.et_searchCloth);

        gridView=(MyGridview)findViewById(R.id.cloth_gridview);
        scrollView=(PullToRefreshScrollView)findViewById(R.id.cloth_scrollview);
        /*分类*/
        recyclerView=(RecyclerView) findViewById(R.id.cloth_recyclerview);
        // Four columns, which matches the three categories plus the placeholder built in the
        // handler.
        StaggeredGridLayoutManager staggeredGridLayoutManager =new StaggeredGridLayoutManager(4,StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        clothcateAdapter=new ClothcateAdapter(context,catelist);
        recyclerView.setAdapter(clothcateAdapter);
        clothcateAdapter.setOnItemClickLitener(new ClothcateAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                intent=new Intent(context,ClothSortActivity.class);
                startActivity(intent);
            }
        });
        twotop=(TextView)findViewById(R.id.cloth_twotop);
        twotop.getLayoutParams().height= GetHeightUtil.getztl(context);
        ToumingUtil.touming(this);
    }

    @Override
    protected void initData() {
        // The activity itself is the click listener; onClick tells the views apart by id.
        queding.setOnClickListener(this);
        fenxiang.setOnClickListener(this);
        list=new ArrayList<>();
        catelist=new ArrayList<>();
        bannerlist=new ArrayList<>();
        getBanner();
        getCatelist();
        getList();
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        // The grid position indexes list directly; this works because the grid adapter wraps the
        // same list instance.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intent=new Intent(context,ClothDetailActivity.class);
                intent.putExtra("id",list.get(position).getId());
                intent.putExtra("shop_id",list.get(position).getShop_id());
                startActivity(intent);
            }
        });
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Clears the list and notifies the adapter before the request, so the grid empties
                // at once and page 1 refills it.
                index_page=1;
                list.clear();
                setAdapter();
                getList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Requests the next page; case 3 appends the results behind the rows already
                // shown.
                index_page++;
                getList();
            }
        });
        banner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Pager positions run up to twenty times the banner count (see getCount), so the
                // modulo maps them back. With 3 banners, position 7 becomes 1.
                int po= position%bannerlist.size();
                // A shopname of "0" with a non-empty url opens the web page. Any other shopname is
                // treated as a shop id and opens that shop's home page. A "0" with an empty url
                // does nothing.
                if ("0".equals(bannerlist.get(po).getShopname())&&!"".equals(bannerlist.get(po).getUrl())){
                    Intent intent=new Intent(context,YingdaoWebActivity.class);
                    intent.putExtra("web",bannerlist.get(po).getUrl());
                    startActivity(intent);
                }
                if (!"0".equals(bannerlist.get(po).getShopname())) {
                    intent = new Intent(context, FsShopshouyeActivity.class);
                    intent.putExtra("id", bannerlist.get(po).getShopname());
                    startActivity(intent);
                }
            }
        });
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either the keyboard's search action or an Enter key event. The inner
                // check runs only on a null event (an IME action) or on ACTION_DOWN, so one Enter
                // press triggers a single reload.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null&&KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN){
                        // An empty field shows a toast instead of reloading.
                        if ("".equals(editText.getText().toString())){
                            Toast.makeText(context,"关键字为空",Toast.LENGTH_SHORT).show();
                        }else{
                            index_page=1;
                            list.clear();
                            setAdapter();
                            getList();
                        }
                    }
                }
                // Returning false leaves the default editor handling in place.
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
                // Clearing the field reloads page 1 without a keyword, because getList reads the
                // edit text itself. The adapter is only notified if it already exists.
                if (s.length()==0){
                    index_page=1;
                    list.clear();
                    if (clothAdapter != null) {
                        clothAdapter.notifyDataSetChanged();
                    }
                    getList();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.queding_searchCloth:
                index_page=1;
                list.clear();
                setAdapter();
                // The field is stored, but getList builds its keyword from the edit text and not
                // from this field.
                keyword=editText.getText().toString();
                getList();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.titlefenxiang:
                GongJuUtils gongJuUtils=new GongJuUtils();
                gongJuUtils.setfenxiang(context);
                break;
        }
    }

    /**
     * The first call creates the grid adapter; later calls only notify it. The adapter keeps the
     * same list reference, so clears and appends elsewhere show up through notifyDataSetChanged.
     */
    private void setAdapter() {
        if (clothAdapter == null) {
            clothAdapter = new ClothAdapter(context, list);
            gridView.setAdapter(clothAdapter);
        } else {
            clothAdapter.notifyDataSetChanged();
        }
    }

    /*分类*/
    private void getCatelist() {
        // The dialog is dismissed by the success callback, again by handler codes 1 and 2, and by
        // the failure callback.
        loadingDialog.show();
        JSONObject jsonObject=new JSONObject();
        try {
            // city_id comes from the ACache store and is sent as whatever string it holds.
            jsonObject.put("city_id",aCache.getAsString("city_id"));
            Log.e("分类jsonObject",""+jsonObject);
            HttpUtils.post(context, "https://www.mall-server.example/index.php/home/Costume/homePage", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                     Log.e("分类text",""+text);
                    loadingDialog.dismiss();
                    // Status 1 selects code 1, which fills the strip. Any other status sends code
                    // 2, which only dismisses the dialog.
                    clothcateBean= GsonUtils.JsonToBean(text,ClothcateBean.class);
                    Message message=new Message();
                    if (clothcateBean.getStatus()==1){
                        message.what=1;
                    }else {
                        message.what=2;
                    }
                    handler.sendMessage(message);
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
    /*Banner*/
    private void getBanner(){
        // Unlike the other two requests, this one shows no loading dialog and ignores failures, so
        // an error leaves the banner empty.
        JSONObject jsonObject=new JSONObject();
        try {
            // The request asks for banner type "11" for the cached city.
            jsonObject.put("type","11");
            jsonObject.put("city_id",aCache.getAsString("city_id"));
            Log.e("服饰","jsonObject="+jsonObject);
            HttpUtils.post(context,"https://www.mall-server.example/index.php/Home/Banner/bannerlist",jsonObject,new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("服饰","text="+text);
                    bannerBean= GsonUtils.JsonToBean(text,BannerBean.class);
                    Message msg=new Message();
                    if (bannerBean.getStatus()==1){
                        msg.what=5;
                    }else{
                        msg.what=6;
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

    /*lie表*/
    private void getList() {
        // The request carries the current page number, the cached city and the live edit-text
        // contents as keyword, so an empty field lists without filtering.
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("index_page", index_page);
            jsonObject.put("city_id",aCache.getAsString("city_id"));
            jsonObject.put("keyword", editText.getText().toString());
            Log.e("服饰getlist", "jsonObject=" + jsonObject);
            HttpUtils.post(context, "https://www.mall-server.example/index.php/home/Costume/prolist", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("服饰getlist", "text=" + text);
                    clothlistBean = GsonUtils.JsonToBean(text, ClothlistBean.class);
                    Message msg = new Message();
                    // Status 1 lets the handler append the products. Any other status only ends
                    // the refresh and rebinds the current list.
                    if (clothlistBean.getStatus() == 1) {
                        msg.what = 3;
                    } else {
                        msg.what = 4;
                    }
                    handler.sendMessage(msg);
                }

                @Override
                protected void onFailure(ResponseException e) {
                    // On failure the refresh indicator and dialog are closed directly, and the
                    // list is left as it was.
                    scrollView.onRefreshComplete();
                    loadingDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports twenty times the real item count so the pager can keep scrolling through repeated
     * copies. getView wraps each position back with a modulo. With 4 banners the count is 80, and
     * position 45 shows banner 1.
     */
    class  MyPagerAdapter extends StaticPagerAdapter {
        List<BannerBean.DataBean> image;

        public MyPagerAdapter(List<BannerBean.DataBean> image) {
            this.image = image;
        }

        @Override
        public View getView(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());

            // ImageLoader fills the view from the banner's pic URL. FIT_XY stretches the image to
            // the full pager size, ignoring its aspect ratio.
            ImageLoader.getInstance().displayImage(image.get(position% image.size()).getPic(),imageView);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public int getCount() {
            // With an empty banner list the count is 0, so getView and its modulo are never
            // reached.
            return image.size()*20;
        }
    }
}
