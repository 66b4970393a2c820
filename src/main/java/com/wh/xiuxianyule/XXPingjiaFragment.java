/*
 * Shows the first page of a package's reviews as a tab in a ViewPager, with a link that opens
 * XXAllPingjiaActivity in flag-1 mode for the full list. The request uses the package id from a
 * static field of XiuxianTaocanxqActivity. The reply reaches a handler that appends entries and
 * rebuilds the adapter. Each rebuild caches a height string under height2. When the tab becomes
 * visible with an empty list, the request is sent again.
 */
package com.wh.xiuxianyule;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wh.adapter.PingjiaAdapter;
import com.wh.app.R;
import com.wh.bean.DianpuPinglunbean;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.tools.GongJuUtils;
import com.wh.view.LoadingDialog;
import com.wh.view.MyListView;
import com.wh.view.ViewPagerFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XXPingjiaFragment extends ViewPagerFragment {
    /**
     * Static, so the pager given to the one-argument constructor is shared by every instance and
     * stays set when the system recreates the fragment through the no-arg constructor.
     */
    public static ViewPager viewPager;
    private View view;
    private MyListView listView;
    private Context context;
    private PingjiaAdapter pingjiaAdapter;
    private ACache aCache;
    private DianpuPinglunbean dianpuPinglunbean;
    private List<DianpuPinglunbean.DataBean> list;
    /**
     * Nothing here increments it, so every request asks for page 1.
     */
    private int index_page = 1;
    private TextView all;
    private Intent intent;
    private LoadingDialog loadingDialog;
    /**
     * Code 1 appends the parsed entries and code 2 binds the list unchanged. Both rebuild the
     * adapter and refresh height2.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (dianpuPinglunbean.getData().size() > 0) {
                        for (int i = 0; i < dianpuPinglunbean.getData().size(); i++) {
                            list.add(dianpuPinglunbean.getData().get(i));
                        }
                    }
                    setAdapter();
                    break;
                case 2:
                    setAdapter();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public XXPingjiaFragment() {

    }

    @SuppressLint("ValidFragment")
    public XXPingjiaFragment(ViewPager viewPager) {
        XXPingjiaFragment.viewPager = viewPager;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.xxpingjia_fragment, null);
        context = getActivity();
        aCache = ACache.get(context);
        loadingDialog = new LoadingDialog(context);
        initView();
        initData();
        initListener();
        // Reset on every view creation, because setAdapter adds gaodu to the computed height; this
        // clears any value left from earlier use.
        PingjiaAdapter.gaodu = 0;
        return view;
    }

    private void initView() {
        listView = (MyListView) view.findViewById(R.id.xxpingjia_listview);
        all = (TextView) view.findViewById(R.id.xxpingjia_all);
        all.setVisibility(View.VISIBLE);
    }

    private void initData() {
        list = new ArrayList<>();
        getPinglun();
    }

    private void initListener() {
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(context, XXAllPingjiaActivity.class);
                intent.putExtra("flag", 1);
                startActivity(intent);
            }
        });
    }

    /**
     * Rebuilds the adapter on every reply. An empty list stores "150" under height2; otherwise it
     * stores the computed pager height plus gaodu, e.g. 600 plus 120 is stored as "720".
     */
    private void setAdapter() {
        pingjiaAdapter = new PingjiaAdapter(context, list);
        listView.setAdapter(pingjiaAdapter);
        pingjiaAdapter.notifyDataSetChanged();
        if (this.list.size() == 0) {
            aCache.put("height2", "150");
        } else {
            aCache.put("height2", "" + (GongJuUtils.ComputePagerHeight(listView, pingjiaAdapter, viewPager) + PingjiaAdapter.gaodu));
        }
    }

    private void getPinglun() {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("tcid", XiuxianTaocanxqActivity.f_id);
            jsonObject.put("index_page", index_page);
            Log.e("xxpingjiafragment", "jsonObject=" + jsonObject);
            HttpUtils.post(context, "https://api.server.example/Home/Happy/happyRemark", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    loadingDialog.dismiss();
                    Log.e("xxpingjiafragment", "text=" + text);
                    dianpuPinglunbean = GsonUtils.JsonToBean(text, DianpuPinglunbean.class);
                    if (dianpuPinglunbean.getStatus() == 1) {
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = 2;
                        handler.sendMessage(message);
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
     * Refetches only while the list is empty, so swiping back to a loaded tab does not append the
     * same first page again.
     */
    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible)
        {
            if (this.list.size() == 0) {
                getPinglun();
            }
        }
    }
}
