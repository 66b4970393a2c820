/*
 * Shows a cinema screen with a rotating banner, a horizontal strip of movies and a paged,
 * pull-to-refresh list of cinemas that can be filtered by brand and sorted. Each request method
 * posts JSON, parses the reply into a bean field and sends a numbered message to the handler. The
 * handler copies the bean's data into the shared lists and rebuilds the matching adapter. The
 * paging counter index_page, the brand filter pp and the sort code status are shared by the
 * request builder, the refresh listener and both popup menus. Both menus reuse one popup held
 * statically by GongJuUtils, so the flags ispinpaishow and isjulishow record which menu is open.
 */
package com.wh.dianying;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jude.rollviewpager.OnItemClickListener;
import com.wh.Meishi.MeishidianpuActivity;
import com.wh.adapter.DianyinghengimgAdapter;
import com.wh.adapter.DianyingzhuAdapter;
import com.wh.adapter.MyPagerAdapter;
import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.bean.BannerBean;
import com.wh.bean.MovieFenleiBean;
import com.wh.bean.MovieListBean;
import com.wh.bean.MovieshoplistBean;
import com.wh.bendish.DianpuActivity;
import com.wh.bendish.IndextwoFragment;
import com.wh.jiudian.JiudianXqActivity;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.tools.GetHeightUtil;
import com.wh.tools.GongJuUtils;
import com.wh.tools.RollPagerUtil;
import com.wh.view.LoadingDialog;
import com.wh.view.MyListView;
import com.wh.xiuxianyule.XiuxiansahangjiaxinxiActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电影
 */
public class DianyingActivity extends BaseActivity {


    /**
     * 返回
     */
    private LinearLayout fanhui;
    /**
     * 标题
     */
    private TextView title;
    /**
     * 品牌
     */
    private LinearLayout pinpai;
    /**
     * 排序
     */
    private LinearLayout paixu;
    /**
     * 影院列表
     */
    private MyListView listView;
    /**
     * A new adapter is created by setlistadapter on each shop-list reply, so this stays null until
     * the first reply arrives; the pull-down handler checks for that.
     */
    private DianyingzhuAdapter adapter;
    /**
     * Holds cinema rows accumulated across pages. It is cleared before page 1 is requested again
     * and appended to by message 1.
     */
    private List<MovieshoplistBean.DataEntity> list;
    private PullToRefreshScrollView scrollView;
    /**
     * 所有电影
     */
    private LinearLayout allmovie;
    private Context context;
    /**
     * 全部列表
     */
    private RecyclerView henglist;
    /**
     * Movies for the horizontal strip. While this list stays empty, every onResume requests it
     * again.
     */
    private List<MovieListBean.DataEntity> listimg;
    private DianyinghengimgAdapter imgadapter;
    private LoadingDialog loadingDialog;
    /**
     * The parsed replies are kept in fields because the callbacks pass only a message code, and
     * the handler reads the data from these fields.
     */
    private MovieshoplistBean movieshoplistBean;
    private MovieListBean movieListBean;
    private MovieFenleiBean movieFenleiBean;
    /**
     * 品牌标记
     */
    private boolean ispinpaishow = false;
    /**
     * True while the sort popup is open. The brand button closes it first, so only one of the two
     * menus is shown at a time.
     */
    private boolean isjulishow = false;
    /**
     * Supplies the cached city_id that is sent with every request.
     */
    private ACache aCache;
    private Intent intent;
    /**
     * Entries for the brand menu: "全部" at index 0 followed by the server's brands. Cleared and
     * rebuilt on each onResume.
     */
    private List<String> fenlei;
    /**
     * The two sort labels. The position chosen, plus one, becomes the status sent to the server.
     */
    private List<String> julilist;
    /**
     * 品牌，距离按钮
     */
    private TextView dianying_paixutv, dianying_pinpaitv;
    /**
     * 品牌，距离选中位置
     */
    private int pinpaiindex = 0, paixuindex = 0;
    /**
     * 分页
     */
    private int index_page = 1, index_size = 10;
    private RollPagerUtil banner;
    private BannerBean bannerBean;
    /**
     * 品牌
     */
    private String pp;
    /**
     * A value of 0 sends no status key. Picking sort item p sets p + 1, so 价格最低 gives 1 and 距离最近
     * gives 2. Pressing the brand button resets it to 0.
     */
    private int status = 0;//排序方式
    private LinearLayout dianying_bottom;
    /**
     * Copied from the launching intent on every onResume and sent with each shop-list request.
     * Because they are static, the values outlive this instance.
     */
    public static double lng, lat;
    private ImageView titleright;

