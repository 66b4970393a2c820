/*
 * Displays a paged hotel list with price-range and sort filters above it, and a rotating banner.
 * getliebiao and getbanner POST JSON requests. Their callbacks store the parsed bean in a field
 * and post a Message to handler, which appends the data and refreshes the adapters. The price
 * panel (qujian) and the sort list (shaixuanlistview) each take turns with listView on screen, and
 * jiageglag and paixuflag record which one is showing. Each filter change, and each pull-down,
 * clears list and sets index_page back to 1 before fetching. A successful fetch moves index_page
 * forward, so a pull-up loads the next page.
 */
package com.wh.jiudian;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jude.rollviewpager.OnItemClickListener;
import com.wh.Meishi.MeishidianpuActivity;
import com.wh.adapter.JiuDianshouyeAdapter;
import com.wh.adapter.JiudianSysxAdapter;
import com.wh.adapter.MyPagerAdapter;
import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.bean.BannerBean;
import com.wh.bean.YingyuanSylbBean;
import com.wh.bendish.DianpuActivity;
import com.wh.bendish.IndextwoFragment;
import com.wh.dianying.YingyuanActivity;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.tools.GongJuUtils;
import com.wh.tools.RollPagerUtil;
import com.wh.view.LoadingDialog;
import com.wh.xiuxianyule.XiuxiansahangjiaxinxiActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 酒店预定的首页
 */
