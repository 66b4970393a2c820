/*
 * Shows the details of one order whose id arrives as the "id" intent extra, read from a movieInfo
 * endpoint. initListener wires the clicks and then calls getshuju, which posts that id, parses the
 * reply into dddianyingxqBean and sends a Message to handler, which fills the views on the main
 * thread when the message's what is 1. The stored bean is shared with onClick, whose navigation
 * and phone cases read it. The cancel case instead passes the intent extras to
 * GongJuUtils.quxiaodd and updates the status label from the boolean it gets back.
 */
package com.wh.dingdan;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.app.ShangjiadituActivity;
import com.wh.bean.DddianyingxqBean;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.tools.GongJuUtils;
import com.wh.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class DianYingDingdanActivity extends BaseActivity {

    /**
     * Labels bound in initView and filled by handler; quxiao is the cancel button, made visible
     * only for order status "1" and hidden again after a successful cancel.
     */
    private TextView jiage, jianjie, yuanjia, title, hexiaoma, zhuangtai, yingyuans, dizhi, dingdanhao, shoujihao, time, shuliang
            , zongjia,quxiao;
    private TextView  yingyuan,name;
    private ImageView img, phone;
    /**
     * Holds the activity itself, used for dialogs, toasts, intents and the HTTP call.
     */
    private Context context;
    private LoadingDialog loadingDialog;
    private LinearLayout back,daohang;
    /**
     * Set only in the success callback of getshuju and null before that, so the navigation and
     * phone actions do nothing until the fetch has finished with a data block.
     */
    private DddianyingxqBean dddianyingxqBean;
    /**
     * Reused only to launch the map screen from the navigation case.
     */
    private Intent intent;
    @Override
    protected void initView() {
        // The layout must be set before any findViewById call below, or those lookups find no
        // views.
        setContentView(R.layout.activity_dian_ying_dingdan);
        context = this;
        loadingDialog = new LoadingDialog(context);
        yingyuan = (TextView) findViewById(R.id.dddianying_yingyuan);
        name = (TextView) findViewById(R.id.dddianying_name);
        jianjie = (TextView) findViewById(R.id.dddianying_jianjie);
        jiage = (TextView) findViewById(R.id.dddianying_jiage);
        yuanjia = (TextView) findViewById(R.id.dddianying_yuanjia);
        hexiaoma = (TextView) findViewById(R.id.dddianying_hexiaoma);
        zhuangtai = (TextView) findViewById(R.id.dddianying_zhuangtai);
        yingyuans = (TextView) findViewById(R.id.dddianying_yingyuans);
        dizhi = (TextView) findViewById(R.id.dddianying_dizhi);
        dingdanhao = (TextView) findViewById(R.id.dddianying_dingdanhao);
        shoujihao = (TextView) findViewById(R.id.dddianying_shhoujihao);
        time = (TextView) findViewById(R.id.dddianying_time);
        shuliang = (TextView) findViewById(R.id.dddianying_shuliang);
        zongjia = (TextView) findViewById(R.id.dddianying_zongjia);
        img = (ImageView) findViewById(R.id.dddianying_img);
        phone = (ImageView) findViewById(R.id.dddianying_phone);
        title = (TextView) findViewById(R.id.title);
        // Fixed page title, meaning "order details".
        title.setText("订单详情");
        back = (LinearLayout) findViewById(R.id.back);
        daohang = (LinearLayout) findViewById(R.id.dddianying_daohang);
        quxiao = (TextView) findViewById(R.id.dddianying_quxiao);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        phone.setOnClickListener(this);
        back.setOnClickListener(this);
        daohang.setOnClickListener(this);
        quxiao.setOnClickListener(this);
        // The fetch starts here, after the four click listeners are set, so it runs once each time
        // initListener runs.
        getshuju();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.dddianying_quxiao:
                // Sends the id, type and ordnum extras with "0" as the third argument; on true the
                // status label and button change in place without fetching the order again, on
                // false only a failure toast appears.
                GongJuUtils.quxiaodd(context, getIntent().getStringExtra("id"), getIntent().getStringExtra("type"), "0", getIntent().getStringExtra("ordnum"), new GongJuUtils.qxcg() {
                    @Override
                    public void success(boolean t) {
                        if(t){
                            Toast.makeText(context,"订单取消成功",Toast.LENGTH_SHORT).show();
                            zhuangtai.setText("已取消");
                            quxiao.setVisibility(View.GONE);
                        }else {
                            Toast.makeText(context,"订单取消失败",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            case R.id.dddianying_daohang:
                // Skips navigation until getshuju has stored a reply that carries a data block.
                if (dddianyingxqBean == null || dddianyingxqBean.getData() == null) {
                    break;
                }
                intent = new Intent(context, ShangjiadituActivity.class);
                // Longitude goes under "jlng" and latitude under "wpic"; renaming a key changes
                // what the map screen receives.
                intent.putExtra("jlng",dddianyingxqBean.getData().getLng());
                intent.putExtra("wpic",dddianyingxqBean.getData().getLat());
                intent.putExtra("name",dddianyingxqBean.getData().getName());
                intent.putExtra("dizhi",dddianyingxqBean.getData().getAddress());
                startActivity(intent);
                break;
            case R.id.dddianying_phone:
                if (dddianyingxqBean == null || dddianyingxqBean.getData() == null) {
                    break;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // Asks whether to dial the stored number; nothing is dialled unless the positive
                // button is pressed.
                builder.setMessage("是否拨打" + dddianyingxqBean.getData().getPhone() + "这个电话");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // ACTION_CALL dials directly rather than opening the dialer, which is why
                        // the CALL_PHONE check below is needed; without the grant the click
                        // returns silently and no permission request is made.
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        Uri data = Uri.parse("tel:" + dddianyingxqBean.getData().getPhone());
                        intent.setData(data);
                        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        startActivity(intent);
                    }
                });
                builder.show();
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    private void getshuju(){
        // Shown before the request and dismissed in both the success and failure callbacks.
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            // The order id is the same "id" extra the cancel case uses.
            jsonObject.put("orderid",getIntent().getStringExtra("id"));
            HttpUtils.post(context, "https://www.shop.example/Home/Order/movieInfo", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String response) {
                    loadingDialog.dismiss();
                    // The bean is stored before its status is checked, so replies whose status is
                    // not 1 are kept too, and the guards in onClick then pass as long as they
                    // carry data.
                    dddianyingxqBean = GsonUtils.JsonToBean(response,DddianyingxqBean.class);
                    Message message = new Message();
                    // Status 1 maps to what 1 and anything else to what 2; handler acts only on 1,
                    // so other replies leave the views as laid out.
                    if (dddianyingxqBean.getStatus() == 1) {
                        message.what = 1;
                    } else {
                        message.what = 2;
                    }
                    handler.sendMessage(message);
                }

                @Override
                protected void onFailure(ResponseException e) {
                    loadingDialog.dismiss();
                    Toast.makeText(context,"加载失败",Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Created on the activity's main thread, so handleMessage updates the views there whatever
     * thread onSuccess ran on.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A successful reply without a data block fills nothing.
                    if (dddianyingxqBean.getData() != null){
                        yingyuan.setText(dddianyingxqBean.getData().getName());
                        name.setText(dddianyingxqBean.getData().getMname());
                        jianjie.setText(dddianyingxqBean.getData().getDate());
                        // Both jiage and zongjia show total_price with a yuan sign; yuanjia shows
                        // c_price labelled as the store price.
                        jiage.setText("￥"+dddianyingxqBean.getData().getTotal_price());
                        yuanjia.setText("门市价￥"+dddianyingxqBean.getData().getC_price());
                        // The code is shown prefixed as the ticket pickup code.
                        hexiaoma.setText("取票码："+dddianyingxqBean.getData().getCode());
                        // Status is compared as a string: "0" cancelled, "1" unpaid (and the only
                        // case showing the cancel button), "2" paid, "3" redeemed, "5" completed,
                        // "6" reviewed; any other value, such as "4", leaves the label as it was.
                        switch (dddianyingxqBean.getData().getStatus()){
                            case "0":
                                zhuangtai.setText("已取消");
                                break;
                            case "1":
                                quxiao.setVisibility(View.VISIBLE);
                                zhuangtai.setText("未付款");
                                break;
                            case "2":
                                zhuangtai.setText("已付款");
                                break;
                            case "3":
                                zhuangtai.setText("已核销");
                                break;
                            case "5":
                                zhuangtai.setText("已完成");
                                break;
                            case "6":
                                zhuangtai.setText("已评价");
                                break;
                        }
                        yingyuans.setText(dddianyingxqBean.getData().getName());
                        dizhi.setText(dddianyingxqBean.getData().getAddress());
                        dingdanhao.setText(dddianyingxqBean.getData().getOid());
                        time.setText(dddianyingxqBean.getData().getCtime());
                        shoujihao.setText(dddianyingxqBean.getData().getPhone());
                        // getNum is passed straight to setText; if it returned an int, Android
                        // would treat it as a string resource id.
                        shuliang.setText(dddianyingxqBean.getData().getNum());
                        zongjia.setText("￥"+dddianyingxqBean.getData().getTotal_price());
                        ImageLoader instance = ImageLoader.getInstance();
                        // The ImageLoader singleton loads the m_pic address into img
                        // asynchronously, so the picture may appear after the text fields.
                        instance.displayImage(dddianyingxqBean.getData().getM_pic(),img);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };


}
