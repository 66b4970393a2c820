/*
 * Shows a pageable list of leisure and entertainment shops, filled either by keyword search
 * (status 1) or by category and sort filters (any other status). initData first fetches the
 * category list. Handler case 3 turns that list into the category dropdown rows and the two sort
 * rows; when status is 2, it also selects the category whose id came in the classid extra and
 * loads its shops. Each list request posts a JSON body built from index_page, the coordinates held
 * in XiuxianYuleActivity, the cached city_id and the current filters, and hands the parsed reply
 * to handler, which appends rows to shoplist and rebinds the adapter. index_page, shoplist, cid
 * and paixuindex are shared by every path, so each user-started query resets the page to 1 and
 * clears the list before requesting.
 */
package com.wh.xiuxianyule;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wh.adapter.XiuxianleibiaoAdapter;
import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.bean.AllClassBean;
import com.wh.bean.XiuxianyulelistBean;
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

/*
 * 修闲娱乐
 */
public class XiuxianShagnjiaActivity extends BaseActivity {
    private LinearLayout back;
    private LoadingDialog loadingDialog;
    private Context context;
    private Intent intent;
    private ACache aCache;

    // 搜索商家
    private PullToRefreshListView listView;
    private List<XiuxianyulelistBean.DataEntity> shoplist;
    private XiuxianyulelistBean xiuxianyulelistBean;
    /**
     * Next page to request, starting at 1. It advances only after a reply with status 1, so a
     * pull-up asks for the page after the last one loaded.
     */
    private int index_page = 1;
    private XiuxianleibiaoAdapter liebiaoadapter;

    // 顶部按钮
    private LinearLayout fanhui;
    private EditText editText;
    private TextView sousuo;
    private LinearLayout pinpai;
    private LinearLayout paixu;
    private TextView pinpaitv;
    private TextView paixutv;

    // 分类列表
    private List<String> classlist;

    // 品牌弹窗
    private boolean ispinpaishow = false;
    private boolean isjulishow = false;
    /**
     * Selected row in the category popup. Row 0 is the leading 全部 entry, so category i of
     * fenleilsit appears at row i + 1.
     */
    private int pinpaiindex = 0;
    /**
     * Selected row in the sort popup. 9999 means no sort has been chosen and keeps "type" out of
     * the request body.
     */
    private int paixuindex = 9999;
    /**
     * Category id sent as "cid". The value 9999 stands for all categories and is left out of the
     * request.
     */
    private String cid = "9999";
    private AllClassBean allClassBean;
    private List<AllClassBean.DataEntity> fenleilsit;
    private List<String> julilist;

    // 判断是从哪一个页面跳转过来的
    private int status;
    private RelativeLayout biaoti;
    private LinearLayout type;
    private LinearLayout topsearch;

    private TextView title;
    private LinearLayout wushuju;
    private String classid;

