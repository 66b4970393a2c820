/*
 * Shows a shop's details: address, delivery mode and hours, up to three photos and coupon
 * descriptions, plus a call button and a coupon pop-up. onCreateView sends two requests keyed by
 * DianpuActivity.shopid, one for shop info and one for the coupon list. Their callbacks store the
 * parsed beans in fields and post codes to one Handler. Code 1 fills the views and the map
 * coordinates, and code 3 appends coupons to list. The click handlers read those fields, so every
 * click except the coupon row does nothing until the shop info has arrived.
 */
package com.wh.bendish;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wh.adapter.YouhuiquanAdapter;
import com.wh.app.R;
import com.wh.app.ShangjiadituActivity;
import com.wh.bean.DianpuXinxiBean;
import com.wh.bean.YhqlistBean;
import com.wh.gerenzx.GrjrsxPopwindow;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.tools.GongJuUtils;
import com.wh.view.ImageUtil;
import com.wh.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//商家界面
public class ShangjiaFragment extends Fragment implements View.OnClickListener{

    private View view;
    private Context context;
    private TextView dizhi,fuwu,shijian,youhui;
    private ImageView phone,img1,img2,img3;
    private DianpuXinxiBean dianpuXinxiBean;
    private Intent intent;
    private YhqlistBean yhqlistBean;
    /**
     * Coupons for the pop-up. Created in initdata, filled by handler case 3, and handed to a new
     * YouhuiquanAdapter each time the coupon row is tapped.
     */
    private List<YhqlistBean.DataBean> list;
    private GrjrsxPopwindow popwindow;
    private YouhuiquanAdapter adapter;
    private LoadingDialog loadingDialog;
    private ACache aCache;
    private LinearLayout youhuilinear;
    private TextView youhuitv;
    /**
     * Number of coupons embedded in the shop info reply; 0 hides the coupon row.
     */
    private int yhsize;
    /**
     * The coupon descriptions joined with single spaces, shown in youhuitv.
     */
    private String yhcontent;
    /**
     * jlng takes the shop's longitude and wpic its latitude in handler case 1, and both are passed
     * to ShangjiadituActivity. They stay null until that reply arrives.
     */
    String jlng;
    String wpic;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.shangjia_fragment, null);
        context = getActivity();
        aCache = ACache.get(context);
        loadingDialog = new LoadingDialog(context);
        initview();
        initdata();
        initlistener();
        return view;
    }

    private void initview(){
        dizhi = (TextView) view.findViewById(R.id.shangjia_dizhi);
        phone = (ImageView) view.findViewById(R.id.shangjia_phone);
        fuwu = (TextView) view.findViewById(R.id.shangjia_fuwu);
        shijian = (TextView) view.findViewById(R.id.shangjia_shijian);
        youhui = (TextView) view.findViewById(R.id.shangjia_youhui);
        img1 = (ImageView) view.findViewById(R.id.shangjia_img1);
        img2 = (ImageView) view.findViewById(R.id.shangjia_img2);
        img3 = (ImageView) view.findViewById(R.id.shangjia_img3);
        youhuilinear = (LinearLayout) view.findViewById(R.id.shangjia_youhuilinear);
        youhuitv = (TextView) view.findViewById(R.id.shangjia_youhuidesc);
    }

    private void initdata(){
        list = new ArrayList<>();
        getXinxi();
        // Both requests go out together with no ordering between them, and only getXinxi shows the
        // loading dialog.
        getYhqlist();
    }

    private void initlistener(){
        phone.setOnClickListener(this);
        dizhi.setOnClickListener(this);
        img1.setOnClickListener(this);
        img2.setOnClickListener(this);
        img3.setOnClickListener(this);
        youhuilinear.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every target except the coupon row reads dianpuXinxiBean.getData(), which is null before
        // the shop info reply arrives or when the reply carried no data. The coupon row uses only
        // list.
        if (v.getId() != R.id.shangjia_youhuilinear
                && (dianpuXinxiBean == null || dianpuXinxiBean.getData() == null)) {
            return;
        }
        switch (v.getId()){
            case R.id.shangjia_dizhi:
                intent = new Intent(context,ShangjiadituActivity.class);
                // The extra keyed "jlng" carries the longitude and the one keyed "wpic" carries
                // the latitude.
                intent.putExtra("jlng",jlng);
                intent.putExtra("wpic",wpic);
                intent.putExtra("name",dianpuXinxiBean.getData().getName());
                intent.putExtra("dizhi",dianpuXinxiBean.getData().getAddress());
                startActivity(intent);
                break;
            case R.id.shangjia_phone:
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("是否拨打"+dianpuXinxiBean.getData().getPhone()+"这个电话");
                // Cancel adds nothing beyond the dialog's own dismissal.
                builder.setNegativeButton("取消",new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_CALL dials the shop number directly and needs the CALL_PHONE
                        // runtime permission.
                        intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + dianpuXinxiBean.getData().getPhone()));
                        // Without the permission, it is only requested with request code 1, and
                        // this tap places no call.
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                                == PackageManager.PERMISSION_GRANTED) {
                            startActivity(intent);
                        } else {
                            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 1);
                        }
                    }
                });
                builder.show();
                break;
            case R.id.shangjia_img1:
                // Each picture button opens ImageUtil with the URL at the matching position of the
                // shop picture list. Handler case 1 makes a button visible only when the list has
                // that position.
                String img = dianpuXinxiBean.getData().getShoppic().get(0);
                // This local intent shadows the intent field.
                Intent intent = new Intent(context, ImageUtil.class);
                intent.putExtra("img",img);
                context.startActivity(intent);
                break;
            case R.id.shangjia_img2:
                String img2 = dianpuXinxiBean.getData().getShoppic().get(1);
                Intent intent2 = new Intent(context, ImageUtil.class);
                intent2.putExtra("img",img2);
                context.startActivity(intent2);
                break;
            case R.id.shangjia_img3:
                String img3 = dianpuXinxiBean.getData().getShoppic().get(2);
                Intent intent3 = new Intent(context, ImageUtil.class);
                intent3.putExtra("img",img3);
                context.startActivity(intent3);
                break;
            case R.id.shangjia_youhuilinear:
                //领取优惠券
                if(!GongJuUtils.isLogin(context)){
                    Toast.makeText(context,"请先登录",Toast.LENGTH_SHORT).show();
                }else{
                    popwindow = new GrjrsxPopwindow(getActivity(),1,youhuilinear);
                    adapter = new YouhuiquanAdapter(context,list);
                    popwindow.youhuiquanlist.setAdapter(adapter);
                    // The adapter reports the chosen coupon id through success, which hands it to
                    // lingqu.
                    adapter.OnClick(new YouhuiquanAdapter.Click() {
                        @Override
                        public void success(String cid) {
                            lingqu(cid);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Claims coupon cid for the user id cached under "id". Whatever the status, the server's "msg"
     * is toasted. The dialog is dismissed before parsing, so a reply that is not JSON or lacks
     * "msg" only prints a stack trace.
     */
    private void lingqu(String cid){
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid",aCache.getAsString("id"));
            jsonObject.put("cid",cid);
            HttpUtils.post(context, "https://shop.example/index.php/Home/youhui/getCoupon", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    try {
                        loadingDialog.dismiss();
                        JSONObject json = new JSONObject(text);
                        Toast.makeText(context,json.getString("msg"),Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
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

    //优惠券列表
    private void getYhqlist(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("shop_id",DianpuActivity.shopid);
            // shop_type is always sent as the fixed string "5".
            jsonObject.put("shop_type","5");
            HttpUtils.post(context, "https://shop.example/index.php/Home/youhui/couponList", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    // This request shows no dialog, and its failure callback is empty, leaving
                    // list empty.
                    yhqlistBean = GsonUtils.JsonToBean(text,YhqlistBean.class);
                    Message msg = new Message();
                    // Status 1 becomes code 3, which appends the coupons. Any other status becomes
                    // 4, which has no case in the handler, so nothing changes.
                    if(yhqlistBean.getStatus()==1){
                        msg.what=3;
                    }else{
                        msg.what=4;
                    }
                    handler.sendMessage(msg);
                }

                @Override
                protected void onFailure(TextCallBack.ResponseException e) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getXinxi(){
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            // The shop id goes under key "id" here, while the coupon request uses "shop_id".
            jsonObject.put("id", DianpuActivity.shopid);
            HttpUtils.post(context, "https://shop.example/index.php/Home/Store/shopList", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("商家信息","text=="+text);
                    loadingDialog.dismiss();
                    dianpuXinxiBean = GsonUtils.JsonToBean(text,DianpuXinxiBean.class);
                    // Code 1 fills the views. Code 2 has no case in the handler, so the views keep
                    // their layout contents.
                    if(dianpuXinxiBean.getStatus()==1){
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
     * Bound to the looper of the constructing thread. All view and list updates for both requests
     * happen here.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    dizhi.setText("商家地址:"+dianpuXinxiBean.getData().getAddress());
                    jlng = dianpuXinxiBean.getData().getLng();
                    wpic = dianpuXinxiBean.getData().getLat();
                    // A send_status of "0" shows self-delivery. Any other value, including null,
                    // shows the courier text.
                    if("0".equals(dianpuXinxiBean.getData().getSend_status())){
                        fuwu.setText("配送服务:商家自送");
                    }else{
                        fuwu.setText("配送服务:达达快递");
                    }
                    // Joins the two times with a dash. For example, 09:00 and 21:00 give
                    // "配送时间:09:00-21:00".
                    shijian.setText("配送时间:"+dianpuXinxiBean.getData().getDctime1()+"-"+dianpuXinxiBean.getData().getDctime2());
                    // The inner switch maps positions 0, 1 and 2 to img1, img2 and img3 and
                    // ignores later positions. With 5 pictures, the first three are shown; with 2
                    // pictures, img3 is untouched.
                    if(dianpuXinxiBean.getData().getShoppic().size()>0){
                        for(int i = 0;i<dianpuXinxiBean.getData().getShoppic().size();i++){
                            switch (i){
                                case 0:
                                    img1.setVisibility(View.VISIBLE);
                                    ImageLoader.getInstance().displayImage(dianpuXinxiBean.getData().getShoppic().get(i),img1);
                                    break;
                                case 1:
                                    img2.setVisibility(View.VISIBLE);
                                    ImageLoader.getInstance().displayImage(dianpuXinxiBean.getData().getShoppic().get(i),img2);
                                    break;
                                case 2:
                                    img3.setVisibility(View.VISIBLE);
                                    ImageLoader.getInstance().displayImage(dianpuXinxiBean.getData().getShoppic().get(i),img3);
                                    break;
                            }
                        }
                    }
                    // The coupon row is built from the shopCoupon list inside the shop info reply,
                    // not from the couponList reply.
                    yhsize = dianpuXinxiBean.getData().getShopCoupon().size();
                    if(yhsize==0){
                        youhuilinear.setVisibility(View.GONE);
                    }else{
                        youhuilinear.setVisibility(View.VISIBLE);
                        // Reset before joining so another code-1 message does not append to the
                        // old text. The space is added only for i > 0, so descriptions "A" and "B"
                        // give "A B".
                        yhcontent = "";
                        for(int i = 0;i<yhsize;i++){
                            yhcontent += (i > 0 ? " " : "") + dianpuXinxiBean.getData().getShopCoupon().get(i).getYh_des();
                        }
                        youhuitv.setText(yhcontent);
                    }
                    break;
                case 3:
                    // Appends without clearing, so the pop-up shows what has been collected so
                    // far.
                    for(YhqlistBean.DataBean dataBean : yhqlistBean.getData()){
                        list.add(dataBean);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

}
