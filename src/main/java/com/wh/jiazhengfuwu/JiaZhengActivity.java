/*
 * Lists domestic-service posts from a paged server endpoint, with a two-level category picker and
 * a search box as filters. It also shows either a publish button or a join button, depending on
 * whether the cached user is registered with the service. initView must run before the other setup
 * methods because it creates the lists and finds the views. getfenlei and getliebiao parse their
 * responses and post message codes to handler, which changes the lists on the thread that created
 * it. Every filter change reads the shared state (listviewlist, pages, fenleiid, the search text),
 * clears the list, resets pages to 1 and fetches again.
 */
package com.wh.jiazhengfuwu;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wh.adapter.JiaZhengSyAdapter;
import com.wh.adapter.XinxiFenleiAdapter;
import com.wh.adapter.XinxiFenleisAdapter;
import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.bean.JiaZhengFenleiBean;
import com.wh.bean.JiaZhengXinxiBean;
import com.wh.denglu.DengluActivity;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 家政
 */
public class JiaZhengActivity extends BaseActivity {

    private Context context;
    private ACache aCache;//本地保存字符串和图片类
    private ListView fenleilistview, fenleilistviews;
    private PullToRefreshListView suoyoulistview;
    private LinearLayout ruzhu, fabu, fenleilin, fenleilislin;//分类选中消失布局
    private TextView fenleitex, quanbufenlei;//分类文字
    private EditText sousuo;//搜索控件
    /**
     * 1 means the category panel is hidden and 2 means it is shown. onClick toggles it, and
     * choosing any category sets it back to 1.
     */
    private int xianshiflag = 1;

    private LoadingDialog loadingDialog;//正在加载中进度动画
    /**
     * First-level categories, filled in handler case 1 in the same order as fenleiBean's data, so
     * list positions match.
     */
    private List<JiaZhengFenleiBean.DataBean> feileilist;
    /**
     * Children of the last tapped first-level category; cleared and refilled on each such tap.
     */
    private List<JiaZhengFenleiBean.DataBean.ErBean> feileilists;
    /**
     * Posts collected across all loaded pages. JiaZhengSyAdapter is built on this same list, so
     * clearing it and calling setadapter empties the screen.
     */
    private List<JiaZhengXinxiBean.DataBean> listviewlist;
    private JiaZhengFenleiBean fenleiBean;
    private JiaZhengXinxiBean xinxiBean;

    private JiaZhengSyAdapter xinxiadapter;
    private XinxiFenleiAdapter fenleiAdapter;
    private XinxiFenleisAdapter fenleiAdapters;

