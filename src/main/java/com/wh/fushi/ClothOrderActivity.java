/*
 * Shows an order confirmation screen for one clothing purchase and submits it. On creation it
 * posts the sku, quantity, shop and goods ids from the launching intent, plus the cached user id,
 * to the buynow endpoint. The handler then fills the address, goods row, coupon counts and total
 * from the reply. The address picker and the two coupon pickers are started for request codes 1, 2
 * and 3; their results update the chosen ids and rebuild the shown total from the base price minus
 * both coupon amounts. Submitting posts the shown total, address, note, raw goods info and coupon
 * ids, then opens the payment screen with the returned order id.
 */
package com.wh.fushi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wh.adapter.ClothorderljAdapter;
import com.wh.app.BaseActivity;
import com.wh.app.MyApplication;
import com.wh.app.R;
import com.wh.bean.ClothOrderBean;
import com.wh.denglu.DengluActivity;
import com.wh.gerenzx.GrHongbaoActivity;
import com.wh.gerenzx.GrshouhuoActivity;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;
import com.wh.view.MyListView;

import org.json.JSONException;
import org.json.JSONObject;

public class ClothOrderActivity extends BaseActivity {

    private LinearLayout back;
    private TextView title;
    private TextView shdizhi;
    private TextView shhaoma;
    private TextView shren;
    private LinearLayout addlin;
    private LinearLayout shangjialin;
    private LinearLayout tongyonglin;
    private TextView shangjiatext;
    private TextView tongyontext;
    private MyListView myListView;
    private TextView jiagetex;
    private TextView shuliang;
    private TextView xiaoji;
    private TextView youfei;
    private EditText beizhu;
    private Button tijiao;

    private Context context;
    private Intent intent;
    private ACache aCache;
    private String dizhiid;
    private String shopid;
    /**
     * Selected merchant coupon id; "0" is sent on submit when none was picked.
     */
    private String shangjiayhid = "0";
    /**
     * Base total parsed from the buynow reply. Coupon amounts are always subtracted from this
     * value, not from the shown text, so picking a coupon again does not take the discount twice.
     */
    private double price;
    private ClothOrderBean.DataBean.GoodsinfoBean list;

    private ClothOrderBean orderBean;
    private ClothorderljAdapter adapter;
    private LoadingDialog loadingDialog;
    /**
     * shopcopon and copon hold the coupon arrays wrapped as object-shaped strings for the picker
     * screens; gooodsinfo keeps the raw goodsinfo JSON text to resend on submit.
     */
    private String shopcopon;
    private String copon;
    private String gooodsinfo;
    /**
     * Both discount amounts are kept as strings and parsed with Double.parseDouble each time a
     * total is computed, so they start as "0" rather than null.
     */
    private String shangjiayhmoney = "0";//商家
    private String jifenyhmoney = "0";//通用
    /**
     * Selected general coupon id; "0" when none was picked.
     */
    private String jifenyhid = "0";

