/*
 * Shows a checkout screen for cart items grouped by shop and submits them as one merged order.
 * initData parses the JSON string from the "text" extra into GrGouwucheBean, fills the address
 * fields, and sums every shop's totalprice into allprice. The list holds the same DataBean objects
 * as grGouwucheBean.getData(), so coupon changes made in onActivityResult show in the rows and in
 * the submitted request. Address and coupon choices come back from other screens under request
 * codes 1, 2 and 3, and each coupon result recomputes allprice and both price labels. On submit,
 * onClick builds a nested JSON of shops, items and chosen coupon ids, and tijiao posts it, then
 * opens ShopCarPayActivity with the returned order id.
 */
package com.wh.gerenzxtwo;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wh.adapter.GrGouwucheAdapter;
import com.wh.app.BaseActivity;
import com.wh.app.MyApplication;
import com.wh.app.R;
import com.wh.bean.GrGouwucheBean;
import com.wh.gerenzx.GrHongbaoActivity;
import com.wh.gerenzx.GrshouhuoActivity;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;
import com.wh.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车提交订单
 */

public class GouwucheOrderActivity extends BaseActivity {

    private Context context;
    private Intent intent;
    private LinearLayout back, addresslinear, youhuiquan;
    private TextView title,xiaoji,heji;
    private MyListView listView;
    private GrGouwucheAdapter adapter;
    private List<GrGouwucheBean.DataBean> list;
    private TextView name,phone,address,number;
    private Button tijiao;
    private LoadingDialog loadingDialog;
    private GrGouwucheBean grGouwucheBean;
    /**
     * addressid starts as the parsed default address id and is replaced by a picked address
     * (request 1); it is sent as "addressid". shangjiayhid holds the coupon id returned by the
     * last coupon pick.
     */
    private String addressid,shangjiayhid;
    /**
     * Running order total, always rebuilt by summing the shops' totalprice strings rather than
     * adjusted in place.
     */
    private double allprice=0;//总价
    private double shangjiayhmoney;//优惠券减去的钱
    private EditText liuyan;

