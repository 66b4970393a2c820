/*
 * Shows one food package's detail page. initView starts two independent requests: getshuju loads
 * the package by the "fid" extra, and getPinglun loads the first page of shop reviews by the "id"
 * extra. Each callback parses the reply into a field and posts to the Handler. Message 1 fills the
 * text views, the package item list and the image banner. Message 3 shows up to three reviews.
 * Click handlers read the parsed taocanXqBean: buying needs a cached user id and loaded details,
 * and calling needs loaded details and a confirmed dialog. The address opens a map page and "all
 * reviews" opens the full review list. Both requests share one loading dialog.
 */
package com.wh.Meishi;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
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
import com.wh.adapter.DingdanMeishiAdapter;
import com.wh.adapter.PingjiaAdapter;
import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.app.ShangjiadituActivity;
import com.wh.bean.DianpuPinglunbean;
import com.wh.bean.TaocanXqBean;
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

public class MeishitaocanxqActivity extends BaseActivity {
    private Context context;
    private LinearLayout fanhui;
    private TextView title,qianggou,name,jianjie,xianjia,yuanjia,yishou,names,dizhi,youxiaoqi,shijian,guize,quanbu;
    private ImageView call;
    private RollPagerView banner;
    private List<String> bannerlist;
    private MyListView listView,pjlistview;
    private Intent intent;
    private ACache aCache;
    /**
     * Stays null until the details reply arrives; the buy and call handlers check it so taps made
     * earlier do nothing.
     */
    private TaocanXqBean taocanXqBean;
    private LoadingDialog loadingDialog;
    private TaocanXqBean.DataBean.PackageBean packageBean;
    private DingdanMeishiAdapter meishiAdapter;
    /**
     * Backs DingdanMeishiAdapter and is only appended to by message 1.
     */
    private List<TaocanXqBean.DataBean.PackageBean> list;
    /**
     * Holds at most three reviews, the preview shown below the package.
     */
    private  List<DianpuPinglunbean.DataBean> pjlist;
    private DianpuPinglunbean dianpuPinglunbean;
    private PingjiaAdapter pingjiaAdapter ;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_meishitaocanxq);
        this.context=this;
        list=new ArrayList<>();
        pjlist=new ArrayList<>();
        loadingDialog=new LoadingDialog(context);
        qianggou=(TextView)findViewById(R.id.meishitcxq_qianggou);
        listView=(MyListView)findViewById(R.id.taocanxq_list);
        name=(TextView)findViewById(R.id.taocanxq_name);
        jianjie=(TextView)findViewById(R.id.taocanxq_jianjie);
        xianjia=(TextView)findViewById(R.id.taocanxq_xianjia);
        yuanjia=(TextView)findViewById(R.id.taocanxq_yuanjia);
        yishou=(TextView)findViewById(R.id.taocanxq_yishou);
        names=(TextView)findViewById(R.id.taocanxq_names);
        dizhi=(TextView)findViewById(R.id.taocanxq_dizhi);
        call=(ImageView)findViewById(R.id.taocanxq_call);
        youxiaoqi=(TextView)findViewById(R.id.taocanxq_youxiaoqi);
        shijian=(TextView)findViewById(R.id.taocanxq_syshijian);
        guize=(TextView)findViewById(R.id.taocanxq_syguize);
        title=(TextView)findViewById(R.id.title);
        fanhui=(LinearLayout) findViewById(R.id.back);
        title.setText("套餐详情");
        bannerlist=new ArrayList<>();
        banner=(RollPagerView)findViewById(R.id.taocanxq_viewpage);
        pjlistview=(MyListView) findViewById(R.id.meishi_taocanxqpjlist);
        quanbu=(TextView)findViewById(R.id.meishitc_qbpj);
        //缓存类
        aCache=ACache.get(context);
        // Both requests start together and share loadingDialog; each callback dismisses it on its
        // own reply.
        getshuju();
        getPinglun();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        fanhui.setOnClickListener(this);
        qianggou.setOnClickListener(this);
        call.setOnClickListener(this);
        quanbu.setOnClickListener(this);
        dizhi.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.meishitcxq_qianggou:
                //作用是判断id是否为空
                if ("".equals(aCache.getAsString("id"))||aCache.getAsString("id")==null){
                    Toast.makeText(context, "未登录，请先登录", Toast.LENGTH_SHORT).show();
                }else if (taocanXqBean!=null&&taocanXqBean.getData()!=null){
                    intent=new Intent(context, MeishidingdanActivity.class);
                    //传店铺名称
                    intent.putExtra("names",names.getText().toString());
                    //传标题名称
                    intent.putExtra("name",name.getText().toString());
                    //传简介
                    intent.putExtra("jianjie",jianjie.getText().toString());
                    //传现价
                    intent.putExtra("xianjia",xianjia.getText().toString());
                    //传店铺id
                    intent.putExtra("shopid", taocanXqBean.getData().getShop_id());
                    //商品id
                    intent.putExtra("shangpinid",taocanXqBean.getData().getF_id());
                    startActivity(intent   );
                }

                break;
            //点击地址跳转的地图
            case  R.id.taocanxq_dizhi:
                //传经纬度名称地址给地址页面
                intent=new Intent(context, ShangjiadituActivity.class);
                // The incoming "lng" and "lat" extras are read as strings and passed on under the
                // keys "jlng" and "wpic"; the package name and address come from the filled text
                // views.
                intent.putExtra("jlng",getIntent().getStringExtra("lng"));
                intent.putExtra("wpic",getIntent().getStringExtra("lat"));
                intent.putExtra("name",name.getText().toString());
                intent.putExtra("dizhi",dizhi.getText().toString());
                startActivity(intent);
                break;
            //点击弹窗跳转拨号页面
            case R.id.taocanxq_call:
                // The phone number comes from the details reply, so the dialog is shown only after
                // it has loaded.
                if (taocanXqBean==null||taocanXqBean.getData()==null){
                    break;
                }
                //创建一个弹窗
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                //点击弹窗时候弹出是否拨打电话
                builder.setMessage("是否拨打" + taocanXqBean.getData().getPhone() + "这个电话");
                //点击取消时候按钮消失
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                //点击确定之后直接拨打电话
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_CALL dials directly without opening the dialer, which is why the
                        // CALL_PHONE permission is checked first.
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        Uri data = Uri.parse("tel:" + taocanXqBean.getData().getPhone());
                        intent.setData(data);
                        //作用是判断这个应用程序权限
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        startActivity(intent);

                    }
                });
                builder.show();
                break;
            case  R.id.meishitc_qbpj:
                intent=new Intent(context, XXAllPingjiaActivity.class);
                // flag 2 and the same "id" extra used by getPinglun are what the full review
                // screen receives.
                intent.putExtra("flag",2);
                intent.putExtra("id",getIntent().getStringExtra("id"));
                startActivity(intent);
                break;
        }
    }
    /**
     * Supplies one ImageView per banner URL, loaded through Universal Image Loader and stretched
     * to fill the page; getCount is the URL list size.
     */
    class MyPagerAdapter extends StaticPagerAdapter {
        List<String> image;

        public MyPagerAdapter(List<String> image) {
            this.image = image;
        }


        @Override
        public View getView(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            ImageLoader . getInstance ().displayImage(image.get(position) ,imageView) ;
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public int getCount() {
            return image.size();
        }
    }
    /**
     * Only messages 1 and 3 are handled; messages 2 and 4, sent when a reply's status is not 1,
     * match no case and leave the screen unchanged.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    if (taocanXqBean.getData()!=null){
                        name.setText(taocanXqBean.getData().getF_name());
                        jianjie.setText(taocanXqBean.getData().getF_name_account());
                        xianjia.setText("￥"+ taocanXqBean.getData().getF_price());
                        yuanjia.setText("门店价￥"+ taocanXqBean.getData().getF_oprice());
                        yishou.setText("已售"+taocanXqBean.getData().getF_sold());
                        names.setText(taocanXqBean.getData().getName());
                        dizhi.setText(taocanXqBean.getData().getAddress());
                        youxiaoqi.setText(taocanXqBean.getData().getF_starttime()+"至"+taocanXqBean.getData().getF_endtime());
                        shijian.setText(taocanXqBean.getData().getF_starttime1()+"至"+taocanXqBean.getData().getF_endtime1());
                        guize.setText(taocanXqBean.getData().getF_rule());
                        // Items are appended without clearing first; this works because getshuju
                        // runs once, from initView.
                        for (int i = 0; i <taocanXqBean.getData().getPackageX().size() ; i++) {
                            packageBean=taocanXqBean.getData().getPackageX().get(i);
                            list.add(packageBean);
                        }
                        for (int i = 0; i <taocanXqBean.getData().getImgurl().size() ; i++) {
                            bannerlist.add(taocanXqBean.getData().getImgurl().get(i));
                        }
                        // A new pager adapter is set each time over the filled bannerlist, so the
                        // banner shows every image URL from the reply.
                        banner.setAdapter(new MyPagerAdapter(bannerlist));
                        setadapter();
                    }

                    break;
                case 3:
                    // The preview is capped at three reviews: with 5 reviews only indexes 0, 1 and
                    // 2 are added; with 2 reviews both are added.
                    if (dianpuPinglunbean.getData().size() > 0) {

                        if (dianpuPinglunbean.getData().size() > 3){
                            for (int i = 0; i < 3; i++) {
                                pjlist.add(dianpuPinglunbean.getData().get(i));
                            }
                        }else{
                            for (int i = 0; i < dianpuPinglunbean.getData().size(); i++) {
                                pjlist.add(dianpuPinglunbean.getData().get(i));
                            }
                        }

                    }
                    // Runs even when there are no reviews, leaving the preview list empty.
                    setpjAdapter();
                    break;
            }
            super.handleMessage(msg);

        }

    };
    /**
     * Creates the package item adapter once over list; later calls only refresh it.
     */
    private void setadapter() {
        if (meishiAdapter==null){
            //套餐明细适配器
            meishiAdapter=new DingdanMeishiAdapter(list,context);
            listView.setAdapter(meishiAdapter);
        }else{
            meishiAdapter.notifyDataSetChanged();
        }

    }
    private void getshuju() {
        loadingDialog.show();
        JSONObject jsonObject=new JSONObject();
        try {
            // fid is read as a string extra, while lng and lat are read as doubles that default to
            // 0 when missing.
            jsonObject.put("f_id",getIntent().getStringExtra("fid"));
            jsonObject.put("lng",getIntent().getDoubleExtra("lng",0));
            jsonObject.put("lat",getIntent().getDoubleExtra("lat",0));
            Log.e("套餐详情josn",""+jsonObject);
            HttpUtils.post(context,"https://api.shop.example/Home/Foods/foods_package_info",jsonObject,new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("套餐详情text",""+text);
                    loadingDialog.dismiss();
                    taocanXqBean=GsonUtils.JsonToBean(text,TaocanXqBean.class);
                    // Status 1 sends message 1 to fill the page; other statuses send message 2,
                    // which the handler ignores.
                    if (taocanXqBean.getStatus()==1){
                        Message message=new Message();
                        message.what=1;
                        handler.sendMessage(message);
                    }else{
                        Message message=new Message();
                        message.what=2;
                        handler.sendMessage(message);
                    }
                }

                @Override
                protected void onFailure(ResponseException e) {
                    loadingDialog.dismiss();
                    // A failed request only shows a network-error toast; no message reaches the
                    // handler, so the page stays empty.
                    Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Never incremented, so only the first page of reviews is requested, which is enough for the
     * three-review preview.
     */
    int index_page=1;
    private void getPinglun() {
        loadingDialog.show();
        JSONObject jsonObject=new JSONObject();
        try {
            // The shop id comes from the "id" extra, not from the loaded package details, so
            // reviews can load before or without them.
            jsonObject.put("shopid",getIntent().getStringExtra("id"));
            jsonObject.put("index_page", index_page);
            Log.e("xxpingjiafragment","jsonObject="+jsonObject);
            HttpUtils.post(context, "https://api.shop.example/home/foods/remark", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    loadingDialog.dismiss();
                    Log.e("评价","text="+text);
                    Log.e("xxpingjiafragment","text="+text);
                    dianpuPinglunbean= GsonUtils.JsonToBean(text, DianpuPinglunbean.class);
                    if (dianpuPinglunbean.getStatus() == 1) {
                        Message message=new Message();
                        message.what=3;
                        handler.sendMessage(message);
                    }else{
                        Message message=new Message();
                        message.what=4;
                        handler.sendMessage(message);
                    }
                }

                @Override
                protected void onFailure(ResponseException e) {
                    // A failed review request only closes the dialog; the preview list is never
                    // set.
                    loadingDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds a new PingjiaAdapter over pjlist on every call and attaches it to the preview list
     * view.
     */
    private void setpjAdapter() {
        pingjiaAdapter=new PingjiaAdapter(context,pjlist);
        pjlistview.setAdapter(pingjiaAdapter);
        pingjiaAdapter.notifyDataSetChanged();
    }
}