    @Override
    protected void initView() {
        // The fields, lists and views are all set up here before initListener and onResume use
        // them.
        setContentView(R.layout.activity_dianying);
        context = this;
        aCache = ACache.get(context);
        loadingDialog = new LoadingDialog(context);
        listimg = new ArrayList<>();
        list = new ArrayList<>();
        fenlei = new ArrayList<>();
        julilist = new ArrayList<>();
        title = (TextView) findViewById(R.id.title);
        fanhui = (LinearLayout) findViewById(R.id.back);
        titleright = (ImageView) findViewById(R.id.title_right);
        listView = (MyListView) findViewById(R.id.dy_zhuyelist);
        pinpai = (LinearLayout) findViewById(R.id.dianying_pinpai);
        paixu = (LinearLayout) findViewById(R.id.dianying_paixu);
        allmovie = (LinearLayout) findViewById(R.id.dianying_allmovie);
        dianying_bottom = (LinearLayout) findViewById(R.id.dianying_bottom);
        scrollView = (PullToRefreshScrollView) findViewById(R.id.dianying_scrollView);
        dianying_paixutv = (TextView) findViewById(R.id.dianying_paixutv);
        dianying_pinpaitv = (TextView) findViewById(R.id.dianying_pinpaitv);
        henglist = (RecyclerView) findViewById(R.id.dianyingheng);
        banner = (RollPagerUtil) findViewById(R.id.dianying_banner);
        title.setText("电影");
        titleright.setVisibility(View.VISIBLE);

        // A horizontal manager turns the RecyclerView into a sideways-scrolling strip of movie
        // posters.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        // 设置布局管理器
        henglist.setLayoutManager(linearLayoutManager);
        // 横向滑动列表
        bannerlist = new ArrayList<>();
        // Binds the still-empty listimg list; message 3 later rebinds it with data.
        setHengAdapter();

        // bannerlist must already exist when this is called, because message 7 appends into it.
        getbanner();

        banner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position is reduced modulo the banner count, so a position of 7 with 3
                // banners opens entry 1.
                int po = position % bannerlist.size();
                // The module code picks the destination screen. The shop name is passed as the
                // "id" extra, or as "shopid" for code 5. Codes 1 and 4 also pass
                // IndextwoFragment's coordinates.
                if ("1".equals(bannerlist.get(po).getModule())) {//美食
                    intent = new Intent(context, MeishidianpuActivity.class);
                    intent.putExtra("id", bannerlist.get(po).getShopname());
                    intent.putExtra("lat", IndextwoFragment.lat);
                    intent.putExtra("lng", IndextwoFragment.lng);
                    Log.e("banner传=====",  bannerlist.get(po).getShopname()+lat+lng);
                    startActivity(intent);
                }
                if ("2".equals(bannerlist.get(po).getModule())) {//影院
                    intent = new Intent(context, YingyuanActivity.class);
                    intent.putExtra("id", bannerlist.get(po).getShopname());
                    startActivity(intent);
                }
                if ("3".equals(bannerlist.get(po).getModule())) {//休闲娱乐
                    intent = new Intent(context, XiuxiansahangjiaxinxiActivity.class);
                    intent.putExtra("id", bannerlist.get(po).getShopname());
                    startActivity(intent);
                }
                if ("4".equals(bannerlist.get(po).getModule())) {//酒店
                    intent = new Intent(context, JiudianXqActivity.class);
                    intent.putExtra("id", bannerlist.get(po).getShopname());
                    intent.putExtra("lat", IndextwoFragment.lat);
                    intent.putExtra("lng", IndextwoFragment.lng);
                    startActivity(intent);
                }
                if ("5".equals(bannerlist.get(po).getModule())) {//店铺
                    intent = new Intent(context, DianpuActivity.class);
                    intent.putExtra("shopid", bannerlist.get(po).getShopname());
                    startActivity(intent);
                }
                if ("6".equals(bannerlist.get(po).getModule())) {

                }
                if ("7".equals(bannerlist.get(po).getModule())) {

                }


            }
        });
    }

    /**
     * 全部电影
     */
    private void setHengAdapter() {
        // Builds a fresh adapter over listimg on each call. A tap opens DianyingxqActivity with
        // the movie's id and this screen's launch coordinates, which default to 0 when the extras
        // are absent.
        imgadapter = new DianyinghengimgAdapter(context, listimg);
        imgadapter.setOnItemClickLitener(new DianyinghengimgAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                intent = new Intent(context, DianyingxqActivity.class);
                intent.putExtra("id", listimg.get(position).getM_id());
                intent.putExtra("lat", getIntent().getDoubleExtra("lat", 0));
                intent.putExtra("lng", getIntent().getDoubleExtra("lng", 0));
                startActivity(intent);
            }
        });
        henglist.setAdapter(imgadapter);
        imgadapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // The activity itself handles these clicks, in onClick.
        fanhui.setOnClickListener(this);
        allmovie.setOnClickListener(this);
        pinpai.setOnClickListener(this);
        paixu.setOnClickListener(this);
        titleright.setOnClickListener(this);

        //下拉刷新上拉加载
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //下拉
                index_page = 1;
                // Reloading from page 1: the list is emptied and the adapter notified, so stale
                // rows disappear before the reply arrives.
                list.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                getshoplist();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //上拉
                getshoplist();

            }
        });

        //影院点击
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes directly into list, which backs the adapter.
                intent = new Intent(context, YingyuanActivity.class);
                intent.putExtra("id", list.get(position).getId());
                startActivity(intent);
            }
        });

    }

    /**
     * The brand and sort buttons each toggle their own popup and close the other first. Both write
     * into the same GongJuUtils views, which is why listeners are reattached every time a menu
     * opens.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.title_right:
                intent = new Intent(context, MoviesearchActivity.class);
                startActivity(intent);
                break;
            case R.id.dianying_allmovie:
                intent = new Intent(context, AllmovieActivity.class);
                startActivity(intent);
                break;
            case R.id.dianying_pinpai:
                // If the sort popup is open, it is closed and dianying_bottom is returned to
                // MATCH_PARENT height before the brand menu is handled.
                if (isjulishow) {
                    GongJuUtils.popupWindow.dismiss();
                    isjulishow = false;
                    WindowManager systemService = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
                    ViewGroup.LayoutParams para1 = dianying_bottom.getLayoutParams();
                    para1.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    dianying_bottom.setLayoutParams(para1);
                }
                status = 0;
                // A second press on the brand button just closes the menu and restores the height
                // without reopening it.
                if (ispinpaishow) {
                    GongJuUtils.popupWindow.dismiss();
                    WindowManager systemService = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
                    ViewGroup.LayoutParams para1 = dianying_bottom.getLayoutParams();
                    para1.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    dianying_bottom.setLayoutParams(para1);
                    ispinpaishow = false;
                    return;
                }

                // While the brand popup is open, dianying_bottom is shrunk to the screen height
                // minus four times GetHeightUtil.getztl's value. For example, 1920 and 60 give
                // 1680 px.
                WindowManager wm = (WindowManager) getSystemService(this.WINDOW_SERVICE);
                int height = wm.getDefaultDisplay().getHeight();
                height = height - GetHeightUtil.getztl(context) * 4;
                ViewGroup.LayoutParams para = dianying_bottom.getLayoutParams();
                para.height = height;
                dianying_bottom.setLayoutParams(para);

                // The popup is built from fenlei and anchored under dianying_xian. The saved index
                // is highlighted again because the same adapter also serves the sort menu.
                GongJuUtils.paixupop(this, findViewById(R.id.dianying_xian), fenlei);
                GongJuUtils.dianyingFenleiAdapter.changeSelected(pinpaiindex);
                ispinpaishow = true;
                //点击空白处关闭
                GongJuUtils.paixu_view.setOnClickListener(new View.OnClickListener() {
                    // Tapping outside the list closes the popup, restores full height and clears
                    // the flag.
                    @Override
                    public void onClick(View v) {
                        GongJuUtils.popupWindow.dismiss();
                        WindowManager systemService = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
                        ViewGroup.LayoutParams para1 = dianying_bottom.getLayoutParams();
                        para1.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        dianying_bottom.setLayoutParams(para1);
                        ispinpaishow = false;
                    }
                });

                GongJuUtils.paixulv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The choice is remembered so that reopening the menu highlights it. The
                        // list then restarts from page 1 with the new filter.
                        pinpaiindex = position;
                        dianying_pinpaitv.setText(fenlei.get(position));
                        GongJuUtils.dianyingFenleiAdapter.changeSelected(position);
                        GongJuUtils.popupWindow.dismiss();
                        WindowManager systemService = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
                        ViewGroup.LayoutParams para1 = dianying_bottom.getLayoutParams();
                        para1.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        dianying_bottom.setLayoutParams(para1);
                        // Position 0 is the "全部" entry and sends pp "1". Any other position sends
                        // the brand name itself.
                        if (position == 0) {//全部
                            pp = "1";
                        } else {
                            pp = fenlei.get(position);
                        }
                        ispinpaishow = false;
                        list.clear();
                        index_page = 1;
                        getshoplist();
                    }
                });
                break;
            case R.id.dianying_paixu:
                // If the brand popup is open, it is closed and its height change undone before the
                // sort menu is handled.
                if (ispinpaishow) {
                    GongJuUtils.popupWindow.dismiss();
                    ViewGroup.LayoutParams para1 = dianying_bottom.getLayoutParams();
                    para1.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    dianying_bottom.setLayoutParams(para1);
                    ispinpaishow = false;
                }
                // A second press on the sort button only closes the sort menu.
                if (isjulishow) {
                    GongJuUtils.popupWindow.dismiss();
                    isjulishow = false;
                    WindowManager systemService = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
                    ViewGroup.LayoutParams para1 = dianying_bottom.getLayoutParams();
                    para1.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    dianying_bottom.setLayoutParams(para1);
                    return;
                }
                // The sort menu is built on the same shared popup as the brand menu, filled from
                // julilist. Opening it does not resize dianying_bottom.
                GongJuUtils.paixupop(this, findViewById(R.id.dianying_xian), julilist);
                GongJuUtils.dianyingFenleiAdapter.changeSelected(paixuindex);
                isjulishow = true;
                // Because the sort popup leaves the height unchanged, an outside tap only
                // dismisses it and clears the flag.
                GongJuUtils.paixu_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GongJuUtils.popupWindow.dismiss();
                        isjulishow = false;
                    }
                });
                GongJuUtils.paixulv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Sorting resets the brand filter to pp "1" and sets status to position +
                        // 1; for example, 距离最近 at position 1 sends status 2. The list restarts at
                        // page 1.
                        paixuindex = position;
                        dianying_paixutv.setText(julilist.get(position));
                        GongJuUtils.dianyingFenleiAdapter.changeSelected(position);
                        GongJuUtils.popupWindow.dismiss();
                        pp = "1";
                        status = position + 1;
                        isjulishow = false;
                        list.clear();
                        index_page = 1;
                        getshoplist();
                    }
                });
                break;
        }
    }

    /**
     * Replaces the adapter with a new one over the same list on every result, including the
     * empty-result case 2, so the view always shows the current contents of list.
     */
    private void setlistadapter() {
        adapter = new DianyingzhuAdapter(list, context);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs on first display and on every return. It re-reads the coordinates and rebuilds the
     * menus. The shop and movie lists are fetched only while they are empty, so pages already
     * loaded survive a trip to a detail screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        lat=getIntent().getDoubleExtra("lat",0);
        lng=getIntent().getDoubleExtra("lng",0);
        // Both lists are cleared before the request because message 5 appends to them. Without
        // this, entries would repeat on each resume.
        fenlei.clear();
        julilist.clear();
        getFenlei();
        if (list.size() == 0) {
            getshoplist();
        }
        if (listimg.size() == 0) {
            getmovielist();
        }
    }

    /**
     * A Handler created without a looper binds to the thread that builds the activity, the main
     * thread. Updates to views and lists sent from the request callbacks therefore run there. The
     * codes are 1/2 for shops, 3/4 for movies, 5/6 for brands and 7/8 for banners.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://商铺列表
                    // Ends the pull gesture and hides the dialog shown by getshoplist before the
                    // rows are added.
                    scrollView.onRefreshComplete();
                    loadingDialog.dismiss();
                    // The page counter moves forward only after a successful reply, so the next
                    // pull-up asks for the following page. A failed page is asked for again.
                    index_page++;
                    for (MovieshoplistBean.DataEntity dataEntity : movieshoplistBean.getData()) {
                        list.add(dataEntity);
                    }
                    // When fewer than 8 rows are loaded, dianying_bottom gets the same reduced
                    // height that the brand popup uses.
                    if (list.size() < 8) {
                        WindowManager wm = (WindowManager) getSystemService(context.WINDOW_SERVICE);
                        int height = wm.getDefaultDisplay().getHeight();
                        height = height - GetHeightUtil.getztl(context) * 4;
                        ViewGroup.LayoutParams para = dianying_bottom.getLayoutParams();
                        para.height = height;
                        dianying_bottom.setLayoutParams(para);
                    }
                    setlistadapter();
                    break;
                // Also sent by getshoplist's failure callback. The dialog and the refresh gesture
                // are closed, and the list keeps whatever it already held.
                case 2://无数据
                    loadingDialog.dismiss();
                    scrollView.onRefreshComplete();
                    setlistadapter();
                    break;
                case 3://电影列表
                    // The movies are appended, and then the strip gets a new adapter through
                    // setHengAdapter.
                    for (MovieListBean.DataEntity dataEntity : movieListBean.getData()) {
                        listimg.add(dataEntity);
                    }
                    setHengAdapter();
                    break;
                case 4:

                    break;
                case 5://分类
                    // "全部" goes first so that menu position 0 means all brands, matching the pp
                    // "1" branch.
                    fenlei.add("全部");
                    for (int i = 0; i < movieFenleiBean.getData().size(); i++) {
                        fenlei.add(movieFenleiBean.getData().get(i));
                    }
                    // The order of these labels sets the status codes: 1 for 价格最低 and 2 for 距离最近.
                    julilist.add("价格最低");
                    julilist.add("距离最近");

                    break;
                case 6://无数据

                    break;
                case 7:
                    //轮播
                    for (int i = 0; i < bannerBean.getData().size(); i++) {
                        bannerlist.add(bannerBean.getData().get(i));
                    }
                    MyPagerAdapter myPagerAdapter = new MyPagerAdapter(bannerlist);
                    banner.setSize(bannerlist.size());
                    banner.setPlayDelay(5000);
                    banner.setAdapter(myPagerAdapter);
                    break;
                case 8:

                    break;

            }
        }
    };

    /**
     * 获取
     * 品牌分类
     */
    private void getFenlei() {
        // The brand list request sends an empty JSON body. A reply whose status is not 1 sends
        // message 6.
        JSONObject jsonObject = new JSONObject();
        HttpUtils.post(context, "https://www.shop.example/Home/Movie/brandList", jsonObject, new TextCallBack() {
            @Override
            protected void onSuccess(String text) {
                Log.e("电影分类", "text=" + text);
                movieFenleiBean = GsonUtils.JsonToBean(text, MovieFenleiBean.class);
                if (movieFenleiBean.getStatus() == 1) {
                    Message msg = new Message();
                    msg.what = 5;
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 6;
                    handler.sendMessage(msg);
                }

            }

            @Override
            protected void onFailure(ResponseException e) {

            }
        });
    }

    /**
     * 获取
     * 影院列表
     */
    private void getshoplist() {
        // The dialog is dismissed by message 1 or 2, which cover both success and failure.
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            // The page number and the page size of 10 drive server-side paging. index_page is 1
            // after any reset.
            jsonObject.put("index_page", index_page);
            jsonObject.put("index_size", index_size);
            jsonObject.put("lng", lng);
            jsonObject.put("lat", lat);
            // pp stays null until a menu choice sets it.
            jsonObject.put("pp", pp);
            // Status is sent only after a sort option is chosen; the value 0 means the key is left
            // out.
            if (status != 0) {//排序方式
                jsonObject.put("status", status);
            }
            // The cached city limits the cinemas to the current city.
            jsonObject.put("city_id", aCache.getAsString("city_id"));
            Log.e("电影商铺列表", "jsonObject=" + jsonObject);
            HttpUtils.post(context, "https://www.shop.example/index.php/home/Movie/shoplist", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("电影商铺列表", "text=" + text);
                    movieshoplistBean = GsonUtils.JsonToBean(text, MovieshoplistBean.class);
                    if (movieshoplistBean.getStatus() == 1) {
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 2;
                        handler.sendMessage(msg);
                    }

                }

                @Override
                protected void onFailure(ResponseException e) {
                    // A failed request ends like an empty result: the dialog is dismissed and
                    // message 2 finishes the refresh and rebinds the list.
                    loadingDialog.dismiss();
                    handler.sendEmptyMessage(2);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取
     * 全部电影
     */
    private void getmovielist() {
        // Requests all movies for the cached city. Success sends message 3; a status other than 1
        // sends message 4.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("city_id", aCache.getAsString("city_id"));
            HttpUtils.post(context, "https://www.shop.example/Home/Movie/movielist", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {

                    movieListBean = GsonUtils.JsonToBean(text, MovieListBean.class);
                    if (movieListBean.getStatus() == 1) {
                        Message msg = new Message();
                        msg.what = 3;
                        handler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 4;
                        handler.sendMessage(msg);
                    }

                }

                @Override
                protected void onFailure(ResponseException e) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Declared here but created in initView before getbanner runs, because message 7 adds into it.
     */
    private List<BannerBean.DataBean> bannerlist;
    /**
     * 获取
     * banner图
     */
    private void getbanner() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Asks for banners of type "7" in the cached city.
            jsonObject.put("type", "7");
            jsonObject.put("city_id", aCache.getAsString("city_id"));
            HttpUtils.post(context, "https://www.shop.example/index.php/Home/Banner/bannerlist", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("indextwo", text);
                    bannerBean = GsonUtils.JsonToBean(text, BannerBean.class);
                    // A status of 1 sends message 7, which fills the pager. Any other status sends
                    // message 8.
                    if (bannerBean.getStatus() == 1) {
                        Message msg = new Message();
                        msg.what = 7;
                        handler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 8;
                        handler.sendMessage(msg);
                    }
                }

                @Override
                protected void onFailure(ResponseException e) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