    private Intent intent;
    private ImageView back;
    private String fenleiid = "";//当前选中的分类 id，空为全部
    /**
     * Next page number to request; it goes up only in handler case 3, after a successful response.
     */
    private int pages = 1;
    /**
     * Page size, sent under the key "page", while the page number goes under "pages".
     */
    private int num = 10;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_jia_zheng);
        context = JiaZhengActivity.this;
        aCache = ACache.get(context);
        listviewlist = new ArrayList<>();
        feileilist = new ArrayList<>();
        feileilists = new ArrayList<>();
        loadingDialog = new LoadingDialog(context);
        fenleilistview = (ListView) findViewById(R.id.jiazhengsy_feileilist);
        fenleilistviews = (ListView) findViewById(R.id.jiazhengsy_feileilists);
        suoyoulistview = (PullToRefreshListView) findViewById(R.id.jiazhengsy_shouyelist);
        fenleilin = (LinearLayout) findViewById(R.id.jiazhengsy_fenleilin);
        fenleilislin = (LinearLayout) findViewById(R.id.jiazhengsy_fenleilislin);
        fenleitex = (TextView) findViewById(R.id.jiazhengsy_fenleitex);
        back = (ImageView) findViewById(R.id.jiazhengsy_back);
        fabu = (LinearLayout) findViewById(R.id.jiazhengsy_fabu);
        ruzhu = (LinearLayout) findViewById(R.id.jiazhengsy_ruzhu);
        quanbufenlei = (TextView) findViewById(R.id.jiazhengsy_quanbufenlei);
        sousuo = (EditText) findViewById(R.id.jiazhengsy_sousuoedit);
    }

    @Override
    protected void initData() {
        // The three requests run at once, and their responses can arrive in any order.
        getfenlei();
        getliebiao();
        panduan();
    }

    @Override
    protected void initListener() {
        fenleilin.setOnClickListener(this);
        back.setOnClickListener(this);
        fabu.setOnClickListener(this);
        ruzhu.setOnClickListener(this);
        quanbufenlei.setOnClickListener(this);
        fenleilistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // If the tapped category has children, only the second list is filled and the
                // filter stays the same. Otherwise the category itself becomes the filter.
                if (fenleiBean.getData().get(position).getEr().size() > 0) {
                    feileilists.clear();
                    for (int i = 0; i < fenleiBean.getData().get(position).getEr().size(); i++) {
                        feileilists.add(fenleiBean.getData().get(position).getEr().get(i));
                    }
                    setadapterss();
                } else {
                    fenleiid = feileilist.get(position).getId();
                    fenleitex.setText(feileilist.get(position).getT_name());
                    xianshiflag = 1;
                    fenleilislin.setVisibility(View.GONE);
                    // Example: after two successful loads pages is 3; picking a category sets it
                    // to 1, empties the list and loads page 1 with the new "type".
                    pages = 1;
                    listviewlist.clear();
                    setadapter();
                    getliebiao();
                }
            }
        });

        fenleilistviews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                fenleiid = feileilists.get(position).getId();
                fenleitex.setText(feileilists.get(position).getT_name());
                xianshiflag = 1;
                fenleilislin.setVisibility(View.GONE);
                pages = 1;
                listviewlist.clear();
                setadapter();
                getliebiao();
            }
        });

        suoyoulistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intent = new Intent(context, JiaZhengXqActivity.class);
                // Subtracts one because the pull-to-refresh list counts a header row before the
                // data rows.
                intent.putExtra("id", listviewlist.get(position - 1).getId());
                startActivity(intent);
            }
        });

        sousuo.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Checks the text as it was before the edit, so this fires when typing starts in
                // an empty box.
                if (sousuo.getText().length() == 0) {
                    listviewlist.clear();
                    setadapter();
                    pages = 1;
                    getliebiao();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box reloads the unfiltered first page. Non-empty text starts no
                // search until Enter is pressed.
                if (sousuo.length() == 0) {
                    listviewlist.clear();
                    setadapter();
                    pages = 1;
                    getliebiao();
                }
            }
        });

        sousuo.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Checking ACTION_DOWN means one press searches once rather than on both down and
                // up. Returning true consumes the key.
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    listviewlist.clear();
                    setadapter();
                    pages = 1;
                    getliebiao();
                    return true;
                }
                return false;
            }
        });

        suoyoulistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling down starts again from page 1 with the current search text and category.
                pages = 1;
                listviewlist.clear();
                setadapter();
                getliebiao();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling up asks for the page number held in pages and appends the result to the
                // list.
                getliebiao();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checks registration again on every return to the screen, for example after coming back
        // from the join screen.
        panduan();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jiazhengsy_back:
                finish();
                break;

            case R.id.jiazhengsy_fabu:
                // A null or empty cached "id" counts as not logged in, so the user goes to the
                // login screen instead.
                if ("".equals(aCache.getAsString("id")) || aCache.getAsString("id") == null) {
                    Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                    intent = new Intent(context, DengluActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(context, JIaZhengFabuActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.jiazhengsy_fenleilin:
                if (xianshiflag == 1) {
                    fenleilislin.setVisibility(View.VISIBLE);
                    xianshiflag = 2;
                } else {
                    xianshiflag = 1;
                    fenleilislin.setVisibility(View.GONE);
                }
                break;

            case R.id.jiazhengsy_quanbufenlei:
                // An empty fenleiid is sent as "type" and means no category filter.
                fenleiid = "";
                xianshiflag = 1;
                fenleitex.setText("全部");
                fenleilislin.setVisibility(View.GONE);
                listviewlist.clear();
                setadapter();
                pages = 1;
                getliebiao();
                break;

            case R.id.jiazhengsy_ruzhu:
                if ("".equals(aCache.getAsString("id")) || aCache.getAsString("id") == null) {
                    Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                    intent = new Intent(context, DengluActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(context, JiaZhengRuZhuActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    //信息列表数据适配
    private void setadapter() {
        // The adapter is created once on the shared list; later calls only notify it of changes.
        if (xinxiadapter == null) {
            xinxiadapter = new JiaZhengSyAdapter(context, listviewlist);
            suoyoulistview.setAdapter(xinxiadapter);
        } else {
            xinxiadapter.notifyDataSetChanged();
        }
    }

    //一级分类数据适配
    private void setadapters() {
        if (fenleiAdapter == null) {
            fenleiAdapter = new XinxiFenleiAdapter(context, feileilist);
            fenleilistview.setAdapter(fenleiAdapter);
        } else {
            fenleiAdapter.notifyDataSetChanged();
        }
    }

    //二级分类数据适配
    private void setadapterss() {
        if (fenleiAdapters == null) {
            fenleiAdapters = new XinxiFenleisAdapter(context, feileilists);
            fenleilistviews.setAdapter(fenleiAdapters);
        } else {
            fenleiAdapters.notifyDataSetChanged();
        }
    }

    //获取分类
    private void getfenlei() {
        JSONObject jsonObject = new JSONObject();
        // Status 1 posts code 1, and any other status posts code 2, which handler ignores. A
        // failure does nothing, so the category lists stay empty.
        HttpUtils.post(context, "https://www.service.example/index.php/Home/FamApi/card", jsonObject, new TextCallBack() {
            @Override
            protected void onSuccess(String text) {
                fenleiBean = GsonUtils.JsonToBean(text, JiaZhengFenleiBean.class);
                Message msg = new Message();
                if (fenleiBean.getStatus() == 1) {
                    msg.what = 1;
                } else {
                    msg.what = 2;
                }
                handler.sendMessage(msg);
            }

            @Override
            protected void onFailure(ResponseException exception) {

            }
        });
    }

    //获取信息列表
    private void getliebiao() {
        // The dialog is dismissed in both the success and the failure callback.
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            // The current search text goes with every request, including paging and category
            // changes, so search and category filter together.
            jsonObject.put("like", sousuo.getText().toString());
            jsonObject.put("page", num);
            jsonObject.put("pages", pages);
            jsonObject.put("type", fenleiid);
            Log.e("家政信息json", "" + jsonObject);
            HttpUtils.post(context, "https://www.service.example/index.php/Home/FamApi/famlist", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("家政信息text", "" + text);
                    loadingDialog.dismiss();
                    xinxiBean = GsonUtils.JsonToBean(text, JiaZhengXinxiBean.class);
                    Message msg = new Message();
                    if (xinxiBean.getStatus() == 1) {
                        msg.what = 3;
                    } else {
                        msg.what = 4;
                    }
                    handler.sendMessage(msg);
                }

                @Override
                protected void onFailure(ResponseException exception) {
                    loadingDialog.dismiss();
                    handler.sendEmptyMessage(5);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Message codes: 1 means categories loaded, 3 means a page loaded, 4 means the server status
     * was not 1, and 5 means a network failure.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (fenleiBean.getData().size() > 0) {
                        for (int i = 0; i < fenleiBean.getData().size(); i++) {
                            feileilist.add(fenleiBean.getData().get(i));
                        }
                        setadapters();
                    }
                    break;

                case 3:
                    // Goes up even when the page comes back empty. Example: page 3 returns no
                    // items, pages becomes 4, and the next pull-up asks for page 4.
                    pages++;
                    // Cases 3, 4 and 5 each end the pull indicator, so it stops whether the
                    // request succeeded or failed.
                    suoyoulistview.onRefreshComplete();
                    if (xinxiBean.getData().size() > 0) {
                        for (int i = 0; i < xinxiBean.getData().size(); i++) {
                            listviewlist.add(xinxiBean.getData().get(i));
                        }
                        setadapter();
                    }
                    break;

                case 4:
                    suoyoulistview.onRefreshComplete();
                    break;

                case 5:
                    suoyoulistview.onRefreshComplete();
                    Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    //判断是否已入住
    private void panduan() {
        // The cached id may be null; org.json drops a key put with a null value, so the request
        // then goes out without uid.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", aCache.getAsString("id"));
            HttpUtils.post(context, "https://www.service.example/index.php/Home/FamApi/settled", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    try {
                        Log.e("家政判断", text);
                        JSONObject jsonObject1 = new JSONObject(text);
                        // Status 1 means registered, so the join button is hidden and publish is
                        // shown. Otherwise publish is INVISIBLE, which keeps its space in the
                        // layout.
                        if (jsonObject1.getInt("status") == 1) {
                            ruzhu.setVisibility(View.GONE);
                            fabu.setVisibility(View.VISIBLE);
                        } else {
                            ruzhu.setVisibility(View.VISIBLE);
                            fabu.setVisibility(View.INVISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onFailure(ResponseException exception) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
