/*
 * Shows the shop's new-arrival products in a pull-to-refresh list and opens a product's detail
 * screen on tap. getdata posts the shop id held in FsShopshouyeActivity.fsdpid, stores the parsed
 * reply in xinpinBean and sends a status message to handler, which copies the items into list and
 * attaches a fresh adapter. Pull-down empties the list and repeats the request, while pull-up only
 * ends the refresh indicator. The network callbacks and the handler share xinpinBean and list as
 * fields.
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
import com.wh.adapter.FsDpXinpinAdapter;
import com.wh.app.R;
import com.wh.bean.FsdpXinpinBean;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DianpuXinpinFragment extends Fragment implements View.OnClickListener {

    private View view;
    private Context context;
    private PullToRefreshListView listView;
    private List<FsdpXinpinBean.DataBean> list;
    private FsDpXinpinAdapter adapter;
    private FsdpXinpinBean xinpinBean;
    private FsShopshouyeActivity fsShopshouyeActivity;
    private LoadingDialog loadingDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dianpu_xinpin_fragment, null);
        context = getActivity();
        listView = (PullToRefreshListView) view.findViewById(R.id.fsdp_xinpinlist);
        loadingDialog = new LoadingDialog(context);
        list = new ArrayList<>();
        // The first fetch starts as soon as the view is built, so each time the view is recreated
        // the list is requested again.
        getdata();




        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context,ClothDetailActivity.class);
                // The pull-to-refresh list counts its header row in the reported position, so
                // position 1 maps to list index 0.
                intent.putExtra("id",list.get(position-1).getId());
                intent.putExtra("shop_id",FsShopshouyeActivity.fsdpid);
                startActivity(intent);
            }
        });






        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing and notifying first removes the old rows from the screen while the new
                // request is in flight.
                list.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                getdata();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // No further page is loaded here; the indicator is simply dismissed.
                listView.onRefreshComplete();
            }
        });


        return view;
    }

    @Override
    public void onClick(View v) {

    }

    private void getdata() {
        // Shown here and dismissed in both onSuccess and onFailure, so it closes whether or not
        // the request succeeds.
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("co_id",FsShopshouyeActivity.fsdpid);
            Log.e("新品","json"+jsonObject);
            HttpUtils.post(context, "https://www.shop-api.example/home/costume/newPro",
                    jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    //刷新完成
                    listView.onRefreshComplete();
                    loadingDialog.dismiss();
                    Log.e("新品","text"+text);
                    xinpinBean = GsonUtils.JsonToBean(text,FsdpXinpinBean.class);

                    Message message = new Message();
                    // Status 1 posts message 1; any other status posts 2, which handleMessage does
                    // not act on, so the list is left as it was.
                    if (xinpinBean.getStatus()==1){
                        message.what = 1;
                    }else {
                        message.what = 2;
                    }
                    handler.sendMessage(message);
                }

                @Override
                protected void onFailure(TextCallBack.ResponseException e) {

                //刷新完成
                    listView.onRefreshComplete();
                    loadingDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Created with no arguments, the handler binds to the looper of the thread that constructs the
     * fragment, and list and adapter changes happen in handleMessage.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Clearing again drops anything added since the pull-down clear, so the list
                    // mirrors exactly this response; an empty data array leaves it empty and still
                    // sets an adapter.
                    list.clear();
                    if (xinpinBean.getData().size()>0){
                            for (int i = 0;i<xinpinBean.getData().size();i++){
                                list.add(xinpinBean.getData().get(i));
                            }
                    }
                    setadapter();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void setadapter() {
        // A new adapter is built over the same list object on every successful load.
        adapter = new FsDpXinpinAdapter(context,list);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
