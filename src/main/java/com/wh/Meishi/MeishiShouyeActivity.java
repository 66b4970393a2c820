/*
 * Shows a food landing screen with a rotating banner, a horizontal strip of featured shops, a
 * two-page category grid and a paged shop list that can be filtered by category and re-sorted.
 * initView wires the views and listeners, then starts the first shop-list request and the
 * category-filter request; initData requests the banner, featured shops and grid categories. Each
 * request stores its parsed bean in a field and sends a Message whose what code tells handler
 * which list to fill and which adapter to refresh. The filter and sort panels replace the shop
 * list while open, and each new filter, sort or pull-down resets index_page to 1 before reloading.
 */
package com.wh.Meishi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wh.adapter.MeishisjAdapter;
import com.wh.adapter.MeshiSyqbAdapter;
import com.wh.adapter.MeshiSysxAdapter;
import com.wh.adapter.MsHengAdapter;
import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.bean.BannerBean;
import com.wh.bean.DaohangBean;
import com.wh.bean.MsQuanbusxBean;
import com.wh.bean.MsyouxuanBean;
import com.wh.bean.Tuangoumeishishangjialiebiaobean;
import com.wh.bendish.DianpuActivity;
import com.wh.bendish.IndextwoFragment;
import com.wh.dianying.YingyuanActivity;
import com.wh.jiudian.JiudianXqActivity;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.tools.GetHeightUtil;
import com.wh.tools.GongJuUtils;
import com.wh.tools.RollPagerUtil;
import com.wh.tools.ToumingUtil;
import com.wh.view.CircleImageView;
import com.wh.view.LoadingDialog;
import com.wh.view.MyListView;
import com.wh.xiuxianyule.XiuxiansahangjiaxinxiActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that also serves as the item-click listener for both category grids; its onClick
 * receives the back, share, category, sort and all-categories clicks registered in initListener.
 */