public class JiudianShouyeActivity extends BaseActivity {
    private Context context;
    private ImageView fanhui;
    private EditText sousuonr;
    private PullToRefreshListView listView;
    private JiuDianshouyeAdapter adapter;
    private Intent intent;
    private YingyuanSylbBean yingyuanSylbBean;
    private List<YingyuanSylbBean.DataBean> list;
    //上拉下拉加载首页客栈的条目数
    private int index_page = 1;
    /**
     * Sent as index_size, the number of hotels asked for per page.
     */
    private int index_size = 10;
    private LinearLayout qujian;
    private EditText qujianx;
    private EditText qujiand;
    private ListView shaixuanlistview;
    private LinearLayout jiagelin, shaixuanlin;
    private TextView qujianqd, qujianqk;
    private JiudianSysxAdapter sysxAdapter;
    private List<String> sxlist;
    /**
     * 0 means the price-range panel is hidden and 1 means it is showing; onClick flips it and
     * resets it.
     */
    int jiageglag = 0;
    /**
     * Does the same for the sort list: 0 hidden, 1 showing.
     */
    int paixuflag = 0;
    /**
     * Row index of the chosen sort option, passed to sysxAdapter.changeSelected when a row is
     * tapped.
     */
    int sxdian = 3;
    private TextView sxname;
    /**
     * Read from the launching intent with a default of 0.0 and forwarded only to the detail page
     * opened from a list row. The list, search and banner requests use IndextwoFragment.lat/lng
     * instead.
     */
    private double lat, lng;
    private ACache aCache;
    private LoadingDialog loadingDialog;
    /**
     * Filled only by handler case 7. The banner click handler indexes into it.
     */
    private List<BannerBean.DataBean> bannerlist;
    private BannerBean bannerBean;
    private RollPagerUtil banner;
    private ImageView fenxiang;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_jiudian_shouye);
        context = JiudianShouyeActivity.this;
        aCache = ACache.get(context);
        loadingDialog = new LoadingDialog(context);
        list = new ArrayList<>();
        sxlist = new ArrayList<>();
        sxlist.add("智能排序");
        sxlist.add("价格由低到高");
        sxlist.add("价格由高到低");
        sxlist.add("距离优先");
        sousuonr = (EditText) findViewById(R.id.jiudianshouye_sousuoedit);
        listView = (PullToRefreshListView) findViewById(R.id.jiudianshouyelist);
        fanhui = (ImageView) findViewById(R.id.jiudian_back);
        qujian = (LinearLayout) findViewById(R.id.jiudian_qujianlin);
        shaixuanlistview = (ListView) findViewById(R.id.jiudian_paixulist);
        jiagelin = (LinearLayout) findViewById(R.id.jiudian_jiagelin);
        shaixuanlin = (LinearLayout) findViewById(R.id.jiudian_paixulin);
        qujianx = (EditText) findViewById(R.id.jiudian_qujianx);
        qujiand = (EditText) findViewById(R.id.jiudian_qujiand);
        qujianqd = (TextView) findViewById(R.id.jiudian_qujianqd);
        qujianqk = (TextView) findViewById(R.id.jiudian_qujianqk);
        sxname = (TextView) findViewById(R.id.jiudian_sxname);
        fenxiang = (ImageView) findViewById(R.id.xjiudianfenxiang);
        // Puts focus on the back button so it does not start on sousuonr, because focusing
        // sousuonr opens the search screen.
        fanhui.requestFocus();
        lat = getIntent().getDoubleExtra("lat", 0.0);
        lng = getIntent().getDoubleExtra("lng", 0.0);
        bannerlist = new ArrayList<>();
        banner = (RollPagerUtil) findViewById(R.id.jiudian_banner);
        //设置banner
        getbanner();
        //加载酒店列表
        getliebiao();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intent = new Intent(context, JiudianXqActivity.class);
                // PullToRefreshListView counts its refresh header as position 0, so tapping
                // position 1 opens list.get(0).
                intent.putExtra("id", list.get(position-1).getH_id());
                intent.putExtra("lat",lat);
                intent.putExtra("lng",lng);
                startActivity(intent);
            }
        });


        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clears the rows and redraws at once, so stale rows disappear before page 1
                // arrives.
                list.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                index_page = 1;
                getliebiao();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Uses index_page as it stands, which already points past the last page loaded
                // successfully.
                getliebiao();
            }
        });
        setsxadapter();
        shaixuanlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Maps the row to the status value sent to the server: row 0 gives "", and rows 1,
                // 2 and 3 give "1", "2" and "3".
                sxdian = position;
                sysxAdapter.changeSelected(sxdian);
                sxname.setText(sxlist.get(position));
                if (position == 1) {
                    paixuid = "1";
                }
                if (position == 2) {
                    paixuid = "2";
                }
                if (position == 3) {
                    paixuid = "3";
                }
                if (position == 0) {
                    paixuid = "";
                }
                // Empties the list and redraws before resetting to page 1 and fetching. The sort
                // list then closes and its flag resets, so a later tap on shaixuanlin opens it
                // again.
                list.clear();
                setadapter();
                index_page = 1;
                getliebiao();
                listView.setVisibility(View.VISIBLE);
                shaixuanlistview.setVisibility(View.GONE);
                paixuflag = 0;
            }
        });
        sousuonr.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    intent = new Intent(context, JiudianSousuoActivity.class);
                    // The search screen receives the fragment's coordinates, not the lat/lng this
                    // activity got from its intent.
                    intent.putExtra("lat",IndextwoFragment.lat);
                    intent.putExtra("lng",IndextwoFragment.lng);
                    startActivity(intent);
                    // Drops focus straight away so that touching the field again gains focus anew
                    // and reopens the search screen.
                    sousuonr.clearFocus();
                }
            }
        });
        banner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Converts the pager position to a bannerlist index by taking the remainder. For
                // example, with 3 banners, position 7 gives index 1.
                int po = position%bannerlist.size();
                // The banner's module string picks the screen to open, and its shopname value
                // travels as "id", or as "shopid" for module 5. Modules 6 and 7 open nothing.
                if ("1".equals(bannerlist.get(po).getModule())){
                    intent = new Intent(context, MeishidianpuActivity.class);
                    intent.putExtra("id", bannerlist.get(po).getShopname());
                    intent.putExtra("lat",IndextwoFragment.lat);
                    intent.putExtra("lng",IndextwoFragment.lng);
                    Log.e("banner传=====",bannerlist.get(po).getShopname()+""+lat+lng);
                    startActivity(intent);
                }
                if ("2".equals(bannerlist.get(po).getModule())){
                    intent = new Intent(context,YingyuanActivity.class);
                    intent.putExtra("id",bannerlist.get(po).getShopname());
                    startActivity(intent);
                }
                if ("3".equals(bannerlist.get(po).getModule())){
                    intent = new Intent(context,XiuxiansahangjiaxinxiActivity.class);
                    intent.putExtra("id",bannerlist.get(po).getShopname());
                    startActivity(intent);
                }
                if ("4".equals(bannerlist.get(po).getModule())){
                    intent = new Intent(context,JiudianXqActivity.class);
                    intent.putExtra("id",bannerlist.get(po).getShopname());
                    intent.putExtra("lat",IndextwoFragment.lat);
                    intent.putExtra("lng",IndextwoFragment.lng);
                    startActivity(intent);
                }
                if ("5".equals(bannerlist.get(po).getModule())){
                    intent = new Intent(context, DianpuActivity.class);
                    intent.putExtra("shopid",bannerlist.get(po).getShopname());
                    startActivity(intent);
                }
                if ("6".equals(bannerlist.get(po).getModule())){
                    //看看蓝球和电影那怎么搞
                }
                if ("7".equals(bannerlist.get(po).getModule())){
                    //看看蓝球和电影那怎么搞
                }
            }
        });
    }

    @Override
    protected void initData() {


    }

    @Override
    protected void initListener() {
        fanhui.setOnClickListener(this);
        jiagelin.setOnClickListener(this);
        shaixuanlin.setOnClickListener(this);
        qujianqd.setOnClickListener(this);
        qujianqk.setOnClickListener(this);
        fenxiang.setOnClickListener(this);

    }

    /**
     * Runs the data updates that the network callbacks post. Case 1 appends the fetched page to
     * list and refreshes the adapter; an empty page changes nothing. Case 7 fills the banner.
     * Messages 2 and 8 reach default and do nothing.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (yingyuanSylbBean.getData().size() > 0) {
                        for (int i = 0; i < yingyuanSylbBean.getData().size(); i++) {
                            list.add(yingyuanSylbBean.getData().get(i));
                        }
                        setadapter();
                    }
                    break;
                case 7:
                    // Appends without clearing first; getbanner is called only from initView.
                    for (int i = 0;i<bannerBean.getData().size();i++){
                        bannerlist.add(bannerBean.getData().get(i));
                    }
                    banner.setSize(bannerlist.size());
                    // The banner advances automatically every 5000 ms.
                    banner.setPlayDelay(5000);
                    MyPagerAdapter myPagerAdapter = new MyPagerAdapter(bannerlist);
                    banner.setAdapter(myPagerAdapter);

                    break;


                default:
                    break;
            }


            super.handleMessage(msg);

        }
    };
    /**
     * Stays null until a sort row is chosen, and xmoney/dmoney stay null until a price action.
     * JSONObject.put with a null value removes the key, so early requests omit status, fmoney and
     * lmoney entirely.
     */
    String paixuid;
    String xmoney;// 小价格
    String dmoney; // 大价格
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xjiudianfenxiang:
                GongJuUtils gongJuUtils = new GongJuUtils();
                gongJuUtils.setfenxiang(context);

                break;
            case R.id.jiudian_back:
                finish();
                break;
            // Clears both price bounds and the entered text, then fetches page 1 again. With no
            // break, it falls into the jiagelin toggle; when jiageglag is 1 there, the toggle
            // hides the panel and shows listView.
            case R.id.jiudian_qujianqk:
                xmoney = "";
                dmoney = "";
                list.clear();
                qujianx.setText("");
                qujiand.setText("");
                index_page = 1;
                getliebiao();
                listView.setVisibility(View.VISIBLE);
                // falls through to the price panel toggle
            case R.id.jiudian_jiagelin:
                // Opening or closing the price panel always hides the sort list and resets its
                // flag, so the two panels never show together.
                shaixuanlistview.setVisibility(View.GONE);
                paixuflag = 0;
                if (jiageglag == 0) {
                    qujian.setVisibility(View.VISIBLE);
                    jiageglag = 1;
                    listView.setVisibility(View.GONE);
                } else {
                    qujian.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    jiageglag = 0;
                }
                break;
            case R.id.jiudian_paixulin:
                // Likewise hides the price panel before toggling the sort list.
                qujian.setVisibility(View.GONE);
                jiageglag = 0;
                if (paixuflag == 0) {

                    shaixuanlistview.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    paixuflag = 1;

                } else {
                    shaixuanlistview.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    paixuflag = 0;

                }
                break;
            case R.id.jiudian_qujianqd:
                // Sends the entered bounds as raw strings without parsing them. Empty fields are
                // sent as "", unlike the null case before any price action.
                list.clear();
                setadapter();
                listView.setVisibility(View.VISIBLE);
                xmoney = qujianx.getText().toString();
                dmoney = qujiand.getText().toString();
                qujian.setVisibility(View.GONE);
                jiageglag = 0;
                index_page = 1;
                getliebiao();
                break;
        }
    }

    /**
     * Creates the adapter once, bound to list. Later calls only notify it, so list must stay the
     * same object and be changed in place, as clear() and add() do.
     */
    private void setadapter() {
        if (adapter == null) {
            adapter = new JiuDianshouyeAdapter(context, list);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void getliebiao() {
        // Shown for each list request and dismissed in both onSuccess and onFailure.
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("lng", IndextwoFragment.lng);
            jsonObject.put("lat", IndextwoFragment.lat);
            jsonObject.put("index_page", index_page);
            jsonObject.put("index_size", index_size);
            // status carries the sort choice, fmoney and lmoney the lower and upper price, and
            // city_id the value cached in ACache.
            jsonObject.put("status", paixuid);
            jsonObject.put("fmoney", xmoney);
            jsonObject.put("lmoney", dmoney);
            jsonObject.put("city_id",aCache.getAsString("city_id"));
            Log.e("酒店首页json", jsonObject+"");

            HttpUtils.post(context, "https://www.hotel-app.example/Home/Room/hotel_list", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    loadingDialog.dismiss();
                    yingyuanSylbBean = GsonUtils.JsonToBean(text, YingyuanSylbBean.class);
                    Log.e("酒店首页Text", text);

                    // Status 1 increments index_page before posting message 1. Any other status
                    // posts 2, which handler ignores. Both branches call onRefreshComplete so the
                    // pull indicator stops.
                    if (yingyuanSylbBean.getStatus()==1){
                        Message msg = new Message();
                        msg.what = 1;
                        index_page++;
                        handler.sendMessage(msg);
                        listView.onRefreshComplete();
                    }else {
                        Message msg = new Message();
                        msg.what = 2;
                        handler.sendMessage(msg);
                        listView.onRefreshComplete();
                    }

                }


                @Override
                protected void onFailure(TextCallBack.ResponseException e) {
                    loadingDialog.dismiss();
                    // On failure the page number is unchanged and the list keeps its current rows.
                    listView.onRefreshComplete();

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the sort adapter over the four fixed labels in sxlist. It is called only once, from
     * initView, so the notify branch is not reached.
     */
    private void setsxadapter() {
        if (sysxAdapter == null) {
            sysxAdapter = new JiudianSysxAdapter(context, sxlist);
            shaixuanlistview.setAdapter(sysxAdapter);
        } else {
            sysxAdapter.notifyDataSetChanged();
        }
    }
    private void getbanner(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type","9");
            // Uses the same cached city_id as the hotel list request.
            jsonObject.put("city_id",aCache.getAsString("city_id"));
            HttpUtils.post(context, "https://www.hotel-app.example/index.php/Home/Banner/bannerlist", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("indextwo",text);
                    bannerBean = GsonUtils.JsonToBean(text,BannerBean.class);
                    // Status 1 posts message 7 to fill the banner. Otherwise message 8 is posted,
                    // which handler ignores, and the banner stays empty.
                    if (bannerBean.getStatus()==1){
                        Message msg = new Message();
                        msg.what = 7;
                        handler.sendMessage(msg);
                    }else {
                        Message msg = new Message();
                        msg.what = 8;
                        handler.sendMessage(msg);
                    }
                }

                // Failures are ignored; bannerlist stays empty and no adapter is set on the
                // banner.
                @Override
                protected void onFailure(TextCallBack.ResponseException e) {

                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
