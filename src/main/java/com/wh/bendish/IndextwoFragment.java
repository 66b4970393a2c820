/*
 * Builds the local-life home screen: a banner carousel, a paged category grid, hot-sale images, a
 * featured-shop row and a paged shop list that can be sorted or filtered. onCreateView wires the
 * views and starts dingwei once permissions allow. The location, or fixed fallback coordinates,
 * feeds getShoplist and getcityid; getcityid caches city_id and then fires the banner, category,
 * hot-sale and featured requests that read it. Each request callback parses its reply into a bean
 * field and posts a Message whose what code the handler turns into view updates, while
 * pull-to-refresh picks the endpoint from flag and pages with index_page.
 */
package com.wh.bendish;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mitenia.updater.AppUpdater;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wh.Meishi.MeishidianpuActivity;
import com.wh.adapter.BendiHengAdapter;
import com.wh.adapter.IndextwoAdapter;
import com.wh.app.R;
import com.wh.bean.BannerBean;
import com.wh.bean.BendiYouxuanBean;
import com.wh.bean.BendishBean;
import com.wh.bean.DaohangBean;
import com.wh.bean.RexiaoBean;
import com.wh.denglu.DengluActivity;
import com.wh.dingwei.DingWeiUtil;
import com.wh.fushi.FsShopshouyeActivity;
import com.wh.gongsi.GongsiDetailActivity;
import com.wh.horhuadong.HorizontalPageLayoutManager;
import com.wh.horhuadong.MyAdapter;
import com.wh.horhuadong.PagingItemDecoration;
import com.wh.horhuadong.PagingScrollHelper;
import com.wh.jiudian.JiudianXqActivity;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.NetUtil;
import com.wh.net.TextCallBack;
import com.wh.splash.YingdaoWebActivity;
import com.wh.tools.ChooseCityUtil;
import com.wh.tools.GetHeightUtil;
import com.wh.tools.RollPagerUtil;
import com.wh.tools.ToumingUtil;
import com.wh.view.LoadingDialog;
import com.wh.view.MyListView;
import com.wh.view.Slitherscrollviews;
import com.wh.xiuxianyule.XiuxiansahangjiaxinxiActivity;
import com.wh.zxing.QRScannerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as its own click, list-item, permission, scroll and category-page listener, so one onClick
 * switch on view id serves both the popup layout and the main-screen controls.
 */
