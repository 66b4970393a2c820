/*
 * Runs a shop-entry form in which the user fills in phone, verification code, name, shop name,
 * address and email, picks a category from two stacked lists and a location from three chained
 * lists, then sends everything in one POST. Each network call shows loadingDialog. On failure the
 * callback only dismisses it. On success it parses the reply; for category and location lists it
 * posts a message code from 1 to 4 to handler, which fills the shared lists and rebinds the
 * adapters. parentId and flid drive the category drill-down, and dizhitype tells getsheng and
 * handler which location level a reply belongs to.
 */
package com.wh.gerenzx;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.bean.GrshangjiafeileiBean;
import com.wh.bean.RuzhudizhiBean;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GrShangjiarzActivity extends BaseActivity {

    private ListView fenleid, fenleix;
    private ImageView fenleiimg;
    /**
     * "0" means the top level is being shown, so handler case 1 appends the reply to list; any
     * other value sends it to lists. It is reset to "0" after a leaf pick or when the panel
     * closes.
     */
    String parentId = "0";
    /**
     * "0" means no category is chosen, and submit refuses while it holds "0". A top-level click
     * sets it to that item's id, and a second-level pick overwrites it, so a top-level item
     * without children keeps its own id.
     */
    String flid = "0";
    private List<GrshangjiafeileiBean.DataBean> list, lists;
    private TextView title, code, sjfenlei;
    private LinearLayout back, fenleilin, dianpifenlei, dizhilin, dizhidilin;
    private LoadingDialog loadingDialog;//进度
    Context context;
    private EditText phone, codemsg, name, dianpu, dizhi, youxiang;
    private TextView tijiao, chengshixz;
    private ShangjiaAdapterd adapterd;
    private GrshangjiafeileiBean dataBean;
    private TimeCount time;
    private ACache aCache;
    /**
     * Position of the last top-level click; handler case 2 uses it to label the field with that
     * item's name when the item has no children.
     */
    int selectedIndex = 0;
    private RuzhudizhiBean ruzhudizhiBean;
    private DizhiAdapter dizhiadapter;
    private ListView sheng, shi, qu;
    /**
     * idflags becomes "1" only when the clicked top-level id is "6" and is empty otherwise; ruzhu
     * sends it as "type". shiid is set only by a second-level location click and is sent as
     * city_id.
     */
    private String dizhiid, shiid, idflags = "";
    private List<RuzhudizhiBean.DataBean> shenglist, shilist, qulist;
    private View ruzhuview;
    /**
     * dizhiname grows as levels are picked: the first-level name, then that plus the second-level
     * name, and the third-level click appends its own name into dizhi. Picking "A", "B", "C" gives
     * the address text "ABC".
     */
    private String dizhiname, shengname;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_gr_shangjiarz);
        context = GrShangjiarzActivity.this;
        loadingDialog = new LoadingDialog(context);
        aCache = ACache.get(context);
        list = new ArrayList<>();
        lists = new ArrayList<>();
        shenglist = new ArrayList<>();
        shilist = new ArrayList<>();
        qulist = new ArrayList<>();
        sheng = (ListView) findViewById(R.id.sheng);
        shi = (ListView) findViewById(R.id.shi);
        qu = (ListView) findViewById(R.id.qu);
        tijiao = (TextView) findViewById(R.id.gr_sjtijiao);
        title = (TextView) findViewById(R.id.title);
        back = (LinearLayout) findViewById(R.id.back);
        phone = (EditText) findViewById(R.id.gr_sjphone);
        codemsg = (EditText) findViewById(R.id.gr_sjduanx);
        name = (EditText) findViewById(R.id.gr_sjlxr);
        dianpu = (EditText) findViewById(R.id.gr_sjdianpu);
        dizhi = (EditText) findViewById(R.id.gr_sjdizhi);
        // Puts the cursor after whatever text the layout gives the address field.
        dizhi.setSelection(dizhi.getText().length());
        code = (TextView) findViewById(R.id.gr_sjcode);
        fenleiimg = (ImageView) findViewById(R.id.gr_fenleiimg);
        fenleilin = (LinearLayout) findViewById(R.id.gr_sjfenleilin);
        dianpifenlei = (LinearLayout) findViewById(R.id.gr_sjdpfenlei);
        fenleid = (ListView) findViewById(R.id.gr_sjfenleilistd);
        fenleix = (ListView) findViewById(R.id.gr_sjfenleilistx);
        sjfenlei = (TextView) findViewById(R.id.gr_sjfenlei);
        youxiang = (EditText) findViewById(R.id.gr_sjyouxiang);
        chengshixz = (TextView) findViewById(R.id.gr_sjxzdz);
        ruzhuview = findViewById(R.id.ruzhuview);
        dizhilin = (LinearLayout) findViewById(R.id.rz_dizhilin);
        dizhidilin = (LinearLayout) findViewById(R.id.rz_dizhidilin);
        title.setText("商家入驻");
        //商家分类点击
        fenleid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item id serves both as the parent for the child request and as the
                // provisional flid. Because parentId is now non-"0", the reply lands in lists.
                // lists is cleared first so the children of an earlier item don't mix in.
                parentId = list.get(position).getId();
                if ("6".equals(parentId)) {
                    idflags = "1";
                } else {
                    idflags = "";
                }
                selectedIndex = position;
                lists.clear();
                flid = list.get(position).getId();
                getfenlei(parentId);
            }
        });
        //二级分类点击
        fenleix.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A second-level pick is final. It labels the field, closes the panel, restores
                // the submit button and resets categoryPanelOpen and parentId, so the next opening
                // starts again from the top level.
                sjfenlei.setText(lists.get(position).getName());
                fenleilin.setVisibility(View.GONE);
                tijiao.setVisibility(View.VISIBLE);
                fenleiimg.setImageResource(R.mipmap.xiangxia);
                flid = lists.get(position).getId();
                lists.clear();
                Log.e("分类id", flid);
                categoryPanelOpen = 0;
                parentId = "0";
            }
        });
        sheng.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Setting dizhitype to 2 before the request makes handler put the reply into
                // shilist. The lower lists are emptied and rebound first, so entries from an
                // earlier first-level choice disappear at once.
                dizhiid = shenglist.get(position).getId();
                dizhiname = shenglist.get(position).getName();
                shengname = dizhiname;
                dizhitype = 2;
                shilist.clear();
                qulist.clear();
                setqu();
                setshi();
                getsheng(dizhiid);
            }
        });
        shi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // quflag 0 marks that a third-level pick is now pending; guanbi will refuse to
                // close while it is 0 and qulist has entries. dizhitype 3 routes the reply into
                // qulist.
                shiid = shilist.get(position).getId();
                dizhiname = shengname + shilist.get(position).getName();
                quflag = 0;
                dizhitype = 3;
                dizhiid = shilist.get(position).getId();
                qulist.clear();
                setqu();
                getsheng(dizhiid);
            }
        });
        qu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Setting quflag to 1 before calling guanbi lets guanbi take its closing branch,
                // which resets every location list and dizhitype.
                dizhi.setText(dizhiname + qulist.get(position).getName());
                quflag = 1;
                dizhiflag = 0;
                dizhilin.setVisibility(View.GONE);
                guanbi();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // Passing the activity as the listener routes all six clicks to onClick, which dispatches
        // on the view id.
        tijiao.setOnClickListener(this);
        back.setOnClickListener(this);
        code.setOnClickListener(this);
        dianpifenlei.setOnClickListener(this);
        chengshixz.setOnClickListener(this);
        dizhidilin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rz_dizhidilin:
                guanbi();
                break;
            // Only emptiness and an exact length of 11 characters are checked before a code is
            // requested.
            case R.id.gr_sjcode:
                if ("".equals(phone.getText().toString())) {
                    Toast.makeText(context, "手机号为空", Toast.LENGTH_SHORT).show();
                } else if (phone.getText().toString().length() != 11) {
                    Toast.makeText(context, "手机号长度不对", Toast.LENGTH_SHORT).show();
                } else {
                    getcode();
                }
                break;
            case R.id.gr_sjxzdz:
                // dizhiflag toggles the location panel. On opening, dizhiid is set to "" and the
                // first level is fetched. dizhitype is 1 at that point because guanbi resets it.
                if (dizhiflag == 0) {
                    dizhiflag = 1;
                    dizhilin.setVisibility(View.VISIBLE);
                    dizhiid = "";
                    shenglist.clear();
                    shilist.clear();
                    qulist.clear();
                    getsheng(dizhiid);
                } else {
                    guanbi();
                }
                break;
            case R.id.gr_sjdpfenlei:
                // Opens the panel and requests the top level with the "nulll" marker, so getfenlei
                // sends an empty body. Clearing the lists after the call is still in time, because
                // the reply reaches the lists only through handler on this thread, after onClick
                // returns.
                if (categoryPanelOpen == 0) {
                    fenleilin.setVisibility(View.VISIBLE);
                    tijiao.setVisibility(View.GONE);
                    getfenlei("nulll");
                    categoryPanelOpen = 1;
                    list.clear();
                    lists.clear();
                    setadapterd();
                    setadapterx();
                    fenleiimg.setImageResource(R.mipmap.xiangshang);
                } else {
                    // Closing clears list and resets parentId, so the next opening refetches the
                    // top level from scratch.
                    fenleilin.setVisibility(View.GONE);
                    tijiao.setVisibility(View.VISIBLE);
                    fenleiimg.setImageResource(R.mipmap.xiangxia);
                    categoryPanelOpen = 0;
                    list.clear();
                    parentId = "0";
                }
                break;
            case R.id.gr_sjtijiao:
                // Fields are checked in order, and the first failure shows its toast and stops.
                // flid "0" means no category, and a null shiid means no second-level location has
                // been picked.
                if ("".equals(phone.getText().toString())) {
                    Toast.makeText(context, "手机号为空", Toast.LENGTH_SHORT).show();
                } else if (phone.getText().toString().length() != 11) {
                    Toast.makeText(context, "手机号长度不对", Toast.LENGTH_SHORT).show();
                } else if ("".equals(codemsg.getText().toString())) {
                    Toast.makeText(context, "验证码为空", Toast.LENGTH_SHORT).show();
                } else if ("".equals(name.getText().toString())) {
                    Toast.makeText(context, "联系人为空", Toast.LENGTH_SHORT).show();
                } else if ("".equals(name.getText().toString())) {
                    Toast.makeText(context, "联系人为空", Toast.LENGTH_SHORT).show();
                } else if ("".equals(dianpu.getText().toString())) {
                    Toast.makeText(context, "店铺为空", Toast.LENGTH_SHORT).show();
                } else if ("".equals(dizhi.getText().toString())) {
                    Toast.makeText(context, "详细地址为空", Toast.LENGTH_SHORT).show();
                } else if ("0".equals(flid)) {
                    Toast.makeText(context, "请选择店铺分类", Toast.LENGTH_SHORT).show();
                } else if (shiid == null) {
                    Toast.makeText(context, "请选择城市", Toast.LENGTH_SHORT).show();
                } else {
                    ruzhu();
                }
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * 分类适配器
     */
    private void setadapterd() {
        // The adapter is created once and keeps the same list object. list is only cleared and
        // appended, never reassigned, so notifyDataSetChanged is enough afterwards.
        if (adapterd == null) {
            adapterd = new ShangjiaAdapterd(list);
            fenleid.setAdapter(adapterd);
        } else {
            adapterd.notifyDataSetChanged();
        }
    }

    /**
     * The location levels get a fresh adapter on every call; dizhiadapter just holds the most
     * recent one.
     */
    private void setsheng() {
        dizhiadapter = new DizhiAdapter(shenglist);
        sheng.setAdapter(dizhiadapter);
    }

    private void setshi() {
        dizhiadapter = new DizhiAdapter(shilist);
        shi.setAdapter(dizhiadapter);
    }

    private void setqu() {
        dizhiadapter = new DizhiAdapter(qulist);
        qu.setAdapter(dizhiadapter);
    }

    /**
     * 二级分类适配器
     */
    private void setadapterx() {
        // Builds a new adapter around lists on each call instead of reusing one.
        ShangjiaAdapterd adapterx = new ShangjiaAdapterd(lists);
        fenleix.setAdapter(adapterx);
        adapterx.notifyDataSetChanged();
    }

    /**
     * 获取验证码请求
     */
    private void getcode() {
        // A status of 1 starts the countdown; any other status only shows the server's msg. A
        // failure only dismisses the dialog, and the button stays clickable.
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", phone.getText().toString());
            HttpUtils.post(context, "https://www.merchant-api.example/index.php/Home/Review/sendMessages", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    loadingDialog.dismiss();
                    JSONObject json = null;
                    try {
                        json = new JSONObject(text);
                        if (json.getInt("status") == 1) {
                            Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                            // Sixty seconds in total, ticking about once a second. A tick at 59000
                            // ms left shows 59 followed by the label's suffix.
                            time = new TimeCount(60 * 1000, 1000);
                            time.start();
                        } else {
                            Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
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
     * 入驻请求
     */
    private void ruzhu() {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            // uid comes from the cache key "id", and the remaining values come straight from the
            // form and the selection fields.
            jsonObject.put("uid", aCache.getAsString("id"));
            jsonObject.put("verify", codemsg.getText().toString());
            jsonObject.put("phone", phone.getText().toString());
            jsonObject.put("name", name.getText().toString());
            jsonObject.put("shopname", dianpu.getText().toString());
            jsonObject.put("address", dizhi.getText().toString());
            jsonObject.put("email", youxiang.getText().toString());
            jsonObject.put("cate_id", flid);
            jsonObject.put("city_id", shiid);
            jsonObject.put("type", idflags);
            Log.e("分类id", "" + flid);
            HttpUtils.post(context, "https://www.merchant-api.example/index.php/Home/Review/shopSettle", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("入驻返回", text);
                    loadingDialog.dismiss();
                    JSONObject json = null;
                    try {
                        json = new JSONObject(text);
                        // Status 1 closes the screen; any other status shows msg and keeps the
                        // form open for another try.
                        if (json.getInt("status") == 1) {
                            Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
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
     * 获取分类请求
     */
    private void getfenlei(String i) {
        loadingDialog.show();
        JSONObject jsonobject = new JSONObject();
        // With the "nulll" marker the body stays an empty JSON object. Otherwise it carries the
        // parent id and the cached "city_id".
        if (!"nulll".equals(i)) {
            try {
                jsonobject.put("id", i);
                jsonobject.put("city_id", aCache.getAsString("city_id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        HttpUtils.post(context, "https://www.merchant-api.example/index.php/Home/Review/cate", jsonobject, new TextCallBack() {
            @Override
            protected void onSuccess(String text) {
                loadingDialog.dismiss();
                Log.e("分类", text);
                // The parsed reply is kept in the dataBean field because handler reads it later,
                // when the message is handled.
                dataBean = GsonUtils.JsonToBean(text, GrshangjiafeileiBean.class);
                if (dataBean.getStatus() == 1) {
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
                loadingDialog.dismiss();
            }
        });
    }
    /**
     * Posts the current dizhitype as "type" and the parent id as "pid", which is "" for the first
     * level. The parsed reply is kept in ruzhudizhiBean for handler, with status 1 mapped to
     * message 3 and any other status to 4.
     */
    private  void getsheng(String id){
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type",dizhitype);
            jsonObject.put("pid", id);
            Log.e("入住省市json",""+jsonObject);
            HttpUtils.post(context, "https://www.merchant-api.example/index.php/Home/Review/cityList", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    loadingDialog.dismiss();
                    Log.e("入住省市text", text);
                    ruzhudizhiBean = GsonUtils.JsonToBean(text, RuzhudizhiBean.class);
                    Message msg = new Message();
                    if (ruzhudizhiBean.getStatus() != 1) {
                        msg.what = 4;
                    } else {
                        msg.what = 3;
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
    /**
     * Created during construction, so its messages run on the main thread and can change the lists
     * and adapters that the ListViews show.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Which list receives the reply depends on parentId at handling time, not at
                    // request time.
                    if ("0".equals(parentId)) {
                        for (int i = 0; i < dataBean.getData().size(); i++) {
                            list.add(dataBean.getData().get(i));
                        }
                        setadapterd();
                    } else {
                        for (int i = 0; i < dataBean.getData().size(); i++) {
                            lists.add(dataBean.getData().get(i));
                        }
                        setadapterx();
                    }
                    break;
                case 2:
                    // A non-success reply to a child request means the clicked top-level item is a
                    // leaf. For example, clicking position 2 with id "6" leaves flid "6", the
                    // field shows list's item 2 name, and submit sends cate_id "6" with type "1".
                    if ("0".equals(parentId)) {
                        parentId = "0";
                        setadapterd();
                    } else {
                        sjfenlei.setText(list.get(selectedIndex).getName());
                        fenleilin.setVisibility(View.GONE);
                        tijiao.setVisibility(View.VISIBLE);
                        fenleiimg.setImageResource(R.mipmap.xiangxia);
                        lists.clear();
                        categoryPanelOpen = 0;
                        parentId = "0";
                        Log.e("分类id", flid);
                        setadapterx();
                    }
                    break;
                case 3:
                    // The value of dizhitype picks which level's list receives the items.
                    if (dizhitype == 1) {
                        for (int j = 0; j < ruzhudizhiBean.getData().size(); j++) {
                            shenglist.add(ruzhudizhiBean.getData().get(j));
                        }
                        setsheng();
                    }
                    if (dizhitype == 2) {
                        for (int j = 0; j < ruzhudizhiBean.getData().size(); j++) {
                            shilist.add(ruzhudizhiBean.getData().get(j));
                        }
                        setshi();
                    }
                    if (dizhitype == 3) {
                        for (int j = 0; j < ruzhudizhiBean.getData().size(); j++){
                            qulist.add(ruzhudizhiBean.getData().get(j));
                        }
                        setqu();
                    }
                    break;
                case 4:
                    // On a non-success reply the first level still takes the items. Levels 2 and 3
                    // are only rebound to their already cleared lists, so they stay empty, and an
                    // empty qulist lets guanbi close.
                    if (dizhitype == 1) {
                        for (int j = 0; j < ruzhudizhiBean.getData().size(); j++) {
                            shenglist.add(ruzhudizhiBean.getData().get(j));
                        }
                        Toast.makeText(context,"ada",Toast.LENGTH_SHORT).show();
                        setsheng();
                    }
                    if (dizhitype == 2) {
                        setshi();
                    }
                    if (dizhitype == 3) {
                        setqu();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 分类适配器
     */
    class ShangjiaAdapterd extends BaseAdapter {
        /**
         * Holds the row most recently bound by getView.
         */
        private GrshangjiafeileiBean.DataBean dataBean;
        private List<GrshangjiafeileiBean.DataBean> lister;

        /**
         * The adapter keeps the caller's list object itself, so later clear and add calls on that
         * list show up after notifyDataSetChanged.
         */
        public ShangjiaAdapterd(List<GrshangjiafeileiBean.DataBean> list) {
            lister = list;
        }

        @Override
        public int getCount() {
            return lister.size();
        }

        @Override
        public Object getItem(int position) {
            return lister.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is simply the position, because nothing uses stable ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            dataBean = lister.get(position);
            Viewholder viewholder = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.fenlei_adapter, null);
                viewholder = new Viewholder();
                convertView.setTag(viewholder);
            } else {
                viewholder = (Viewholder) convertView.getTag();
            }
            // Each bind writes the item's name into the row's single TextView.
            viewholder.fenlei = (TextView) convertView.findViewById(R.id.fenleiadapter_tv);
            viewholder.fenlei.setText(dataBean.getName());
            return convertView;
        }

        class Viewholder {
            private TextView fenlei;
        }
    }

    /**
     * Same row pattern as ShangjiaAdapterd, bound to location items and using the same row layout.
     */
    class DizhiAdapter extends BaseAdapter {
        private RuzhudizhiBean.DataBean dataBean;
        private List<RuzhudizhiBean.DataBean> lister;

        public DizhiAdapter(List<RuzhudizhiBean.DataBean> list) {
            lister = list;
        }

        @Override
        public int getCount() {
            return lister.size();
        }

        @Override
        public Object getItem(int position) {
            return lister.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            dataBean = lister.get(position);
            Viewholder viewholder = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.fenlei_adapter, null);
                viewholder = new Viewholder();
                convertView.setTag(viewholder);
            } else {
                viewholder = (Viewholder) convertView.getTag();
            }
            viewholder.fenlei = (TextView) convertView.findViewById(R.id.fenleiadapter_tv);
            viewholder.fenlei.setText(dataBean.getName());
            return convertView;
        }

        class Viewholder {
            private TextView fenlei;
        }
    }

    /**
     * 0 means the category panel is closed and 1 means it is open; onClick toggles on this value.
     */
    int categoryPanelOpen = 0; // 大分类状态
   /**
    * 1 while the location panel is open; onBackPressed and onClick check it.
    */
   private int dizhiflag=0;
    /**
     * Location level of the next request and reply, from 1 to 3.
     */
    private int dizhitype = 1;
    /**
     * 0 means a second-level location was picked but no third-level item yet.
     */
    private int quflag=1;
    @Override
    public void onBackPressed() {
        // While the location panel is open, back tries to close it instead of leaving the screen.
        if (dizhiflag==1){
            guanbi();
        }else{
            finish();
        super.onBackPressed();}
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from writing to the button after the screen is gone.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }
    /**
     * Refuses to close while a third-level pick is pending and items exist. For example, quflag 0
     * with five items in qulist only shows a toast. With qulist empty it closes, resets to level
     * 1, empties and rebinds all three lists and hides the panel. shiid is not touched, so an
     * earlier choice still passes submit.
     */
    private  void guanbi(){
        if (quflag==0 && !qulist.isEmpty()){
            Toast.makeText(context,"请选择区",Toast.LENGTH_SHORT).show();
        }else {
            dizhiflag=0;
            dizhitype=1;
            shenglist.clear();
            shilist.clear();
            qulist.clear();
            setshi();
            setqu();
            setsheng();
            dizhilin.setVisibility(View.GONE);
        }
    }
    /**
     * 验证码读秒
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长和计时间隔
        }

        /**
         * Each tick keeps the button unclickable and shows the whole seconds left; onFinish
         * restores the text and clickability.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            code.setClickable(false);
            code.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            code.setText("重新获取");
            code.setClickable(true);
        }
    }
}
