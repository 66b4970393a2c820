/*
 * Shows one leisure shop's detail screen: rotating banner images, name, address, rating, a list of
 * packages and a coupon pop-up. initData sends three HTTP posts keyed by the intent's "id" extra.
 * Each reply is parsed into a bean field, and a message code is sent to a handler that updates the
 * views: 1 for shop info, 3 for packages, 5 for coupons; any other code matches no case. The click
 * handlers read what those replies stored, so dialing and paying do nothing while dataEntity is
 * still null. Coordinates from shop info go into the static lng/lat fields, and the address click
 * passes them on to the map screen.
 */
package com.wh.xiuxianyule;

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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wh.adapter.XiuxiansahngjiaxinxiAdapter;
import com.wh.adapter.YouhuiquanAdapter;
import com.wh.app.BaseActivity;
import com.wh.app.MaidanActivity;
import com.wh.app.R;
import com.wh.app.ShangjiadituActivity;
import com.wh.bean.FootinfoBean;
import com.wh.bean.FootinfolistBean;
import com.wh.bean.YhqlistBean;
import com.wh.gerenzx.GrjrsxPopwindow;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.tools.GongJuUtils;
import com.wh.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 休闲游乐店铺详情
 * */
public class XiuxiansahangjiaxinxiActivity extends BaseActivity{
    private Context context;
    private RollPagerView banner;
    /**
     * num shows the package count in parentheses, set in handler case 3.
     */
    private TextView name,score,address,num,maidan;
    private RatingBar ratingBar;
    private LinearLayout addresslinear,lingqu;
    private RelativeLayout fanhui,phone;
    private ListView listView;
    private LoadingDialog loadingDialog;

    /**
     * Each bean is written by its own request callback just before that callback sends its
     * message, and the matching handler case reads it.
     */
    private FootinfoBean footinfoBean;
    private FootinfoBean.DataEntity dataEntity;
    private FootinfolistBean footinfolistBean;
    private YhqlistBean yhqlistBean;
    /**
     * Handler case 3 appends to this list and nothing clears it; the list adapter is built on this
     * same list.
     */
    private List<FootinfolistBean.DataEntity> infolist;
    private XiuxiansahngjiaxinxiAdapter adapter;

    private Intent intent;
    private ACache aCache;
    /**
     * Public static fields shared by every instance; each handler case 1 overwrites them, and they
     * stay null until one has run.
     */
    public static String lng;
    public static String lat;
    private GrjrsxPopwindow popwindow;
    private YouhuiquanAdapter yhqadapter;
    /**
     * Coupons filled by handler case 5; the coupon pop-up's adapter wraps this list when it is
     * opened.
     */
    private List<YhqlistBean.DataBean> list;