    private ACache aCache;
    private String data;
    /**
     * No message kind is handled here; every what value falls through to default.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                default:
                    break;
            }
        }
    };
    @Override
    protected void initView() {
        setContentView(R.layout.activity_gouwucheorder);
        // ADJUST_PAN moves the window up so a focused field stays visible when the keyboard opens,
        // instead of resizing the layout.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        context=this;
        aCache=ACache.get(context);
        loadingDialog=new LoadingDialog(context);
        back= (LinearLayout) findViewById(R.id.back);
        title= (TextView) findViewById(R.id.title);
        title.setText("提交订单");
        listView= (MyListView) findViewById(R.id.grgwc_listview);
        name= (TextView) findViewById(R.id.grgwc_addressname);
        phone= (TextView) findViewById(R.id.grgwc_addressphone);
        address= (TextView) findViewById(R.id.grgwc_address);
        addresslinear= (LinearLayout) findViewById(R.id.grgwc_addresslin);
        xiaoji= (TextView) findViewById(R.id.grgwc_price);
        heji= (TextView) findViewById(R.id.grgwc_clothAll_price);
        tijiao= (Button) findViewById(R.id.grgwc_nowCommit);

    }

    @Override
    protected void initData() {
        list=new ArrayList<>();
        MyApplication.addActivit(this);
        data=getIntent().getStringExtra("text");
        // The raw JSON string is kept in the data field because the adapter is given it as well as
        // the parsed list.
        grGouwucheBean= GsonUtils.JsonToBean(data,GrGouwucheBean.class);
        name.setText(grGouwucheBean.getAddress().getName());
        phone.setText(grGouwucheBean.getAddress().getMobile());
        address.setText(grGouwucheBean.getAddress().getAddress());
        // Each shop's totalprice is a string parsed as a double; a non-numeric value throws
        // NumberFormatException. Example: totals "30.5" and "12" give allprice 42.5.
        for(GrGouwucheBean.DataBean dataBean:grGouwucheBean.getData()){
            allprice+=Double.parseDouble(dataBean.getTotalprice());
            list.add(dataBean);
        }
        addressid=grGouwucheBean.getAddress().getId();
        adapter=new GrGouwucheAdapter(list,context,data);
        listView.setAdapter(adapter);
        // Before a coupon picker opens, the total is re-summed from the list. Flag 1 opens the
        // shop-coupon picker with the "shopcopon" extra and request 2; any other flag opens the
        // general picker with "copon" and request 3. Both pass the adapter's price as "zongjia".
        adapter.onclick(new GrGouwucheAdapter.DianJi() {
            @Override
            public void dian(String shopcopon, double price, int flag) {
                allprice=0;
                for(int s=0;s<list.size();s++){
                    allprice+= Double.parseDouble(list.get(s).getTotalprice());
                    Log.e("现在的总价","list.get(s).getTotalprice()="+list.get(s).getTotalprice()+"==========s="+s);
                }
                // xiaoji shows the total with a ￥ prefix, heji the bare number; concatenating a
                // double prints it as, for example, "42.5" or "45.0".
                xiaoji.setText("￥"+allprice);
                heji.setText(""+allprice);
                if(flag==1) {//1是商家优惠券
                    intent=new Intent(context, GrHongbaoActivity.class);
                    intent.putExtra("shopcopon",shopcopon);
                    intent.putExtra("zongjia",price);
                    intent.putExtra("flag",1);
                    startActivityForResult(intent,2);
                }else {
                    intent = new Intent(context, GrHongbaoActivity.class);
                    intent.putExtra("copon", shopcopon);
                    intent.putExtra("zongjia", price);
                    intent.putExtra("flag",2);
                    startActivityForResult(intent, 3);
                }
            }
        });

        xiaoji.setText("￥"+allprice);
        heji.setText(""+allprice);
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        addresslinear.setOnClickListener(this);
        tijiao.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            // Address picker opened with flag 4; its answer arrives in onActivityResult under
            // request 1.
            case R.id.grgwc_addresslin://收货地址
                intent=new Intent(context, GrshouhuoActivity.class);
                intent.putExtra("flag",4);
                startActivityForResult(intent,1);
                break;
            case R.id.grgwc_nowCommit://提交订单
                try {
                // Request shape: {"settle":[one object per shop with its "list" of item objects],
                // "addressid":...}.
                JSONArray dianpu=new JSONArray();
                for(int i=0;i<list.size();i++){
                    JSONArray shangpin=new JSONArray();
                    for(int s=0;s<list.get(i).getList().size();s++){
                        JSONObject json=new JSONObject();
                        json.put("name",list.get(i).getList().get(s).getName());
                        // An empty price string means the item has no current price, so oprice is
                        // sent in its place.
                        if("".equals(list.get(i).getList().get(s).getPrice())){
                            json.put("price",list.get(i).getList().get(s).getOprice());
                        }else {
                            json.put("price", list.get(i).getList().get(s).getPrice());
                        }
                        json.put("shop_id",list.get(i).getList().get(s).getShop_id());
                        json.put("sku",list.get(i).getList().get(s).getSku());
                        json.put("id",list.get(i).getList().get(s).getId());
                        json.put("quantity",list.get(i).getList().get(s).getQuantity());
                        json.put("goods_id",list.get(i).getList().get(s).getGoods_id());
                        // Each item also carries its shop's co_name.
                        json.put("co_name",list.get(i).getCo_name());
                        json.put("skuattr",list.get(i).getList().get(s).getSkuattr());
                        json.put("ismy",list.get(i).getList().get(s).getIsmy());
                        shangpin.put(json);
                    }
                    JSONObject json=new JSONObject();
                    json.put("list",shangpin);
                    json.put("name",list.get(i).getCo_name());
                    json.put("shopid",list.get(i).getCo_id());
                    json.put("psprice",list.get(i).getDeli());
                    json.put("price",list.get(i).getTotalprice());
                    // A null per-shop message is sent as an empty string so the key is always
                    // present.
                    if(list.get(i).getMsg()==null){
                        json.put("msg","");
                    }else {
                        json.put("msg",list.get(i).getMsg());
                    }
                    // yhqid becomes the id of the first shop coupon whose yh_status is "1" (the
                    // loop breaks there). If none is marked, every pass writes "", so the key ends
                    // up empty. If the shop has no coupons, the key is left out.
                    for (int s=0;s<list.get(i).getShop_coupon().size();s++){
                        if("1".equals(list.get(i).getShop_coupon().get(s).getYh_status())){
                            json.put("yhqid",list.get(i).getShop_coupon().get(s).getId());
                            break;
                        }else {
                            json.put("yhqid",("") );
                        }
                    }
                    // Same rule for tyqid, using the general coupons and their status field.
                    for(int s=0;s<list.get(i).getCoupon().size();s++){
                        if("1".equals(list.get(i).getCoupon().get(s).getStatus())){
                            json.put("tyqid",list.get(i).getCoupon().get(s).getId());
                            break;
                        }else {
                            json.put("tyqid",(""));
                        }
                    }
                    dianpu.put(json);
                }
                // This local named data shadows the field that holds the original JSON string.
                JSONObject data=new JSONObject();
                data.put("settle",dianpu);
                data.put("addressid",addressid);
                tijiao(data);

            }catch (JSONException e){
                    e.printStackTrace();
                }
            break;
        }
    }

    /**
     * Shows the loading dialog and posts the merged order. On status 1 it opens the pay screen
     * with "orderid" from data.mergeoid and "price" set to the current allprice. Any other status
     * only closes the dialog.
     */
    private void tijiao(JSONObject jsonObject) {
        loadingDialog.show();
        Log.e("购物车提交订单","JSONObject="+jsonObject);
        HttpUtils.post(context, "https://api.shop.example/Home/Costume/saveMergeorder", jsonObject, new TextCallBack() {
            @Override
            protected void onSuccess(String text) {
                Log.e("购物车提交订单","text="+text);
                try {
                    JSONObject json=new JSONObject(text);
                    loadingDialog.dismiss();
                    if(json.getInt("status")==1){
                        intent=new Intent(context,ShopCarPayActivity.class);
                        intent.putExtra("orderid",json.getJSONObject("data").getString("mergeoid"));
                        intent.putExtra("price",allprice);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            protected void onFailure(ResponseException e) {
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so cancelled pickers change nothing.
        if(resultCode==-1){
            switch (requestCode){
                case 1:
                    address.setText(data.getStringExtra("address"));
                    // The picker's "name" and "chenghu" extras are joined into one displayed name.
                    name.setText(data.getStringExtra("name")+data.getStringExtra("chenghu"));
                    phone.setText("电话:"+data.getStringExtra("phone"));
                    address.setTextColor(getResources().getColor(R.color.heise));
                    addressid=data.getStringExtra("id");
                    break;
                case 2:
                    // Shop coupon picked: the matching coupon is marked with yh_status "1" and its
                    // money is subtracted from that shop's totalprice before the shop is added to
                    // allprice. Example: total "50" and money "5" store "45.0" and add 45.0.
                    shangjiayhid=data.getStringExtra("youhuiid");
                    shangjiayhmoney= Double.parseDouble(data.getStringExtra("youhuiyhnum"));
                    allprice=0;
                    for(GrGouwucheBean.DataBean dataBean:grGouwucheBean.getData()){
                        for (GrGouwucheBean.DataBean.ShopCouponBean shopCouponBean:dataBean.getShop_coupon()){
                            if(shangjiayhid.equals(shopCouponBean.getId())){
                                shopCouponBean.setYh_status("1");
                                dataBean.setTotalprice(""+(Double.parseDouble(dataBean.getTotalprice())-Double.parseDouble(shopCouponBean.getMoney())));
                            }
                        }
                        allprice+=Double.parseDouble(dataBean.getTotalprice());
                    }
                    xiaoji.setText("￥"+allprice);
                    heji.setText(""+allprice);
                    // Redraws the rows because the beans were changed in place.
                    adapter.notifyDataSetChanged();
                    break;
                case 3:
                    // General coupon picked: each shop's total is added first. A matching coupon
                    // is marked with status "1" and its reducemoney is taken off the stored
                    // totalprice. Then every coupon with status "1" subtracts its reducemoney from
                    // allprice. Example: total "50", picked reducemoney "5": allprice +50, stored
                    // "45.0", then allprice -5 gives 45.0.
                    shangjiayhid=data.getStringExtra("youhuiid");
                    shangjiayhmoney= Double.parseDouble(data.getStringExtra("youhuiyhnum"));
                    allprice=0;
                    for(GrGouwucheBean.DataBean dataBean:grGouwucheBean.getData()){
                        allprice+=Double.parseDouble(dataBean.getTotalprice());
                        for (GrGouwucheBean.DataBean.CouponBean shopCouponBean:dataBean.getCoupon()){
                            if(shangjiayhid.equals(shopCouponBean.getId())){
                                shopCouponBean.setStatus("1");
                                dataBean.setTotalprice(""+(Double.parseDouble(dataBean.getTotalprice())-Double.parseDouble(shopCouponBean.getReducemoney())));
                            }
                            if("1".equals(shopCouponBean.getStatus())){
                                allprice-=Double.parseDouble(shopCouponBean.getReducemoney());
                            }
                        }
                    }
                    xiaoji.setText("￥"+allprice);
                    heji.setText(""+allprice);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }
}
