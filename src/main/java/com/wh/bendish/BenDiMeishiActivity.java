/*
 * Lists the shops of one category (cate_id from the launching intent) around the passed lat and
 * lng, and lets the user page, sort and filter that list. Three request methods, getShop, paixu
 * and Shaixuan, post JSON to the server and parse the reply into bendishBean. Each then sends
 * GETSHOPOK or GETSHOPERROR to handler, which copies the rows into dianpulist and rebuilds the
 * adapter. The field flag records which of the three was last chosen, so pull-to-refresh repeats
 * it, and index_page carries the page number, growing by one after each reply with status 1. A
 * single PopupWindow shows one inflated layout that holds both the sort panel and the filter
 * panel, and popupflag and paixuzhi record which panel is open. initView must run before initData
 * and initListener, which use the views and lists it creates.
 */
package com.wh.bendish;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wh.adapter.IndextwoAdapter;
import com.wh.adapter.SearchShopAdapter;
import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.bean.BendishBean;
import com.wh.bean.SearchshopBean;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.tools.GongJuUtils;
import com.wh.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地美食
 */
public class BenDiMeishiActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created once in initView and reused by showPop and showPop1. Both set conentView as its
     * content, so only one panel can be on screen at a time.
     */
    private PopupWindow popupWindow;
    private LinearLayout shaixuan, paixu, fanhui, zonghepaixu,tclin,popquan;//综合排序
    private ImageView fenxiang, zongheimg1, zongheimg2, pingfenimg1, pingfenimg2, qisongimg1, qisongimg2, peisongimg1, peisongimg2, renjungaoimg1, renjungaoimg2, renjundiimg1, renjundiimg2;
    private View conentView;
    /**
     * Open-state toggles: popupflag is 1 while the filter panel is shown and paixuzhi is 1 while
     * the sort panel is shown. The handlers that dismiss the popup reset them to 0 so the next tap
     * on the button opens it again instead of closing it.
     */
    private int popupflag = 0, paixuzhi = 0;
    private Context context;
    Intent intent;
    private TextView title, paixutv, xiaoliang, juli, zonghetv, pingfentv, qisongtv, peisongtv, renjungaotv, renjunditv;//标题,综合排序
    private ACache aCache;
    private LoadingDialog loadingDialog;
    private LinearLayout wushuju;//无数据
    //综合排序
    private RelativeLayout zonghe, pingfen, qisong, peisong, renjungao, renjundi, include, search;
    private TextView mianfei, xinshangjia, huodao, ling, ershi, wushi, yibai, erbai, qingchu, wancheng;//筛选
    private PullToRefreshListView listView;
    private BendishBean bendishBean;
    /**
     * Paging state sent with every request. index_page starts at 1 and returns to 1 whenever a
     * sort, a filter or a pull-down starts over. It is raised by one only in a success callback.
     * Example: after two successful loads the requests have sent pages 1 and 2, and the next one
     * asks for page 3.
     */
    private int index_page = 1, index_size = 10;
    /**
     * Rows currently shown and read by the item click while sousuoflag is 0. handler clears it
     * before copying each successful reply, so it holds exactly the rows of the latest page.
     */
    private List<BendishBean.DataEntity> dianpulist;
    private IndextwoAdapter adapter;
    private double lng, lat;
    private String cate_id;
    /**
     * Filter parameters built up by the filter panel clicks (delivery or new, avg1 and avg2) and
     * sent by Shaixuan, which also writes the location, city and paging keys into this same
     * object. It lives across requests and is replaced with an empty object only by pop_qingchu.
     */
    private JSONObject shaixuanObject = new JSONObject();
    /**
     * The five average-price buttons in ascending range order. renjunbianse highlights a button by
     * its index in this list, so the order must match the indexes passed from onClick.
     */
    private List<TextView> shaixuanlist;
    /**
     * sortflag is sent as num by paixu. onClick sets it to 0 through 5 from the sort panel rows
     * and to 6 or 7 from xiaoliang and juli. flag is set by the onClick handlers and read by the
     * pull-to-refresh listener.
     */
    private int sortflag = 1, flag = 1;//判断排序相关
    private LinearLayout searchback;//返回
    private TextView queding, searchedit;//确定,搜索输入框
    /**
     * Message codes for handler. Each of the three request methods sends GETSHOPOK when the reply
     * status is 1 and GETSHOPERROR for any other status.
     */
    private final static int GETSHOPOK = 1;//获取商铺成功
    private final static int GETSHOPERROR = 2;//获取商铺未成功
    /**
     * Rows used by the item click when sousuoflag is 1. initData creates the list and the search
     * confirm clears it.
     */
    private List<SearchshopBean.DataEntity> searchlist;

    private SearchshopBean searchshopBean;
    /**
     * Set to 1 by the search confirm. From then on the item click indexes searchlist instead of
     * dianpulist.
     */
    private int sousuoflag = 0;//判断是搜索还是其它

    private SearchShopAdapter searchShopAdapter;

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the activity. The request callbacks send messages here, so list and view updates
     * happen in handleMessage on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GETSHOPOK:
                    // Clearing first means a reply replaces the shown rows instead of adding to
                    // them. The rows come from the shared bendishBean field, which the sending
                    // callback assigned just before it sent this message.
                    dianpulist.clear();
                    listView.onRefreshComplete();
                    // An empty data list on a success reply swaps to the wushuju placeholder.
                    // dianpulist is already empty at this point.
                    if (bendishBean.getData().size() > 0) {
                        wushuju.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        for (int i = 0; i < bendishBean.getData().size(); i++) {
                            dianpulist.add(bendishBean.getData().get(i));
                        }
                        setAdapter();
                    } else {
                        wushuju.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                    break;
                case GETSHOPERROR:

                    // A reply with a non-1 status keeps whatever rows dianpulist still holds, and
                    // the wushuju placeholder shows only when the list is empty. The adapter is
                    // rebuilt either way so the list matches dianpulist.
                    if (dianpulist.size() > 0) {
                        wushuju.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    } else {
                        wushuju.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                    listView.onRefreshComplete();
                    setAdapter();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void initView() {
        // Inflates the layout and looks up every view. The popup views come from conentView, not
        // from the activity layout, so they are found on that separately inflated tree.
        setContentView(R.layout.activity_ben_di_meishi);
        context = this;
        popupWindow = new PopupWindow();
        dianpulist = new ArrayList<BendishBean.DataEntity>();
        shaixuanlist = new ArrayList<TextView>();
        aCache = ACache.get(context);
        loadingDialog = new LoadingDialog(context);
        Intent intent1 = getIntent();
        // Missing lat or lng extras fall back to 0. cate_id is null when its extra is absent, and
        // org.json's put with a null value leaves that key out of the request.
        lat = intent1.getDoubleExtra("lat", 0);
        lng = intent1.getDoubleExtra("lng", 0);
        cate_id = intent1.getStringExtra("cate_id");

        listView = (PullToRefreshListView) findViewById(R.id.bendi_listview);
        shaixuan = (LinearLayout) findViewById(R.id.bendi_shaixuan);
        paixu = (LinearLayout) findViewById(R.id.bendi_paixu);

        xiaoliang = (TextView) findViewById(R.id.bendi_xiaoliang);
        juli = (TextView) findViewById(R.id.bendi_juli);

        fanhui = (LinearLayout) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        title.setText(getIntent().getStringExtra("name"));
        paixutv = (TextView) findViewById(R.id.bendi_paixutv);

        wushuju = (LinearLayout) findViewById(R.id.wushuju);
        // Starts with the placeholder shown and the list hidden. handler swaps them once a reply
        // arrives.
        wushuju.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);

        include = (RelativeLayout) findViewById(R.id.bendi_include);
        search = (RelativeLayout) findViewById(R.id.bendi_search);
        searchedit = (TextView) findViewById(R.id.bendi_searchedit);
        searchback = (LinearLayout) findViewById(R.id.bendi_searchback);
        queding = (TextView) findViewById(R.id.bendi_queding);

        fenxiang = (ImageView) findViewById(R.id.waimaifenxiang);

        LayoutInflater mLayoutInflater = (LayoutInflater) context
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because it becomes the PopupWindow's content, not part of
        // the activity's views. It contains both the tclin and the zonghepaixu panels, which
        // showPop and showPop1 toggle.
        conentView = mLayoutInflater.inflate(R.layout.bendimeishi_popupwindow, null);

        tclin = (LinearLayout)conentView.findViewById(R.id.bdms_tclin);//筛选下拉框
        zonghepaixu = (LinearLayout) conentView.findViewById(R.id.bdms_paixu);//综合排序下拉框

        zonghe = (RelativeLayout) conentView.findViewById(R.id.bendipop_zonghe);
        pingfen = (RelativeLayout) conentView.findViewById(R.id.bendipop_pingfen);
        qisong = (RelativeLayout) conentView.findViewById(R.id.bendipop_qisong);
        peisong = (RelativeLayout) conentView.findViewById(R.id.bendipop_peisong);
        renjungao = (RelativeLayout) conentView.findViewById(R.id.bendipop_renjungao);
        renjundi = (RelativeLayout) conentView.findViewById(R.id.bendipop_renjundi);
        popquan = (LinearLayout) conentView.findViewById(R.id.pop_quan);//下拉框的外框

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

        mianfei = (TextView) conentView.findViewById(R.id.pop_mianfei);//免费配送
        xinshangjia = (TextView) conentView.findViewById(R.id.pop_xinshangjia);//新商家
        huodao = (TextView) conentView.findViewById(R.id.pop_huodao);//货到付款
        ling = (TextView) conentView.findViewById(R.id.pop_ling);//0~20
        ershi = (TextView) conentView.findViewById(R.id.pop_ershi);//20~50
        wushi = (TextView) conentView.findViewById(R.id.pop_wushi);//50~100
        yibai = (TextView) conentView.findViewById(R.id.pop_yibai);//100~200
        erbai = (TextView) conentView.findViewById(R.id.pop_erbai);//200~3000
        qingchu = (TextView) conentView.findViewById(R.id.pop_qingchu);//清除筛选
        wancheng = (TextView) conentView.findViewById(R.id.pop_wancheng);//完成

        // The order fixes each button's index in renjunbianse: ling 0, ershi 1, wushi 2, yibai 3,
        // erbai 4. mianfei, xinshangjia and huodao are not in this list.
        shaixuanlist.add(ling);
        shaixuanlist.add(ershi);
        shaixuanlist.add(wushi);
        shaixuanlist.add(yibai);
        shaixuanlist.add(erbai);

        // For cate_id "5" the include header is hidden and the search bar is shown. Any other
        // value, null included, shows the include instead.
        if ("5".equals(cate_id)) {
            include.setVisibility(View.GONE);
            search.setVisibility(View.VISIBLE);
        } else {
            include.setVisibility(View.VISIBLE);
            search.setVisibility(View.GONE);
        }

    }


    @Override
    protected void initData() {
        // The item click and the search confirm both use searchlist, so it must exist before
        // either can run.
        searchlist = new ArrayList<SearchshopBean.DataEntity>();
        // The first load runs with the initial flag of 1 and index_page of 1.
        getShop();
    }

    @Override
    public void onResume() {
        // Drops focus from the search bar each time the activity returns to the foreground, before
        // the base onResume runs.
        search.clearFocus();
        super.onResume();
    }


    @Override
    protected void initListener() {
        // This activity is the single click listener for every clickable view, and onClick
        // dispatches on the view id. Views inside conentView are registered the same way even
        // though they sit in the popup.
        shaixuan.setOnClickListener(this);
        paixu.setOnClickListener(this);
        fanhui.setOnClickListener(this);
        searchback.setOnClickListener(this);
        queding.setOnClickListener(this);

        fenxiang.setOnClickListener(this);
        paixu.setOnClickListener(this);
        shaixuan.setOnClickListener(this);

        //综合排序筛选
        zonghe.setOnClickListener(this);
        pingfen.setOnClickListener(this);
        qisong.setOnClickListener(this);
        peisong.setOnClickListener(this);
        renjungao.setOnClickListener(this);
        renjundi.setOnClickListener(this);

        //销量、距离排序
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

        popquan.setOnClickListener(this);
        wancheng.setOnClickListener(this);
        searchedit.setOnClickListener(this);

        // OnRefreshListener2 gives separate callbacks for a pull down from the top and a pull up
        // from the bottom.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Pulling down starts again from page 1. flag picks which request is repeated: 1 =
                // category list (getShop), 2 = filter (Shaixuan), 3 = sorted list (paixu).
                index_page = 1;
                index_size = 10;
                switch (flag) {
                    case 1:
                        getShop();
                        break;
                    case 2:
                        Shaixuan();
                        break;
                    case 3:
                        paixu();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // index_page is not changed here. Each request advances it, and only after a
                // successful reply.
                switch (flag) {
                    case 1:
                        getShop();
                        break;
                    case 2:
                        Shaixuan();
                        break;
                    case 3:
                        paixu();
                        break;
                    default:
                        break;
                }
            }
        });

        //进入店铺点击
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The pull-to-refresh list puts its own header row at position 0, hence position -
                // 1 for the data index. For example, the first data row is clicked as position 1
                // and read at index 0.
                if (sousuoflag == 1) {//有搜索
                    // A shop opens DianpuActivity, with its id as shopid, only when its is_status
                    // is the string "1". Any other value, null included, shows the resting toast
                    // instead.
                    if ("1".equals(searchlist.get(position - 1).getIs_status())) {
                        intent = new Intent(context, DianpuActivity.class);
                        intent.putExtra("shopid", searchlist.get(position - 1).getId());
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, "该店铺休息中", Toast.LENGTH_SHORT).show();
                    }
                } else {//无搜索
                    if ("1".equals(dianpulist.get(position - 1).getIs_status())) {
                        intent = new Intent(context, DianpuActivity.class);
                        intent.putExtra("shopid", dianpulist.get(position - 1).getId());
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, "该店铺休息中", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    /**
     * 获取商铺列表适配器
     */
    private void setAdapter() {
        // Builds a fresh IndextwoAdapter over dianpulist and installs it. The onClick handlers
        // that clear dianpulist call notifyDataSetChanged on this adapter, and they check it for
        // null because it does not exist before the first rebuild in handler.
        adapter = new IndextwoAdapter(context, dianpulist);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Sort and filter clicks set flag so that a later pull-to-refresh repeats the same
        // request. They also reset index_page to 1 before requesting and update the popup toggles.
        switch (v.getId()) {
            case R.id.bendi_searchback:
                finish();
                break;
            case R.id.bendi_searchedit:
                intent = new Intent(context, SearchShopActivity.class);
                intent.putExtra("lat", lat);
                intent.putExtra("lng", lng);
                startActivity(intent);
                break;
            case R.id.bendi_queding:
                // An empty search text only shows a toast. Otherwise the keyboard is hidden,
                // paging restarts at 1 and sousuoflag switches the item click over to searchlist.
                if ("".equals(searchedit.getText().toString())) {
                    Toast.makeText(context, "请输入要搜索的内容", Toast.LENGTH_SHORT).show();
                } else {
                    searchlist.clear();
                    searchedit.clearFocus();
                    // hideSoftInputFromWindow needs the window token of a view in the focused
                    // window, and searchedit supplies it.
                    InputMethodManager imms = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imms.hideSoftInputFromWindow(searchedit.getWindowToken(), 0);
                    index_page = 1;
                    sousuoflag = 1;
                }
                break;
            case R.id.waimaifenxiang:
                GongJuUtils gongJuUtils = new GongJuUtils();
                gongJuUtils.setfenxiang(context);
                break;

            // Toggles the sort panel with paixuzhi and sets popupflag to 0, so a later tap on
            // shaixuan opens the filter panel instead of trying to close it. flag 1 makes
            // pull-to-refresh use getShop until a sort row is chosen.
            case R.id.bendi_paixu:
                flag = 1;
                if (paixuzhi == 0) {
                    showPop1();
                    paixuzhi = 1;
                } else {
                    popupWindow.dismiss();
                    paixuzhi = 0;
                }
                popupflag = 0;
                break;
            // xiaoliang and juli request a sort directly, without the popup. They empty the shown
            // rows at once, restart at page 1 and call paixu with sortflag 6 or 7.
            case R.id.bendi_xiaoliang:
                flag = 3;
                index_page = 1;
                sortflag = 6;
                dianpulist.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                paixu();
                break;
            case R.id.bendi_juli:
                flag = 3;
                index_page = 1;
                sortflag = 7;
                dianpulist.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                paixu();
                break;
            // Mirrors bendi_paixu for the filter panel. paixuzhi is reset so that the sort
            // button's next tap opens its panel rather than closing it.
            case R.id.bendi_shaixuan:
                flag = 2;
                if (popupflag == 0) {
                    showPop();
                    popupflag = 1;
                } else {
                    popupWindow.dismiss();
                    popupflag = 0;
                }
                paixuzhi = 0;
                break;
            case R.id.back:
                finish();
                break;
            // pop_quan is the outer frame of the popup content. A tap on it closes whichever panel
            // is open and resets both toggles.
            case R.id.pop_quan:
                popupWindow.dismiss();
                popupflag = 0;
                paixuzhi = 0;
                break;

            // mianfei and xinshangjia exclude each other in the filter: each removes the other's
            // key before adding its own. shangjiatesebianse resets both buttons before the chosen
            // one is highlighted.
            case R.id.pop_mianfei:
                flag = 2;
                try {
                    shaixuanObject.remove("new");
                    shaixuanObject.put("delivery", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                shangjiatesebianse();
                mianfei.setBackgroundResource(R.drawable.shaixuanyuanjiaozhuse);
                mianfei.setTextColor(getResources().getColor(R.color.white));
                break;
            // Same pattern as pop_mianfei, with new = 1 in place of delivery = 0.
            case R.id.pop_xinshangjia:
                flag = 2;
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
            case R.id.pop_huodao:
                flag = 2;
                break;
            // Each price button overwrites avg1 and avg2, so only the last chosen range is sent.
            // Example: tapping ershi then yibai leaves avg1 100 and avg2 200.
            case R.id.pop_ling:
                flag = 2;
                renjunbianse(0);
                try {
                    shaixuanObject.put("avg1", 0);
                    shaixuanObject.put("avg2", 20);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.pop_ershi:
                flag = 2;
                renjunbianse(1);
                try {
                    shaixuanObject.put("avg1", 20);
                    shaixuanObject.put("avg2", 50);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.pop_wushi:
                flag = 2;
                renjunbianse(2);
                try {
                    shaixuanObject.put("avg1", 50);
                    shaixuanObject.put("avg2", 100);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.pop_yibai:
                flag = 2;
                renjunbianse(3);
                try {
                    shaixuanObject.put("avg1", 100);
                    shaixuanObject.put("avg2", 200);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.pop_erbai:
                flag = 2;
                renjunbianse(4);
                try {
                    shaixuanObject.put("avg1", 200);
                    shaixuanObject.put("avg2", 3000);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Replacing the object also drops the location and paging keys that Shaixuan wrote
            // into it, and Shaixuan writes them again on its next call. qingchushaixuan resets the
            // button highlights.
            case R.id.pop_qingchu:
                shaixuanObject = new JSONObject();
                qingchushaixuan();
                break;
            // Closes the filter panel and runs Shaixuan only if shaixuanObject has at least one
            // key. After one Shaixuan call it also holds the location and paging keys, so it stays
            // non-empty until pop_qingchu replaces it.
            case R.id.pop_wancheng:
                flag = 2;
                popupWindow.dismiss();
                popupflag = 0;
                index_page = 1;
                if (shaixuanObject == null || shaixuanObject.length() == 0) {
                } else {
                    dianpulist.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    sortflag = 4;
                    Shaixuan();
                }
                break;
            // Each sort-panel row follows one pattern. huanyuan resets all six rows to their plain
            // look, the chosen row is highlighted and named in paixutv, and the toggles are reset.
            // The popup is then closed and paixu runs from page 1 with that row's sortflag, from
            // zonghe 0 through renjundi 5.
            case R.id.bendipop_zonghe:
                huanyuan();
                zongheimg1.setImageResource(R.mipmap.meishi_paixu);
                zongheimg2.setVisibility(View.VISIBLE);
                zonghetv.setTextColor(getResources().getColor(R.color.zhuse));
                paixutv.setText("综合排序");
                flag = 3;
                popupflag = 0;
                paixuzhi = 0;
                sortflag = 0;
                index_page = 1;
                popupWindow.dismiss();
                paixu();
                break;
            case R.id.bendipop_pingfen:
                popupWindow.dismiss();
                huanyuan();
                pingfenimg1.setImageResource(R.mipmap.meishi_pingfen);
                pingfenimg2.setVisibility(View.VISIBLE);
                pingfentv.setTextColor(getResources().getColor(R.color.zhuse));
                paixutv.setText("评分最高");
                flag = 3;
                popupflag = 0;
                paixuzhi = 0;
                sortflag = 1;
                index_page = 1;
                paixu();
                break;
            case R.id.bendipop_qisong:
                popupWindow.dismiss();
                huanyuan();

                qisongimg1.setImageResource(R.mipmap.meishi_qisongdi);
                qisongimg2.setVisibility(View.VISIBLE);
                qisongtv.setTextColor(getResources().getColor(R.color.zhuse));

                paixutv.setText("起送价最低");
                flag = 3;
                sortflag = 2;
                popupflag = 0;
                paixuzhi = 0;
                index_page = 1;
                paixu();

                break;
            case R.id.bendipop_peisong:
                popupWindow.dismiss();
                huanyuan();
                peisongimg1.setImageResource(R.mipmap.meishi_peisongdi);
                peisongimg2.setVisibility(View.VISIBLE);
                peisongtv.setTextColor(getResources().getColor(R.color.zhuse));

                paixutv.setText("配送费最低");
                flag = 3;
                sortflag = 3;
                popupflag = 0;
                paixuzhi = 0;
                index_page = 1;
                paixu();
                break;
            case R.id.bendipop_renjungao:
                popupWindow.dismiss();
                huanyuan();
                renjungaoimg1.setImageResource(R.mipmap.meishi_gaodi);
                renjungaoimg2.setVisibility(View.VISIBLE);
                renjungaotv.setTextColor(getResources().getColor(R.color.zhuse));

                paixutv.setText("人均高到低");
                flag = 3;
                sortflag = 4;
                popupflag = 0;
                paixuzhi = 0;
                index_page = 1;
                paixu();
                break;
            case R.id.bendipop_renjundi:
                popupWindow.dismiss();
                huanyuan();
                renjundiimg1.setImageResource(R.mipmap.meishi_digao);
                renjundiimg2.setVisibility(View.VISIBLE);
                renjunditv.setTextColor(getResources().getColor(R.color.zhuse));
                paixutv.setText("人均低到高");
                flag = 3;
                sortflag = 5;
                popupflag = 0;
                paixuzhi = 0;
                index_page = 1;
                paixu();
                break;

            default:
                break;
        }
    }

    /**
     * 筛选
     */
    private void showPop() {
        // Shows the filter panel by hiding the sort panel inside the shared conentView. The popup
        // spans the display's width and height and hangs below the shaixuan view.
        zonghepaixu.setVisibility(View.GONE);
        tclin.setVisibility(View.VISIBLE);
        popupWindow
                .setWidth(getWindowManager().getDefaultDisplay().getWidth());
        popupWindow.setHeight(getWindowManager().getDefaultDisplay()
                .getHeight());
        popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        // A non-focusable popup window is also not touch-modal, so touches outside it reach the
        // activity. This is how the shaixuan and paixu buttons can still close it through their
        // toggles.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(conentView);
        popupWindow.showAsDropDown(shaixuan);
    }

    /**
     * 综合排序
     */
    private void showPop1() {
        // Sort-panel counterpart of showPop: it shows zonghepaixu, hides tclin and is anchored
        // below the same shaixuan view.
        zonghepaixu.setVisibility(View.VISIBLE);
        tclin.setVisibility(View.GONE);
        popupWindow
                .setWidth(getWindowManager().getDefaultDisplay().getWidth());
        popupWindow.setHeight(getWindowManager().getDefaultDisplay()
                .getHeight());
        popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(conentView);
        popupWindow.showAsDropDown(shaixuan);
    }

    /**
     * 获取商铺列表
     */
    private void getShop() {
        // Requests the plain category list for the current page, and the loading dialog is
        // dismissed in both callbacks. city_id is read from ACache under the key city_id.
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cate_id", cate_id);
            jsonObject.put("lng", lng);
            jsonObject.put("lat", lat);
            jsonObject.put("index_size", index_size);
            jsonObject.put("index_page", index_page);
            jsonObject.put("city_id", aCache.getAsString("city_id"));
            Log.e("getshop", "JSONObject=" + jsonObject);
            HttpUtils.post(context, "https://www.shop-api.example/index.php/Home/Cate/cateShop", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    loadingDialog.dismiss();
                    Log.e("getshop", "text=" + text);
                    // The parsed reply is stored in the shared bendishBean field, which handler
                    // reads when it handles the message sent next.
                    bendishBean = GsonUtils.JsonToBean(text, BendishBean.class);
                    if (bendishBean.getStatus() == 1) {
                        Message msg = new Message();
                        msg.what = GETSHOPOK;
                        handler.sendMessage(msg);
                        // index_page advances after the message is sent, so only the next request
                        // sees the new value. A non-1 status leaves it unchanged, so the same page
                        // is requested again.
                        index_page += 1;
                    } else {
                        Message msg = new Message();
                        msg.what = GETSHOPERROR;
                        handler.sendMessage(msg);
                    }
                }

                @Override
                protected void onFailure(ResponseException e) {
                    // On a transport failure no message is sent. The dialog and the
                    // pull-to-refresh indicator are closed, and dianpulist and index_page stay as
                    // they were.
                    loadingDialog.dismiss();
                    listView.onRefreshComplete();
                    Log.e("出错了", e.getMessage() + "======https://www.shop-api.example/index.php/Home/Cate/cateShop");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 排序
     */
    private void paixu() {
        // Posts to the same endpoint as getShop with the same keys plus num = sortflag, and
        // handles the reply the same way.
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cate_id", cate_id);
            jsonObject.put("lng", lng);
            jsonObject.put("lat", lat);
            jsonObject.put("num", sortflag);
            jsonObject.put("index_size", index_size);
            jsonObject.put("index_page", index_page);
            jsonObject.put("city_id", aCache.getAsString("city_id"));
            Log.e("排序", "JSONObject=" + jsonObject);
            HttpUtils.post(context, "https://www.shop-api.example/index.php/Home/Cate/cateShop", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("排序", "text=" + text);
                    loadingDialog.dismiss();
                    bendishBean = GsonUtils.JsonToBean(text, BendishBean.class);
                    if (bendishBean.getStatus() == 1) {
                        Message msg = new Message();
                        msg.what = GETSHOPOK;
                        handler.sendMessage(msg);
                        index_page += 1;
                    } else {
                        Message msg = new Message();
                        msg.what = GETSHOPERROR;
                        handler.sendMessage(msg);
                    }
                }

                @Override
                protected void onFailure(ResponseException e) {
                    loadingDialog.dismiss();
                    listView.onRefreshComplete();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 筛选
     */
    private void Shaixuan() {
        // Posts shaixuanObject itself to the filter endpoint, after writing the location, city and
        // paging keys into it. The object sent therefore holds the chosen filters plus those keys,
        // and reply handling matches getShop.
        loadingDialog.show();
        try {
            shaixuanObject.put("cate_id", cate_id);
            shaixuanObject.put("lat", lat);//纬度
            shaixuanObject.put("lng", lng);//经度
            shaixuanObject.put("city_id", aCache.getAsString("city_id"));
            shaixuanObject.put("index_size", index_size);
            shaixuanObject.put("index_page", index_page);
            Log.e("========筛选=======", "shaixuanObject======" + shaixuanObject);
            HttpUtils.post(context, "https://www.shop-api.example/index.php/Home/Shop/choose", shaixuanObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("========筛选=======", "text======" + text);
                    loadingDialog.dismiss();
                    bendishBean = GsonUtils.JsonToBean(text, BendishBean.class);
                    if (bendishBean.getStatus() == 1) {
                        Message msg = new Message();
                        msg.what = GETSHOPOK;
                        handler.sendMessage(msg);
                        index_page += 1;
                    } else {
                        Message msg = new Message();
                        msg.what = GETSHOPERROR;
                        handler.sendMessage(msg);
                    }
                }

                @Override
                protected void onFailure(ResponseException e) {
                    loadingDialog.dismiss();
                    listView.onRefreshComplete();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 人均颜色
     */
    private void renjunbianse(int i) {
        // Highlights only the button at index i, after qingchu has reset all five. An i outside 0
        // to 4 leaves every button plain.
        qingchu();
        for (int a = 0; a < shaixuanlist.size(); a++) {
            if (a == i) {
                shaixuanlist.get(i).setBackgroundResource(R.drawable.shaixuanyuanjiaozhuse);
                shaixuanlist.get(i).setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * 还原免费配送和新商家颜色
     */
    private void shangjiatesebianse() {
        // Resets mianfei and xinshangjia to the shaixuanyuanjiao background with heise text.
        // Callers then highlight the one just chosen.
        mianfei.setBackgroundResource(R.drawable.shaixuanyuanjiao);
        mianfei.setTextColor(getResources().getColor(R.color.heise));
        xinshangjia.setBackgroundResource(R.drawable.shaixuanyuanjiao);
        xinshangjia.setTextColor(getResources().getColor(R.color.heise));
    }

    /**
     * Resets the five price buttons to the shaixuanyuanjiao background with zhuse text, their
     * plain look.
     */
    private void qingchu() {
        for (int i = 0; i < shaixuanlist.size(); i++) {
            shaixuanlist.get(i).setBackgroundResource(R.drawable.shaixuanyuanjiao);
            shaixuanlist.get(i).setTextColor(getResources().getColor(R.color.zhuse));
        }
    }

    /**
     * 清除筛选
     */
    private void qingchushaixuan() {
        // Gives the whole filter panel its plain look: the five price buttons as in qingchu and
        // the two feature buttons as in shangjiatesebianse. It changes only views; pop_qingchu
        // clears shaixuanObject itself.
        for (int i = 0; i < shaixuanlist.size(); i++) {
            shaixuanlist.get(i).setBackgroundResource(R.drawable.shaixuanyuanjiao);
            shaixuanlist.get(i).setTextColor(getResources().getColor(R.color.zhuse));
        }
        mianfei.setBackgroundResource(R.drawable.shaixuanyuanjiao);
        mianfei.setTextColor(getResources().getColor(R.color.heise));
        xinshangjia.setBackgroundResource(R.drawable.shaixuanyuanjiao);
        xinshangjia.setTextColor(getResources().getColor(R.color.heise));
    }

    /**
     * 综合排序还原颜色
     */
    private void huanyuan() {
        // Puts all six sort rows into their unselected look. Each first icon switches to its
        // no-prefixed mipmap, each second icon is hidden and the text turns heise. The calling
        // onClick branch then marks one row.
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
}