    /**
     * Created during construction, so it is bound to the activity's thread and handleMessage
     * applies every UI change there. Codes 1 and 2 end a list request with status 1 or otherwise,
     * 3 fills the dropdowns, and 4 (a category reply without status 1) does nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: // 休闲娱乐列表
                    loadingDialog.dismiss();
                    listView.onRefreshComplete();
                    if (xiuxianyulelistBean.getData().size() <= 0) {
                        wushuju.setVisibility(View.VISIBLE);
                    }
                    // Appends instead of replacing, so pull-up pages accumulate; callers clear
                    // shoplist themselves when a fresh query starts.
                    for (XiuxianyulelistBean.DataEntity dataEntity : xiuxianyulelistBean.getData()) {
                        shoplist.add(dataEntity);
                    }
                    // Decided from the whole list, so an empty later page leaves the empty view
                    // hidden while earlier rows remain.
                    if (shoplist.size() > 0) {
                        wushuju.setVisibility(View.GONE);
                    } else {
                        wushuju.setVisibility(View.VISIBLE);
                    }
                    setLiebiaoadapter();
                    break;
                case 2: // 休闲娱乐列表
                    loadingDialog.dismiss();
                    listView.onRefreshComplete();
                    setLiebiaoadapter();
                    // A reply without status 1 adds no rows and leaves index_page unchanged; the
                    // empty view shows only if nothing was loaded before.
                    wushuju.setVisibility(shoplist.size() > 0 ? View.GONE : View.VISIBLE);
                    break;
                case 3: // 全部分类
                    // Putting 全部 first makes classlist one index ahead of fenleilsit, and the
                    // popup handler and pinpaiindex rely on that offset.
                    classlist.add("全部");
                    for (int i = 0; i < allClassBean.getData().size(); i++) {
                        fenleilsit.add(allClassBean.getData().get(i));
                        classlist.add(allClassBean.getData().get(i).getName());
                    }
                    // Sort rows become the request "type" as position + 1, so 价格最低 sends 1 and
                    // 距离最近 sends 2.
                    julilist.add("价格最低");
                    julilist.add("距离最近");
                    if (status == 2) {
                        classid = getIntent().getStringExtra("classid");

                        // Finds the preselected id. For example, a match at fenleilsit index 2
                        // sets pinpaiindex to 3 so the popup highlights the same row, and sets cid
                        // before loading. If no id matches, no list request is made.
                        for (int i = 0; i < fenleilsit.size(); i++) {
                            if (classid.equals(fenleilsit.get(i).getId())) {
                                pinpaiindex = i + 1;
                                pinpaitv.setText(fenleilsit.get(i).getName());
                                cid = classid;
                                Yulelist();
                            }
                        }
                    }
                    break;
                case 4: // 全部分类
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void initView() {
        setContentView(R.layout.activity_xiuxian_shagnjia);

        context = this;
        loadingDialog = new LoadingDialog(context);

        classlist = new ArrayList<String>();
        shoplist = new ArrayList<XiuxianyulelistBean.DataEntity>();
        fenleilsit = new ArrayList<AllClassBean.DataEntity>();
        julilist = new ArrayList<String>();

        aCache = ACache.get(context);

        listView = (PullToRefreshListView) findViewById(R.id.xiuxianshangjian_list);
        fanhui = (LinearLayout) findViewById(R.id.xiuxianshangjia_back);
        editText = (EditText) findViewById(R.id.xiuxianshangjian_edit);
        sousuo = (TextView) findViewById(R.id.xiuxianshangjian_sousuo);
        pinpai = (LinearLayout) findViewById(R.id.xiuxianshangjian_pinpai);
        paixu = (LinearLayout) findViewById(R.id.xiuxianshangjian_paixu);
        pinpaitv = (TextView) findViewById(R.id.xiuxianshangjian_pinpaitv);
        paixutv = (TextView) findViewById(R.id.xiuxianshangjian_paixutv);
        biaoti = (RelativeLayout) findViewById(R.id.xiuxianshangjia_title);
        type = (LinearLayout) findViewById(R.id.xiuxianshangjian_type);
        topsearch = (LinearLayout) findViewById(R.id.xiuxianshangjia_top);
        back = (LinearLayout) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        title.setText("分类");
        wushuju = (LinearLayout) findViewById(R.id.wushuju);

        // Read before the listeners are set, because the bar hidden here and the refresh routing
        // both depend on it.
        status = getIntent().getIntExtra("status", 0);

        if (status == 1) {// 顶部搜索框的页面
            type.setVisibility(View.GONE);
            biaoti.setVisibility(View.GONE);
        } else {// 分类的页面
            topsearch.setVisibility(View.GONE);
        }

        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on the key-down half of Enter, so one press starts one search.
                // Returning false below lets the EditText still handle the key itself.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if ("".equals(editText.getText().toString())) {
                        Toast.makeText(context, "搜索关键词为空", Toast.LENGTH_SHORT).show();
                    } else {
                        // 关闭软键盘
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                                XiuxianShagnjiaActivity.this.getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);

                        editText.clearFocus();

                        InputMethodManager imms = (InputMethodManager) getSystemService
                                (Context.INPUT_METHOD_SERVICE);//强制关闭软键盘
                        imms.hideSoftInputFromWindow(editText.getWindowToken(), 0);

                        // Clearing and notifying first makes old rows vanish at once, and page 1
                        // is requested again for the new keyword.
                        shoplist.clear();
                        if (liebiaoadapter != null) {
                            liebiaoadapter.notifyDataSetChanged();
                        }
                        index_page = 1;
                        search();
                    }
                }
                return false;
            }
        });

    }

    @Override
    protected void initData() {
        // Only categories are requested at start. Shop rows load later through a popup choice, a
        // search, a pull, or handler case 3 when status is 2.
        getFenlei();// 全部分类
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        fanhui.setOnClickListener(this);
        sousuo.setOnClickListener(this);
        pinpai.setOnClickListener(this);
        paixu.setOnClickListener(this);

        // 休闲娱乐列表详情
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intent = new Intent(context, XiuxiansahangjiaxinxiActivity.class);
                // The code treats list positions as one ahead of shoplist indexes, so the tapped
                // shop is read at position - 1 and its Ha_id is passed as the "id" extra.
                intent.putExtra("id", shoplist.get(position - 1).getHa_id());
                startActivity(intent);
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down restarts from page 1 with an empty list and uses the request type
                // chosen by status.
                index_page = 1;
                shoplist.clear();
                if (liebiaoadapter != null) {
                    liebiaoadapter.notifyDataSetChanged();
                }
                if (status == 1) {
                    search();
                } else {
                    Yulelist();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-up keeps index_page and shoplist, so the next page is appended to the
                // rows already shown.
                if (status == 1) {
                    search();
                } else {
                    Yulelist();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.xiuxianshangjia_back: // 返回
                finish();
                break;
            case R.id.xiuxianshangjian_sousuo:
                if ("".equals(editText.getText().toString())) {
                    Toast.makeText(context, "搜索关键词为空", Toast.LENGTH_SHORT).show();
                } else {
                    shoplist.clear();
                    if (liebiaoadapter != null) {
                        liebiaoadapter.notifyDataSetChanged();
                    }
                    index_page = 1;
                    search();
                }
                break;
            case R.id.xiuxianshangjian_pinpai:
                // Both dropdowns share the single popup held in GongJuUtils, so an open sort popup
                // is closed first. A second tap on this button only closes its own popup and
                // returns.
                if (isjulishow) {
                    GongJuUtils.popupWindow.dismiss();
                    isjulishow = false;
                }

                if (ispinpaishow) {
                    GongJuUtils.popupWindow.dismiss();
                    ispinpaishow = false;
                    return;
                }
                // paixupop rebuilds the shared popup along with GongJuUtils.paixu_view, paixulv
                // and dianyingFenleiAdapter, so the listeners below must be attached after this
                // call.
                GongJuUtils.paixupop(this, findViewById(R.id.xiuxianshangjian_xian), classlist);
                GongJuUtils.dianyingFenleiAdapter.changeSelected(pinpaiindex);
                ispinpaishow = true;
                // Tapping paixu_view closes the popup and clears the flag, so the next button tap
                // opens it again instead of toggling it shut.
                GongJuUtils.paixu_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GongJuUtils.popupWindow.dismiss();
                        ispinpaishow = false;
                    }
                });
                GongJuUtils.paixulv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Row 0 clears the filter with 9999. Any other row maps to fenleilsit at
                        // position - 1, so row 1 picks the first fetched category.
                        pinpaiindex = position;
                        index_page = 1;
                        if (pinpaiindex == 0) { // 全部
                            cid = "9999";
                        } else {
                            cid = fenleilsit.get(position - 1).getId();
                        }
                        pinpaitv.setText(classlist.get(position));
                        GongJuUtils.dianyingFenleiAdapter.changeSelected(position);
                        GongJuUtils.popupWindow.dismiss();
                        ispinpaishow = false;
                        // A new filter starts on page 1 with an empty list before Yulelist runs.
                        shoplist.clear();
                        Yulelist();
                    }
                });
                break;
            case R.id.xiuxianshangjian_paixu:
                if (ispinpaishow) {
                    GongJuUtils.popupWindow.dismiss();
                    ispinpaishow = false;
                }

                if (isjulishow) {
                    GongJuUtils.popupWindow.dismiss();
                    isjulishow = false;
                    return;
                }
                // Same toggle as the category button, but the popup shows julilist and the
                // selection goes to paixuindex.
                GongJuUtils.paixupop(this, findViewById(R.id.xiuxianshangjian_xian), julilist);
                GongJuUtils.dianyingFenleiAdapter.changeSelected(paixuindex);
                isjulishow = true;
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
                        // Keeps the row index; Yulelist sends it as type position + 1 while
                        // leaving cid as chosen.
                        paixuindex = position;
                        index_page = 1;
                        paixutv.setText(julilist.get(position));
                        GongJuUtils.dianyingFenleiAdapter.changeSelected(position);
                        GongJuUtils.popupWindow.dismiss();
                        isjulishow = false;
                        shoplist.clear();
                        Yulelist();
                    }
                });
                break;
        }
    }

    // 加载列表数据
    private void setLiebiaoadapter() {
        // A new adapter is built over the same shoplist on each call and set on the list, so every
        // handler update rebinds all rows.
        liebiaoadapter = new XiuxianleibiaoAdapter(context, shoplist);
        listView.setAdapter(liebiaoadapter);
        liebiaoadapter.notifyDataSetChanged();
    }

    // 休闲娱乐列表
    private void Yulelist() {
        // Requests one page of shops for the current category and sort, showing the loading dialog
        // until the handler or onFailure dismisses it.
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("index_page", index_page);
            // Category listing asks for 10 rows per page.
            jsonObject.put("index_size", 10);
            jsonObject.put("lng", XiuxianYuleActivity.lng);
            jsonObject.put("lat", XiuxianYuleActivity.lat);

            // The cid and type keys are sent only when a filter is actually chosen, so the default
            // request has neither.
            if (!"9999".equals(cid)) {// 选择品牌
                jsonObject.put("cid", cid);
            }
            if (paixuindex != 9999) { // 选择排序
                jsonObject.put("type", paixuindex + 1);
            }
            // The city comes from the ACache entry "city_id" and is sent as a string.
            jsonObject.put("city_id", aCache.getAsString("city_id"));
            Log.e("休闲娱乐列表", "jsonObject=" + jsonObject);
            HttpUtils.post(context, "https://www.shop.example/Home/Happy/foot_list", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("休闲娱乐列表", "text=" + text);
                    xiuxianyulelistBean = GsonUtils.JsonToBean(text, XiuxianyulelistBean.class);
                    // Only status 1 advances the page, so a page that fails is requested again on
                    // the next pull-up.
                    if (xiuxianyulelistBean.getStatus() == 1) {
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                        index_page++;
                    } else {
                        Message msg = new Message();
                        msg.what = 2;
                        handler.sendMessage(msg);
                    }
                }

                @Override
                protected void onFailure(ResponseException e) {
                    // A network failure sends no message: the list, the empty view and index_page
                    // stay as they were, and only the dialog and refresh indicator are cleared.
                    loadingDialog.dismiss();
                    listView.onRefreshComplete();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 搜索列表
    private void search() {
        // Keyword search works like Yulelist but sends "keyword" from the EditText and omits
        // index_size, cid and type. Its reply goes through the same handler codes.
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("index_page", index_page);
            jsonObject.put("lng", XiuxianYuleActivity.lng);
            jsonObject.put("lat", XiuxianYuleActivity.lat);
            jsonObject.put("keyword", editText.getText().toString());
            jsonObject.put("city_id", aCache.getAsString("city_id"));
            Log.e("休闲娱乐搜索", "jsonObject=" + jsonObject);
            HttpUtils.post(context, "https://www.shop.example/Home/Happy/happySearch", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("休闲娱乐搜索", "text=" + text);
                    xiuxianyulelistBean = GsonUtils.JsonToBean(text, XiuxianyulelistBean.class);
                    // Status 1 appends the rows through code 1 and moves to the next page; any
                    // other status goes through code 2.
                    if (xiuxianyulelistBean.getStatus() == 1) {
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                        index_page++;
                    } else {
                        Message msg = new Message();
                        msg.what = 2;
                        handler.sendMessage(msg);
                    }
                }

                @Override
                protected void onFailure(ResponseException e) {
                    Log.e("休闲娱乐搜索", "ResponseException=" + e.getMessage() + "=" + e.getLocalizedMessage());
                    loadingDialog.dismiss();
                    listView.onRefreshComplete();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 全部分类
    private void getFenlei() {
        // Fetches the categories for XiuxianYuleActivity.cate_id in the cached city. On failure
        // nothing happens, so classlist and julilist stay empty and the dropdowns have no rows.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cate_id", XiuxianYuleActivity.cate_id);
            jsonObject.put("city_id", aCache.getAsString("city_id"));
            Log.e("休闲娱乐分类", "jsonObject=" + jsonObject);
            HttpUtils.post(context, "https://www.shop.example/Home/Foods/allClass", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("休闲娱乐分类", "text=" + text);
                    allClassBean = GsonUtils.JsonToBean(text, AllClassBean.class);
                    // Status 1 sends code 3, which builds both dropdown lists and may preselect a
                    // category; any other status sends code 4, which does nothing.
                    if (allClassBean.getStatus() == 1) {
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

}
