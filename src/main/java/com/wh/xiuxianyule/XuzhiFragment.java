/*
 * Shows the usage notes for one leisure package in seven text views. onCreateView inflates the
 * layout, binds the views and then posts a request for the package using XiuxianTaocanxqActivity's
 * static f_id and XiuxianYuleActivity's coordinates. The reply is parsed into a bean field, and a
 * message code is sent to a main-thread handler. Code 1 fills the views and code 3, sent on
 * failure, shows a toast. Code 2, for a non-1 status, matches no case.
 */
package com.wh.xiuxianyule;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.wh.app.R;
import com.wh.bean.XxtancanxqBean;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 休闲娱乐套餐详情注意页面
 * */
public class XuzhiFragment extends Fragment {
    private View view;
    private Context context;
    private TextView youxiao,shiyongtime,yuyue,renshu,tixing,fuwu,tishi;

    private XxtancanxqBean xxtancanxqBean;
    private XxtancanxqBean.DataEntity dataEntity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params are not resolved against a
        // container.
        view=inflater.inflate(R.layout.xuzhi_fragment,null);
        context=getActivity();
        // Views are bound before the request starts, because the handler writes to them when the
        // reply arrives.
        initView();
        initData();
        initListener();
        return view;
    }

    private void initView() {
        youxiao= (TextView) view.findViewById(R.id.xuzhi_youxiao);
        shiyongtime= (TextView) view.findViewById(R.id.xuzhi_shiyongtime);
        yuyue= (TextView) view.findViewById(R.id.xuzhi_yuyue);
        renshu= (TextView) view.findViewById(R.id.xuzhi_renshu);
        tixing= (TextView) view.findViewById(R.id.xuzhi_tixing);
        fuwu= (TextView) view.findViewById(R.id.xuzhi_fuwu);
        tishi= (TextView) view.findViewById(R.id.xuzhi_tishi);
    }

    private void initData() {
        getInfo();
    }

    private void initListener() {
    }

    /**
     * Created on the main thread with the fragment, so its cases may update views.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    dataEntity=xxtancanxqBean.getData();
                    // Shown as two pairs: f_starttime and f_endtime joined by "至", then
                    // f_starttime1 and f_endtime1 joined by "-".
                    youxiao.setText(dataEntity.getF_starttime()+"至"+dataEntity.getF_endtime());
                    shiyongtime.setText(dataEntity.getF_starttime1()+"-"+dataEntity.getF_endtime1());
                    yuyue.setText(dataEntity.getF_bespeak());
                    renshu.setText(dataEntity.getF_apply());
                    tixing.setText(dataEntity.getF_rule());
                    fuwu.setText(dataEntity.getF_seller());
                    tishi.setText(dataEntity.getF_cue());
                    break;
                case 3:
                    Toast.makeText(context,"网络请求失败，请稍后重试",Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };


    private void getInfo() {
        JSONObject jsonObject=new JSONObject();
        try {
            // The static f_id is read when the request is built, so it must already hold the
            // package id when this fragment creates its view.
            jsonObject.put("f_id",XiuxianTaocanxqActivity.f_id);
            jsonObject.put("lng", XiuxianYuleActivity.lng);
            jsonObject.put("lat", XiuxianYuleActivity.lat);
            HttpUtils.post(context, "https://www.shop-server.example/Home/Happy/foot_package_info", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    xxtancanxqBean= GsonUtils.JsonToBean(text,XxtancanxqBean.class);
                    if (xxtancanxqBean.getStatus()==1){
                        Message msg=new Message();
                        msg.what=1;
                        handler.sendMessage(msg);
                    }else {
                        Message msg=new Message();
                        msg.what=2;
                        handler.sendMessage(msg);
                    }
                }

                @Override
                protected void onFailure(ResponseException e) {
                    // A failed request leads to the failure toast in case 3.
                    handler.sendEmptyMessage(3);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }




}