    /**
     * Created on the main thread together with the activity, so handleMessage runs on the main
     * looper and may update views.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    dataEntity=footinfoBean.getData();
                    name.setText(dataEntity.getHa_name());
                    address.setText(dataEntity.getHa_address());
                    lng=dataEntity.getLng();
                    lat=dataEntity.getLat();
                    ratingBar.setRating(dataEntity.getScore());
                    score.setText(dataEntity.getScore()+"分");
                    // Image URLs are appended to bannerlist, which initView created empty, and
                    // only then is the banner given an adapter.
                    for (int i=0;i<footinfoBean.getData().getImgurl().size();i++){
                        bannerlist.add(footinfoBean.getData().getImgurl().get(i));
                    }
                    // Each time case 1 runs, a new adapter replaces the old one.
                    banner.setAdapter(new MyPagerAdapter(bannerlist));
                    break;
                case 3:
                    for (FootinfolistBean.DataEntity dataEntity:footinfolistBean.getData()){
                        infolist.add(dataEntity);
                    }
                    // For example, 4 packages in infolist display as "(4)".
                    num.setText("("+infolist.size()+")");
                    setAdapter();
                    break;
                case 5:
                    // No view is updated here; the coupons appear only when the pop-up is opened
                    // over this list.
                    for (YhqlistBean.DataBean dataBean:yhqlistBean.getData()){
                        list.add(dataBean);
                    }

                    break;
            }
        }
    };

    /**
     * The first call binds the adapter to infolist. Later calls only notify, because the adapter
     * already holds the same list that case 3 appends to.
     */
    private void setAdapter() {
        if (adapter==null){
            adapter=new XiuxiansahngjiaxinxiAdapter(context,infolist);
            listView.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void initView() {
        // The three lists are created here because the handler cases append to them without
        // checking for null.
        setContentView(R.layout.activity_xiuxiansahangjiaxinxi);
        context=this;
        aCache=ACache.get(context);
        bannerlist=new ArrayList<>();
        infolist=new ArrayList<>();
        list=new ArrayList<>();
        loadingDialog=new LoadingDialog(context);
        listView= (ListView) findViewById(R.id.xxshopinfo_list);
        fanhui= (RelativeLayout) findViewById(R.id.xxshopinfo_back);
        banner= (RollPagerView) findViewById(R.id.xxshopinfo_banner);
        name= (TextView) findViewById(R.id.xxshopinfo_name);
        ratingBar= (RatingBar) findViewById(R.id.xxshopinfo_rating);
        score= (TextView) findViewById(R.id.xxshopinfo_score);
        address= (TextView) findViewById(R.id.xxshopinfo_address);
        addresslinear= (LinearLayout) findViewById(R.id.xxshopinfo_addresslinear);
        phone= (RelativeLayout) findViewById(R.id.xxshopinfo_phone);
        num= (TextView) findViewById(R.id.xxshopinfo_num);
        maidan= (TextView) findViewById(R.id.xxshopinfo_maidan);
        lingqu= (LinearLayout) findViewById(R.id.xxshopinfo_lingqu);

        // The position indexes infolist directly, the same list the adapter was built on; the
        // package's f_id goes to the package screen as "id".
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intent=new Intent(context,XiuxianTaocanxqActivity.class);
                intent.putExtra("id",infolist.get(position).getF_id());
                startActivity(intent);
            }
        });
        // Pages of the banner rotate every 5000 ms.
        banner.setPlayDelay(5000);
    }

    @Override
    protected void initData() {
        // These are three independent requests; nothing here orders their replies, and each reply
        // is handled by its own message code.
        getfootinfo();
        gettuan();
        getYhqlist();
    }

    @Override
    protected void initListener() {
        // onClick below tells the views apart by their ids.
        fanhui.setOnClickListener(this);
        addresslinear.setOnClickListener(this);
        phone.setOnClickListener(this);
        maidan.setOnClickListener(this);
        lingqu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.xxshopinfo_back:
                finish();
                break;
            case R.id.xxshopinfo_maidan:
                // Needs both a login and loaded shop info. The shop id sent on is the same "id"
                // extra the requests used, with type "3".
                if (GongJuUtils.isLogin(context)) {
                    if (dataEntity==null) break;
                    intent=new Intent(context,MaidanActivity.class);
                    intent.putExtra("shopid",this.getIntent().getStringExtra("id"));
                    intent.putExtra("shopname",footinfoBean.getData().getHa_name());
                    intent.putExtra("type","3");
                    startActivity(intent);
                }else{
                    Toast.makeText(context,"未登录，请先登录",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.xxshopinfo_phone:
                // Ignored until shop info has loaded, because the dialog shows dataEntity's phone
                // number.
                if (dataEntity==null) {
                    break;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("是否拨打"+dataEntity.getHa_tel()+"这个电话");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_CALL dials directly, so CALL_PHONE is checked at tap time. If it
                        // is missing, it is requested with request code 1, and no call is placed
                        // on this tap.
                        Intent intent1 = new Intent(Intent.ACTION_CALL);
                        Uri data = Uri.parse("tel:" + dataEntity.getHa_tel());
                        intent1.setData(data);
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            startActivity(intent1);
                        } else {
                            ActivityCompat.requestPermissions(XiuxiansahangjiaxinxiActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                        }
                    }
                });
                builder.show();
                break;
            case R.id.xxshopinfo_addresslinear:
                // Coordinates are sent as the "jlng" and "wpic" extras; they are null if shop info
                // has not loaded. Name and address are taken from whatever the views currently
                // show.
                intent=new Intent(context,ShangjiadituActivity.class);
                intent.putExtra("jlng",lng);
                intent.putExtra("wpic",lat);
                intent.putExtra("name",name.getText().toString());
                intent.putExtra("dizhi",address.getText().toString());
                startActivity(intent);
                break;
            case R.id.xxshopinfo_lingqu:
                if (GongJuUtils.isLogin(context)) {
                    // Each tap builds a new pop-up and adapter over the coupon list, which is
                    // empty if the coupon reply has not arrived yet. Picking a coupon passes its
                    // id to lingquyhq.
                    popwindow=new GrjrsxPopwindow(this,1,lingqu);
                    yhqadapter=new YouhuiquanAdapter(context,list);
                    popwindow.youhuiquanlist.setAdapter(yhqadapter);
                    yhqadapter.OnClick(new YouhuiquanAdapter.Click() {
                        @Override
                        public void success(String cid) {
                            lingquyhq(cid);
                        }
                    });
                }else{
                    Toast.makeText(context,"请先登录",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }








    /**
     * Requests the shop's coupons with shop_type "3". Status 1 sends code 5 and any other status
     * sends 6; a failure sends nothing.
     */
    private void getYhqlist() {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("shop_id",this.getIntent().getStringExtra("id"));
            jsonObject.put("shop_type","3");
            Log.e("KTV优惠券json",""+jsonObject);
            HttpUtils.post(context, "https://www.shop-server.example/index.php/Home/youhui/couponList", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("KTV优惠券text",""+text);
                    yhqlistBean= GsonUtils.JsonToBean(text,YhqlistBean.class);
                    Message msg=new Message();
                    if (yhqlistBean.getStatus()==1){
                        msg.what=5;
                    }else {
                        msg.what=6;
                    }
                    handler.sendMessage(msg);
                }

                @Override
                protected void onFailure(ResponseException e) {}
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Claims one coupon for the cached user. The loading dialog shown here is dismissed on both
     * success and failure, and the server's "msg" is shown as a toast.
     */
    private void lingquyhq(String cid) {
        loadingDialog.show();
        JSONObject jsonObject=new JSONObject();
        try {
            // The user id is read from the ACache entry "id".
            jsonObject.put("uid",aCache.getAsString("id"));
            jsonObject.put("cid",cid);
            HttpUtils.post(context, "https://www.shop-server.example/index.php/Home/youhui/getCoupon", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    try {
                        // Dismissed before parsing, so a malformed reply still closes the dialog,
                        // though it shows no toast.
                        loadingDialog.dismiss();
                        JSONObject json=new JSONObject(text);
                        Toast.makeText(context,json.getString("msg"),Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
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
     * Sends the coordinates held in XiuxianYuleActivity's static fields together with the shop id.
     * Status 1 sends code 1; any other status sends 2.
     */
    private void getfootinfo() {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("lng", XiuxianYuleActivity.lng);
            jsonObject.put("lat", XiuxianYuleActivity.lat);
            jsonObject.put("ha_id",this.getIntent().getStringExtra("id"));
            Log.e("休闲娱乐店铺详情",""+jsonObject);
            HttpUtils.post(context, "https://www.shop-server.example/Home/Happy/foot_info", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("休闲娱乐店铺详情",""+text);
                    footinfoBean=GsonUtils.JsonToBean(text,FootinfoBean.class);
                    if (footinfoBean.getStatus()==1){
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
                protected void onFailure(ResponseException e) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the shop's package list. Status 1 sends code 3; any other status sends 4, and a
     * failure sends nothing.
     */
    private void gettuan() {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("ha_id",this.getIntent().getStringExtra("id"));
            HttpUtils.post(context, "https://www.shop-server.example/Home/Happy/foot_package_list", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    footinfolistBean=GsonUtils.JsonToBean(text,FootinfolistBean.class);
                    if (footinfolistBean.getStatus()==1){
                        Message msg=new Message();
                        msg.what=3;
                        handler.sendMessage(msg);
                    }else{
                        Message msg=new Message();
                        msg.what=4;
                        handler.sendMessage(msg);
                    }
                }

                @Override
                protected void onFailure(ResponseException e) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Created in initView, filled by handler case 1, and then wrapped by MyPagerAdapter.
     */
    private List<String> bannerlist;
    /**
     * Builds one full-size ImageView per banner page and has Universal Image Loader display that
     * page's URL in it. The page count follows the list size.
     */
    class MyPagerAdapter extends StaticPagerAdapter {
        List<String> image;
        public MyPagerAdapter(List<String> image) {
            this.image=image;
        }
        @Override
        public View getView(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            ImageLoader.getInstance().displayImage(image.get(position),imageView);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public int getCount() {
            return image.size();
        }
    }





}