public class MeishiShouyeActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ImageView fanhui;
    private MeishisjAdapter adapter;
    private RecyclerView meishiheng;
    private List<MsyouxuanBean.DataBean> youxuanlist;
    private MsyouxuanBean youxuanbean;
    private MyListView quanbulistview;
    /**
     * Shops shown in sjlistview, accumulated across pages; it is cleared whenever a category, sort
     * or pull-down restarts the list from page 1.
     */
    private List<Tuangoumeishishangjialiebiaobean.DataBean> sjlist;
    private MyListView sjlistview;
    /**
     * 1-based page of the shop list to request next; handleMessage case 7 increments it after each
     * successful reply, and filter, sort and pull-down reset it to 1 while clearing sjlist, so new
     * pages are not appended to stale results.
     */
    private int index_page = 1;
    private GridView gridView;
    private GridView gridView2;
    private Context context;
    private TextView quanbux;
    private List<String> sxlist;
    private MeshiSysxAdapter sysxAdapter;
    private MsHengAdapter youxuanadapter;
    private ListView sxlistview;
    private ImageView fenxiang;
    private LinearLayout toplin;
    private LinearLayout re;
    private ACache aCache;
    private RollPagerUtil bannerpagerview;
    private Tuangoumeishishangjialiebiaobean liebiaobean;
    private LinearLayout quanbulin, shaixuanlin;
    private TextView quanbuttex, shaixuantex;
    /**
     * Open state of the category panel, 0 closed and 1 open; the category button toggles it, and
     * the sort button, a category choice and the all entry force it back to 0.
     */
    int qbflag;
    private String cate_id;
    private ViewPager viewPager;
    private View view1;
    private View view2;
    /**
     * Pages of the category ViewPager, filled only in handler case 5 with view2 and, when there
     * are more than 10 categories, view3.
     */
    private List<View> viewList;
    private View view3;
    private MeshiSyqbAdapter syqbAdapter;
    /**
     * Page size sent with every shop-list request.
     */
    private int index_size = 10;
    /**
     * Open state of the sort panel, 0 closed and 1 open, toggled by the sort button and reset when
     * a sort row or the category button is used.
     */
    int sxflags = 0;
    /**
     * Sort code sent as status with the shop-list request; the sort list maps row 0 to 2, row 1 to
     * 1 and row 2 to 3, so the default of 2 matches the first row.
     */
    int sxflag = 2;
    private BannerBean bannerBean;
    /**
     * Banner entries shown by the roll pager; filled only in handler case 1 and read through
     * remainder indexes by MyPagerAdapter and the banner click listener.
     */
    private List<BannerBean.DataBean> bannerlist;
    private DaohangBean daohangBean;
    /**
     * First page of grid categories, at most 10 entries; any further entries go to
     * dataEntityList2.
     */
    private List<DaohangBean.DataEntity> dataEntityList;
    private List<DaohangBean.DataEntity> dataEntityList2;
    private GridAdapter gridAdapter;
    private GridAdapter2 gridAdapter2;
    private EditText sousuo;
    private RelativeLayout sousuolin;
    private LoadingDialog loadingDialog;
    private PullToRefreshScrollView scrollView;
    private Intent intent;
    private MsQuanbusxBean quanbusxBean;
    /**
     * Rows of the category filter panel; entry 0 is the all row that handler case 9 inserts before
     * the server's categories.
     */
    private List<MsQuanbusxBean.DataBean> quanbulist;
    private int sxdian = 1;
    /**
     * Selected row in the category list; 999 marks the all entry chosen through quanbux, and
     * onClick uses it to pick quanbux's colors.
     */
    private int qbdian = 999;
    private double lat;
    private double lng;
    private TextView relin;

    /**
     * Category id of the current filter, reused by pull-to-refresh and sort changes; 0 is sent
     * when all categories are wanted.
     */
    int feileiid;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_meishi_shouye);
        context = this;
        aCache = ACache.get(context);
        bannerlist = new ArrayList<>();
        youxuanlist = new ArrayList<>();
        sjlist = new ArrayList<>();
        viewList = new ArrayList<>();
        loadingDialog = new LoadingDialog(context);
        quanbulistview = (MyListView) findViewById(R.id.meishishouye_qblistview);
        quanbux = (TextView) findViewById(R.id.meishisj_qbqbtext);
        getWindowManager();
        quanbulist = new ArrayList<>();
        fanhui = (ImageView) findViewById(R.id.meishi_back);
        sjlistview = (MyListView) findViewById(R.id.meishishouye_listview);
        sjlistview.setFocusable(false);
        dataEntityList = new ArrayList<>();
        dataEntityList2 = new ArrayList<>();
        sxlist = new ArrayList<>();
        sxlist.add("距离最近");
        sxlist.add("价格最低");
        sxlist.add("好评优先");
        fenxiang = (ImageView) findViewById(R.id.meishifenxiang);
        toplin = (LinearLayout) findViewById(R.id.meishi_toplin);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, GetHeightUtil.getztl(context) + 5, 0, 0);
        toplin.setLayoutParams(lp);
        sxlistview = (ListView) findViewById(R.id.meishishouye_sxlistview);
        scrollView = (PullToRefreshScrollView) findViewById(R.id.meishi_scrollview);
        // Coordinates default to 0.0 when the caller passed none; they are sent with every
        // shop-list request and forwarded to the search and category screens.
        lat = getIntent().getDoubleExtra("lat", 0.0);
        lng = getIntent().getDoubleExtra("lng", 0.0);
        cate_id = getIntent().getStringExtra("cate_id");
        re = (LinearLayout) findViewById(R.id.meishisj_re);
        relin = (TextView) findViewById(R.id.meishisj_lin);
        bannerpagerview = (RollPagerUtil) findViewById(R.id.meishi_banner);
        meishiheng = (RecyclerView) findViewById(R.id.meishi_henglist);
        sousuolin = (RelativeLayout) findViewById(R.id.meishi_sousuolin);
        viewPager = (ViewPager) findViewById(R.id.meishi_viewpager);
        quanbulin = (LinearLayout) findViewById(R.id.meishi_quanbulin);
        shaixuanlin = (LinearLayout) findViewById(R.id.meishi_shaixuanlin);
        quanbuttex = (TextView) findViewById(R.id.meishi_quanbutext);
        shaixuantex = (TextView) findViewById(R.id.meishi_shaixuantext);
        LayoutInflater inflater = LayoutInflater.from(context);
        view1 = inflater.inflate(R.layout.activity_bendicaidan_adapter, null);
        // view2 and view3 each hold one GridView and become the first and second category pages
        // once handler case 5 adds them to viewList.
        view2 = inflater.inflate(R.layout.activity_bendicaidant_adapter, null);
        view3 = inflater.inflate(R.layout.activity_bendicaidant2_adapter, null);
        gridView = (GridView) view2.findViewById(R.id.indextwo_gridview);
        gridView2 = (GridView) view3.findViewById(R.id.indextwo_gridview2);
        sousuo = (EditText) findViewById(R.id.meishi_search);
        // The search box acts as a button: gaining focus opens MeishisSousuoActivity with this
        // screen's coordinates, and clearing focus straight away lets the next tap focus it again
        // and relaunch the search.
        sousuo.setOnFocusChangeListener(new View.OnFocusChangeListener() {//焦点监听
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    intent = new Intent(context, MeishisSousuoActivity.class);
                    intent.putExtra("lat",lat);
                    intent.putExtra("lng",lng);
                    startActivity(intent);
                    sousuo.clearFocus();//使自身失去焦点
                }
            }
        });

        ToumingUtil.touming(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        meishiheng.setLayoutManager(linearLayoutManager);

        youxuanadapter = new MsHengAdapter(context, youxuanlist);
        meishiheng.setAdapter(youxuanadapter);
        // Featured-shop clicks pass the static coordinates from IndextwoFragment rather than the
        // lat and lng this activity received.
        youxuanadapter.setOnItemClickLitener(new MsHengAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                intent = new Intent(context, MeishidianpuActivity.class);
                intent.putExtra("id", youxuanlist.get(position).getId());
                intent.putExtra("lat", IndextwoFragment.lat);
                intent.putExtra("lng", IndextwoFragment.lng);
                startActivity(intent);
            }
        });
        // Shop rows open the shop page with its score, average price and the shop's own
        // coordinates; position indexes sjlist directly, so sjlist must stay the list the adapter
        // shows.
        sjlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intent = new Intent(context, MeishidianpuActivity.class);
                intent.putExtra("star", sjlist.get(position).getScore());
                intent.putExtra("renjun", sjlist.get(position).getAvgprice());
                intent.putExtra("id", sjlist.get(position).getId());
                intent.putExtra("lat", sjlist.get(position).getLat());
                intent.putExtra("lng", sjlist.get(position).getLng());
                startActivity(intent);
            }
        });


        // While a finger is on the category list, the outer pull-to-refresh scroll view is told
        // not to intercept touches so the inner list can scroll; ACTION_UP hands scrolling back.
        // Returning false leaves the event to the list itself.
        quanbulistview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP)
                    scrollView.requestDisallowInterceptTouchEvent(false);
                else
                    scrollView.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        // qbflag is still 0 at this point, so the first shop-list request is for category 0, the
        // same id the all entry sends.
        getshangjia(qbflag);
        getquanbu();
        setsxadapter();
        // Pull-down restarts the list from page 1 for the current category and retries the banner
        // and category requests only while their lists are still empty, since both handler cases
        // append and a second load would duplicate entries.
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                sjlist.clear();
                if (bannerlist.size()==0){
                    getBanner();
                }
                if (dataEntityList.size()==0){
                    getFenlei();
                }
                index_page = 1;
                getshangjia(feileiid);
            }

            // Pull-up requests the page index_page already points at, because case 7 advanced it
            // after the last successful reply, and the results are appended to sjlist.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //上拉加载
                getshangjia(feileiid);
            }
        });

        // Choosing a category closes the panel, clears the shop list and reloads page 1 for that
        // category. The row's id must be numeric text, since Integer.parseInt throws otherwise;
        // row 0 is the all row with id "0".
        quanbulistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                qbdian = position;
                syqbAdapter.changeSelected(qbdian);
                quanbuttex.setText(quanbulist.get(position).getName());
                qbflag = 0;
                sjlist.clear();
                quanbux.setVisibility(View.GONE);
                sxlistview.setVisibility(View.GONE);
                quanbulistview.setVisibility(View.GONE);
                sjlistview.setVisibility(View.VISIBLE);
                relin.setVisibility(View.GONE);
                index_page=1;
                feileiid=Integer.parseInt(quanbulist.get(position).getId());

                getshangjia(feileiid);

            }
        });

        // Choosing a sort row highlights it, stores the matching status code in sxflag, closes the
        // panel and reloads page 1 for the current category; a position outside 0 to 2 would leave
        // sxflag unchanged.
        sxlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sxdian = position;

                sysxAdapter.changeSelected(sxdian);
                shaixuantex.setText(sxlist.get(position));
                sjlist.clear();
                if (position == 0) {
                    sxflag = 2;
                }
                if (position == 1) {
                    sxflag = 1;
                }
                if (position == 2) {
                    sxflag = 3;
                }
                sxlistview.setVisibility(View.GONE);
                quanbulistview.setVisibility(View.GONE);
                sjlistview.setVisibility(View.VISIBLE);
                relin.setVisibility(View.GONE);
                quanbux.setVisibility(View.GONE);
                sxflags=0;
                index_page = 1;
                getshangjia(feileiid);
            }
        });
        // The roll pager reports positions across its repeated range, so the remainder by
        // bannerlist.size() recovers the real entry; with 4 banners, position 130 gives 130 % 4 =
        // 2. The module string picks the target screen and getShopname() is passed as its id
        // extra, or as shopid for module 5; modules 6 and 7 and any other value open nothing.
        bannerpagerview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                int po = position % bannerlist.size();
                if ("1".equals(bannerlist.get(po).getModule())) {
                    intent = new Intent(context, MeishidianpuActivity.class);
                    intent.putExtra("id", bannerlist.get(po).getShopname());
                    intent.putExtra("lat", IndextwoFragment.lat);
                    intent.putExtra("lng", IndextwoFragment.lng);
                    Log.e("banner传=====", bannerlist.get(po).getShopname() + lat + lng);
                    startActivity(intent);
                }
                if ("2".equals(bannerlist.get(po).getModule())) {
                    intent = new Intent(context, YingyuanActivity.class);
                    intent.putExtra("id", bannerlist.get(po).getShopname());
                    startActivity(intent);
                }
                if ("3".equals(bannerlist.get(po).getModule())) {
                    intent = new Intent(context, XiuxiansahangjiaxinxiActivity.class);
                    intent.putExtra("id", bannerlist.get(po).getShopname());
                    startActivity(intent);
                }
                if ("4".equals(bannerlist.get(po).getModule())) {
                    intent = new Intent(context, JiudianXqActivity.class);
                    intent.putExtra("id", bannerlist.get(po).getShopname());
                    intent.putExtra("lat", IndextwoFragment.lat);
                    intent.putExtra("lng", IndextwoFragment.lng);
                    startActivity(intent);
                }
                if ("5".equals(bannerlist.get(po).getModule())) {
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
     * Starts the banner, featured-shop and category-grid requests; they finish independently and
     * each fills its own list in handleMessage.
     */
    @Override
    protected void initData() {
        getBanner();
        getyouxuan();
        getFenlei();
    }

    /**
     * Routes button clicks to onClick and both category grids to this activity's onItemClick; the
     * ids of these views are the cases those methods switch on.
     */
    @Override
    protected void initListener() {
        fanhui.setOnClickListener(this);
        quanbulin.setOnClickListener(this);
        shaixuanlin.setOnClickListener(this);
        quanbux.setOnClickListener(this);
        gridView.setOnItemClickListener(this);
        gridView2.setOnItemClickListener(this);
        fenxiang.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The category button toggles its panel through qbflag and zeroes sxflags, so the next
            // sort tap opens the sort panel.
            case R.id.meishi_quanbulin:
                sxflags=0;
                // quanbux gets the selected style only while the all entry is the active choice,
                // marked by qbdian 999.
                if (qbdian == 999) {
                    quanbux.setBackgroundResource(R.drawable.yjzhusequan);
                    quanbux.setTextColor(getResources().getColor(R.color.white));
                } else {
                    quanbux.setBackgroundResource(R.drawable.yjhuibianbai);
                    quanbux.setTextColor(getResources().getColor(R.color.heise));
                }
                // Opening the panel hides the sort list and the shop list and shows relin; closing
                // it brings the shop list back.
                if (qbflag == 0) {
                    sxlistview.setVisibility(View.GONE);
                    quanbulistview.setVisibility(View.VISIBLE);
                    quanbux.setVisibility(View.GONE);
                    sjlistview.setVisibility(View.GONE);
                    qbflag = 1;
                    relin.setVisibility(View.VISIBLE);
                    relin.findFocus();
                } else if (qbflag == 1) {
                    sxlistview.setVisibility(View.GONE);
                    quanbulistview.setVisibility(View.GONE);
                    sjlistview.setVisibility(View.VISIBLE);
                    quanbux.setVisibility(View.GONE);
                    relin.setVisibility(View.GONE);
                    qbflag = 0;
                }
                break;
            // The sort button resets the category state and toggles the sort panel, sizing it to
            // five sixths of the screen height, e.g. 1920 - 1920 / 6 = 1600 pixels on a 1920-pixel
            // display.
            case R.id.meishi_shaixuanlin:
                qbflag = 0;
                WindowManager wm = this.getWindowManager();
                int heights = wm.getDefaultDisplay().getHeight();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sxlistview.getLayoutParams();
                if (sxflags == 0) {
                    sxlistview.setVisibility(View.VISIBLE);
                    quanbulistview.setVisibility(View.GONE);
                    sjlistview.setVisibility(View.GONE);
                    relin.setVisibility(View.GONE);
                    quanbux.setVisibility(View.GONE);
                    params.height = heights - heights / 6;
                    sxlistview.setLayoutParams(params);
                    sxflags = 1;
                } else {
                    sxlistview.setVisibility(View.GONE);
                    quanbulistview.setVisibility(View.GONE);
                    sjlistview.setVisibility(View.VISIBLE);
                    relin.setVisibility(View.GONE);
                    quanbux.setVisibility(View.GONE);
                    sxflags = 0;
                }


                break;
            // quanbux selects all categories: it resets the label, passes the 999 marker to
            // changeSelected and reloads page 1 with category 0.
            case R.id.meishisj_qbqbtext:
                quanbuttex.setText("全部");
                qbdian = 999;
                syqbAdapter.changeSelected(qbdian);
                sxlistview.setVisibility(View.GONE);
                quanbulistview.setVisibility(View.GONE);
                sjlistview.setVisibility(View.VISIBLE);
                relin.setVisibility(View.GONE);
                quanbux.setVisibility(View.GONE);
                qbflag = 0;
                feileiid=0;
                index_page = 1;
                getshangjia(feileiid);
                break;
            case R.id.meishi_back:
                finish();
                break;
            // Sharing is handed to GongJuUtils.setfenxiang with this activity as context.
            case R.id.meishifenxiang:

                GongJuUtils gongJuUtils = new GongJuUtils();
                gongJuUtils.setfenxiang(context);

                break;
        }
    }

    /**
     * Requests banners with type "6" and the cached city_id; status 1 reaches handler case 1, any
     * other status sends code 2, which handleMessage ignores, and a failed request does nothing.
     */
    private void getBanner() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "6");
            jsonObject.put("city_id", aCache.getAsString("city_id"));
            HttpUtils.post(context, "https://www.app-server.example/index.php/Home/Banner/bannerlist", jsonObject,
                    new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("indextwo", text);

                    // The bean is kept in a field because handleMessage reads it later, after this
                    // callback has returned.
                    bannerBean = GsonUtils.JsonToBean(text, BannerBean.class);
                    if (bannerBean.getStatus() == 1) {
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

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Both grids open MeishiFenleiActivity for the tapped category. Positions index daohangBean's
     * full data list, so the second grid adds 10 to skip the first page; its third cell, position
     * 2, reads entry 12.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.indextwo_gridview2:
                intent = new Intent(context, MeishiFenleiActivity.class);
                intent.putExtra("cate_id", daohangBean.getData().get(position + 10).getId());
                intent.putExtra("lat", lat);
                intent.putExtra("lng", lng);
                intent.putExtra("name", daohangBean.getData().get(position + 10).getName());
                startActivity(intent);
                break;
            case R.id.indextwo_gridview:
                intent = new Intent(context, MeishiFenleiActivity.class);
                intent.putExtra("cate_id", daohangBean.getData().get(position).getId());
                intent.putExtra("lat", lat);
                intent.putExtra("lng", lng);
                intent.putExtra("name", daohangBean.getData().get(position).getName());
                startActivity(intent);
                break;
        }
    }

    /**
     * Every request callback reports here by message code; only 1, 3, 5, 7 and 9 carry work, and
     * the even codes sent for other statuses fall through to default.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    //轮播
                    for (int i = 0; i < bannerBean.getData().size(); i++) {
                        bannerlist.add(bannerBean.getData().get(i));
                    }
                    // The size and a new MyPagerAdapter are set only after the list is filled; the
                    // banner advances every 5000 ms.
                    bannerpagerview.setSize(bannerlist.size());
                    //设置播放时间间隔
                    bannerpagerview.setPlayDelay(5000);
                    bannerpagerview.setAdapter(new MyPagerAdapter(bannerlist));
                    break;
                case 3:
                    //优选
                    if (youxuanbean.getData().size()>0){
                        for (int i = 0; i < youxuanbean.getData().size(); i++) {
                            youxuanlist.add(youxuanbean.getData().get(i));
                        }
                        if (youxuanadapter == null) {
                            youxuanadapter = new MsHengAdapter(context, youxuanlist);
                            meishiheng.setAdapter(youxuanadapter);
                        } else {
                            youxuanadapter.notifyDataSetChanged();
                        }
                    }

                    break;
                case 5:
                    // Categories fill the pager 10 at a time: up to 10 entries give a single page,
                    // view2, and more than 10 put entries 0 to 9 on view2 and all the rest on
                    // view3, so 14 categories become 10 plus 4. With no entries, no pager adapter
                    // is set.
                    if (daohangBean.getData().size() > 0 && daohangBean.getData().size() <= 10) {
                        for (int i = 0; i < daohangBean.getData().size(); i++) {
                            dataEntityList.add(daohangBean.getData().get(i));
                        }
                        gridAdapter = new GridAdapter();
                        gridView.setAdapter(gridAdapter);
                        viewList.add(view2);
                        viewPager.setAdapter(pagerAdapter);
                    }else if (daohangBean.getData().size() > 10) {
                        for (int i = 0; i < daohangBean.getData().size(); i++) {
                            if (i<10){
                                dataEntityList.add(daohangBean.getData().get(i));
                            }else {
                                dataEntityList2.add(daohangBean.getData().get(i));
                            }
                        }
                        gridAdapter = new GridAdapter();
                        gridView.setAdapter(gridAdapter);
                        gridAdapter2 = new GridAdapter2();
                        gridView2.setAdapter(gridAdapter2);
                        viewList.add(view2);
                        viewList.add(view3);
                        viewPager.setAdapter(pagerAdapter);
                    }
                    break;
                case 7:
                    // index_page advances on every status-1 reply, even an empty one, so the next
                    // pull-up asks for the page after it.
                    index_page++;

                    if (liebiaobean.getData().size()> 0) {

                        for (int i = 0; i < liebiaobean.getData().size(); i++) {
                            sjlist.add(liebiaobean.getData().get(i));
                        }
                        setsjaddapter();


                        // With fewer than 6 shops the container re is set to three quarters of the
                        // screen height, e.g. 1920 - 1920 / 4 = 1440 pixels; otherwise its height
                        // becomes -1, the value of LayoutParams.MATCH_PARENT.
                        if (sjlist.size() < 6) {
                            WindowManager wm = getWindowManager();
                            int heights = wm.getDefaultDisplay().getHeight();
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) re.getLayoutParams();
                            params.height = heights - heights / 4;
                            re.setLayoutParams(params);
                        } else {
                            getWindowManager();
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) re.getLayoutParams();
                            params.height = -1;
                            re.setLayoutParams(params);
                        }
                    }
                    break;
                case 9:

                    // An all row with id "0" goes before the server's categories so tapping it
                    // filters by category 0; DataBean is created through an instance because it is
                    // an inner class of MsQuanbusxBean.
                    if (quanbusxBean.getData().size()>0){
                        MsQuanbusxBean quanbu=new MsQuanbusxBean();
                        MsQuanbusxBean.DataBean dataBean = quanbu.new DataBean();
                        dataBean.setId("0");
                        dataBean.setName("全部");
                        quanbulist.add(dataBean);
                        for (int i = 0; i < quanbusxBean.getData().size(); i++) {
                            quanbulist.add(quanbusxBean.getData().get(i));
                        }
                        setquanbuadapter();
                    }

                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

        ;
    };


    /**
     * Requests shops with is_first and is_audit set to "1" for the cached city; status 1 reaches
     * handler case 3, any other status sends code 4, and a failure is dropped.
     */
    private void getyouxuan() {
        JSONObject jsonnbject = new JSONObject();
        try {
            jsonnbject.put("is_first", "1");
            jsonnbject.put("is_audit", "1");
            jsonnbject.put("city_id", aCache.getAsString("city_id"));
            HttpUtils.post(context, "https://www.app-server.example/Home/Foods/first", jsonnbject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    youxuanbean = GsonUtils.JsonToBean(text, MsyouxuanBean.class);
                    if (youxuanbean.getStatus() == 1) {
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
     * Adapter for the second category page, backed by dataEntityList2. It reuses convert views
     * through a Viewholder stored as the view's tag, so findViewById runs only when a cell is
     * first inflated.
     */
    class GridAdapter2 extends BaseAdapter {
        private Viewholder viewholder;
        private DaohangBean.DataEntity dataEntity;

        @Override
        public int getCount() {
            return dataEntityList2.size();
        }

        @Override
        public Object getItem(int position) {
            return dataEntityList2.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convert, ViewGroup parent) {
            // The entry is read before the reuse check because new and recycled cells both get
            // their name and icon rebound below.
            dataEntity = dataEntityList2.get(position);
            if (convert == null) {
                convert = View.inflate(context, R.layout.activity_bendicaidan_adapter, null);

                viewholder = new Viewholder();
                viewholder.name = (TextView) convert.findViewById(R.id.indextwo_meishitv);
                viewholder.tupian = (CircleImageView) convert.findViewById(R.id.indextwo_meishiimg);
                convert.setTag(viewholder);
            } else {
                viewholder = (Viewholder) convert.getTag();
            }


            viewholder.name.setText(dataEntity.getName());
            ImageLoader.getInstance().displayImage(dataEntity.getIcon(), viewholder.tupian);
            return convert;
        }

        class Viewholder {
            private TextView name;
            private CircleImageView tupian;
        }
    }

    /**
     * Same cell layout and binding as GridAdapter2, but over the first page, dataEntityList, which
     * case 5 caps at 10 entries.
     */
    class GridAdapter extends BaseAdapter {
        private Viewholder viewholder;
        private DaohangBean.DataEntity dataEntity;

        @Override
        public int getCount() {
            return dataEntityList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataEntityList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convert, ViewGroup parent) {
            dataEntity = dataEntityList.get(position);
            if (convert == null) {
                convert = View.inflate(context, R.layout.activity_bendicaidan_adapter, null);

                viewholder = new Viewholder();
                viewholder.name = (TextView) convert.findViewById(R.id.indextwo_meishitv);
                viewholder.tupian = (CircleImageView) convert.findViewById(R.id.indextwo_meishiimg);
                convert.setTag(viewholder);
            } else {
                viewholder = (Viewholder) convert.getTag();
            }


            viewholder.name.setText(dataEntity.getName());
            ImageLoader.getInstance().displayImage(dataEntity.getIcon(), viewholder.tupian);
            return convert;
        }

        class Viewholder {
            private TextView name;
            private CircleImageView tupian;
        }
    }

    /**
     * Creates the shop-list adapter once over sjlist and afterwards only notifies it, so later
     * refreshes rely on sjlist being cleared and appended in place.
     */
    private void setsjaddapter() {

        if (adapter == null) {
            adapter = new MeishisjAdapter(context, sjlist);
            sjlistview.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Creates the category-panel adapter over quanbulist on the first call and only notifies it
     * after that.
     */
    private  void setquanbuadapter(){

        if (syqbAdapter==null){
            syqbAdapter = new MeshiSyqbAdapter(context, quanbulist);
            quanbulistview.setAdapter(syqbAdapter);
        }else {
            syqbAdapter.notifyDataSetChanged();
        }


    }


    /**
     * Called once from initView for the three fixed sort labels in sxlist.
     */
    private void setsxadapter() {
        if (sysxAdapter == null) {
            sysxAdapter = new MeshiSysxAdapter(context, sxlist);
            sxlistview.setAdapter(sysxAdapter);
        } else {
            sysxAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Banner pages for the roll pager. getCount reports 60 times the real size so the pager has
     * many positions to cycle through, and getView maps each one back with position % size; 3
     * banners give 180 positions, and position 100 shows banner 1.
     */
    class MyPagerAdapter extends StaticPagerAdapter {
        List<BannerBean.DataBean> image;

        public MyPagerAdapter(List<BannerBean.DataBean> img) {
            this.image = img;
        }

        @Override
        public View getView(ViewGroup container, int position) {
            // A new ImageView is built for each page and stretched with FIT_XY to fill the pager.
            ImageView imageView = new ImageView(container.getContext());
            ImageLoader.getInstance().displayImage(image.get(position % image.size()).getPic(), imageView);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public int getCount() {
            return image.size() * 60;
        }
    }

    //下方分类

    private void getFenlei() {
        // Requests the categories under the cate_id the caller passed, read again from the intent;
        // status 1 leads to handler case 5, other statuses to code 6, which nothing handles.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", getIntent().getStringExtra("cate_id"));
            jsonObject.put("city_id", aCache.getAsString("city_id"));
            Log.e("美食的分类", "json" + jsonObject);
            HttpUtils.post(context, "https://www.app-server.example/Home/Foods/classify", jsonObject,
                    new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("美食的分类", "text" + text);
                    daohangBean = GsonUtils.JsonToBean(text, DaohangBean.class);
                    if (daohangBean.getStatus() == 1) {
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
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Pager over viewList, which case 5 fills before setting this adapter. Each page is the same
     * View object added in instantiateItem and removed in destroyItem, so isViewFromObject is a
     * plain identity check.
     */
    PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(viewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewList.get(position));
            return viewList.get(position);
        }
    };


    /**
     * Loads one page of shops for category i with the current sort code, page and size.
     * setsjaddapter runs first so the list shows any clearing the caller did before the reply
     * arrives. The refresh indicator and loading dialog close on both success and failure.
     */
    private void getshangjia(int i) {
        setsjaddapter();
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("lng", lng);
            jsonObject.put("lat", lat);
            jsonObject.put("index_page", index_page);
            jsonObject.put("index_size", index_size);
            jsonObject.put("status", sxflag);
            jsonObject.put("cate_id", i);
            jsonObject.put("city_id", aCache.getAsString("city_id"));
            Log.e("团购商家", "jsonObject" + jsonObject);
            HttpUtils.post(context, "https://www.app-server.example/Home/Foods/foods_list", jsonObject,
                    new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    scrollView.onRefreshComplete();
                    Log.e("团购商家", "text" + text);
                    loadingDialog.dismiss();
                    // A reply with any status other than 1 only sends code 8, so sjlist stays as
                    // it is and index_page does not move.
                    liebiaobean = GsonUtils.JsonToBean(text, Tuangoumeishishangjialiebiaobean.class);
                    if (liebiaobean.getStatus() == 1) {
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
                    scrollView.onRefreshComplete();
                    loadingDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the category filter list; only initView calls it, so the all row is inserted once.
     * Status 1 reaches handler case 9. It shares the loading dialog with getshangjia, so whichever
     * reply arrives first dismisses it.
     */
    private void getquanbu() {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cate_id", getIntent().getStringExtra("cate_id"));
            jsonObject.put("city_id", aCache.getAsString("city_id"));
            Log.e("美食全部筛选json", "jsonObject" + jsonObject);
            HttpUtils.post(context, "https://www.app-server.example/Home/Foods/allClass", jsonObject,
                    new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    loadingDialog.dismiss();
                    Log.e("美食全部筛选text", text);
                    quanbusxBean = GsonUtils.JsonToBean(text, MsQuanbusxBean.class);
                    if (quanbusxBean.getStatus()==1){
                        Message msg = new Message();
                        msg.what=9;
                        handler.sendMessage(msg);
                    }else{
                        Message msg = new Message();
                        msg.what=10;
                        handler.sendMessage(msg);
                    }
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

}
