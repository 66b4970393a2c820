/*
 * Shows a shop's homepage goods in a pull-to-refresh list and opens the detail screen of a tapped
 * item. getshuju posts the shop id from FsShopshouyeActivity.fsdpid, parses the reply into
 * shouyeBean and signals the handler. The handler refills list from the homepage items and builds
 * a new adapter. onCreateView wires the views, starts the first load and sets the tap and pull
 * listeners.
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
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wh.adapter.FsDianpusyAdapter;
import com.wh.app.R;
import com.wh.bean.FsDianpuShouyeBean;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DianpuSyFragment extends Fragment implements View.OnClickListener {


    private View view;
    private PullToRefreshListView listView;
    private LoadingDialog loadingDialog;
    private Context context;
    /**
     * Homepage items currently shown. The handler clears and refills this list on each reply with
     * status 1.
     */
    private List<FsDianpuShouyeBean.DataBean.HomepageBean> list;
    private FsDianpuShouyeBean shouyeBean;
    private FsDianpusyAdapter adapter;
    private Intent intent;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dianpu_sy_fragment, null);
        context = getActivity();
        listView = ((PullToRefreshListView) view.findViewById(R.id.fsdianpusy_listview));
        list = new ArrayList<>();
        loadingDialog = new LoadingDialog(context);
        // The first load starts before the listeners are set. list and loadingDialog already exist
        // to take the reply.
        getshuju();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, ClothDetailActivity.class);
                // Positions run one ahead of list, so one is subtracted. The item's getGoodsid
                // value is what gets sent as "id".
                intent.putExtra("id", list.get(position - 1).getGoodsid());
                // The shop id is the static fsdpid, the same value the request uses.
                intent.putExtra("shop_id", FsShopshouyeActivity.fsdpid);
                startActivity(intent);
            }
        });

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads the homepage. Pull-up only ends the pull, since there are no
                // further pages to request.
                getshuju();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                listView.onRefreshComplete();
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {

    }

    private void getshuju() {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            // Only the shop id is sent, with no page or sort parameter.
            jsonObject.put("co_id", FsShopshouyeActivity.fsdpid);
            Log.e("服饰店铺首页2", "json" + jsonObject);
            HttpUtils.post(context, "https://www.shop-api.example/home/costume/costumeInfo", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    listView.onRefreshComplete();
                    loadingDialog.dismiss();
                    Log.e("服饰店铺首页2", "text" + text);
                    shouyeBean = GsonUtils.JsonToBean(text, FsDianpuShouyeBean.class);
                    // Status 1 becomes what 1. Any other status becomes what 2, which the handler
                    // ignores, so the items already shown stay.
                    Message msg = new Message();
                    if (shouyeBean.getStatus() == 1) {
                        msg.what = 1;
                    } else {
                        msg.what = 2;
                    }
                    handler.sendMessage(msg);
                }

                @Override
                protected void onFailure(ResponseException e) {
                    // A failure leaves list and adapter untouched, so the previous items stay on
                    // screen.
                    loadingDialog.dismiss();
                    listView.onRefreshComplete();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads shouyeBean from the field, because the message carries no object. It runs on the
     * looper of the thread that creates the fragment.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A reload replaces the goods shown only once its answer is in. An empty
                    // homepage leaves the previously set adapter in place, told of the change.
                    list.clear();
                    if (shouyeBean.getData().getHomepage().size() > 0) {
                        for (int i = 0; i < shouyeBean.getData().getHomepage().size(); i++) {
                            list.add(shouyeBean.getData().getHomepage().get(i));
                        }
                        setadapter();
                    } else if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void setadapter() {
        // Builds a fresh adapter on each reply that has items, instead of notifying the existing
        // one.
        adapter = new FsDianpusyAdapter(context, list);
        listView.setAdapter(adapter);
    }
}