    @Override
    protected void initView() {
        setContentView(R.layout.activity_cloth_order);

        context = this;
        loadingDialog = new LoadingDialog(context);
        aCache = ACache.get(context);

        title = (TextView) findViewById(R.id.title);
        title.setText("订单确认");
        back = (LinearLayout) findViewById(R.id.back);
        shdizhi = (TextView) findViewById(R.id.tv_clothOrder_address);//收货地址
        shhaoma = (TextView) findViewById(R.id.tv_clothOrder_addressPhone);//收货电话
        shren = (TextView) findViewById(R.id.tv_clothOrder_addressName);//收货人
        addlin = (LinearLayout) findViewById(R.id.clothOrder_addresslin);//地址lin
        shangjialin = (LinearLayout) findViewById(R.id.sjyouhuilin_shopOrder);//商家优惠券lin
        tongyonglin = (LinearLayout) findViewById(R.id.tyyouhuilin_shopOrder);//通用优惠券
        shangjiatext = (TextView) findViewById(R.id.sjyouhui_shopOrder);//商家优惠券
        tongyontext = (TextView) findViewById(R.id.tyyouhui_shopOrder);//通用优惠券
        myListView = (MyListView) findViewById(R.id.listview_shopOrder);//商品
        jiagetex = (TextView) findViewById(R.id.tv_clothAll_price);//总价
        shuliang = (TextView) findViewById(R.id.tv_clothOrder_num);//商品数量
        xiaoji = (TextView) findViewById(R.id.tv_clothOrder_price);//小计
        youfei = (TextView) findViewById(R.id.tv_clothOrder_youfei);//邮费
        beizhu = (EditText) findViewById(R.id.et_clothOrder_talk);//备注
        tijiao = (Button) findViewById(R.id.tv_nowCommit);

        // Kept for the submit request; getshuju reads the same extra again straight from the
        // intent.
        shopid = getIntent().getStringExtra("shopid");

        MyApplication.addActivit(this);
        // Loads the order data only after every view is found, because the handler writes into
        // those views.
        getshuju();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        addlin.setOnClickListener(this);
        shangjialin.setOnClickListener(this);
        tongyonglin.setOnClickListener(this);
        tijiao.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clothOrder_addresslin://地址
                // A user counts as logged in only when the cache holds a non-empty "id". Otherwise
                // the login screen opens and no picker starts; the coupon and submit cases repeat
                // the same check.
                if ("".equals(aCache.getAsString("id"))||aCache.getAsString("id")==null){
                    Toast.makeText(context,"请先登录",Toast.LENGTH_SHORT).show();
                    intent = new Intent(context, DengluActivity.class);
                    startActivity(intent);
                    return;
                }else{
                    intent = new Intent(context, GrshouhuoActivity.class);
                    intent.putExtra("flag", 3);
                    // Request code 1 is matched in onActivityResult, which fills the address
                    // fields and the address id.
                    startActivityForResult(intent, 1);
                }

                break;
            case R.id.sjyouhuilin_shopOrder://商家优惠券选择
                if ("".equals(aCache.getAsString("id"))||aCache.getAsString("id")==null){
                    Toast.makeText(context,"请先登录",Toast.LENGTH_SHORT).show();
                    intent = new Intent(context, DengluActivity.class);
                    startActivity(intent);
                    return;
                }
                intent = new Intent(context, GrHongbaoActivity.class);
                intent.putExtra("shopcopon", shopcopon);
                // The picker receives the total after the general coupon's amount. For example,
                // price 100 with a 5 general coupon sends 95.0, so the merchant coupon is weighed
                // against what is left.
                intent.putExtra("zongjia", (price-Double.parseDouble(jifenyhmoney)));
                intent.putExtra("flag", 1);
                startActivityForResult(intent, 2);
                break;
            case R.id.tyyouhuilin_shopOrder://通用优惠券选择
                if ("".equals(aCache.getAsString("id"))||aCache.getAsString("id")==null){
                    Toast.makeText(context,"请先登录",Toast.LENGTH_SHORT).show();
                    intent = new Intent(context, DengluActivity.class);
                    startActivity(intent);
                    return;
                }
                intent = new Intent(context, GrHongbaoActivity.class);
                intent.putExtra("copon", copon);
                // Mirrors the merchant case: the total sent here excludes the merchant coupon's
                // amount.
                intent.putExtra("zongjia", (price-Double.parseDouble(shangjiayhmoney)));
                intent.putExtra("flag", 2);
                startActivityForResult(intent, 3);
                break;
            case R.id.tv_nowCommit://提交订单
                if ("".equals(aCache.getAsString("id"))||aCache.getAsString("id")==null){
                    Toast.makeText(context,"请先登录",Toast.LENGTH_SHORT).show();
                    intent = new Intent(context, DengluActivity.class);
                    startActivity(intent);
                    return;
                }
                // dizhiid comes from the default address in the buynow reply or from the address
                // picker; when neither supplied one, submission is refused.
                if (dizhiid==null){
                    Toast.makeText(context,"请选择地址",Toast.LENGTH_SHORT).show();
                    return;
                }
                tijiaoorder();
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // A cancelled picker leaves every selection and the shown total unchanged.
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case 1://地址

                            shdizhi.setText(data.getStringExtra("dizhi"));
                            shren.setText(data.getStringExtra("name"));
                            shhaoma.setText(data.getStringExtra("phone"));
                            // Replaces the default address id that the handler set, so the picked
                            // address is the one submitted.
                            dizhiid =data.getStringExtra("id");

                        break;
                    case 2://商家优惠券

                            shangjiayhid=data.getStringExtra("youhuiid");
                            shangjiayhmoney=data.getStringExtra("youhuiyhnum");
                            // The total is rebuilt from the base price. For example, price 100
                            // with merchant 10 and general 5 shows 85.0, in Java's double text
                            // form, and tijiaoorder sends this text as totalprice.
                            jiagetex.setText((price-Double.parseDouble(shangjiayhmoney)-Double.parseDouble(jifenyhmoney))+"");
                            shangjiatext.setText(data.getStringExtra("youhuiname"));


                        break;
                    case 3://通用优惠券

                            jifenyhid=data.getStringExtra("youhuiid");
                            jifenyhmoney=data.getStringExtra("youhuiyhnum");
                            // Uses the same formula as request 2, so the order in which the two
                            // coupons are picked does not change the result.
                            jiagetex.setText((price-Double.parseDouble(jifenyhmoney)-Double.parseDouble(shangjiayhmoney))+"");
                            tongyontext.setText(data.getStringExtra("youhuiname"));

                        break;

                }
            }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void getshuju() {
        loadingDialog.show();
        JSONObject jsonObject=new JSONObject();
        try {
            // The request fields come from the launching intent, except vipid, which is the cached
            // user id.
            jsonObject.put("sku",getIntent().getStringExtra("sku"));
            jsonObject.put("vipid",aCache.getAsString("id"));
            jsonObject.put("quantity",getIntent().getStringExtra("quantity"));
            jsonObject.put("shopid",getIntent().getStringExtra("shopid"));
            jsonObject.put("goodsid",getIntent().getStringExtra("goodsid"));
            Log.e("订单确认json",""+jsonObject);
            HttpUtils.post(context, "https://www.shop.example/Home/Costume/buynow", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    loadingDialog.dismiss();
                    Log.e("订单确认text", "" + text);
                    try {
                        JSONObject jsonObject1=new JSONObject(text);
                        JSONObject data=jsonObject1.getJSONObject("data");
                        // The coupon arrays are wrapped into object-shaped strings for the picker
                        // screens, and goodsinfo is kept as raw text for the submit request.
                        shopcopon="{shop_coupon:"+data.getString("shop_coupon")+"}";
                        copon="{coupon:"+data.getString("coupon")+"}";
                        gooodsinfo=data.getString("goodsinfo");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply missing any of these fields goes straight to the failure message
                        // and skips the bean parse below.
                        handler.sendEmptyMessage(2);
                        return;
                    }
                    // The same text is parsed again into a bean for the view values. Status 1
                    // selects the fill branch; any other status selects the failure message.
                    orderBean = GsonUtils.JsonToBean(text, ClothOrderBean.class);

                    Message msg = new Message();
                    if (orderBean.getStatus() == 1) {
                        msg.what = 1;
                    } else {
                        msg.what = 2;
                    }
                    handler.sendMessage(msg);
                }

                @Override
                protected void onFailure(ResponseException e) {
                    // On failure only the dialog is closed; the views keep their layout defaults.
                    loadingDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setadapter() {
        // The adapter is created once with the goods bean present at that time; later calls change
        // nothing.
        if (adapter == null) {
            adapter = new ClothorderljAdapter(context, list);
            myListView.setAdapter(adapter);
        }

    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:

                    shdizhi.setText(orderBean.getData().getAddress().getAddress());//地址
                    shren.setText(orderBean.getData().getAddress().getName());//名字
                    shhaoma.setText(orderBean.getData().getAddress().getCall());//电话号码

                    // goodsinfo is a single bean rather than a list; when it is absent, list stays
                    // null and the adapter is built with null.
                    if (orderBean.getData().getGoodsinfo()!=null){
                        list = orderBean.getData().getGoodsinfo();
                    }
                    setadapter();

                    if (orderBean.getData().getShop_coupon().size()>0){
                        shangjiatext.setText("商家优惠券可用"+orderBean.getData().getShop_coupon().size()+"个");
                    }else{
                        shangjiatext.setText("暂无商家优惠券可用");
                    }

                    if (orderBean.getData().getCoupon().size()>0){
                        tongyontext.setText("通用优惠券可用"+orderBean.getData().getCoupon().size()+"个");
                    }else{
                        tongyontext.setText("暂无通用优惠券可用");
                    }
                    jiagetex.setText(orderBean.getData().getTotalprice());

                    // Stored as the base for every coupon recomputation. The total view shows the
                    // server string unchanged until a coupon is picked.
                    price = Double.parseDouble(orderBean.getData().getTotalprice());

                    if (orderBean.getData().getGoodsinfo()!=null){
                        shuliang.setText("共" + orderBean.getData().getGoodsinfo().getQuantity() + "件商品");
                    }
                    // The subtotal shows the parsed double, so a server total of "120" appears as
                    // "120.0".
                    xiaoji.setText(price + "");
                    if (orderBean.getData().getGoodsinfo()!=null){
                        youfei.setText("邮费：￥" + orderBean.getData().getGoodsinfo().getPsprice());
                    }
                    // Preselects the default address, so the submit check passes without opening
                    // the address picker.
                    dizhiid=orderBean.getData().getAddress().getId();
                    break;
                case 2:
                    Toast.makeText(context,"订单加载失败",Toast.LENGTH_SHORT).show();
                    break;
            }

            super.handleMessage(msg);
        }
    };

    private void tijiaoorder() {
        loadingDialog.show();
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("shopid",shopid);//商家id
            // Sends the shown total, which already includes both coupon deductions.
            jsonObject.put("totalprice",jiagetex.getText().toString());//总金额
            jsonObject.put("addressid",dizhiid);//地址ID
            jsonObject.put("msg",beizhu.getText().toString());//备注
            jsonObject.put("goodsinfo",gooodsinfo);//产品信息
            jsonObject.put("yhqid",shangjiayhid);//商家优惠券id
            jsonObject.put("tyqid",jifenyhid);//通用优惠券id
            // The delivery fee comes from the launching intent, not from the buynow reply.
            jsonObject.put("psprice",getIntent().getStringExtra("psprice"));//配送费
            Log.e("商城提交订单","json"+jsonObject);

            HttpUtils.post(context, "https://www.shop.example/Home/Costume/saveOrder", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    loadingDialog.dismiss();
                    Log.e("商城提交订单","text"+text);

                    try {
                        JSONObject json=new JSONObject(text);
                        int  status=json.getInt("status");
                        if (status==1){

                            intent=new Intent(context,FushiZhifuActivity.class);
                            intent.putExtra("jiage",jiagetex.getText().toString());
                            // data holds the new order id, which is passed to the payment screen
                            // together with the shown total.
                            intent.putExtra("oid",json.getString("data"));
                            startActivity(intent);
                        }else{
                            loadingDialog.dismiss();
                            Toast.makeText(context,json.getString("msg"),Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(context,"订单提交失败",Toast.LENGTH_SHORT).show();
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
}
