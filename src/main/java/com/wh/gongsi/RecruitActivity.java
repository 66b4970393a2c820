/*
 * Shows a company's job listings, filtered by city, job category and salary, and pages through
 * them with pull-to-refresh. initView reads the shop id from the launching intent and loads page
 * 1. Each filter change resets index_page to 1, clears the list and calls liebiao again, which
 * posts all current filters. The three network methods parse their replies into bean fields and
 * send a message code to handler, which copies the beans' data into lists and rebinds adapters.
 * One dropdown panel hosts two ListViews: the left one shows provinces, job categories or salary
 * ranges depending on which tab set bianseflag, and the right one shows cities.
 */
package com.wh.gongsi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wh.adapter.RecruitAdapter;
import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.bean.GongzhongBean;
import com.wh.bean.RuzhudizhiBean;
import com.wh.bean.ZhiweiBean;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecruitActivity extends BaseActivity {

    /**
     * Next page to request; it starts at 1 and handler case 1 adds one after each successful load,
     * so pull-up asks for the following page.
     */
    private int index_page = 1;
    private Context context;
    /**
     * Job rows gathered across pages; the item-click handler indexes into it and setadapter hands
     * it to the adapter.
     */
    private List<ZhiweiBean.DataBean> list;
    private PullToRefreshListView listView;
    private ZhiweiBean zhiweiBean;
    private RecruitAdapter adapter;
    private TextView quyutex, gongzhongtex, xinzitex;
    private LinearLayout back;
    private TextView title;
    private Intent intent;
    private RuzhudizhiBean ruzhudizhiBean;
    private LoadingDialog loadingDialog;
    private RelativeLayout quyulin, gongzhonglin, xinzilin;
    private List<RuzhudizhiBean.DataBean> shenglist, shilist;
    /**
     * shenglistview is the panel's left column and is rebound to provinces, job categories or
     * salary ranges; shilistview only ever shows cities.
     */
    private ListView shenglistview, shilistview;
    private DizhiAdapter dizhiadapter;
    /**
     * cid holds the chosen job category id sent with each list request; cityid is only used as the
     * empty parent id when provinces are fetched.
     */
    private String cid = "", cityid = "";
    private int quyuflag = 0;   //区域判断
    private int bianseflag = 1; //谁被点击（改变颜色）
    private int xinziflag = 0, gzflag = 0;  //工资及工种判断
    private GongzhongBean gongzhongBean;
    private CheckBox bendi;
    private String shopid = "";
    private View quyuview, gongzhongview, xinziview;    //区域下方的颜色
    private LinearLayout dizhilin, lin;
    private String shiid = "";  //当前城市id
    private boolean xuanshi = false;  //picking a city unchecks the local-city box
    private String xinzi = "";   //筛选的钱
    /**
     * Sent as type to the city endpoint and read by the handler: 1 routes results into shenglist
     * (provinces), 2 into shilist (cities of the picked province).
     */
    private int dizhitype = 1;
    private ACache aCache;
    private List<String> gongzilist;
    private List<GongzhongBean.DataBean> gongzhonglist;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_recruit);

        context = RecruitActivity.this;

        list = new ArrayList<>();
        listView = (PullToRefreshListView) findViewById(R.id.listview_recruit);
        aCache = ACache.get(context);
        shenglist = new ArrayList<>();
        shilist = new ArrayList<>();

        gongzilist = new ArrayList<>();
        gongzhonglist = new ArrayList<>();

        loadingDialog = new LoadingDialog(context);

        quyulin = (RelativeLayout) findViewById(R.id.recruit_quyulin);
        quyutex = (TextView) findViewById(R.id.recruit_quyutex);
        quyuview = findViewById(R.id.recruit_quyuview);

        gongzhongtex = (TextView) findViewById(R.id.recruit_gongzhongtex);
        gongzhonglin = (RelativeLayout) findViewById(R.id.recruit_gongzhonglin);
        gongzhongview = findViewById(R.id.recruit_gongzhongview);

        xinzitex = (TextView) findViewById(R.id.recruit_xinzitex);
        xinziview = findViewById(R.id.recruit_xinziview);
        xinzilin = (RelativeLayout) findViewById(R.id.recruit_xinzilin);

        back = (LinearLayout) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        title.setText("企业招聘");

        // shopid is sent with every list request, so the listing stays scoped to the shop passed
        // in by the caller.
        shopid = getIntent().getStringExtra("shopid");

        bendi = (CheckBox) findViewById(R.id.bendicb);

        dizhilin = (LinearLayout) findViewById(R.id.recruit_dizhilin);
        shenglistview = (ListView) findViewById(R.id.recruit_sheng);
        shilistview = (ListView) findViewById(R.id.recruit_shi);
        lin = (LinearLayout) findViewById(R.id.recruit_dizhidilin);

        // The first load uses page 1 with all filters empty.
        liebiao();

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts paging, and the adapter is told of the emptied list before
                // the reload so the old rows disappear while the request runs.
                index_page = 1;
                list.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                liebiao();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up keeps the current index_page, which already points past the last loaded
                // page.
                liebiao();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intent = new Intent(context, ZhiweiXqActivity.class);
                // position counts one row ahead of the data, so tapping position 3 opens
                // list.get(2); the selected job's id is passed to the detail screen.
                intent.putExtra("id", list.get(position - 1).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // All five views share onClick, which dispatches on the view id.
        quyulin.setOnClickListener(this);
        gongzhonglin.setOnClickListener(this);
        xinzilin.setOnClickListener(this);
        back.setOnClickListener(this);
        lin.setOnClickListener(this);

        // What a tap in the left column means depends on bianseflag, the tab tapped last: 1 is
        // provinces, 2 is job categories, 3 is salary ranges.
        shenglistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (bianseflag == 1) {
                    // Switching dizhitype to 2 before getsheng makes the request ask for the
                    // cities under this province id, and makes the handler put the reply into
                    // shilist.
                    dizhitype = 2;
                    getsheng(shenglist.get(position).getId());
                    shilist.clear();
                    setshi();
                    // Picking a province also reloads the jobs from page 1, with the current city
                    // filter left as it was.
                    index_page = 1;
                    list.clear();
                    liebiao();
                }
                if (bianseflag == 3) {
                    // The chosen range's own label becomes the filter sent as salary; the panel
                    // then closes, all three panel flags reset and the list reloads from page 1.
                    xinzitex.setText(gongzilist.get(position));
                    xinzi = gongzilist.get(position);
                    index_page = 1;
                    gongzilist.clear();
                    setgongzi();
                    quyuflag = 0;
                    xinziflag = 0;
                    gzflag = 0;
                    dizhilin.setVisibility(View.GONE);
                    list.clear();
                    liebiao();
                }
                if (bianseflag == 2) {
                    // cid takes the category id; gongzilist is also cleared, so setgongzi, called
                    // last, leaves the left column bound to an empty list when the panel closes.
                    gongzhongtex.setText(gongzhonglist.get(position).getName());
                    cid = gongzhonglist.get(position).getId();
                    index_page = 1;
                    gongzilist.clear();
                    gongzhonglist.clear();
                    setgongzhong();
                    setgongzi();
                    quyuflag = 0;
                    xinziflag = 0;
                    gzflag = 0;
                    dizhilin.setVisibility(View.GONE);
                    list.clear();
                    liebiao();
                }
            }
        });
        shilistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a city sets the city filter and closes the panel; the province column is
                // left as it is.
                shiid = shilist.get(position).getId();
                quyutex.setText(shilist.get(position).getName());
                quyuflag = 0;
                dizhilin.setVisibility(View.GONE);
                // Unchecking here is marked so the box's listener leaves shiid and the list to
                // the reload below.
                xuanshi = true;
                bendi.setChecked(false);
                xuanshi = false;
                // a new city filter starts again from the first page
                index_page = 1;
                list.clear();
                liebiao();
            }
        });
        bendi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // setChecked calls this listener straight away, so the flag set by the city pick
                // is still true when this check runs.
                if (xuanshi) {
                    return;
                }
                if (isChecked) {
                    // An empty cached city id shows the toast and returns before the filter or the
                    // list is touched.
                    if ("".equals(aCache.getAsString("city_id"))) {
                        Toast.makeText(context, "城市未开通服务", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Checking the box uses the cached city id and name; unchecking it clears the
                    // city filter and puts back the tab's default label.
                    shiid = aCache.getAsString("city_id");
                    quyutex.setText(aCache.getAsString("city_name"));
                } else {
                    shiid = "";
                    quyutex.setText("区域");
                }
                index_page = 1;
                list.clear();
                // setadapter before liebiao shows the cleared list at once; the reply fills it
                // again.
                setadapter();
                liebiao();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.recruit_quyulin:
                bianseflag = 1;
                // A tab tap only opens or closes its panel; paging restarts when a filter is picked.
                bianse(bianseflag);
                break;
            case R.id.recruit_gongzhonglin:
                bianseflag = 2;
                bianse(bianseflag);
                break;
            case R.id.recruit_xinzilin:
                bianseflag = 3;
                bianse(bianseflag);
                break;
            // Tapping the area below the panel closes it: all four option lists are emptied and
            // rebound, and the three panel flags return to 0.
            case R.id.recruit_dizhidilin:
                shenglist.clear();
                shilist.clear();
                gongzilist.clear();
                gongzhonglist.clear();
                setsheng();
                setshi();
                setgongzhong();
                setgongzi();
                quyuflag = 0;
                gzflag = 0;
                xinziflag = 0;
                dizhilin.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The network callbacks only parse and send a code, and this handler applies the result. Codes
     * 1, 3, 4 and 5 are handled; 2 and 6 match no case and change nothing.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // index_page advances whenever the status is 1. For example, page 1 with 10
                    // rows leaves list at 10 rows and index_page at 2.
                    index_page++;
                    // An empty page adds nothing, but the adapter is still told of any earlier clearing.
                    if (zhiweiBean.getData().size() > 0) {
                        for (int i = 0; i < zhiweiBean.getData().size(); i++) {
                            list.add(zhiweiBean.getData().get(i));
                        }
                    }
                    setadapter();
                    break;

                case 3:
                    // dizhitype at the moment the reply is handled picks the target list; it holds
                    // the value set before the request, in bianse or the province tap.
                    if (dizhitype == 1) {
                        for (int i = 0; i < ruzhudizhiBean.getData().size(); i++) {
                            shenglist.add(ruzhudizhiBean.getData().get(i));
                        }
                        setsheng();
                    }
                    if (dizhitype == 2) {
                        for (int i = 0; i < ruzhudizhiBean.getData().size(); i++) {
                            shilist.add(ruzhudizhiBean.getData().get(i));
                        }
                        setshi();
                    }
                    break;
                case 4:
                    // A status other than 1 still copies the province data when dizhitype is 1;
                    // for cities only the column is rebound, with nothing added.
                    if (dizhitype == 1) {
                        for (int i = 0; i < ruzhudizhiBean.getData().size(); i++) {
                            shenglist.add(ruzhudizhiBean.getData().get(i));
                        }
                        Toast.makeText(context, "ada", Toast.LENGTH_SHORT).show();
                        setsheng();
                    }
                    if (dizhitype == 2) {
                        setshi();
                    }
                    break;
                case 5:
                    // Categories are appended only when the reply has any, and setgongzhong then
                    // rebinds the left column to them.
                    if (gongzhongBean.getData().size() > 0) {
                        for (int i = 0; i < gongzhongBean.getData().size(); i++) {
                            gongzhonglist.add(gongzhongBean.getData().get(i));
                        }
                        setgongzhong();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void liebiao() {
        // Both callbacks end the dialog and the pull-to-refresh indicator, so a failed request
        // leaves the list as it was.
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("index_page", index_page);
            jsonObject.put("shopid", shopid);
            jsonObject.put("cid", cid);
            // Every request carries all current filters, so changing one keeps the others.
            jsonObject.put("city", shiid);
            jsonObject.put("salary", xinzi);
            Log.e("职位列表json", "" + jsonObject);
            HttpUtils.post(context, "https://www.jobs.example/Home/Company/jobList", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    loadingDialog.dismiss();
                    listView.onRefreshComplete();
                    Log.e("职位列表text", text);
                    zhiweiBean = GsonUtils.JsonToBean(text, ZhiweiBean.class);
                    Message msg = new Message();
                    // Status 1 sends code 1, which appends the rows; any other status sends 2.
                    if (zhiweiBean.getStatus() == 1) {
                        msg.what = 1;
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

    private void setadapter() {
        // The adapter is created once, on the first call, and reused; later calls only notify it
        // of changes to list.
        if (adapter == null) {
            adapter = new RecruitAdapter(context, list);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void bianse(int flag) {
        // All three tabs are reset to the normal colors first and the switch then highlights the
        // chosen one, so exactly one tab looks selected.
        quyuview.setBackgroundResource(R.color.dise);
        gongzhongview.setBackgroundResource(R.color.dise);
        xinziview.setBackgroundResource(R.color.dise);
        quyutex.setTextColor(getResources().getColor(R.color.heise));
        gongzhongtex.setTextColor(getResources().getColor(R.color.heise));
        xinzitex.setTextColor(getResources().getColor(R.color.heise));
        switch (flag) {
            case 1:
                quyuview.setBackgroundResource(R.color.zhuse);
                quyutex.setTextColor(getResources().getColor(R.color.zhuse));
                // Opening the area tab resets the other panels; setgongzi runs before setsheng, so
                // the left column ends up bound to provinces.
                dizhitype = 1;
                xinziflag = 0;
                gzflag = 0;
                setgongzi();
                gongzilist.clear();
                gongzhonglist.clear();
                shenglist.clear();
                shilist.clear();
                setsheng();
                setshi();
                // quyuflag toggles the panel: the first tap shows it and fetches provinces with an
                // empty parent id, and the second tap hides it.
                if (quyuflag == 0) {
                    quyuflag = 1;
                    dizhilin.setVisibility(View.VISIBLE);
                    cityid = "";
                    getsheng(cityid);
                } else {
                    quyuflag = 0;
                    dizhilin.setVisibility(View.GONE);
                }
                break;
            case 2:
                gongzilist.clear();
                shenglist.clear();
                gongzhonglist.clear();
                shilist.clear();
                setshi();
                setsheng();
                setgongzi();
                // The panel is hidden first and shown again only if the category panel was closed,
                // so a second tap on this tab leaves it closed.
                quyuflag = 0;
                xinziflag = 0;
                dizhilin.setVisibility(View.GONE);
                if (gzflag == 0) {
                    dizhilin.setVisibility(View.VISIBLE);
                    gzflag = 1;
                    getgongzhong();
                } else {
                    gzflag = 0;
                }
                gongzhongview.setBackgroundResource(R.color.zhuse);
                gongzhongtex.setTextColor(getResources().getColor(R.color.zhuse));
                break;
            case 3:
                xinziview.setBackgroundResource(R.color.zhuse);
                xinzitex.setTextColor(getResources().getColor(R.color.zhuse));
                quyuflag = 0;
                gzflag = 0;
                shenglist.clear();
                shilist.clear();
                gongzhonglist.clear();
                setsheng();
                setgongzhong();
                setshi();
                gongzilist.clear();
                // The salary options are twelve fixed strings built here, so this panel needs no
                // request.
                if (xinziflag == 0) {
                    xinziflag = 1;
                    gongzilist.add("面议");
                    gongzilist.add("1000以下");
                    gongzilist.add("1000-2000");
                    gongzilist.add("2000-3000");
                    gongzilist.add("3000-4000");
                    gongzilist.add("4000-5000");
                    gongzilist.add("5000-6000");
                    gongzilist.add("6000-7000");
                    gongzilist.add("7000-8000");
                    gongzilist.add("8000-9000");
                    gongzilist.add("9000-10000");
                    gongzilist.add("10000以上");
                    dizhilin.setVisibility(View.VISIBLE);
                    setgongzi();
                } else {
                    xinziflag = 0;
                    gongzilist.clear();
                    setgongzi();
                    dizhilin.setVisibility(View.GONE);
                }
                break;
        }
    }

    //获取省市
    private void getsheng(String id) {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            // type 1 with an empty pid asks for provinces; type 2 with a province id asks for that
            // province's cities.
            jsonObject.put("type", dizhitype);
            jsonObject.put("pid", id);
            Log.e("入住省市json", "" + jsonObject);
            HttpUtils.post(context, "https://www.jobs.example/index.php/Home/Review/cityList", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    loadingDialog.dismiss();
                    Log.e("入住省市text", text);
                    ruzhudizhiBean = GsonUtils.JsonToBean(text, RuzhudizhiBean.class);
                    Message msg = new Message();
                    if (ruzhudizhiBean.getStatus() == 1) {
                        msg.what = 3;
                    } else {
                        msg.what = 4;
                    }
                    handler.sendMessage(msg);
                }

                @Override
                protected void onFailure(TextCallBack.ResponseException e) {
                    loadingDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each of the four setters builds a new DizhiAdapter over the current list. setgongzi and
     * setgongzhong also bind shenglistview, so whichever of these runs last decides what the left
     * column shows.
     */
    private void setsheng() {
        dizhiadapter = new DizhiAdapter(context, shenglist, 1);
        shenglistview.setAdapter(dizhiadapter);
    }

    private void setshi() {
        dizhiadapter = new DizhiAdapter(context, shilist, 1);
        shilistview.setAdapter(dizhiadapter);
    }

    private void setgongzi() {
        // flag 2 makes the adapter read plain strings from gzlist.
        dizhiadapter = new DizhiAdapter(gongzilist, 2);
        shenglistview.setAdapter(dizhiadapter);
    }

    private void setgongzhong() {
        // This constructor leaves flag at its initial 3, which makes the adapter read category
        // beans.
        dizhiadapter = new DizhiAdapter(gongzhonglist);
        shenglistview.setAdapter(dizhiadapter);
    }

    private void getgongzhong() {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        // The category request sends an empty JSON body; status 1 sends code 5, otherwise 6.
        HttpUtils.post(context, "https://www.jobs.example/Home/Company/jobCate", jsonObject, new TextCallBack() {
            @Override
            protected void onSuccess(String text) {
                loadingDialog.dismiss();
                gongzhongBean = GsonUtils.JsonToBean(text, GongzhongBean.class);
                Message msg = new Message();
                if (gongzhongBean.getStatus() == 1) {
                    msg.what = 5;
                } else {
                    msg.what = 6;
                }
                handler.sendMessage(msg);
            }

            @Override
            protected void onFailure(TextCallBack.ResponseException e) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Serves one of three lists chosen by flag: 1 for address beans, 2 for strings, 3 for category
     * beans. Only the list for that flag is set, so the others stay null.
     */
    class DizhiAdapter extends BaseAdapter {

        private List<RuzhudizhiBean.DataBean> lister;
        private GongzhongBean.DataBean gzdatabean;
        private RuzhudizhiBean.DataBean dataBean;
        private Viewholder viewholder;
        private int flag = 3;
        private List<String> gzlist;
        private List<GongzhongBean.DataBean> gongzhonglist;

        /**
         * The context parameter is not stored; getView inflates rows with the activity's context
         * field.
         */
        public DizhiAdapter(Context context, List<RuzhudizhiBean.DataBean> list, int flag) {
            this.flag = flag;
            this.lister = list;
        }

        public DizhiAdapter(List<GongzhongBean.DataBean> gongzhonglist) {
            this.gongzhonglist = gongzhonglist;
            this.flag = flag;
        }

        public DizhiAdapter(List<String> gzlist, int flag) {
            this.gzlist = gzlist;
            this.flag = flag;
        }

        @Override
        public int getCount() {
            return flag == 1 ? lister.size() : (flag == 2 ? gzlist.size() : gongzhonglist.size());
        }

        @Override
        public Object getItem(int position) {
            return flag == 1 ? lister.get(position) : (flag == 2 ? gzlist.get(position) : gongzhonglist.get(position));
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The bean for this row is read into a field before the view is reused, so the text
            // set below matches position.
            if (flag == 1) {   //省市
                dataBean = lister.get(position);
            }
            if (flag == 3) { //工种
                gzdatabean = gongzhonglist.get(position);
            }
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.fenlei_adapter, null);
                viewholder = new Viewholder();
                convertView.setTag(viewholder);
            } else {
                viewholder = (Viewholder) convertView.getTag();
            }
            // The TextView is looked up on every call, so the holder saves no lookup, but it
            // always points at the current row's view.
            viewholder.fenlei = (TextView) convertView.findViewById(R.id.fenleiadapter_tv);
            if (flag == 1) {
                viewholder.fenlei.setText(dataBean.getName());
            } else if (flag == 2) {
                viewholder.fenlei.setText(gzlist.get(position));
            } else {
                viewholder.fenlei.setText(gzdatabean.getName());
            }
            return convertView;
        }

        class Viewholder {
            private TextView fenlei;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes whichever panel is open and resets all three flags; only when no panel
        // is open does it leave the screen.
        if (xinziflag == 1 || gzflag == 1 || quyuflag == 1) {
            xinziflag = 0;
            gzflag = 0;
            quyuflag = 0;
            dizhilin.setVisibility(View.GONE);
        } else {
            finish();
            super.onBackPressed();
        }
    }
}
