/*
 * Shows one hotel room's details and its reviews, and hands off to the booking screen. initView
 * reads the room id from the launching intent and starts two POST requests: one for room info and
 * one for reviews. Each callback parses the JSON with Gson into a field, then posts a code to
 * handler, which updates the views. Code 1 fills the banner and facility rows, 3 shows up to three
 * reviews, and 4 shows the no-review text. The booking click needs a cached user id and loaded
 * room data, and forwards the intent extras plus a computed total.
 */
package com.wh.jiudian;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wh.adapter.PingjiaAdapter;
import com.wh.app.BaseActivity;
import com.wh.app.MyApplication;
import com.wh.app.R;
import com.wh.bean.DianpuPinglunbean;
import com.wh.bean.FangjianXqBean;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;
import com.wh.view.MyListView;
import com.wh.xiuxianyule.XXAllPingjiaActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//房间详情
public class FangJianXqActivity extends BaseActivity {

            private TextView yuding,wifi,weiyu,windows,pop,chuang,zaocan,money,guize;
            private LinearLayout fanhui;
            private TextView title;
            private RollPagerView banner;
            /**
             * Image URLs for the banner; case 1 appends to this list without clearing it first.
             */
            private List<String> list;
            LoadingDialog loadingDialog;
            int index_page=1;
            private FangjianXqBean fangjianXqBean;
            private Context context;
            private Intent intent;
            private String dianming;
            private ACache aCache;
            private  TextView quabu;
            private PingjiaAdapter pingjiaAdapter;
            private MyListView pjlistview;
            /**
             * The review list passed to PingjiaAdapter; it holds at most three entries copied from
             * dianpuPinglunbean.
             */
            private List<DianpuPinglunbean.DataBean>pjlist;
            private DianpuPinglunbean dianpuPinglunbean;
            /**
             * Receives the codes posted by the two network callbacks: 1 is room info loaded, 3 is
             * reviews loaded, and 4 is a review status other than 1. Code 2 is sent when the room
             * status is not 1, but no case matches it, so the screen stays as the layout left it.
             */
            Handler handler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what){
                        case 1:
                            // If the room data is null, none of the room fields are filled and the
                            // "view all" link is hidden instead.
                            if(fangjianXqBean.getData()!=null){
                                if(fangjianXqBean.getData().getImgurl().size()>0){
                                    for(int i=0;i<fangjianXqBean.getData().getImgurl().size();i++){
                                        list.add(fangjianXqBean.getData().getImgurl().get(i));
                                    }
                                    // The banner gets an adapter only when at least one image URL
                                    // came back.
                                    banner.setAdapter(new MyPagerAdapter(list));
//轮播


                                }
                                // Each flag below counts as set only when it is exactly the string
                                // "1"; any other value, null included, falls to the else branch.
                                if("1".equals(fangjianXqBean.getData().getR_internet())){
//1：无wifi
                                    wifi.setText("无");
                                }else{
                                    wifi.setText("wifi");
                                }

                                if("1".equals(fangjianXqBean.getData().getR_bathroom())){
//卫浴独立
                                    weiyu.setText("不独立");
                                }else{
                                    weiyu.setText("独立");
                                }
                                if("1".equals(fangjianXqBean.getData().getR_window())){
//有没有窗户
                                    windows.setText("没窗户");
                                }else{
                                    windows.setText("有窗户");
                                }
                                pop.setText(fangjianXqBean.getData().getR_number());
                                chuang.setText(fangjianXqBean.getData().getR_bed());
                                if("1".equals(fangjianXqBean.getData().getR_breakfast())){
//是否含早餐
                                    zaocan.setText("不含早餐");
                                }else{
                                    zaocan.setText("有早餐");
                                }

                                // The total is the unit price times the night count from the
                                // intent extra "tianshu". For example, price "199.5" and tianshu
                                // "3" give 598.5, shown as "￥598.5". Both values must parse as
                                // numbers, or the parse call throws.
                                money.setText("￥"+Double.parseDouble(fangjianXqBean.getData().getR_price())* Integer.parseInt(getIntent().getStringExtra("tianshu")));
                                guize.setText(fangjianXqBean.getData().getR_rule());

                            }else {
                                quabu.setVisibility(View.GONE);
                            }

                            break;

                        case 3:
                            // The link text changes to "view all" whenever the review status is 1,
                            // even if the data list turns out to be empty.
                            quabu.setText("查看全部");
//                            有评论
                            if (dianpuPinglunbean.getData().size() > 0) {
                                // Caps the preview at three reviews. With 5 reviews only indices 0
                                // to 2 are copied; with 2 reviews both are copied.
                                if (dianpuPinglunbean.getData().size() > 3) {
                                    for (int i=0; i < 3; i++) {
                                        pjlist.add(dianpuPinglunbean.getData().get(i));
                                    }

                                } else {
                                    for (int i = 0; i < dianpuPinglunbean.getData().size(); i++) {
                                        pjlist.add(dianpuPinglunbean.getData().get(i));
                                    }

                                }
                            }

                            // Runs even when nothing was added, so an empty list shows an empty
                            // review area.
                            setpjAdapter();


                            break;
                        case 4:
//                            没有评论
                            quabu.setText("暂无评论");
                            break;
                    }
                }
            };

            @Override
            protected void initView() {
                        // The layout must be set before any findViewById call below, or those
                        // lookups find no views.
                        setContentView(R.layout.activity_fang_jian_xq);
                        context=this;
                        list=new ArrayList<>();
                        MyApplication.addActivit(this);
                        loadingDialog=new LoadingDialog(context);

                        yuding= (TextView) findViewById(R.id.fangjianxq_yuding);
                        fanhui= (LinearLayout) findViewById(R.id.back);

                        title= (TextView) findViewById(R.id.title);
                        title.setText(getIntent().getStringExtra("name"));

                        wifi= (TextView) findViewById(R.id.jdfangjian_wifi);
                        weiyu= (TextView) findViewById(R.id.jdfangjian_weiyu);
                        windows= (TextView) findViewById(R.id.jdfangjian_windows);
                        pop= (TextView) findViewById(R.id.jdfangjian_popnum);
                        chuang= (TextView) findViewById(R.id.jdfangjian_chuang);
                        zaocan= (TextView) findViewById(R.id.jdfangjian_zaocan);
                        money= (TextView) findViewById(R.id.jdfangjian_money);
                        banner= (RollPagerView) findViewById(R.id.jdfangjian_banner);
                        guize= (TextView) findViewById(R.id.jdfangjian_guize);
                        // The cache is read later in onClick to decide whether a user id is
                        // stored.
                        aCache= ACache.get(context);
                        quabu= (TextView) findViewById(R.id.fangjianxq_quanbu);
                        pjlist=new ArrayList<>();
                        pjlistview=(MyListView)findViewById(R.id.jiudianxq_pingjia);
                        // Both requests start together and may finish in either order. Each one
                        // writes its own bean and sends its own message codes, so neither depends
                        // on the other.
                        getshuju();
                        getPinglun();

            }



            @Override
            protected void initData() {
                    fanhui.setOnClickListener(this);
                    yuding.setOnClickListener(this);
                    quabu.setOnClickListener(this);
            }

            @Override
            protected void initListener() {

            }
            @Override
            public void onClick(View v) {

                        switch (v.getId()){
                            case R.id.fangjianxq_quanbu:
                                // Opens the full review list. It passes flag 3 and the same room
                                // id that getPinglun sends as "tcid".
                                intent=new Intent(context,XXAllPingjiaActivity.class);
                                intent.putExtra("flag",3);
                                intent.putExtra("id",getIntent().getStringExtra("id"));
//房间id
                                startActivity(intent);
                                break;

                            case R.id.fangjianxq_yuding:
                                // A cached "id" that is empty or missing counts as not logged in,
                                // and booking stops with a toast.
                                if("".equals(aCache.getAsString("id"))||aCache.getAsString("id")==null){
//                                            没有用户id
                                    Toast.makeText(context,"未登录，请先登录",Toast.LENGTH_SHORT).show();
                                }else if(fangjianXqBean==null||fangjianXqBean.getData()==null){
                                    Toast.makeText(context,"房间信息未加载，请稍后再试",Toast.LENGTH_SHORT).show();
                                }else{
                                    intent=new Intent(context,FangjianYudingActivity.class);
                                    intent.putExtra("dianming",getIntent().getStringExtra("dianming"));
                                    intent.putExtra("name",getIntent().getStringExtra("name"));
                                    intent.putExtra("id",getIntent().getStringExtra("id"));
                                    intent.putExtra("jiudianid",getIntent().getStringExtra("jiudianid"));
                                    intent.putExtra("starttime",getIntent().getStringExtra("starttime"));
                                    intent.putExtra("endtime",getIntent().getStringExtra("endtime"));
                                    intent.putExtra("tianshu",getIntent().getStringExtra("tianshu"));
                                    // "jiage" repeats the price × nights calculation from handler
                                    // case 1 and is passed as a double, not as text.
                                    intent.putExtra("jiage",Double.parseDouble(fangjianXqBean.getData().getR_price())* Integer.parseInt(getIntent().getStringExtra("tianshu")));
                                    startActivity(intent);
                                }
                                break;
                            case R.id.back:
                                        finish();
                                        break;
                        }
            }

            private void getshuju(){
                    // getPinglun shows the same dialog, and whichever callback finishes first
                    // dismisses it.
                    loadingDialog.show();
                    JSONObject jsonObject=new JSONObject();
                try {
                    // The room id from the launching intent is sent under the key "r_id".
                    jsonObject.put("r_id",getIntent().getStringExtra("id"));
                    Log.e("房间id",""+jsonObject);
                    HttpUtils.post(context, "https://api.hotel-app.example/Home/Room/hotel_room_info",jsonObject, new TextCallBack() {
                        @Override
                        protected void onSuccess(String text) {
                            loadingDialog.dismiss();
                            // Status 1 posts code 1; any other status posts code 2, which the
                            // handler ignores.
                            fangjianXqBean=GsonUtils.JsonToBean(text,FangjianXqBean.class);
                            if(fangjianXqBean.getStatus()==1){
                                Message msg=new Message();
                                msg.what=1;
                                handler.sendMessage(msg);
                            }else{
                                Message msg=new Message();
                                msg.what=2;
                                handler.sendMessage(msg);
                            }
                        }

                        @Override
                        protected void onFailure(TextCallBack.ResponseException e) {
                            // On network failure the dialog is closed and only a toast is shown;
                            // fangjianXqBean keeps its previous value, null on first load.
                            loadingDialog.dismiss();
                            Toast.makeText(context,"加载失败，请稍后重试",Toast.LENGTH_SHORT).show();
                        }
                    });

                }catch (JSONException e){
                        e.printStackTrace();
                }
            }

            //adapter
            private void setpjAdapter() {
                // A new adapter is built on every call, wrapping the current pjlist.
                pingjiaAdapter=new PingjiaAdapter(context,pjlist);

                pjlistview.setAdapter(pingjiaAdapter);
                pingjiaAdapter.notifyDataSetChanged();

            }


            //评论列表
            private void getPinglun() {

                loadingDialog.show();
                JSONObject jsonObject = new JSONObject();
                try {
                    // The same room id is sent here under the key "tcid" instead of "r_id".
                    jsonObject.put("tcid", getIntent().getStringExtra("id"));

                            Log.e("xxpingjiafragment", "jsonObject=" + jsonObject);
                            HttpUtils.post(context, "https://api.hotel-app.example/Home/Room/hotelRemark", jsonObject, new TextCallBack() {

                                @Override
                                protected void onSuccess(String text) {

                                    loadingDialog.dismiss();
                                    Log.e("xxpingjiafragment", "text=" + text);
                                    // The parsed bean is kept in a field so that handler case 3
                                    // can read its data list.
                                    dianpuPinglunbean = GsonUtils.JsonToBean(text, DianpuPinglunbean.class);
                                    if (dianpuPinglunbean.getStatus() == 1) {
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
                                protected void onFailure(TextCallBack.ResponseException e) {

                                    // On failure only the dialog is dismissed, and the review link
                                    // keeps its layout text.
                                    loadingDialog.dismiss();
                                }
                            });

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


            /**
             * Banner adapter that creates one ImageView per URL in the list it is given.
             */
            class MyPagerAdapter extends StaticPagerAdapter{
                List<String>image;

                public MyPagerAdapter(List<String> image) {
                    this.image = image;
                }

                @Override
                public View getView(ViewGroup container, int position) {
                    //填充图片
                    ImageView imageView = new ImageView(container.getContext());
                    // Universal Image Loader fetches the URL into the view; the view is returned
                    // before the image is necessarily loaded.
                    ImageLoader.getInstance().displayImage(image.get(position), imageView);
                    // FIT_XY stretches each image to fill the whole banner page, whatever its
                    // aspect ratio.
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    return imageView;
                }

                @Override
                public int getCount() {
                    // The page count equals the number of URLs, so the banner has as many pages as
                    // images in the room data.
                    return image.size();
                }
            }
}
