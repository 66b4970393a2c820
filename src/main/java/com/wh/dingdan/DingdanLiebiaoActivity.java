/*
 * Shows a user's orders in a pull-to-refresh list, choosing by the "type" intent extra between one
 * order list filtered by status and, for the "jifen" type, two separate lists selected by jifenflg
 * (5 or 6). Tabs, pulls and onResume reset or keep the page counter and call getlist, getVirtual
 * or getKind. Each of those posts JSON through HttpUtils, parses the reply with GsonUtils into a
 * bean field, and sends a Message whose what code tells the handler which list to extend and which
 * adapter to rebuild. Item clicks open a detail activity chosen by type and pass the clicked
 * entry's identifiers.
 */
package com.wh.dingdan;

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
import com.wh.adapter.BendidingdanlistAdapter;
import com.wh.adapter.JifendingdanAdapter;
import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.bean.KindBean;
import com.wh.bean.OrderlistBean;
import com.wh.bean.VirtualdingdanBean;
import com.wh.gerenzx.JfdingdanxqActivity;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DingdanLiebiaoActivity extends   BaseActivity {
    private ACache aCache;
    private PullToRefreshListView listView;
    private  KindBean kindBean;
    private VirtualdingdanBean virtualdingdanBean;
    private OrderlistBean orderlistBean;
    /**
     * indexpage is the next page to request. It is reset to 1 whenever the lists are cleared and
     * advanced only after a reply with status 1. status is sent by getlist and starts at 12, the
     * value the first tab uses.
     */
    private  int indexpage = 1, indexsize = 10, status = 12;
    private Context context;
    private BendidingdanlistAdapter adapter;
    private JifendingdanAdapter jifendingdanAdapter;
    /**
     * These lists gather pages across requests, and the adapters are built over the same
     * instances. Clearing a list therefore empties the shown rows once an adapter is rebound to
     * it.
     */
    private List<OrderlistBean.DataBean> list;
    private List<VirtualdingdanBean.DataEntity> virtuallist;
    private List<KindBean.DataEntity> kindlist;
    private TextView quanbu, daifukuan, daiqueding, daipingjia, shiwu, xuni, title;
    private LinearLayout back, bendi, jifen;
    //虚拟和实物   虚拟   5    实物   6
    private int jifenflg;
    /**
     * Holds "1" to "7" as set by type(). getlist sends it to the server, and the item click
     * listener uses it to pick the detail activity.
     */
    private String type;
    private int bianseflg;
    private Intent intent;
    private LoadingDialog loadingDialog;
    private LinearLayout quanbulin;

    /**
     * A Handler built without a Looper binds to the thread that constructs the activity, so list
     * appends and adapter rebuilds run there. It reads the bean fields the callbacks last wrote.
     * Codes 1–2 come from getlist, 3–4 from getVirtual and 5–6 from getKind.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The page advances before the size check, so a status-1 reply with zero
                    // entries still moves on to the next page.
                    indexpage++;
                    if (orderlistBean.getData().size() > 0) {
                        for (int i = 0; i < orderlistBean.getData().size(); i++) {
                            list.add(orderlistBean.getData().get(i));
                        }
                        setAdapter();
                    }
                    break;
                // Nothing to do for a no-data reply, because getlist's callback has already closed
                // the dialog and the refresh indicator.
                case 2:
                    break;
                case 3:
                    loadingDialog.dismiss();
                    listView.onRefreshComplete();
                    // For this list the page counter advances here in the handler, whereas getKind
                    // advances it in its network callback.
                    indexpage++;
                    for (int i = 0; i < virtualdingdanBean.getData().size(); i++) {
                        virtuallist.add(virtualdingdanBean.getData().get(i));
                    }
                    setAdapterx();
                    break;
                case 4:
                    loadingDialog.dismiss();
                    listView.onRefreshComplete();
                    // A no-data reply still rebinds the adapter, so an emptied virtuallist appears
                    // as an empty list instead of leaving the previously bound rows.
                    setAdapterx();
                    break;
                case 5:
                    loadingDialog.dismiss();
                    listView.onRefreshComplete();
                    for (int i = 0; i < kindBean.getData().size(); i++) {
                        kindlist.add(kindBean.getData().get(i));
                    }
                    setAdapters();
                    break;
                case 6:
                    loadingDialog.dismiss();
                    listView.onRefreshComplete();
                    // The page stays unchanged on a no-data reply, so the next pull asks for the
                    // same page again.
                    setAdapters();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void initView() {
        // Views must be found before type() runs, since it toggles bendi, jifen and daipingjia and
        // rewrites title. For every recognised type, the title taken from the "name" extra is
        // replaced.
        setContentView(R.layout.activity_dingdan_liebiao);
        context = this;
        aCache = ACache.get(context);
        // onResume and the listeners read these lists without null checks, so they must be created
        // here first.
        list = new ArrayList<OrderlistBean.DataBean>();

        title = (TextView) findViewById(R.id.title);
        title.setText(getIntent().getStringExtra("name"));
        loadingDialog = new LoadingDialog(context);
        listView = (PullToRefreshListView) findViewById(R.id.ddlb_bendilistview);
        back = (LinearLayout) findViewById(R.id.back);
        quanbu = (TextView) findViewById(R.id.ddlb_quanbutex);
        daifukuan = (TextView) findViewById(R.id.ddlb_daifukuantex);
        daiqueding = (TextView) findViewById(R.id.ddlb_daiquedingtex);
        daipingjia = (TextView) findViewById(R.id.ddlb_daipingjiatex);
        virtuallist = new ArrayList<VirtualdingdanBean.DataEntity>();
        kindlist = new ArrayList<KindBean.DataEntity>();
        bendi = (LinearLayout) findViewById(R.id.ddlb_bendilin);
        jifen = (LinearLayout) findViewById(R.id.ddlb_jifenlin);
        xuni = (TextView) findViewById(R.id.ddlb_xuni);
        shiwu = (TextView) findViewById(R.id.ddlb_shiwu);
        type();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        quanbu.setOnClickListener(this);
        daifukuan.setOnClickListener(this);
        daiqueding.setOnClickListener(this);
        daipingjia.setOnClickListener(this);
        xuni.setOnClickListener(this);
        shiwu.setOnClickListener(this);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down clears all three lists, binds the emptied list so old rows vanish at
                // once, and restarts at page 1. It then reloads from the source jifenflg selects:
                // 5 and 6 pick the two jifen lists, and any other value (0 on the other screens)
                // picks getlist.
                list.clear();
                virtuallist.clear();
                kindlist.clear();
                setAdapter();
                indexpage = 1;
                if (jifenflg == 5) {
                    getVirtual();
                } else if (jifenflg == 6) {
                    getKind();
                } else {
                    getlist();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up keeps the loaded rows and requests indexpage, which every status-1 reply
                // has already advanced, so the new entries are appended.
                if (jifenflg == 5) {
                    getVirtual();
                } else if (jifenflg == 6) {
                    getKind();
                } else {
                    getlist();
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Switching on a String throws NullPointerException when type is null, so type()
                // must have matched the extra. Subtracting one maps the clicked row to its data
                // index; for example, position 3 opens entry 2.
                switch (type) {
                    case "1":
                        intent = new Intent(context, DdMeiShiDingdanActivity.class);
                        intent.putExtra("id", list.get(position - 1).getOid());
                        intent.putExtra("type", type);
                        intent.putExtra("ordnum", list.get(position - 1).getOrdernumber());
                        startActivity(intent);
                        break;
                    case "2":
                        intent = new Intent(context, DianYingDingdanActivity.class);
                        intent.putExtra("id", list.get(position - 1).getOid());
                        intent.putExtra("type", type);
                        intent.putExtra("ordnum", list.get(position - 1).getOrdernumber());
                        startActivity(intent);
                        break;
                    case "3":
                        intent = new Intent(context, XiuxianDingdanActivity.class);
                        intent.putExtra("id", list.get(position - 1).getOid());
                        intent.putExtra("type", type);
                        intent.putExtra("ordnum", list.get(position - 1).getOrdernumber());
                        startActivity(intent);
                        break;
                    case "4":
                        intent = new Intent(context, JiuDianDingdanActivity.class);
                        intent.putExtra("id", list.get(position - 1).getOid());
                        intent.putExtra("type", type);
                        intent.putExtra("ordnum", list.get(position - 1).getOrdernumber());
                        startActivity(intent);
                        break;
                    case "5":
                        intent = new Intent(context, BendiDingdanActivity.class);
                        intent.putExtra("id", list.get(position - 1).getOid());
                        intent.putExtra("type", type);
                        intent.putExtra("ordnum", list.get(position - 1).getOrdernumber());
                        startActivity(intent);
                        break;
                    case "6":
                        intent = new Intent(context, FushiDingdanxpActivity.class);
                        intent.putExtra("id", list.get(position - 1).getOid());
                        intent.putExtra("type", type);
                        intent.putExtra("ordnum", list.get(position - 1).getOrdernumber());
                        startActivity(intent);
                        break;
                    case "7":
                        // On the jifen screen only kindlist rows (jifenflg 6) open a detail
                        // screen, which receives the entry's order value. Rows from virtuallist
                        // open nothing.
                        if (jifenflg != 5) {
                            intent = new Intent(context, JfdingdanxqActivity.class);
                            intent.putExtra("order", kindlist.get(position - 1).getOrder());
                            intent.putExtra("type", type);
                            startActivity(intent);
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each status tab restarts at page 1 with its own status code (12, 1, 9 or 5),
            // highlights its label through bianse and empties the list before getlist fetches the
            // first page.
            case R.id.ddlb_quanbutex:
                indexpage = 1;
                status = 12;
                bianse(1);
                list.clear();
                setAdapter();
                getlist();
                break;
            case R.id.ddlb_daifukuantex:
                indexpage = 1;
                status = 1;
                bianse(2);
                list.clear();
                setAdapter();
                getlist();
                break;
            case R.id.ddlb_daiquedingtex:
                indexpage = 1;
                status = 9;
                list.clear();
                getlist();
                setAdapter();
                bianse(3);
                break;
            case R.id.ddlb_daipingjiatex:
                indexpage = 1;
                status = 5;
                list.clear();
                setAdapter();
                getlist();
                bianse(4);
                break;
            case R.id.ddlb_xuni:
                // The choice is stored in jifenflg so later pulls and onResume reuse it. No
                // adapter is bound here; the handler binds one when the reply arrives, including a
                // no-data reply.
                bianse(5);
                indexpage = 1;
                jifenflg = 5;
                virtuallist.clear();
                kindlist.clear();
                getVirtual();
                break;
            case R.id.ddlb_shiwu:
                jifenflg = 6;
                indexpage = 1;
                virtuallist.clear();
                kindlist.clear();
                getKind();
                bianse(6);
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    //要获取type的状态值  确定属于  美食  电影  休闲  外卖  酒店 商城   积分商城
    private void type() {
        // The jifen screen shows only the jifen tab bar. dianying shows the bendi tabs without the
        // daipingjia tab, and every other value shows the full bendi tabs.
        if ("jifen".equals(getIntent().getStringExtra("type"))) {
            jifen.setVisibility(View.VISIBLE);
            bendi.setVisibility(View.GONE);
        } else if ("dianying".equals(getIntent().getStringExtra("type"))) {
            bendi.setVisibility(View.VISIBLE);
            jifen.setVisibility(View.GONE);
            daipingjia.setVisibility(View.GONE);
        } else {
            bendi.setVisibility(View.VISIBLE);
            jifen.setVisibility(View.GONE);
        }
        // The extra must be non-null, because switching on a null String throws
        // NullPointerException. The jifen case also starts jifenflg at 5, so the first load in
        // onResume uses getVirtual.
        switch (getIntent().getStringExtra("type")) {
            case "meishi":
                title.setText("美食团购订单");
                type = "1";
                break;
            case "dianying":
                title.setText("电影演出订单");
                type = "2";
                break;
            case "xiuxian":
                title.setText("休闲/KTV订单");
                type = "3";
                break;
            case "jiudian":
                title.setText("酒店住宿订单");
                type = "4";
                break;
            case "waimai":
                title.setText("美食外卖订单");
                type = "5";
                break;
            case "shangcheng":
                title.setText("乐享商城订单");
                type = "6";
                break;
            case "jifen":
                title.setText("积分商城订单");
                type = "7";
                jifenflg = 5;
                break;
        }
        if ("7".equals(type)) {

        }
    }

    /**
     * Resets all six tab labels to heise, then marks one with zhuse. Values 1–4 select the status
     * tabs and 5–6 the jifen tabs, matching jifenflg so onResume can pass it directly; any other
     * value, such as 0, leaves no label highlighted.
     */
    private void bianse(int i) {
        quanbu.setTextColor(getResources().getColor(R.color.heise));
        daifukuan.setTextColor(getResources().getColor(R.color.heise));
        daiqueding.setTextColor(getResources().getColor(R.color.heise));
        daipingjia.setTextColor(getResources().getColor(R.color.heise));
        xuni.setTextColor(getResources().getColor(R.color.heise));
        shiwu.setTextColor(getResources().getColor(R.color.heise));
        switch (i) {
            case 1:
                quanbu.setTextColor(getResources().getColor(R.color.zhuse));
                break;
            case 2:
                daifukuan.setTextColor(getResources().getColor(R.color.zhuse));
                break;
            case 3:
                daiqueding.setTextColor(getResources().getColor(R.color.zhuse));
                break;
            case 4:
                daipingjia.setTextColor(getResources().getColor(R.color.zhuse));
                break;
            case 5:
                xuni.setTextColor(getResources().getColor(R.color.zhuse));
                break;
            case 6:
                shiwu.setTextColor(getResources().getColor(R.color.zhuse));
                break;
        }
    }

    /**
     * Requests one page for the current type and status, with the user id read from the ACache key
     * "id". The callback itself closes the dialog and the refresh indicator on both success and
     * failure, before the handler sees the result.
     */
    private void getlist() {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("vipid", aCache.getAsString("id"));
            jsonObject.put("status", status);
            jsonObject.put("index_page", indexpage);
            Log.e("erqi订单列表json", "" + jsonObject);
            HttpUtils.post(context, "https://api.orders.example/Home/Order/typeOrder", jsonObject, new TextCallBack() {
                @Override

                protected void onSuccess(String text) {
                    listView.onRefreshComplete();
                    loadingDialog.dismiss();
                    Log.e("erqi订单列表text", "" + text);
                    orderlistBean = GsonUtils.JsonToBean(text, OrderlistBean.class);
                    Message msg = new Message();
                    // Status 1 becomes code 1, which appends entries and advances the page. Any
                    // other status becomes code 2, which leaves the list and the page unchanged.
                    if (orderlistBean.getStatus() == 1) {
                        //有数据
                        msg.what = 1;
                    } else {
                        //无数据
                        msg.what = 2;
                    }
                    handler.sendMessage(msg);
                }

                @Override
                protected void onFailure(ResponseException exception) {
                    listView.onRefreshComplete();
                    loadingDialog.dismiss();
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Each call builds a new adapter over the shared list and sets it on the view, instead of
     * notifying the existing adapter.
     */
    private void setAdapter() {
        adapter = new BendidingdanlistAdapter(context, list);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        list.clear();
        kindlist.clear();
        virtuallist.clear();
        indexpage = 1;
        if ("jifen".equals(getIntent().getStringExtra("type"))) {
            jifen.setVisibility(View.VISIBLE);
            bendi.setVisibility(View.GONE);
            bianse(jifenflg);
            if (jifenflg == 5) {
                getVirtual();
            } else {
                getKind();
            }
        } else {
            bendi.setVisibility(View.VISIBLE);
            jifen.setVisibility(View.GONE);
            //判断 如果是请求订单列表
            status = 12;
            getlist();
            bianse(1);
        }
        super.onResume();
    }

    //虚拟
    private void getVirtual() {
        // Requests page indexpage using the ACache "id" as user_id. Unlike getlist, success leaves
        // the dialog open; handler codes 3 and 4 close it and end the refresh.
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", aCache.getAsString("id"));
            jsonObject.put("page", indexpage);
            Log.e("虚拟json", "" + jsonObject);
            HttpUtils.post(context, "https://api.orders.example/index.php/home/Integral/virtual", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("虚拟text", "" + text);
                    virtualdingdanBean = GsonUtils.JsonToBean(text, VirtualdingdanBean.class);
                    if (virtualdingdanBean.getStatus() == 1) {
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
                protected void onFailure(ResponseException exception) {
                    loadingDialog.dismiss();
                    listView.onRefreshComplete();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //实物
    private void getKind() {
        // Same request shape as getVirtual, but the reply goes into kindBean and is answered by
        // handler codes 5 and 6.
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", aCache.getAsString("id"));
            jsonObject.put("page", indexpage);
            Log.e("实物json", "" + jsonObject);
            HttpUtils.post(context, "https://api.orders.example/index.php/home/Integral/kind", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("实物订单", "text=" + text);
                    kindBean = GsonUtils.JsonToBean(text, KindBean.class);
                    if (kindBean.getStatus() == 1) {
                        Message msg = new Message();
                        msg.what = 5;
                        handler.sendMessage(msg);
                        // The page advances here in the callback, after the message is sent,
                        // rather than in the handler as for the other two lists.
                        indexpage++;
                    } else {
                        Message msg = new Message();
                        msg.what = 6;
                        handler.sendMessage(msg);
                    }
                }

                @Override
                protected void onFailure(ResponseException exception) {
                    loadingDialog.dismiss();
                    listView.onRefreshComplete();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds a new adapter over virtuallist. The two-argument constructor serves this list, while
     * setAdapters uses the three-argument one, passing 1, for kindlist.
     */
    private void setAdapterx() {
        jifendingdanAdapter = new JifendingdanAdapter(context, virtuallist);
        listView.setAdapter(jifendingdanAdapter);
        jifendingdanAdapter.notifyDataSetChanged();
    }

    private void setAdapters() {
        jifendingdanAdapter = new JifendingdanAdapter(context, kindlist, 1);
        listView.setAdapter(jifendingdanAdapter);
        jifendingdanAdapter.notifyDataSetChanged();
    }

}
