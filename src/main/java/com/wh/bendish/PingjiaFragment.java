/*
 * Loads the reviews of the shop whose id is in DianpuActivity.shopid and lists them in a
 * pull-to-refresh list. getPinglun posts that id and parses the reply with Gson in the callback.
 * It then posts message 1 for status 1, or 2 for any other status, to a Handler. The handler
 * appends the returned items to the shared list and creates or refreshes the adapter. Each time
 * the fragment becomes visible while the list is still empty, the request is sent again.
 */
package com.wh.bendish;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wh.adapter.PingjiaAdapter;
import com.wh.app.R;
import com.wh.bean.DianpuPinglunbean;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;
import com.wh.view.ViewPagerFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//评价界面
public class PingjiaFragment extends ViewPagerFragment{

    private View view;
    private Context context;
    private PullToRefreshListView listView;
    /**
     * Backing list of the adapter. It is created once in initData and only appended to, so every
     * refresh works on the same instance.
     */
    private List<DianpuPinglunbean.DataBean> list;
    private PingjiaAdapter pingjiaAdapter;
    private DianpuPinglunbean dianpuPinglunbean;
    private ACache aCache;
    private LoadingDialog loadingDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.pingjia_fragment, null);
        context = getActivity();
        aCache = ACache.get(context);
        loadingDialog = new LoadingDialog(context);
        initView();
        initData();
        initListener();
        return view;
    }

    private void initView(){
       listView = (PullToRefreshListView) view.findViewById(R.id.pingjia_listview);
    }

    private void initData(){
        list = new ArrayList<>();
        getPinglun();
    }

    private void initListener(){

    }

    /**
     * The first call builds the adapter around list and attaches it. Later calls only notify,
     * which works because the adapter holds the same list object that the handler appends to.
     */
    private void setAdapter(){
        if(pingjiaAdapter==null){
            pingjiaAdapter = new PingjiaAdapter(context,list);
            listView.setAdapter(pingjiaAdapter);
        }else{
            pingjiaAdapter.notifyDataSetChanged();
        }
    }

    private void getPinglun(){
        // The dialog is dismissed in both the success and failure callbacks.
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("shopid", DianpuActivity.shopid);
            HttpUtils.post(context, "https://shop.example/index.php/Home/Shop/remark", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    loadingDialog.dismiss();
                    Log.e("pingjiafragment","text="+text);
                    // The parsed bean is kept in a field because the handler reads it later, once
                    // the message is delivered.
                    dianpuPinglunbean = GsonUtils.JsonToBean(text,DianpuPinglunbean.class);
                    if(dianpuPinglunbean.getStatus()==1){
                        Message msg = new Message();
                        msg.what=1;
                        handler.sendMessage(msg);
                    }else{
                        Message msg = new Message();
                        msg.what=2;
                        handler.sendMessage(msg);
                    }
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
     * A Handler built without arguments is bound to the looper of the thread that constructs the
     * fragment. The network callback only posts a code, and the list and adapter are touched here.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    // Items are appended to whatever list already holds. For example, 3 returned
                    // reviews added to an empty list give 3 rows.
                    if(dianpuPinglunbean.getData().size()>0){
                        for(int i = 0;i<dianpuPinglunbean.getData().size();i++){
                            list.add(dianpuPinglunbean.getData().get(i));
                        }
                    }
                    setAdapter();
                    break;
                // Any status other than 1 still sets up the adapter, so the list view gets one
                // even when nothing was loaded.
                case 2:
                    setAdapter();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Only an empty list triggers a reload, so returning to a page that already shows reviews
        // sends no request. A shop with zero reviews is requested again on each showing.
        if(isVisible){
            if(list.size()==0){
                getPinglun();
            }
        }
    }

}