public class IndextwoFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener
        , pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks, Slitherscrollviews.OnSlitherscrollviewsListener, PagingScrollHelper.onPageChangeListener {
    /**
     * Name of the private SharedPreferences file in which isFirstStart keeps its FIRSTStart flag.
     */
    private static final String SHARE_APP_TAG = "app_run_status";
    View view;
    private View bdview;
    private MyListView listView;
    private LinearLayout bottom;
    private Slitherscrollviews banscroll;
    /**
     * Category entries for the paged grid; the handler appends each category reply here and
     * derives the number of page dots from its size.
     */
    private List<DaohangBean.DataEntity> dataEntityList;
    private DaohangBean daohangBean;
    //点击筛选后的界面、
    private Context context;
    /**
     * Single popup layout holding both the sort rows and the filter controls; showPop and showPop1
     * reuse it and only switch which section is visible.
     */
    private View conentView;
    private PopupWindow popupWindow;
    private int popupflag = 0;//点击筛选后，全部区域的点击事件的标志
    /**
     * Set to 1 while the popup shows the sort section, so a second tap on the sort button closes
     * it; reset to 0 whenever another control closes or takes over the popup.
     */
    private int paixuzhi = 0;

    //定义控件
    private LinearLayout popquan;//全部区域
    private LinearLayout tclin;//筛选完成框
    private LinearLayout zonghepaixu;//上面排序内容
    private RelativeLayout zonghe;
    private RelativeLayout pingfen;
    private RelativeLayout qisong;
    private RelativeLayout peisong;
    private RelativeLayout renjungao;
    private RelativeLayout renjundi;
    private TextView paixutv;

    private ImageView zongheimg1, zongheimg2;
    private ImageView pingfenimg1, pingfenimg2;
    private ImageView qisongimg1, qisongimg2;
    private ImageView peisongimg1, peisongimg2;
    private ImageView renjungaoimg1, renjungaoimg2;
    private ImageView renjundiimg1, renjundiimg2;
    private ImageView rexiao1, rexiao2, rexiao3, rexiao4, rexiao5;

    private TextView zonghetv, pingfentv, qisongtv, peisongtv, renjungaotv, renjunditv;

    private TextView mianfei;//筛选界面
    private TextView xinshangjia;
    private TextView huodao;
    private TextView ling;
    private TextView ershi;
    private TextView wushi;
    private TextView yibai;
    private TextView erbai;
    private TextView qingchu;
    private TextView wancheng;

    private TextView xiaoliang;//销量
    private TextView juli;//距离
    private EditText search;
    private TextView erweimatex;
    private TextView saoyisaotex;
    private LinearLayout erweimalin;
    private ImageView erweimaimg;

    /**
     * Key-value cache: city_id, written by getcityid and by dingwei's failure path, goes into
     * every list and section request, and id decides whether the scan panel first needs a login.
     */
    private ACache aCache;
    private BannerBean bannerBean;
    private List<BannerBean.DataBean> bannerlist;
    /**
     * Banner link addresses kept at the same index as bannerlist; the banner click checks the
     * entity's url but opens the address taken from this list.
     */
    private List<String> bannerurl;
    private RollPagerUtil rollPagerView;
    private BendishBean bendishBean;
    /**
     * Backing list handed to IndextwoAdapter; a fresh query clears it and the handler appends each
     * reply page before setAdapter redraws.
     */
    private List<BendishBean.DataEntity> dianpulist;
    Intent intent;
    private IndextwoAdapter adapter;
    /**
     * One-based page number sent to the paged endpoints together with index_size 8; new queries
     * reset it to 1 and pull-up adds one before repeating the current request.
     */
    private int index_page = 1;
    private int index_size = 8;

    /**
     * Which request pull-to-refresh repeats: 0 and 1 call getShoplist, 2 xiaoliang, 3 julizuijin,
     * 4 Shaixuan. The sort, sales, distance and filter buttons set 1, 2, 3 and 4, and 4 also makes
     * the handler replace the list instead of appending.
     */
    private int flag = 1;
    /**
     * Price-range buttons grouped so their highlight can be reset and set together.
     */
    private List<TextView> shaixuanlist;

    /**
     * Filter body built up by the popup buttons across taps; only the clear button replaces it,
     * and Shaixuan adds location and city keys to it before posting.
     */
    private JSONObject shaixuanObject = new JSONObject();
    private LinearLayout one;
    private LinearLayout two;
    private LinearLayout three;

    private LinearLayout wushuju;//空的页面
    private TextView wushujutext;
    private LinearLayout top;

    /**
     * Sort code sent as sorts by getShoplist: 0 overall, 1 highest rating, 2 lowest minimum order,
     * 3 lowest delivery fee, 4 average spend high to low, 5 low to high, matching the popup rows
     * that set it.
     */
    private int sortflag = 0;

    private RecyclerView huadong_recyclerView;
    MyAdapter myAdapter;
    private LinearLayout paixu, shaixuan;
    private TextView city_name;
    private LoadingDialog loadingDialog;
    private PullToRefreshScrollView scrollView;
    private RexiaoBean rexiaoBean;
    /**
     * Coordinates used by every request; public and static, so all instances share them. A value
     * of 0 in either is treated by pull-down refresh as having no location yet, which triggers
     * dingwei.
     */
    public static double lat, lng;
    private TextView twotop;
    /**
     * Pages the category grid horizontally and reports the current page index to onPageChange once
     * set up in initView.
     */
    PagingScrollHelper scrollHelper = new PagingScrollHelper();

    private HorizontalPageLayoutManager horizontalPageLayoutManager = null;

    private PagingItemDecoration pagingItemDecoration = null;

    private BendiYouxuanBean youxuanbean;
    /**
     * Featured shops shown in the horizontal row; static, recreated by each initView, and appended
     * to by the handler for each featured reply.
     */
    private static List<BendiYouxuanBean.DataBean> listheng;
    private RecyclerView recyclerView;
    private BendiHengAdapter youxuanadapter;
    /**
     * Inflates the screen and popup layouts, sets context before ACache.get and the init methods
     * use it, and runs initView, initData and initListener in that order because initData fills
     * lists from views found by initView and initListener registers on both layouts. With a
     * network it then locates the user, except on a first start on Android 6.0 or later without
     * every listed permission, where it asks for them and leaves locating to onPermissionsGranted.
     * Without a network it only shows a toast.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.indextwo_fragment, null);
        conentView = inflater.inflate(R.layout.bendimeishi_popupwindow, null);
        context = getActivity();
        aCache = ACache.get(context);
        initView();
        initData();
        initListener();

        if (NetUtil.isNetworkAvailable(context)) {
            // isFirstStart clears its flag on the first call, so only one call per install returns
            // true. On API 23 and up a first start gets true here; later starts get false here,
            // the next condition fails on SDK_INT, and control reaches the final else. Below API
            // 23 this call is skipped by short-circuit and the next condition makes the single
            // call. Every path except a first start with missing permissions ends in dingwei.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isFirstStart(context)) {
                String[] perms = {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.INTERNET,
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.CAMERA,
                        Manifest.permission.CONTROL_LOCATION_UPDATES
                };

                // hasPermissions needs all listed permissions granted; a single missing one leads
                // to the request below.
                if (EasyPermissions.hasPermissions(context, perms)) {
                    Log.e("首页", "上面");
                    index_page = 1;

                    dingwei();
                } else {
                    Log.e("首页", "下面");
                    // Requested through the fragment, so the result comes back to this fragment's
                    // onRequestPermissionsResult.
                    requestPermissions(perms, 0);
                }
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && isFirstStart(context)) {
                Log.e("首页", "else里面");

                index_page = 1;

                dingwei();

            } else {
                Log.e("首页", "else里面");

                index_page = 1;

                dingwei();
            }
        } else {
            // Nothing is requested here; a later pull-down refresh checks the network again and,
            // while lat and lng are still 0, calls dingwei.
            Toast.makeText(context, "请连接网络后刷新重试", Toast.LENGTH_SHORT).show();
        }
        ToumingUtil.touming(getActivity());
        return view;
    }


    /**
     * Passes the result to EasyPermissions, which calls onPermissionsGranted or
     * onPermissionsDenied on this fragment with the matching permission lists.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Locates and loads once EasyPermissions reports any granted permissions; if location still
     * fails, dingwei's failure path uses fixed coordinates.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.i("homeuserfragment", "获取成功的权限" + perms);
        index_page = 1;
        dingwei();
    }

    /**
     * Only logs; the list stays empty until a pull-down refresh finds lat or lng at 0 and calls
     * dingwei.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.i("homeuserfragment", "获取失败的权限" + perms);
    }

    /**
     * 方法描述：判断是否是第一次开启应用
     */
    public static boolean isFirstStart(Context context) {
        // Reads FIRSTStart with default true, so a missing key counts as a first start. The first
        // call writes false with commit, which writes synchronously, and returns true; every later
        // call returns false. Because reading consumes the flag, a caller must evaluate it at most
        // once per decision, as onCreateView does through short-circuit evaluation.
        SharedPreferences preferences = context.getSharedPreferences(SHARE_APP_TAG, Activity.MODE_PRIVATE);
        Boolean isFirst = preferences.getBoolean("FIRSTStart", true);
        if (isFirst) {    //第一次
            preferences.edit().putBoolean("FIRSTStart", false).commit();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Finds every view of both layouts into fields, sets up the paged category grid and its
     * helper, and installs the banner click handler; initData and initListener read these fields,
     * so this must run first.
     */
    private void initView() {
        //点击筛选后的界面
        popquan = (LinearLayout) conentView.findViewById(R.id.pop_quan);
        tclin = (LinearLayout) conentView.findViewById(R.id.bdms_tclin);
        zonghepaixu = (LinearLayout) conentView.findViewById(R.id.bdms_paixu);

        zonghe = (RelativeLayout) conentView.findViewById(R.id.bendipop_zonghe);
        pingfen = (RelativeLayout) conentView.findViewById(R.id.bendipop_pingfen);
        qisong = (RelativeLayout) conentView.findViewById(R.id.bendipop_qisong);
        peisong = (RelativeLayout) conentView.findViewById(R.id.bendipop_peisong);
        renjungao = (RelativeLayout) conentView.findViewById(R.id.bendipop_renjungao);
        renjundi = (RelativeLayout) conentView.findViewById(R.id.bendipop_renjundi);

        zongheimg1 = (ImageView) conentView.findViewById(R.id.zonghe_img1);
        zongheimg2 = (ImageView) conentView.findViewById(R.id.zonghe_img2);
        zonghetv = (TextView) conentView.findViewById(R.id.zonghe_tv);

        pingfenimg1 = (ImageView) conentView.findViewById(R.id.pingfen_img1);
        pingfenimg2 = (ImageView) conentView.findViewById(R.id.pingfen_img2);
        pingfentv = (TextView) conentView.findViewById(R.id.pingfen_tv);

        qisongimg1 = (ImageView) conentView.findViewById(R.id.qisong_img1);
        qisongimg2 = (ImageView) conentView.findViewById(R.id.qisong_img2);
        qisongtv = (TextView) conentView.findViewById(R.id.qisong_tv);

        peisongimg1 = (ImageView) conentView.findViewById(R.id.peisong_img1);
        peisongimg2 = (ImageView) conentView.findViewById(R.id.peisong_img2);
        peisongtv = (TextView) conentView.findViewById(R.id.peisong_tv);

        renjungaoimg1 = (ImageView) conentView.findViewById(R.id.renjungao_img1);
        renjungaoimg2 = (ImageView) conentView.findViewById(R.id.renjungao_img2);
        renjungaotv = (TextView) conentView.findViewById(R.id.renjungao_tv);

        renjundiimg1 = (ImageView) conentView.findViewById(R.id.renjundi_img1);
        renjundiimg2 = (ImageView) conentView.findViewById(R.id.renjundi_img2);
        renjunditv = (TextView) conentView.findViewById(R.id.renjundi_tv);

        mianfei = (TextView) conentView.findViewById(R.id.pop_mianfei);
        xinshangjia = (TextView) conentView.findViewById(R.id.pop_xinshangjia);
        huodao = (TextView) conentView.findViewById(R.id.pop_huodao);

        ling = (TextView) conentView.findViewById(R.id.pop_ling);
        ershi = (TextView) conentView.findViewById(R.id.pop_ershi);
        wushi = (TextView) conentView.findViewById(R.id.pop_wushi);
        yibai = (TextView) conentView.findViewById(R.id.pop_yibai);
        erbai = (TextView) conentView.findViewById(R.id.pop_erbai);

        qingchu = (TextView) conentView.findViewById(R.id.pop_qingchu);
        wancheng = (TextView) conentView.findViewById(R.id.pop_wancheng);

        //上面的面板
        scrollView = (PullToRefreshScrollView) view.findViewById(R.id.bd_scroll);
        xiaoliang = (TextView) view.findViewById(R.id.indextwo_xiaoliang);
        juli = (TextView) view.findViewById(R.id.indextwo_juli);
        listView = (MyListView) view.findViewById(R.id.indextwo_listview);
        top = (LinearLayout) view.findViewById(R.id.indextwo_top);
        rollPagerView = (RollPagerUtil) view.findViewById(R.id.indextwo_banner);
        rexiao1 = (ImageView) view.findViewById(R.id.indextwo_rexiao1);
        rexiao2 = (ImageView) view.findViewById(R.id.indextwo_rexiao2);
        rexiao3 = (ImageView) view.findViewById(R.id.indextwo_rexiao3);
        rexiao4 = (ImageView) view.findViewById(R.id.indextwo_rexiao4);
        rexiao5 = (ImageView) view.findViewById(R.id.indextwo_rexiao5);
        bdview = view.findViewById(R.id.bd_view);
        city_name = (TextView) view.findViewById(R.id.city_name);
        paixu = (LinearLayout) view.findViewById(R.id.sy_paixu);
        shaixuan = (LinearLayout) view.findViewById(R.id.sy_shaixuan);
        bottom = (LinearLayout) view.findViewById(R.id.indextwo_bottom);
        search = (EditText) view.findViewById(R.id.indextwo_search);
        wushuju = (LinearLayout) view.findViewById(R.id.wushuju);
        wushujutext = (TextView) view.findViewById(R.id.wushuju_text);
        paixutv = (TextView) view.findViewById(R.id.sy_paixutv);

        listheng = new ArrayList<>();
        recyclerView = (RecyclerView) view.findViewById(R.id.bd_henglist);
        one = (LinearLayout) view.findViewById(R.id.indextwo_yone);
        two = (LinearLayout) view.findViewById(R.id.indextwo_ytwo);
        three = (LinearLayout) view.findViewById(R.id.indextwo_ythree);
        twotop = (TextView) view.findViewById(R.id.twotop);
        erweimaimg = (ImageView) view.findViewById(R.id.indextwo_saoyisaoimg);
        erweimalin = (LinearLayout) view.findViewById(R.id.indextwo_tanlin);
        erweimatex = (TextView) view.findViewById(R.id.indextwo_erweimatex);
        saoyisaotex = (TextView) view.findViewById(R.id.indextwo_saoyisaotex);


        //设置状态栏高度
        twotop.getLayoutParams().height = GetHeightUtil.getztl(context);


        //实例化
        horizontalPageLayoutManager = new HorizontalPageLayoutManager(2, 5);
        pagingItemDecoration = new PagingItemDecoration(getContext(), horizontalPageLayoutManager);
        huadong_recyclerView = (RecyclerView) view.findViewById(R.id.huadong_recyclerview);
        huadong_recyclerView.setLayoutManager(horizontalPageLayoutManager);
        // initView runs before initData, so dataEntityList has not been created at this point; the
        // handler's case 5 later sets a new MyAdapter built on the filled list.
        myAdapter = new MyAdapter(dataEntityList, context);
        huadong_recyclerView.setAdapter(myAdapter);

        //设置滑动辅助工具
        scrollHelper.setUpRecycleView(huadong_recyclerView);
        scrollHelper.setOnPageChangeListener(this);
        huadong_recyclerView.addItemDecoration(pagingItemDecoration);

        scrollHelper.updateLayoutManger();


// 设置监听器
        rollPagerView.setOnItemClickListener(new com.jude.rollviewpager.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The carousel adapter reports twenty copies of the banners, so the position is
                // folded back with modulo: with 3 banners, position 47 gives 47 % 3 = 2, the third
                // banner.
                int po = position % bannerlist.size();
                // Module codes 1 to 7 each open a different detail screen with the banner's
                // shopname as the id. The checks are separate ifs, so a banner with a module code
                // and a non-empty url starts both its detail screen and the web page below.
                if ("1".equals(bannerlist.get(po).getModule())) {
                    intent = new Intent(context, MeishidianpuActivity.class);
                    intent.putExtra("id", bannerlist.get(po).getShopname());
                    intent.putExtra("lat", lat);
                    intent.putExtra("lng", lng);
                    Log.e("banner传=====",bannerlist.get(po).getShopname()+lat+lng);
                    startActivity(intent);
                }
                if ("2".equals(bannerlist.get(po).getModule())) {
                    intent = new Intent(context, YingdaoWebActivity.class);
                    intent.putExtra("dianying", 1);
                    if(aCache.getAsString("id")!=null&&"".equals(aCache.getAsString("id"))){
                    }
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
                    intent.putExtra("lat", lat);
                    intent.putExtra("lng", lng);
                    startActivity(intent);
                }
                if ("5".equals(bannerlist.get(po).getModule())) {
                    intent = new Intent(context, DianpuActivity.class);
                    intent.putExtra("shopid", bannerlist.get(po).getShopname());
                    startActivity(intent);
                }
                if ("6".equals(bannerlist.get(po).getModule())) {
                    intent = new Intent(context, FsShopshouyeActivity.class);
                    intent.putExtra("id", bannerlist.get(po).getShopname());
                    startActivity(intent);
                }
                if ("7".equals(bannerlist.get(po).getModule())) {
                    intent = new Intent(context, GongsiDetailActivity.class);
                    intent.putExtra("id", bannerlist.get(po).getShopname());
                    context.startActivity(intent);
                }
                // Any non-empty url opens in YingdaoWebActivity with type 1, using the address at
                // the same index in bannerurl.
                if (!"".equals(bannerlist.get(po).getUrl())) {
                    Intent intent = new Intent(context, YingdaoWebActivity.class);
                    intent.putExtra("web", bannerurl.get(po));
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Called by scrollHelper with the grid page; resets all three dots to the plain background and
     * highlights the one for page 0, 1 or 2, so a page past 2 leaves every dot plain.
     */
    @Override
    public void onPageChange(int index) {
        one.setBackgroundResource(R.drawable.yindaoyjhuibianbai);
        two.setBackgroundResource(R.drawable.yindaoyjhuibianbai);
        three.setBackgroundResource(R.drawable.yindaoyjhuibianbai);
        switch (index) {
            case 0:
                one.setBackgroundResource(R.drawable.yindaoyjhuibianzhuse);
                break;
            case 1:
                two.setBackgroundResource(R.drawable.yindaoyjhuibianzhuse);
                break;
            case 2:
                three.setBackgroundResource(R.drawable.yindaoyjhuibianzhuse);
                break;
        }
    }

    /**
     * Creates the lists and popup, groups the price buttons for renjunbianse, turns the search
     * field into a launcher, sets up the featured row and starts the maoyan, share-link and update
     * requests; shop, banner and section data wait for a location instead.
     */
    private void initData() {
        loadingDialog = new LoadingDialog(context);
        bannerlist = new ArrayList<>();
        dianpulist = new ArrayList<>();
        dataEntityList = new ArrayList<>();
        bannerurl = new ArrayList<>();
        shaixuanlist = new ArrayList<>();
        popupWindow = new PopupWindow();
        listView.setFocusable(false);
        viewList = new ArrayList<View>();
        // The add order fixes each price button's index for renjunbianse: ling is 0, ershi 1,
        // wushi 2, yibai 3 and erbai 4.
        shaixuanlist.add(ling);
        shaixuanlist.add(ershi);
        shaixuanlist.add(wushi);
        shaixuanlist.add(yibai);
        shaixuanlist.add(erbai);


        // The search field works as a button: gaining focus opens SearchShopActivity with the
        // current coordinates, and onResume drops the focus so a later tap can gain it again.
        search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    intent = new Intent(context, SearchShopActivity.class);
                    intent.putExtra("lat", lat);
                    intent.putExtra("lng", lng);
                    startActivity(intent);
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is built on listheng, which the handler's case 9 appends to before
        // notifyDataSetChanged.
        youxuanadapter = new BendiHengAdapter(context, listheng);
        recyclerView.setAdapter(youxuanadapter);

        //给recyclerviewitem添加点击事件
        youxuanadapter.setOnItemClickLitener(new BendiHengAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only shops with is_status 1 open; the rest show a resting toast. This bean's
                // status is compared as an int, while the main list compares the string "1".
                if (listheng.get(position).getIs_status() == 1) {
                    intent = new Intent(context, DianpuActivity.class);
                    intent.putExtra("shopid", listheng.get(position).getId());
                    startActivity(intent);
                } else {
                    Toast.makeText(context, "店铺休息中", Toast.LENGTH_SHORT).show();
                }
            }

        });

        // These three requests need neither location nor city_id, so they start at once.
        maoyan();
        getfenxiangdizhi();
        checkNewVersion();

    }
    /**
     * Requests featured shops for the cached city with is_first and is_audit set to "1"; status 1
     * posts what 9 so the handler fills the horizontal row, other statuses post 10, which the
     * handler has no case for, and failures are ignored. Runs after getcityid caches the city and
     * again on pull-down refresh while youxuanbean is null.
     */
    private void getyouxuan() {
        JSONObject jsonnbject = new JSONObject();
        try {
            jsonnbject.put("is_first", "1");
            jsonnbject.put("is_audit", "1");
            jsonnbject.put("city_id", aCache.getAsString("city_id"));
            HttpUtils.post(context,
                    "https://www.shop.example/index.php/Home/Shop/shop_first",
                    jsonnbject, new TextCallBack() {
                        @Override
                        protected void onSuccess(String text) {
                            Log.e("优选text", text);
                            youxuanbean = GsonUtils.JsonToBean(text, BendiYouxuanBean.class);
                            if (youxuanbean.getStatus() == 1) {
                                Message msg = new Message();
                                msg.what = 9;
                                handler.sendMessage(msg);
                            } else {
                                Message msg = new Message();
                                msg.what = 10;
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
     * Registers this fragment on every clickable view of both layouts, then sets up
     * pull-to-refresh, which uses flag to choose the request to repeat.
     */
    private void initListener() {
        city_name.setOnClickListener(this);
        paixu.setOnClickListener(this);
        shaixuan.setOnClickListener(this);

        zonghe.setOnClickListener(this);
        pingfen.setOnClickListener(this);
        qisong.setOnClickListener(this);
        peisong.setOnClickListener(this);
        renjungao.setOnClickListener(this);
        renjundi.setOnClickListener(this);

        listView.setOnItemClickListener(this);

        xiaoliang.setOnClickListener(this);
        juli.setOnClickListener(this);

        mianfei.setOnClickListener(this);
        xinshangjia.setOnClickListener(this);
        huodao.setOnClickListener(this);

        ling.setOnClickListener(this);
        ershi.setOnClickListener(this);
        wushi.setOnClickListener(this);
        yibai.setOnClickListener(this);
        erbai.setOnClickListener(this);
        qingchu.setOnClickListener(this);
        wancheng.setOnClickListener(this);
        rexiao1.setOnClickListener(this);
        rexiao2.setOnClickListener(this);
        rexiao3.setOnClickListener(this);
        rexiao4.setOnClickListener(this);
        rexiao5.setOnClickListener(this);

        popquan.setOnClickListener(this);

        erweimaimg.setOnClickListener(this);
        erweimalin.setOnClickListener(this);
        erweimatex.setOnClickListener(this);
        saoyisaotex.setOnClickListener(this);


        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Without a network the pull-down only ends its animation and shows a toast.
                if (!NetUtil.isNetworkAvailable(context)) {
                    scrollView.onRefreshComplete();
                    Toast.makeText(context, "请连接网络后重试", Toast.LENGTH_SHORT).show();
                } else {
                    // A pull-down is a full reload, so the list is emptied and redrawn empty
                    // before any request.
                    dianpulist.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    // With no location yet, for example after permissions were denied, it locates
                    // instead; dingwei itself loads page 1 of getShoplist and triggers the city
                    // sections, so the method returns here.
                    if (lat == 0 || lng == 0) {
                        scrollView.onRefreshComplete();
                        index_page = 1;
                        index_size = 8;
                        dingwei();
                        return;
                    }
                    if (bannerlist.size() == 0) {

                    }
                    // Sections whose earlier request never filled them are asked for again:
                    // categories while the list is empty, hot-sale and featured while their bean
                    // is still null.
                    if (dataEntityList.size() == 0) {
                        getFenlei();
                    }
                    if (rexiaoBean == null) {
                        rexiao();
                    }
                    if (lat == 0 || lng == 0) {
                        dingwei();
                    }
                    if (youxuanbean == null) {
                        getyouxuan();
                    }


                    // The animation ends before the request; page 1 with size 8 is then fetched
                    // from the endpoint flag names, and the handler's case 3 fills the emptied
                    // list.
                    scrollView.onRefreshComplete();
                    index_page = 1;
                    index_size = 8;
                    switch (flag) {
                        case 0:
                            getShoplist();
                            break;

                        case 1:
                            getShoplist();
                            break;
                        case 2:
                            xiaoliang();
                            break;
                        case 3:
                            julizuijin();
                            break;
                        case 4:
                            Shaixuan();
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up loads the next page of the current request: index_page goes up by one,
                // for example from 2 to 3, and the handler's case 3 appends the reply. Shaixuan
                // sends no page fields and the handler clears the list first when flag is 4, so
                // pulling up on filter results reloads them.
                scrollView.onRefreshComplete();
                index_page++;
                switch (flag) {
                    case 0:
                        getShoplist();
                        break;

                    case 1:
                        getShoplist();
                        break;
                    case 2:
                        xiaoliang();
                        break;
                    case 3:
                        julizuijin();
                        break;
                    case 4:
                        Shaixuan();
                        break;
                    default:
                        break;
                }
            }
        });


    }


    /**
     * Opens a shop from the main list only when its is_status is the string "1"; position indexes
     * dianpulist directly.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.indextwo_listview:
                if ("1".equals(dianpulist.get(position).getIs_status())) {
                    intent = new Intent(context, DianpuActivity.class);
                    intent.putExtra("shopid", dianpulist.get(position).getId());
                    startActivity(intent);
                } else {
                    Toast.makeText(context, "该店铺休息中", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Asks DingWeiUtil for one location. On success it shows the district, stores lat and lng and
     * calls getShoplist and getcityid; on failure it uses fixed fallback coordinates, makes the
     * same two calls and marks the cached city as not served.
     */
    private void dingwei() {
        DingWeiUtil.dingwei(context, new DingWeiUtil.Addrs() {
            @Override
            public void onsuccess(AMapLocation aMapLocation) {

                city_name.setText(aMapLocation.getDistrict());
                lat = aMapLocation.getLatitude();
                lng = aMapLocation.getLongitude();
                getShoplist();
                getcityid();
            }

            @Override
            public void onfail() {
                // Fixed fallback coordinates, so the list and city lookup still run when no
                // location is available.
                lat = 32.39;
                lng = 119.42;
                getShoplist();
                getcityid();
                // These writes happen after getcityid has only sent its request, so a later
                // successful reply overwrites them with the resolved city.
                aCache.put("city_id", "null");
                aCache.put("city_name", "未开通服务");
            }
        });
    }

    /**
     * Creates the list adapter on first use and afterwards only refreshes it, so callers clear or
     * append dianpulist and then call this.
     */
    private void setAdapter() {
        if (adapter == null) {
            adapter = new IndextwoAdapter(context, dianpulist);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Fades the top bar in over the first 32 units of vertical scroll: alpha is 255 × t / 32
     * truncated, so t = 16 gives 127, t of 32 or more gives full opacity and t of 0 or less leaves
     * it transparent; the RGB part stays fixed.
     */
    @Override
    public void onSlitherscrollviewsListener(int l, int t, int oldl, int oldt) {
        if (t <= 0) {
            top.setBackgroundColor(Color.argb(0, 0x30, 0x3F, 0x9F));
        } else if (t > 0 && t < 32) {
            float scale = (float) t / 32;
            float alpha = (255 * scale);
            top.setBackgroundColor(Color.argb((int) alpha, 0x30, 0x3F, 0x9F));
        } else {
            top.setBackgroundColor(Color.argb(255, 0x30, 0x3F, 0x9F));
        }
    }

    /**
     * Handles every clickable view of both layouts by id. Filter buttons only edit shaixuanObject
     * and highlights until the done button posts it; sort rows reset the list and call getShoplist
     * at once; the top-bar buttons open the popup, switch the request mode, or open the scan, code
     * and city screens.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //下面是筛选界面的那些点击事件
            case R.id.pop_quan:
                // Closes the popup from its outer area and resets both open flags, so the next
                // sort or filter tap opens it again.
                popupWindow.dismiss();
                popupflag = 0;
                paixuzhi = 0;
                break;
            case R.id.pop_mianfei:
                try {
                    // Free delivery and new shops exclude each other: each button removes the
                    // other's key before adding its own, and both highlights are reset before the
                    // chosen one is marked.
                    shaixuanObject.remove("new");
                    shaixuanObject.put("delivery", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                shangjiatesebianse();
                mianfei.setBackgroundResource(R.drawable.shaixuanyuanjiaozhuse);
                mianfei.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.pop_xinshangjia:
                try {
                    shaixuanObject.remove("delivery");
                    shaixuanObject.put("new", 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                shangjiatesebianse();
                xinshangjia.setBackgroundResource(R.drawable.shaixuanyuanjiaozhuse);
                xinshangjia.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.pop_ling:
                // Each price button highlights its index in shaixuanlist and writes the bounds
                // avg1 and avg2, overwriting any earlier range; the last one spans 200 to 3000.
                renjunbianse(0);
                try {
                    shaixuanObject.put("avg1", 0);
                    shaixuanObject.put("avg2", 20);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.pop_ershi:
                renjunbianse(1);
                try {
                    shaixuanObject.put("avg1", 20);
                    shaixuanObject.put("avg2", 50);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.pop_wushi:
                renjunbianse(2);
                try {
                    shaixuanObject.put("avg1", 50);
                    shaixuanObject.put("avg2", 100);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.pop_yibai:
                renjunbianse(3);
                try {
                    shaixuanObject.put("avg1", 100);
                    shaixuanObject.put("avg2", 200);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.pop_erbai:
                renjunbianse(4);
                try {
                    shaixuanObject.put("avg1", 200);
                    shaixuanObject.put("avg2", 3000);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.pop_qingchu:
                // Clearing swaps in a new empty filter object and resets every filter highlight;
                // the popup stays open and nothing is requested.
                shaixuanObject = new JSONObject();
                qingchushaixuan();
                break;
            case R.id.pop_wancheng:
                // Done closes the popup, lets the scroll view take touches again, starts at page
                // 1, empties the list and posts the accumulated filter body.
                popupWindow.dismiss();
                top.setVisibility(View.VISIBLE);
                popupflag = 0;
                index_page = 1;
                // A touch listener returning false lets the scroll view handle touches normally;
                // the popup-opening branches install one returning true so the page cannot scroll
                // behind the popup.
                scrollView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View arg0, MotionEvent arg1) {
                        return false;
                    }
                });
                dianpulist.clear();
                Shaixuan();
                break;

            //下面是点击筛选后排序界面点击的事件
            case R.id.bendipop_zonghe:
                // Each sort row empties the list, resets all rows with huanyuan, marks itself,
                // sets the label and sortflag, closes the popup and fetches page 1 of getShoplist
                // with the new code. flag is left alone here because opening the sort popup
                // already set it to 1.
                dianpulist.clear();
                huanyuan();
                zongheimg1.setImageResource(R.mipmap.meishi_paixu);
                zongheimg2.setVisibility(View.VISIBLE);
                zonghetv.setTextColor(getResources().getColor(R.color.zhuse));
                paixutv.setText("综合排序");
                popupflag = 0;
                sortflag = 0;
                paixuzhi = 0;
                index_page = 1;
                popupWindow.dismiss();
                top.setVisibility(View.VISIBLE);
                scrollView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View arg0, MotionEvent arg1) {
                        return false;
                    }
                });
                getShoplist();
                break;
            case R.id.bendipop_pingfen:
                dianpulist.clear();
                popupWindow.dismiss();
                huanyuan();
                pingfenimg1.setImageResource(R.mipmap.meishi_pingfen);
                pingfenimg2.setVisibility(View.VISIBLE);
                pingfentv.setTextColor(getResources().getColor(R.color.zhuse));
                paixutv.setText("评分最高");
                top.setVisibility(View.VISIBLE);
                scrollView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View arg0, MotionEvent arg1) {
                        return false;
                    }
                });
                sortflag = 1;
                popupflag = 0;
                paixuzhi = 0;
                index_page = 1;
                getShoplist();
                break;
            case R.id.bendipop_qisong:
                dianpulist.clear();
                popupWindow.dismiss();
                huanyuan();
                qisongimg1.setImageResource(R.mipmap.meishi_qisongdi);
                qisongimg2.setVisibility(View.VISIBLE);
                qisongtv.setTextColor(getResources().getColor(R.color.zhuse));
                paixutv.setText("起送价最低");
                top.setVisibility(View.VISIBLE);
                scrollView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View arg0, MotionEvent arg1) {
                        return false;
                    }
                });
                sortflag = 2;
                popupflag = 0;
                paixuzhi = 0;
                index_page = 1;
                getShoplist();
                break;
            case R.id.bendipop_peisong:
                dianpulist.clear();
                popupWindow.dismiss();
                huanyuan();
                peisongimg1.setImageResource(R.mipmap.meishi_peisongdi);
                peisongimg2.setVisibility(View.VISIBLE);
                peisongtv.setTextColor(getResources().getColor(R.color.zhuse));
                paixutv.setText("配送费最低");
                top.setVisibility(View.VISIBLE);
                scrollView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View arg0, MotionEvent arg1) {
                        return false;
                    }
                });
                sortflag = 3;
                popupflag = 0;
                paixuzhi = 0;
                index_page = 1;
                getShoplist();
                break;
            case R.id.bendipop_renjungao:
                dianpulist.clear();
                popupWindow.dismiss();
                huanyuan();
                renjungaoimg1.setImageResource(R.mipmap.meishi_gaodi);
                renjungaoimg2.setVisibility(View.VISIBLE);
                renjungaotv.setTextColor(getResources().getColor(R.color.zhuse));
                paixutv.setText("人均高到低");
                top.setVisibility(View.VISIBLE);
                scrollView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View arg0, MotionEvent arg1) {
                        return false;
                    }
                });
                sortflag = 4;
                popupflag = 0;
                paixuzhi = 0;
                index_page = 1;
                getShoplist();
                break;
            case R.id.bendipop_renjundi:
                dianpulist.clear();
                popupWindow.dismiss();
                huanyuan();
                renjundiimg1.setImageResource(R.mipmap.meishi_digao);
                renjundiimg2.setVisibility(View.VISIBLE);
                renjunditv.setTextColor(getResources().getColor(R.color.zhuse));
                paixutv.setText("人均低到高");
                top.setVisibility(View.VISIBLE);
                scrollView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View arg0, MotionEvent arg1) {
                        return false;
                    }
                });
                sortflag = 5;
                popupflag = 0;
                paixuzhi = 0;
                index_page = 1;
                getShoplist();
                break;

            case R.id.indextwo_saoyisaoimg:
                // The scan panel needs a login: an empty or missing id in the cache opens the
                // login screen instead. Otherwise each tap toggles the panel between visible and
                // gone.
                if("".equals( aCache.getAsString("id"))|| aCache.getAsString("id")==null){
                    Toast.makeText(context,"请先登录",Toast.LENGTH_SHORT).show();
                    intent=new Intent(context,DengluActivity.class);
                    startActivity(intent);
                }else {
                    if(erweimalin.getVisibility()==View.GONE){
                        erweimalin.setVisibility(View.VISIBLE);
                    }else {
                        erweimalin.setVisibility(View.GONE);
                    }

                }
                break;
            case R.id.indextwo_rexiao1:
                // The five hot-sale images map to data entries 0 to 4 in order; a shop opens only
                // when its int is_status is 1.
                if (rexiaoBean.getData().get(0).getIs_status() == 1) {
                    intent = new Intent(context, DianpuActivity.class);
                    intent.putExtra("shopid", rexiaoBean.getData().get(0).getShop_id());
                    startActivity(intent);
                } else {
                    Toast.makeText(context, "店铺休息中", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.indextwo_rexiao2:
                if (rexiaoBean.getData().get(1).getIs_status() == 1) {
                    intent = new Intent(context, DianpuActivity.class);
                    intent.putExtra("shopid", rexiaoBean.getData().get(1).getShop_id());
                    startActivity(intent);
                } else {
                    Toast.makeText(context, "店铺休息中", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.indextwo_rexiao3:
                if (rexiaoBean.getData().get(2).getIs_status() == 1) {
                    intent = new Intent(context, DianpuActivity.class);
                    intent.putExtra("shopid", rexiaoBean.getData().get(2).getShop_id());
                    startActivity(intent);
                } else {
                    Toast.makeText(context, "店铺休息中", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.indextwo_rexiao4:
                if (rexiaoBean.getData().get(3).getIs_status() == 1) {
                    intent = new Intent(context, DianpuActivity.class);
                    intent.putExtra("shopid", rexiaoBean.getData().get(3).getShop_id());
                    startActivity(intent);
                } else {
                    Toast.makeText(context, "店铺休息中", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.indextwo_rexiao5:
                if (rexiaoBean.getData().get(4).getIs_status() == 1) {
                    intent = new Intent(context, DianpuActivity.class);
                    intent.putExtra("shopid", rexiaoBean.getData().get(4).getShop_id());
                    startActivity(intent);
                } else {
                    Toast.makeText(context, "店铺休息中", Toast.LENGTH_SHORT).show();
                }
                break;
            //上面的界面
            case R.id.sy_paixu:
                // Sort button: switches pull-to-refresh to getShoplist and toggles the popup in
                // its sort layout, blocking page scroll while open. popupflag is reset because the
                // one popup now shows sorting, so a later filter tap opens rather than closes it.
                flag = 1;
                if (paixuzhi == 0) {
                    //当 popupWindow 显示的时候
                    showPop1();
                    scrollView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View arg0, MotionEvent arg1) {
                            return true;
                        }
                    });
                    paixuzhi = 1;
                } else {
                    //影藏 popupWindow 的时候
                    popupWindow.dismiss();
                    top.setVisibility(View.VISIBLE);
                    scrollView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View arg0, MotionEvent arg1) {
                            return false;
                        }
                    });
                    paixuzhi = 0;
                }
                popupflag = 0;
                break;
            case R.id.indextwo_xiaoliang:
                // The sales and distance buttons switch the refresh mode, restart at page 1, empty
                // the list and fetch at once.
                flag = 2;
                index_page = 1;
                dianpulist.clear();
                xiaoliang();
                break;
            case R.id.indextwo_juli:
                flag = 3;
                index_page = 1;
                dianpulist.clear();
                julizuijin();
                break;
            case R.id.sy_shaixuan:
                // Filter button: switches refresh to Shaixuan, even when closing, and toggles the
                // popup in its filter layout. paixuzhi is reset so a later sort tap reopens the
                // popup with the sort layout.
                flag = 4;
                if (popupflag == 0) {//当 popupWindow 显示的时候
                    showPop();
                    scrollView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View arg0, MotionEvent arg1) {
                            return true;
                        }
                    });
                    popupflag = 1;
                } else {//影藏 popupWindow 的时候
                    popupWindow.dismiss();
                    top.setVisibility(View.VISIBLE);
                    scrollView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View arg0, MotionEvent arg1) {
                            return false;
                        }
                    });
                    popupflag = 0;
                }
                paixuzhi = 0;
                break;
            case R.id.indextwo_saoyisaotex:
                // Starts the scanner, or a camera permission request if not yet granted, and hides
                // the panel either way.
                startQrCode();
                erweimalin.setVisibility(View.GONE);
                break;
            case R.id.indextwo_erweimatex:
                intent=new Intent(context,WodeErWeimaActivity.class);
                startActivity(intent);
                erweimalin.setVisibility(View.GONE);
                break;
            case R.id.city_name:
                // Shows the city chooser; in this callback a chosen city only changes the label,
                // and no list or section is requested again.
                new ChooseCityUtil().xianshi(getActivity(), 1, city_name, new ChooseCityUtil.Address() {
                    @Override
                    public void onsuccess(String city) {
                        city_name.setText(city);
                    }

                    @Override
                    public void onfail() {
                    }
                });
                break;
        }
    }
    /**
     * 处理选择城市和扫码界面返回的结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 99 carries a city name under lngCityName, and the try/catch covers a missing
        // data intent. Request 66 is the scanner started by startQrCode, whose text arrives under
        // key on RESULT_OK and is read into a local.
        switch (resultCode) {
            case 99:
                try {
                    city_name.setText(data.getStringExtra("lngCityName"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        if (requestCode == 1) {
        } else if (requestCode == 66) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                String result = bundle.getString("key");
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the shared popup at full display size below the filter button, with the filter section
     * visible and the sort section hidden; outside touches are allowed so taps beyond its content
     * still reach it.
     */
    private void showPop() {
        zonghepaixu.setVisibility(View.GONE);
        tclin.setVisibility(View.VISIBLE);
        //设置 popupWindow 的宽和高
        popupWindow.setWidth(getActivity().getWindowManager().getDefaultDisplay().getWidth());
        popupWindow.setHeight(getActivity().getWindowManager().getDefaultDisplay().getHeight());
        //设置 popupWindow 进入和退出的动画
        popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        //只影藏键盘
        popupWindow.setFocusable(false);
        //设置弹框之外的地方是否可以相应事件
        popupWindow.setOutsideTouchable(true);
        //设置 popupWindow 布局的文件
        popupWindow.setContentView(conentView);
        //展示 popupWindow
        popupWindow.showAsDropDown(shaixuan);
    }
    /**
     * Same popup and settings as showPop but with the sort section visible; it is also anchored
     * below the filter button shaixuan, not below paixu.
     */
    private void showPop1() {
        zonghepaixu.setVisibility(View.VISIBLE);
        tclin.setVisibility(View.GONE);
        //设置 popupWindow 的宽和高
        popupWindow.setWidth(getActivity().getWindowManager().getDefaultDisplay().getWidth());
        popupWindow.setHeight(getActivity().getWindowManager().getDefaultDisplay().getHeight());
        //设置 popupWindow 进入和退出的动画
        popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        //只影藏键盘
        popupWindow.setFocusable(false);
        //设置弹框之外的地方是否可以相应事件
        popupWindow.setOutsideTouchable(true);
        //设置 popupWindow 布局的文件
        popupWindow.setContentView(conentView);
        //展示 popupWindow
        popupWindow.showAsDropDown(shaixuan);
    }
    //访问banner接口
    private void getBanner() {
        // Requests the banners of type "2" for the cached city; status 1 posts what 1, where the
        // handler appends them and builds the carousel. Other statuses post 2 and failures are
        // ignored, so the carousel keeps whatever it showed.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "2");
            jsonObject.put("city_id", aCache.getAsString("city_id"));
            Log.e("indextwobanner====json", "" + jsonObject);
            HttpUtils.post(context, "https://www.shop.example/index.php/Home/Banner/bannerlist", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("indextwobanner", text);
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
     * 获取热门推荐的分类
     */
    private void getFenlei() {
        //访问热门分类的借口
        JSONObject jsonObject = new JSONObject();
        // Requests the category list for the cached city; status 1 posts what 5, which appends to
        // dataEntityList and sets up the grid dots. Called after getcityid caches the city and
        // again by pull-down refresh while the list is empty.
        try {
            jsonObject.put("city_id", aCache.getAsString("city_id"));
            Log.e("本地生活的分类", "jsonObject888" + jsonObject);
            HttpUtils.post(context, "https://www.shop.example/index.php/Home/Cate/cateList", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("本地生活的分类", "text" + text);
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
     * 方法描述：筛选
     */
    private void Shaixuan() {

        // Puts cate_id 0, the current coordinates and the city into shaixuanObject itself, so
        // those keys stay in it for the next call. Unlike the other list requests it sends no page
        // fields. Replies reach the handler as what 3 or 4, the same codes the other list requests
        // use, and the loading dialog closes on both outcomes.
        loadingDialog.show();
        try {
            shaixuanObject.put("cate_id", 0);
            shaixuanObject.put("lat", lat);
            shaixuanObject.put("lng", lng);
            shaixuanObject.put("city_id", aCache.getAsString("city_id"));
            Log.e("========筛选=======", "shaixuanObject======" + shaixuanObject);
            HttpUtils.post(
                    context,
                    "https://www.shop.example/index.php/Home/Shop/choose",
                    shaixuanObject, new TextCallBack() {
                        @Override
                        protected void onSuccess(String text) {
                            Log.e("========筛选=======", "text======" + text);
                            loadingDialog.dismiss();
                            bendishBean = GsonUtils.JsonToBean(text, BendishBean.class);
                            if (bendishBean.getStatus() == 1) {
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
                            loadingDialog.dismiss();
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //本地生活商家列表
    private void getShoplist() {
        // Posts one page of shops ordered by sortflag, with the coordinates, index_size,
        // index_page and cached city; status 1 posts what 3 to append the page, anything else
        // posts 4. The loading dialog closes on reply or failure.
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("lat", lat);
            jsonObject.put("lng", lng);
            jsonObject.put("sorts", sortflag);
            jsonObject.put("index_size", index_size);
            jsonObject.put("index_page", index_page);
            jsonObject.put("city_id", aCache.getAsString("city_id"));
            Log.e("本地生活商家列表", "json="+jsonObject);
            HttpUtils.post(context, "https://www.shop.example/index.php/Home/Shop/sort", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("本地生活商家列表","text="+ text);
                    loadingDialog.dismiss();
                    bendishBean = GsonUtils.JsonToBean(text, BendishBean.class);
                    if (bendishBean.getStatus() == 1) {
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
                    loadingDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //本地生活距离最近
    private void julizuijin() {
        // Same paging and reply handling as getShoplist, asking for the nearest shops and sending
        // no sort code.
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("index_page", index_page);
            jsonObject.put("index_size", index_size);
            jsonObject.put("lat", lat);
            jsonObject.put("lng", lng);
            jsonObject.put("city_id", aCache.getAsString("city_id"));
            Log.e("距离最近", "jsonObject====" + jsonObject);
            HttpUtils.post(context, "https://www.shop.example/index.php/Home/Shop/minDistance", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("距离最近", "text====" + text);
                    loadingDialog.dismiss();
                    bendishBean = GsonUtils.JsonToBean(text, BendishBean.class);
                    if (bendishBean.getStatus() == 1) {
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
                    loadingDialog.dismiss();
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //本地生活销量最高
    private void xiaoliang() {
        // Same paging and reply handling as getShoplist, asking for the best-selling shops and
        // sending no sort code.
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("index_page", index_page);
            jsonObject.put("index_size", index_size);
            jsonObject.put("lat", lat);
            jsonObject.put("lng", lng);
            jsonObject.put("city_id", aCache.getAsString("city_id"));
            Log.e("销量最高", "jsonObject====" + jsonObject);
            HttpUtils.post(context, "https://www.shop.example/index.php/Home/Shop/maxSale", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("销量最高", "text====" + text);
                    loadingDialog.dismiss();
                    bendishBean = GsonUtils.JsonToBean(text, BendishBean.class);
                    if (bendishBean.getStatus() == 1) {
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
                    loadingDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //热销
    private void rexiao() {
        // Fetches hot-sale shops for the cached city into rexiaoBean; status 1 posts what 7, which
        // shows one image per entry up to five. The hot-sale click branches read rexiaoBean, so
        // they rely on this reply having arrived.
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("city_id", aCache.getAsString("city_id"));
            HttpUtils.post(context, "https://www.shop.example/index.php/Home/Shop/sellingGoods", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("热销", "text" + text);
                    loadingDialog.dismiss();
                    rexiaoBean = GsonUtils.JsonToBean(text, RexiaoBean.class);
                    if (rexiaoBean.getStatus() == 1) {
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
                    loadingDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 方法描述：将商家是否是全部都变为白色
     */
    private void shangjiatesebianse() {
        // Resets the free-delivery and new-shop buttons to their unselected look before one of
        // them is marked.
        mianfei.setBackgroundResource(R.drawable.shaixuanyuanjiao);
        mianfei.setTextColor(getResources().getColor(R.color.heise));
        xinshangjia.setBackgroundResource(R.drawable.shaixuanyuanjiao);
        xinshangjia.setTextColor(getResources().getColor(R.color.heise));
    }

    /**
     * 方法描述：人均变色
     */
    private void renjunbianse(int selected) {
        // Resets all five price buttons, then highlights the one at selected; with selected 2 only
        // wushi gets the highlighted background and white text. An index outside 0 to 4 leaves all
        // five reset.
        qingchu();
        for (int i = 0; i < shaixuanlist.size(); i++) {
            if (i == selected) {
                shaixuanlist.get(selected).setBackgroundResource(R.drawable.shaixuanyuanjiaozhuse);
                shaixuanlist.get(selected).setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * 方法描述：将人均变为以前的颜色
     */
    private void qingchu() {
        // Unselected look for the price buttons: rounded background with the theme text colour.
        for (int i = 0; i < shaixuanlist.size(); i++) {
            shaixuanlist.get(i).setBackgroundResource(R.drawable.shaixuanyuanjiao);
            shaixuanlist.get(i).setTextColor(getResources().getColor(R.color.zhuse));
        }
    }

    /**
     * 方法描述：将所有的都变为以前的颜色
     */
    private void qingchushaixuan() {
        //人均的变色
        for (int i = 0; i < shaixuanlist.size(); i++) {
            // The price reset here matches qingchu and the merchant reset below matches
            // shangjiatesebianse, so the clear button restores every filter highlight in one call.
            shaixuanlist.get(i).setBackgroundResource(R.drawable.shaixuanyuanjiao);
            shaixuanlist.get(i).setTextColor(getResources().getColor(R.color.zhuse));
        }
        //商家是否是全部都变为白色
        mianfei.setBackgroundResource(R.drawable.shaixuanyuanjiao);
        mianfei.setTextColor(getResources().getColor(R.color.heise));
        xinshangjia.setBackgroundResource(R.drawable.shaixuanyuanjiao);
        xinshangjia.setTextColor(getResources().getColor(R.color.heise));
    }

    /**
     * Runs on each return to this fragment: dropping the search field's focus and hiding the
     * keyboard means the next tap raises a new focus change and opens the search screen again.
     */
    @Override
    public void onResume() {
        //activity从后台重新回到前台时也不让edittext获取焦点    重点
        search.clearFocus();
        //保证在重新进入的时候输入法不会自动加载
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
        super.onResume();
    }

    /**
     * Puts all six sort rows back to their unselected icon, hides their check icon and sets black
     * text, before a sort row marks itself.
     */
    private void huanyuan() {
        zongheimg1.setImageResource(R.mipmap.meishi_nopaixu);
        zongheimg2.setVisibility(View.GONE);
        zonghetv.setTextColor(getResources().getColor(R.color.heise));
        pingfenimg1.setImageResource(R.mipmap.meishi_nopingfen);
        pingfenimg2.setVisibility(View.GONE);
        pingfentv.setTextColor(getResources().getColor(R.color.heise));
        qisongimg1.setImageResource(R.mipmap.meishi_noqisongdi);
        qisongimg2.setVisibility(View.GONE);
        qisongtv.setTextColor(getResources().getColor(R.color.heise));
        peisongimg1.setImageResource(R.mipmap.meishi_nopeisongdi);
        peisongimg2.setVisibility(View.GONE);
        peisongtv.setTextColor(getResources().getColor(R.color.heise));
        renjungaoimg1.setImageResource(R.mipmap.meishi_nogaodi);
        renjungaoimg2.setVisibility(View.GONE);
        renjungaotv.setTextColor(getResources().getColor(R.color.heise));
        renjundiimg1.setImageResource(R.mipmap.meishi_nodigao);
        renjundiimg2.setVisibility(View.GONE);
        renjunditv.setTextColor(getResources().getColor(R.color.heise));
    }

    /**
     * banner滚动轮的适配器
     */
    class MyPagerAdapter extends StaticPagerAdapter {

        /**
         * Banner entries shown by this adapter; getView picks one with the position modulo the
         * list size.
         */
        List<BannerBean.DataBean> image;

        public MyPagerAdapter(List<BannerBean.DataBean> image) {
            super();
            this.image = image;
        }

        /**
         * Builds an ImageView for any repeated position, loading the picture of entry position %
         * size, so repeats cycle through the banners stretched to fill the slot.
         */
        @Override
        public View getView(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            ImageLoader.getInstance().displayImage(image.get(position % image.size()).getPic(), imageView);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public int getCount() {
            // Reports twenty copies of the banner list, so 3 banners give 60 positions; getView
            // and the click handler fold each position back with modulo.
            return image.size() * 20;
        }

    }

    /**
     * Sends the coordinates as lon and lat to resolve the city. On status 1 it caches city_id and
     * city, toasts the name, then starts the banner, category, hot-sale and featured requests,
     * which read city_id from the cache and so must come after the put. Other statuses cache
     * "null" and the not-served name and toast the server's msg; a failed request only shows a
     * network toast.
     */
    private void getcityid() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("lon", lng);
            jsonObject.put("lat", lat);
            Log.e("获取城市idjson", "" + jsonObject);
            HttpUtils.post(context, "https://www.shop.example/index.php/Home/Getcity/backCity", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    try {
                        JSONObject json = new JSONObject(text);
                        if (json.getInt("status") == 1) {
                            aCache.put("city_id", json.getString("city_id"));
                            aCache.put("city_name", json.getString("city"));
                            Toast.makeText(context,json.getString("city"),Toast.LENGTH_SHORT).show();
                            getBanner();
                            getFenlei();
                            rexiao();
                            getyouxuan();
                        } else {
                            aCache.put("city_id", "null");
                            aCache.put("city_name", "未开通服务");
                            Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onFailure(ResponseException e) {
                    Toast.makeText(context, "请连接网络后刷新重试", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * GETs the page with two query values and caches the whole reply text under maoyan; failures
     * are ignored, leaving any earlier cached text.
     */
    private void maoyan() {
        HashMap<String   ,  String> jsonObject = new HashMap<String, String>();
        jsonObject.put("_v_",  "yes");
        jsonObject.put("merCode",  "YOUR_MAOYAN_MER_CODE");
        HttpUtils.get(context, "https://m.maoyan.com/", jsonObject,new TextCallBack() {
            @Override
            protected void onSuccess(String text) {
                aCache.put("maoyan", text);
            }

            @Override
            protected void onFailure(ResponseException e) {
            }
        });
    }
    /**
     * Configures AppUpdater with force mode on and the update-info address, then starts the check.
     */
    private void checkNewVersion() {
        AppUpdater appUpdater = AppUpdater.with(context);
        appUpdater
                .setForceMode(true)
                .setHostUpdateCheckUrl("http://www.shop.example/Home/Renew/updateInfo")
                .check();
    }

    // 扫描二维码
    private void startQrCode() {
        // 申请相机权限
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Without camera permission it asks through the activity with code 11003 and returns,
            // so the scanner does not open on this tap; the result goes to the activity's
            // permission callback, not this fragment's, and the user must tap again.
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 11003);
            return;
        }
        // 二维码扫码
        Intent intent = new Intent(context, QRScannerActivity.class);
        // Request code 66 is the one onActivityResult matches to read the scanned text.
        startActivityForResult(intent, 66);
    }
    /**
     * Fetches the share link and image address and caches them under fenxianglianjie and
     * fenxiangtupian; a status other than 1 caches empty strings for both, and a failed request
     * leaves earlier values in place.
     */
    private void getfenxiangdizhi(){
        JSONObject jsonObject=new JSONObject();
        HttpUtils.post(context, "https://www.shop.example/Home/Vip/links", jsonObject, new TextCallBack() {
            @Override
            protected void onSuccess(String text) {
                try {
                    JSONObject json=new JSONObject(text);
                    if(json.getInt("status")==1){
                        aCache.put("fenxianglianjie",json.getJSONObject("data").getString("url"));
                        aCache.put("fenxiangtupian",json.getJSONObject("data").getString("imgurl"));
                        Log.e("分享的数据获取++++++++++",aCache.getAsString("fenxianglianjie")+"+++"+aCache.getAsString("fenxianglianjie"));
                    }else {
                        aCache.put("fenxianglianjie","");
                        aCache.put("fenxiangtupian","");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onFailure(ResponseException e) {

            }
        });
    }

    /**
     * ViewPager page listener that highlights the dot for pages 0 to 2 in the same way as
     * onPageChange and remembers the page in currIndex.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            one.setBackgroundResource(R.drawable.yindaoyjhuibianbai);
            two.setBackgroundResource(R.drawable.yindaoyjhuibianbai);
            three.setBackgroundResource(R.drawable.yindaoyjhuibianbai);
            switch (position) {
                case 0:
                    one.setBackgroundResource(R.drawable.yindaoyjhuibianzhuse);
                    break;
                case 1:
                    two.setBackgroundResource(R.drawable.yindaoyjhuibianzhuse);
                    break;
                case 2:
                    three.setBackgroundResource(R.drawable.yindaoyjhuibianzhuse);
                    break;
            }
            currIndex = position;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    private List<View> viewList;
    private int currIndex = 0;
    /**
     * Pages are the views stored in viewList themselves, created once and only added to or removed
     * from the container as positions come and go.
     */
    PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {//返回数据的个数
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;//判断instantiateItem(ViewGroup container, int position)函数所返回来的Key与一个页面视图是否是 相同的
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {//container parent的意思,销毁相应position位的视图
            container.removeView(viewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewList.get(position));//就是ViewPager这个容器，选择一个view进行显示
            return viewList.get(position);//返回一个和相应position相关的key值
        }
    };


    /**
     * Created with the fragment and bound to the looper of the thread that creates it; request
     * callbacks send what codes 1 banners, 3 list page, 4 list failure, 5 categories, 7 hot sale
     * and 9 featured. Codes 2, 6, 8 and 10 have no case, so those outcomes leave the views
     * unchanged.
     */
    Handler handler=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Appends banners and their urls at matching indexes, then sizes the carousel,
                    // sets its play delay to 5000 and installs a new adapter on the whole list.
                    for (int i = 0; i < bannerBean.getData().size(); i++) {
                        bannerlist.add(bannerBean.getData().get(i));
                        bannerurl.add(bannerBean.getData().get(i).getUrl());
                    }
                    rollPagerView.setSize(bannerlist.size());
                    rollPagerView.setPlayDelay(5000);
                    rollPagerView.setAdapter(
                            new MyPagerAdapter(bannerlist)
                    );
                    break;
                case 3:
                    // Filter replies are whole result sets, so with flag 4 the list is cleared
                    // before appending; the other modes append the page to what is already shown.
                    if (flag == 4) {
                        dianpulist.clear();
                    }
                    scrollView.onRefreshComplete();
                    if (bendishBean.getData().size() > 0) {
                        wushuju.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        for (int i = 0; i < bendishBean.getData().size(); i++) {
                            dianpulist.add(bendishBean.getData().get(i));
                        }
                        // With fewer than five shops the bottom area is stretched to the display
                        // height minus 170 pixels, for example 1920 − 170 = 1750 on a 1920-pixel
                        // display, so the page still fills the screen; otherwise it wraps its
                        // content.
                        if (dianpulist.size() < 5) {
                            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                            int height = wm.getDefaultDisplay().getHeight()-170;
                            ViewGroup.LayoutParams para1 = bottom.getLayoutParams();
                            para1.height = height;
                            bottom.setLayoutParams(para1);
                        } else {
                            ViewGroup.LayoutParams para1 = bottom.getLayoutParams();
                            para1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            bottom.setLayoutParams(para1);
                        }
                       setAdapter();
                    } else {
                        // An empty page shows the no-shops view only when nothing is listed yet;
                        // an empty page after earlier pages keeps them on screen.
                        if (dianpulist.size()<=0) {
                            wushuju.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                            wushujutext.setText("暂无商家");
                        }
                    }
                    break;
                case 4:
                    // A non-1 status ends the refresh and shows the no-shops view only when the
                    // list is empty.
                    scrollView.onRefreshComplete();
                    if (dianpulist.size()==0) {
                        wushuju.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        wushujutext.setText("暂无商家");
                    }
                    setAdapter();
                    break;
                case 5:
                        for (DaohangBean.DataEntity dataEntity : daohangBean.getData()) {
                            dataEntityList.add(dataEntity);
                        }
                    myAdapter = new MyAdapter(dataEntityList, context);
                    huadong_recyclerView.setAdapter(myAdapter);
                    // 每页10个分类，计算页数
                    int size = 0;
                    // The page count is the category count divided by 10, rounded up: 23 gives 2
                    // remainder 3, so 3 pages, while 20 gives exactly 2. Only 1 to 3 pages change
                    // dot visibility; 0 or more than 3 leave the dots as they were.
                    if (dataEntityList.size()%10==0) {
                        size = dataEntityList.size() / 10;
                    } else {
                        size = dataEntityList.size() / 10 + 1;
                    }
                    switch (size) {
                        case 1:
                            one.setVisibility(View.VISIBLE);
                            two.setVisibility(View.GONE);
                            three.setVisibility(View.GONE);
                            break;
                        case 2:
                            one.setVisibility(View.VISIBLE);
                            two.setVisibility(View.VISIBLE);
                            three.setVisibility(View.GONE);
                            break;
                        case 3:
                            one.setVisibility(View.VISIBLE);
                            two.setVisibility(View.VISIBLE);
                            three.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                    // The grid starts again at its first page with the new adapter, so the first
                    // dot is highlighted.
                    one.setBackgroundResource(R.drawable.yindaoyjhuibianzhuse);
                    two.setBackgroundResource(R.drawable.yindaoyjhuibianbai);
                    three.setBackgroundResource(R.drawable.yindaoyjhuibianbai);
                    break;

                case 7:
                    // Shows one image per entry for entries 0 to 4 and ignores any beyond the
                    // fifth; the hot-sale click branches index the same entries.
                    if (rexiaoBean.getData().size()>0) {
                        for (int i = 0; i < rexiaoBean.getData().size(); i++) {
                            Log.e("热销分类","图片======="+rexiaoBean.getData().get(i).getPic());
                            switch (i) {
                                case 0:
                                    rexiao1.setVisibility(View.VISIBLE);
                                    ImageLoader.getInstance().displayImage(rexiaoBean.getData().get(i).getPic(), rexiao1);
                                    break;
                                case 1:
                                    rexiao2.setVisibility(View.VISIBLE);
                                    ImageLoader.getInstance().displayImage(rexiaoBean.getData().get(i).getPic(), rexiao2);
                                    break;
                                case 2:
                                    rexiao3.setVisibility(View.VISIBLE);
                                    ImageLoader.getInstance().displayImage(rexiaoBean.getData().get(i).getPic(), rexiao3);
                                    break;
                                case 3:
                                    rexiao4.setVisibility(View.VISIBLE);
                                    ImageLoader.getInstance().displayImage(rexiaoBean.getData().get(i).getPic(), rexiao4);
                                    break;
                                case 4:
                                    rexiao5.setVisibility(View.VISIBLE);
                                    ImageLoader.getInstance().displayImage(rexiaoBean.getData().get(i).getPic(), rexiao5);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    break;
                case 9:
                    // Appends the featured shops to listheng, the list the row's adapter was built
                    // on, then refreshes the row.
                    if (youxuanbean.getData().size()>0) {
                        for (int i = 0; i < youxuanbean.getData().size(); i++) {
                            listheng.add(youxuanbean.getData().get(i));
                        }
                        if (youxuanadapter == null) {
                            recyclerView.setAdapter(youxuanadapter);
                        } else {
                            youxuanadapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
