/*
 * Lists one shop's goods under four sort tabs in a pull-to-refresh list, and the price tab flips
 * between two sort keys on each tap. A tap on a tab stores the sort key in shaixuan, recolors the
 * tabs through bianse, clears the list and calls getshujju. getshujju posts the shop id from
 * FsShopshouyeActivity.fsdpid with that key and an empty keyword. The reply is parsed into the
 * dianouquanbuBean field, and the handler copies its items into list and builds a fresh adapter.
 * Pull-down repeats the current sort.
 */
package com.wh.fushi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wh.adapter.DianpuQuanbuAdapter;
import com.wh.app.R;
import com.wh.bean.DianouquanbuBean;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DianpuQuanbuFragment extends Fragment implements View.OnClickListener {


    private View view;
    /**
     * Tab labels that bianse numbers 1 to 4 in this order. The last one sits inside jiagelin,
     * which is the clickable area for that tab.
     */
    private TextView zonghe, xiaoliang, xinpin, jiage;
    private LinearLayout jiagelin;
    private PullToRefreshListView listView;
    private DianpuQuanbuAdapter adapter;
    private List<DianouquanbuBean.DataBean> list;
    private DianouquanbuBean dianouquanbuBean;
    private Context context;
    /**
     * Number of the selected tab, only passed to bianse.
     */
    private int flag = 1;
    /**
     * Arrow images beside the fourth tab. Which pair of images is shown marks the current price
     * key.
     */
    private ImageView gao, di;
    /**
     * Sort key sent as "sort". It is "" for the first tab, "is_sell" or "is_new" for the next two,
     * and "is_hprice" or "is_lprice" for the price tab, which reads it to pick the next key.
     */
    private String shaixuan = "";
    private LoadingDialog loadingDialog;
    private Intent intent;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dianpu_quanbu_fragment, null);
        context = getActivity();
        loadingDialog = new LoadingDialog(context);
        zonghe = ((TextView) view.findViewById(R.id.fsdpqb_zonghe));
        xiaoliang = ((TextView) view.findViewById(R.id.fsdpqb_xiaoliang));
        xinpin = ((TextView) view.findViewById(R.id.fsdpqb_xinpin));
        jiage = ((TextView) view.findViewById(R.id.fsdpqb_jiage));
        jiagelin = ((LinearLayout) view.findViewById(R.id.fsdpqb_jiagelin));
        list = new ArrayList<>();
        listView = ((PullToRefreshListView) view.findViewById(R.id.fsdpqb_listview));
        gao = ((ImageView) view.findViewById(R.id.fsdpqb_jiagegao));
        di = ((ImageView) view.findViewById(R.id.fsdpqb_jiagedi));
        // initListener also sends the first request, so list and loadingDialog must exist before
        // this call.
        initListener();
        // Highlights the first tab, matching the empty starting sort key.
        bianse(1);
        return view;
    }

    private void initListener() {
        zonghe.setOnClickListener(this);
        xiaoliang.setOnClickListener(this);
        xinpin.setOnClickListener(this);
        jiagelin.setOnClickListener(this);
        getshujju();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intent = new Intent(context, ClothDetailActivity.class);
                // Positions run one ahead of list, so the first item, at position 1, maps to index
                // 0.
                intent.putExtra("id", list.get(position - 1).getId());
                // The shop id comes from the static fsdpid, not from the tapped item.
                intent.putExtra("shop_id", FsShopshouyeActivity.fsdpid);
                startActivity(intent);
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reloads with the current sort key. Pull-up only ends the pull, because the
                // request carries no page parameter.
                list.clear();
                getshujju();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                listView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fsdpqb_zonghe:
                // Each tab sets its key, clears the list and reloads. The tabs differ only in flag
                // and key.
                flag = 1;
                bianse(flag);
                shaixuan = "";
                list.clear();
                getshujju();
                break;
            case R.id.fsdpqb_xiaoliang:
                flag = 2;
                bianse(flag);
                shaixuan = "is_sell";
                list.clear();
                getshujju();
                break;
            case R.id.fsdpqb_xinpin:
                flag = 3;
                bianse(flag);
                shaixuan = "is_new";
                list.clear();
                getshujju();
                break;
            case R.id.fsdpqb_jiagelin:
                flag = 4;
                bianse(flag);
                // Toggles the key. "is_hprice" becomes "is_lprice", and every other value it can
                // hold becomes "is_hprice". Starting from the first tab, successive taps give
                // "is_hprice", "is_lprice", "is_hprice".
                switch (shaixuan) {
                    case "":
                        //请求接口，升序
                        shaixuan = "is_hprice";
                        // These images replace the pair that bianse(4) has just set, so the arrows
                        // show the new key.
                        gao.setImageResource(R.mipmap.xiangshangtou);
                        di.setImageResource(R.mipmap.xiangxiatou);
                        list.clear();
                        getshujju();
                        break;
                    case "is_sell":
                        //请求接口，升序
                        shaixuan = "is_hprice";
                        gao.setImageResource(R.mipmap.xiangshangtou);
                        di.setImageResource(R.mipmap.xiangxiatou);
                        list.clear();
                        getshujju();
                        break;
                    case "is_new":
                        //请求接口，升序
                        shaixuan = "is_hprice";
                        gao.setImageResource(R.mipmap.xiangshangtou);
                        di.setImageResource(R.mipmap.xiangxiatou);
                        list.clear();
                        getshujju();
                        break;
                    case "is_hprice":
                        //请求接口，降序
                        shaixuan = "is_lprice";
                        gao.setImageResource(R.mipmap.xiangshangtouhui);
                        di.setImageResource(R.mipmap.xiangxiatouju);
                        list.clear();
                        getshujju();
                        break;
                    case "is_lprice":
                        //请求接口，升序
                        shaixuan = "is_hprice";
                        gao.setImageResource(R.mipmap.xiangshangtou);
                        di.setImageResource(R.mipmap.xiangxiatou);
                        list.clear();
                        getshujju();
                        break;
                }
                break;
        }
    }

    /**
     * Resets all four labels to heise and the arrows to their default pair, then colors label i
     * with zhuse. A value outside 1 to 4 leaves every label reset.
     */
    private void bianse(int i) {
        zonghe.setTextColor(getResources().getColor(R.color.heise));
        xiaoliang.setTextColor(getResources().getColor(R.color.heise));
        xinpin.setTextColor(getResources().getColor(R.color.heise));
        jiage.setTextColor(getResources().getColor(R.color.heise));
        gao.setImageResource(R.mipmap.xiangshangtouhui);
        di.setImageResource(R.mipmap.xiangxiatou);
        switch (i) {
            case 1:
                zonghe.setTextColor(getResources().getColor(R.color.zhuse));
                break;
            case 2:
                xiaoliang.setTextColor(getResources().getColor(R.color.zhuse));
                break;
            case 3:
                xinpin.setTextColor(getResources().getColor(R.color.zhuse));
                break;
            case 4:
                jiage.setTextColor(getResources().getColor(R.color.zhuse));
                break;
        }
    }

    private void getshujju() {
        // Notifying first shows the list the caller has already cleared while the request runs.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("co_id", FsShopshouyeActivity.fsdpid);
            jsonObject.put("sort", shaixuan);
            // No keyword is ever sent from this fragment.
            jsonObject.put("keyword", "");
            Log.e("店铺短板json", "" + jsonObject);
            HttpUtils.post(context, "https://www.shop-api.example/home/costume/costumeGoods", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    listView.onRefreshComplete();
                    loadingDialog.dismiss();
                    Log.e("店铺短板text", "" + text);
                    dianouquanbuBean = GsonUtils.JsonToBean(text, DianouquanbuBean.class);
                    // The message carries no object. The handler reads dianouquanbuBean from the
                    // field, so it sees whichever reply was parsed last.
                    Message msg = new Message();
                    if (dianouquanbuBean.getStatus() == 1) {
                        msg.what = 1;
                    } else {
                        msg.what = 2;
                    }
                    handler.sendMessage(msg);
                }

                @Override
                protected void onFailure(ResponseException e) {
                    // A failed request leaves list as the caller left it, usually cleared, and
                    // builds no adapter.
                    loadingDialog.dismiss();
                    listView.onRefreshComplete();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Built with the looper of the thread that creates the fragment. Only what 1 is acted on, so a
     * reply with any other status leaves the list unchanged.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Appends to list, which every caller clears beforehand, so the reply replaces
                    // the goods shown.
                    for (int i = 0; i < dianouquanbuBean.getData().size(); i++) {
                        list.add(dianouquanbuBean.getData().get(i));
                    }
                    setadapter();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void setadapter() {
        // A new adapter is made on every successful load, instead of notifying the old one.
        adapter = new DianpuQuanbuAdapter(context, list);
        listView.setAdapter(adapter);
    }


}
