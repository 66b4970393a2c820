/*
 * Shows one package's details as a page inside a ViewPager. On view creation it posts the package
 * id and the coordinates, read from static fields of two other activities, to a remote endpoint.
 * The network callback stores the parsed bean and signals a Handler with code 1 or 2. Code 1
 * copies the packages into the list and fills the name, both prices and the first package's footer
 * text. Both codes then bind the list, resize the ListView and cache a height string under the key
 * height1.
 */
package com.wh.xiuxianyule;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.wh.adapter.XxTaocanxqAdapter;
import com.wh.app.R;
import com.wh.bean.XxtancanxqBean;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.tools.GongJuUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TaocanFragment extends Fragment{
        private View view;
        private ViewPager viewPager;
        private XxTaocanxqAdapter adapter;
        private TextView name,content,names,price,cishu,shuoming,zongjia,tuangou,liucheng,zengsong;
        private Context context;
        private List<XxtancanxqBean.DataEntity.PackagesEntity> list;
        private ListView myListView;
        private ACache aCache;
        private int pingmuwidth;
        private int pingmuheight;
        private XxtancanxqBean xxtancanxqBean;
        private XxtancanxqBean.DataEntity dataEntity;
        private XxtancanxqBean.DataEntity.PackagesEntity packagesEntity;
        /**
         * Bound to the looper of the thread that constructs the fragment, so views are written
         * only here and not in the network callback; onSuccess sets xxtancanxqBean before it sends
         * code 1.
         */
        private Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 1:
                       // Code 1 requires getData and getPackages to be non-null; the loop appends,
                       // so a second code 1 would add the same packages again.
                       dataEntity = xxtancanxqBean.getData();
                        for (XxtancanxqBean.DataEntity.PackagesEntity packagesEntity : dataEntity.getPackages())
                        {
                            list.add(packagesEntity);
                        }
                        name.setText(dataEntity.getF_name());
                        zongjia.setText("￥" +dataEntity.getF_oprice());
                        tuangou.setText("￥"+ dataEntity.getF_price());
                        // Only the first package's footer text is shown; with no packages the
                        // footer view keeps its layout text.
                        if (dataEntity.getPackages().size() > 0)
                        {
                            packagesEntity = dataEntity.getPackages().get(0);
                            liucheng.setText(packagesEntity.getFoot_desc());
                        }
                        setAdapter();
                        break;
                    case 2:
                        setAdapter();
                        break;
                }
            }
        };

        /**
         * The pager is kept only for the height calculation in setAdapter; a fragment recreated
         * through the no-arg constructor has it null.
         */
        @SuppressLint("ValidFragment")
        public TaocanFragment(ViewPager viewPager){
            this.viewPager = viewPager;
        }
        public TaocanFragment(){

        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // Inflated with no parent, so the root's layout_ attributes are not resolved against
            // the container.
            view = inflater.inflate(R.layout.activity_taocan_fragment,null);
            context = getActivity();
            aCache = ACache.get(context);
            // Screen size in pixels is read on each view creation; pingmuwidth enters the height
            // expressions in setAdapter.
            DisplayMetrics metric = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
            pingmuwidth = metric.widthPixels;
            pingmuheight = metric.heightPixels;
            // Views are bound before the request starts, because the handler writes to them when
            // the reply arrives.
            initView();
            initData();
            initListener();
            return view;
        }

        private void initView() {
            name = (TextView) view.findViewById(R.id.taocanfra_name);
            content = (TextView) view.findViewById(R.id.taocanfra_content);
            names = (TextView) view.findViewById(R.id.taocanfra_names);
            price = (TextView) view.findViewById(R.id.taocanfra_price);
            cishu = (TextView) view.findViewById(R.id.taocanfra_cishu);
            shuoming = (TextView) view.findViewById(R.id.taocanfra_shuoming);
            zongjia = (TextView) view.findViewById(R.id.taocanfra_zongjia);
            tuangou = (TextView) view.findViewById(R.id.taocanfra_tuangou);
            liucheng = (TextView) view.findViewById(R.id.taocanfra_liucheng);
            zengsong = (TextView) view.findViewById(R.id.taocanfra_zengsong);
            myListView = (ListView) view.findViewById(R.id.taocanfra_listview);

        }

        /**
         * A new list on each view creation means a rebuilt view starts empty instead of keeping
         * entries from an earlier one.
         */
        private void initData() {
            list = new ArrayList<>();
            getInfo();
        }

        private void initListener() {

        }

        /**
         * Builds a fresh adapter on every call, then sizes the ListView to its children. An empty
         * list stores "0" (width times 0); otherwise the computed pager height is stored, e.g. 480
         * is stored as "480".
         */
        private void setAdapter() {
            adapter = new XxTaocanxqAdapter(context,list);
            myListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            GongJuUtils.setListViewHeightBasedOnChildren(myListView);
            if (this.list.size() == 0) {
                aCache.put("height1",""+ pingmuwidth * 0);
            } else {
                aCache.put("height1",""+(GongJuUtils.ListviewComputePagerHeight(myListView, adapter, viewPager) +  pingmuwidth * 0));
                int i = GongJuUtils.ListviewComputePagerHeight(myListView, adapter, viewPager) + 600;
            }
        }

        /**
         * f_id, lng and lat are read from static fields when the request is built; a JSONException
         * from put is only printed, no request is sent and no message follows.
         */
        private void getInfo() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("f_id",XiuxianTaocanxqActivity.f_id);
                jsonObject.put("lng",XiuxianYuleActivity.lng);
                jsonObject.put("lat",XiuxianYuleActivity.lat);
                HttpUtils.post(context, "https://api.server.example/Home/Happy/foot_package_info", jsonObject, new TextCallBack() {
                    @Override
                    protected void onSuccess(String text) {
                        xxtancanxqBean = GsonUtils.JsonToBean(text,XxtancanxqBean.class);
                        // A status other than 1 and a transport failure both end in code 2, which
                        // binds whatever the list holds (empty on first load) and still writes
                        // height1.
                        if (xxtancanxqBean.getStatus() == 1) {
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
                        handler.sendEmptyMessage(2);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
