/*
 * Runs the order confirmation screen. It fetches a checkout summary for the current user, shop and
 * amount, and shows the shop, goods, address, delivery fee and usable coupons. The user can change
 * the address, note and payment method, and can pick one shop coupon and one points coupon before
 * the order is posted. The HTTP success callbacks store the parsed bean and send a numbered
 * Message to the handler, which updates the views. Click handlers, onActivityResult, the handler
 * and the submit request all share price, jsonArray and the four coupon id and amount strings. The
 * coupon ids also act as a reload switch, because onResume refetches the summary only while both
 * are "0".
 */
package com.wh.bendish;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wh.adapter.BdtijiaodingdanAdapter;
import com.wh.app.BaseActivity;
import com.wh.app.MyApplication;
import com.wh.app.R;
import com.wh.bean.DianpuJiesuanBean;
import com.wh.bean.DingdanBean;
import com.wh.gerenzx.GrHongbaoActivity;
import com.wh.gerenzx.GrjrsxPopwindow;
import com.wh.gerenzx.GrshouhuoActivity;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.CircleImageView;
import com.wh.view.LoadingDialog;
import com.wh.view.MyListView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交订单
 */
@RequiresApi(api = Build.VERSION_CODES.N)
public class TijiaodingdanActivity extends BaseActivity {
    private TextView tijiao,phone,name,shoppeisong,shoppeisongfangshi,goodprice,zhifufangshi,shopname,address,sjyouhui,jfyouhui,beizhutext,yiyouhui;
    private TextView dayue;
    private LinearLayout zhifulin,beizulin,addressbottom,shangjiayouhuilinear,jifenyouhuilinear;
    private CircleImageView shopimg;
    private MyListView myListView;
    private GrjrsxPopwindow grjrsxPopwindow;
    private RelativeLayout dizhixz;//地址选择
    private DingdanBean dingdanBean;
    private ImageView bd_dingdanaddressimg;
    Context context;
    private BdtijiaodingdanAdapter bdtijiaodingdanAdapter;
    private DianpuJiesuanBean.DataEntity.Goods_listEntity goods_listEntity;
    private List<DianpuJiesuanBean.DataEntity.Goods_listEntity> goods_list;
    private LinearLayout back;
    public static TijiaodingdanActivity tijiaodingdanActivity;
    private TextView title;
    WindowManager.LayoutParams params;
    private String shopcopon;
    private String beizhu  = "";
    private int zhifuflag =1;//1 在线支付
    private DianpuJiesuanBean dianpuJiesuanBean;
    private ACache aCache;
    /**
     * Stays "0" until the summary returns an address or the user picks one. It is sent as
     * address_id when loading the summary and as address when posting the order.
     */
    private String addressid  = "0";
    /**
     * Submission is refused while this is 0. It becomes 1 when the summary carries a non-empty
     * address or the address picker returns RESULT_OK.
     */
    private int addressflag =0;
    private DianpuJiesuanBean.DataEntity.AddressEntity addressEntity;
    private DianpuJiesuanBean.DataEntity.Shop_infoEntity shopInfoEntity;
    private DianpuJiesuanBean.DataEntity dataEntity;
    /**
     * Holds the sum of price times quantity for each goods line plus the delivery fee, rounded to
     * two decimals, before any coupon is taken off. Every displayed total and the posted payprice
     * subtract the two coupon amounts from this value.
     */
    private double price ;
    private LoadingDialog loadingDialog;
    private List<DianpuJiesuanBean.DataEntity.Shop_couponEntity> shangjiayouhui;
    private List<DianpuJiesuanBean.DataEntity.CouponEntity> couponyouhui;
    private String dingdanid;
    /**
     * Rebuilt on each summary load, with one JSON object per goods line. It is sent unchanged as
     * goodslist when the order is posted.
     */
    private JSONArray jsonArray = new JSONArray();
    /**
     * Coupon id and amount pairs, where "0" means no coupon is chosen. The amounts go through
     * Double.parseDouble on every total calculation, so they must always hold numeric text.
     */
    private String shangjiayhid ="0";
    private String shangjiayhmoney ="0";

    private String jifenyhid ="0";
    private String jifenyhmoney ="0";
    private int keyong =0;
    private String copon;
    Intent intent;
    /**
     * Uses US symbols so the output always has a '.' decimal separator. Double.parseDouble can
     * then read the formatted text back whatever the device locale is.
     */
    DecimalFormat format = new DecimalFormat("##0.00", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * Set to 1 while an order request is in flight and back to 0 once it finishes, so a second tap
     * in between only shows a toast.
     */
    private int iszhifu = 0;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_tijiaodingdan);
        context = TijiaodingdanActivity.this;
        MyApplication.addActivit(this);
        aCache = ACache.get(context);
        loadingDialog = new LoadingDialog(context);
        tijiao=(TextView)findViewById(R.id.bd_tijiaodd);
        zhifufangshi=(TextView)findViewById(R.id.bd_tjzhifufs);
        zhifulin = (LinearLayout)findViewById(R.id.bd_zffangshixz);
        beizulin=(LinearLayout)findViewById(R.id.bd_tjbeizhulin);
        dizhixz=(RelativeLayout)findViewById(R.id.bd_tjdizhi);
        addressbottom=(LinearLayout)findViewById(R.id.bd_dingdanaddressbottom);
        shopimg = (CircleImageView)findViewById(R.id.bd_dingdanshopimg);
        shopname=(TextView)findViewById(R.id.bd_dingdanshopname);
        shoppeisong =(TextView)findViewById(R.id.bd_dingdanshoppeisong);
        shoppeisongfangshi =(TextView)findViewById(R.id.bd_dingdanshoppeisongfanshi);
        address =(TextView)findViewById(R.id.bd_dingdanaddress);
        myListView=(MyListView)findViewById(R.id.bd_dingdanlv);
        sjyouhui=(TextView)findViewById(R.id.bd_dingdansjyouhui);
        jfyouhui = (TextView)findViewById(R.id.bd_dingdanjfyouhui);
        phone =(TextView)findViewById(R.id.bd_dingdanphone);
        name=(TextView)findViewById(R.id.bd_dingdanname);
        goodprice=(TextView)findViewById(R.id.bd_dingdanprice);
        back=(LinearLayout)findViewById(R.id.back);
        shangjiayouhuilinear  = (LinearLayout)findViewById(R.id.bd_dingdanshangjiayouhui);
        jifenyouhuilinear=(LinearLayout)findViewById(R.id.bd_dingdanjifenyouhui);
        beizhutext=(TextView)findViewById(R.id.bd_tjbeizhutext);
        yiyouhui=(TextView)findViewById(R.id.bd_yiyouhui);
        dayue=(TextView)findViewById(R.id.tijiaodingdan_dayue);
        bd_dingdanaddressimg=(ImageView)findViewById(R.id.bd_dingdanaddressimg);
        title = (TextView)findViewById(R.id.title);
        title.setText("订单详情");
    }

    @Override
    protected void initData() {
        goods_list=new ArrayList<>();
        shangjiayouhui = new ArrayList<>();
        couponyouhui = new ArrayList<>();
    }

    @Override
    protected void initListener() {
       tijiao.setOnClickListener(this);
        zhifulin.setOnClickListener(this);
        beizulin.setOnClickListener(this);
        dizhixz.setOnClickListener(this);
        back.setOnClickListener(this);
        shangjiayouhuilinear.setOnClickListener(this);
        jifenyouhuilinear.setOnClickListener(this);
    }

    /**
     * The first call binds a new adapter to goods_list. Later calls only notify it, which works
     * because the handler clears and refills that same list object instead of replacing it.
     */
    private void setAdapter(){
        if(bdtijiaodingdanAdapter==null){
            bdtijiaodingdanAdapter= new BdtijiaodingdanAdapter(goods_list,context);
            myListView.setAdapter(bdtijiaodingdanAdapter);
        }else{
            bdtijiaodingdanAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onActivityResult runs before onResume. After a coupon pick at least one id is no longer
        // "0", so the reload is skipped and the chosen discount stays on screen. With no coupon
        // chosen, each return to the screen fetches a fresh summary.
        if("0".equals(shangjiayhid) && "0".equals(jifenyhid)){
            getJiesuandata();
        }

    }

    @Override
    public void onClick(View v) {
        // One listener serves the page views and also the three popup rows, which tanchuang wires
        // to this method.
        switch (v.getId()){
            case R.id.back:
                this.finish();
                break;
            case R.id.bd_tjdizhi:
                intent=new Intent(context,GrshouhuoActivity.class);
                intent.putExtra("flag",1);
                 // The picker's result arrives in onActivityResult under request code 1.
                 startActivityForResult(intent,1);
                break;
            case R.id.bd_tjbeizhulin:
                intent = new Intent(context,DendiBeizhuActivity.class);
                // Passes the current note text so the editor opens with it. The edited note comes
                // back under request code 2.
                intent.putExtra("beizhu",beizhutext.getText().toString());
                startActivityForResult(intent,2);
                break;
            case R.id.bd_zffangshixz://支付方式选择
                tanchuang();
                break;
            // These popup ids are only wired in tanchuang, so grjrsxPopwindow has already been
            // built when they fire.
            case R.id.bd_zaixianlin:
                zhifuflag=1;
                zhifufangshi.setText("在线支付");
                grjrsxPopwindow.zaixianimg.setVisibility(View.VISIBLE);
                grjrsxPopwindow.dismiss();
                break;
            case R.id.bd_huodaolin:
                //货到付款
                zhifuflag=2;
                zhifufangshi.setText("货到付款");
                grjrsxPopwindow.zaixianimg.setVisibility(View.INVISIBLE);
                grjrsxPopwindow.huodaoimg.setVisibility(View.VISIBLE);
                grjrsxPopwindow.dismiss();
                break;
            case R.id.bd_tcqx:
                grjrsxPopwindow.dismiss();
                break;
            // Submission needs an address first. It posts only when zhifuflag is 1; any other
            // value leaves this case without sending a request.
            case R.id.bd_tijiaodd:
                    if(addressflag ==0){
                        Toast.makeText(context,"地址为空",Toast.LENGTH_SHORT).show();
                        break;
                    }
                      if(zhifuflag==1){
                          //调用在线支付的方法
                          if(iszhifu == 0){
                              tijiao();
                          }else{
                              Toast.makeText(context,"点击过快",Toast.LENGTH_SHORT).show();
                          }
                        }

                break;
            // The picker receives the total after the points coupon. For example, price 37 with a
            // points amount of 3 gives zongjia 34.0.
            case R.id.bd_dingdanshangjiayouhui://商家优惠券
                intent = new Intent(context,GrHongbaoActivity.class);
                intent.putExtra("shopcopon",shopcopon);
                intent.putExtra("zongjia",price-Double.parseDouble(jifenyhmoney));
                intent.putExtra("flag",1);

                startActivityForResult(intent,3);
                // startActivityForResult returns at once, so the current shop coupon is cleared
                // before the picker appears. If the picker closes without RESULT_OK, the page
                // stays with no shop coupon.
                goodprice.setText("￥"+(price-Double.parseDouble(jifenyhmoney)));
                shangjiayhid ="0";
                shangjiayhmoney="0";
                if(shangjiayouhui.size()>0){
                    sjyouhui.setText("可用"+shangjiayouhui.size()+"个");
                }else {
                    sjyouhui.setText("暂无可用优惠券");
                }
                // Only the points amount is left here. For example, 3 shows as 已优惠￥3.0.
                yiyouhui.setText("已优惠￥"+Double.parseDouble(format.format(Double.parseDouble(jifenyhmoney)+Double.parseDouble(shangjiayhmoney))));
                break;
            case R.id.bd_dingdanjifenyouhui://积分红包
                intent = new Intent(context,GrHongbaoActivity.class);
                intent.putExtra("copon",copon);
                // Mirrors the shop coupon case: the picker sees the total after the shop coupon,
                // and the points selection is cleared before any result comes back.
                intent.putExtra("zongjia",price-Double.parseDouble(shangjiayhmoney));
                intent.putExtra("flag",2);
                startActivityForResult(intent,4);
                if(couponyouhui.size()>0){
                    jfyouhui.setText("可用"+couponyouhui.size()+"个");
                }else {
                    jfyouhui.setText("暂无可用优惠券");
                }

                // This total is computed from the shop amount alone, before the points fields
                // below are reset to "0".
                goodprice.setText("￥"+(price-Double.parseDouble(shangjiayhmoney)));

                jifenyhid ="0";
                jifenyhmoney="0";
                yiyouhui.setText("已优惠￥"+Double.parseDouble(format.format(Double.parseDouble(jifenyhmoney)+Double.parseDouble(shangjiayhmoney))));

                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without RESULT_OK are ignored entirely, including the discount summary at the
        // end.
        if(resultCode==RESULT_OK){
            switch (requestCode){
                case 1://收货地址选择完成之后
                    addressbottom.setVisibility(View.VISIBLE);
                    // Fills the address block from the picker's extras: address, name, chenghu,
                    // phone and id.
                    address.setText("地址:"+data.getStringExtra("address"));
                    name.setText("姓名:"+  data.getStringExtra("name")+data.getStringExtra("chenghu"));
                    phone.setText("电话:"+  data.getStringExtra("phone"));
                    address.setTextColor(getResources().getColor(R.color.heise));
                    bd_dingdanaddressimg.setImageResource(R.mipmap.bendi_dingwei);
                    addressid = data.getStringExtra("id");
                    addressflag =1;
                    // The reload shows the total and the offers afresh, with none picked.
                    shangjiayhid ="0";
                    shangjiayhmoney="0";
                    jifenyhid ="0";
                    jifenyhmoney="0";
                    getJiesuandata();
                    break;
                case 2:
                    // An empty note puts the placeholder text back in the view, while beizhu keeps
                    // the empty string that is sent with the order.
                    beizhu = data.getStringExtra("beizhu");
                    if(!"".equals(beizhu)){
                        beizhutext.setText(beizhu);
                    }else{
                        beizhutext.setText("口味偏好的要求");
                    }
                    break;
                case 3:
                    // Stores the chosen shop coupon. For example, price 37 with shop 5 and points
                    // 3 displays ￥29.0.
                    shangjiayhid =data.getStringExtra("youhuiid");
                    shangjiayhmoney = data.getStringExtra("youhuiyhnum");
                    goodprice.setText("￥"+(price-Double.parseDouble(shangjiayhmoney)-Double.parseDouble(jifenyhmoney)));
                    sjyouhui.setText(data.getStringExtra("youhuiname"));
                    break;
                case 4:
                    jifenyhid = data.getStringExtra("youhuiid");
                    jifenyhmoney = data.getStringExtra("youhuiyhnum"); // 使用优惠券优化掉 的金额
                    goodprice.setText("￥"+(price-Double.parseDouble(jifenyhmoney)-Double.parseDouble(shangjiayhmoney)));
                    jfyouhui.setText(data.getStringExtra("youhuiname"));
                    break;
                default:break;
            }

            // Runs after every RESULT_OK case, including the address and note results. The sum is
            // formatted to two decimals and parsed back, so 5.5 plus 3 prints as 8.5.
            yiyouhui.setText("已优惠￥"+Double.parseDouble(format.format(Double.parseDouble(jifenyhmoney)+Double.parseDouble(shangjiayhmoney))));
        }
    }

    /**
     * 弹出支付方式选择窗口
     */
    private void tanchuang(){
        // Builds a new popup on every open and dims the activity window to 0.7 alpha while it is
        // shown.
        grjrsxPopwindow= new GrjrsxPopwindow(TijiaodingdanActivity.this,2);
        grjrsxPopwindow.showAtLocation((View) findViewById(R.id.bd_zffangshixz), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
        params = getWindow().getAttributes();//背景变暗
        params.alpha=0.7f;
        getWindow().setAttributes(params);
        // Restores full alpha when the popup closes for any reason, including a row tap that calls
        // dismiss.
        grjrsxPopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params = getWindow().getAttributes();
                params.alpha=1f;
                getWindow().setAttributes(params);
            }
        });
        // Routes the popup's three rows to this activity's onClick.
        grjrsxPopwindow.zaixian.setOnClickListener(this);
        grjrsxPopwindow.huodao.setOnClickListener(this);
        grjrsxPopwindow.quxiao.setOnClickListener(this);
    }

    /**
     * Shows the loading dialog and posts the user id from ACache, the shop id held in
     * DianpuActivity, the money extra from the launching intent and the current address id.
     */
    private void getJiesuandata(){
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id",aCache.getAsString("id"));
            jsonObject.put("shop_id",DianpuActivity.shopid);
            jsonObject.put("money",getIntent().getStringExtra("money"));
            jsonObject.put("address_id",addressid);
            Log.e("订单详细信息", "jsonObject=" + jsonObject);
            HttpUtils.post(context, "https://www.shop-backend.example/index.php/home/Cart/check", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("订单详细信息", "text=" + text);
                    try {
                        JSONObject jsonObject1 = new JSONObject(text);
                        JSONObject dataobject = jsonObject1.getJSONObject("data");
                        // Wraps the raw coupon arrays' text under a key. These strings are handed
                        // to the coupon picker as the shopcopon and copon extras.
                        shopcopon="{shop_coupon:"+dataobject.getString("shop_coupon")+"}";
                        copon = "{coupon:"+dataobject.getString("coupon")+"}";
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The same response is parsed again into the bean. Status 1 sends message 1 to
                    // fill the page; any other status sends message 2, which only closes the
                    // dialog.
                    dianpuJiesuanBean =GsonUtils.JsonToBean(text,DianpuJiesuanBean.class);
                    if(dianpuJiesuanBean.getStatus()==1){
                        Message message = new Message();
                        message.what=1;
                        handler.sendMessage(message);
                    }else {
                        Message message = new Message();
                        message.what=2;
                        handler.sendMessage(message);
                    }
                }

                @Override
                protected void onFailure(ResponseException e) {
                    Log.e("订单详细信息", "ResponseException=" + e.getMessage());
                    loadingDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Created as a field while the activity is built on the main thread, so handleMessage runs
     * there and can touch the views.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // A reload must not add to earlier results, so the lists and price are reset
                // before they are refilled.
                case 1:
                    loadingDialog.dismiss();
                    goods_list.clear();
                    shangjiayouhui.clear();
                    couponyouhui.clear();
                    price =0;
                    shopInfoEntity = dianpuJiesuanBean.getData().getShop_info();
                    dataEntity = dianpuJiesuanBean.getData();
                             addressEntity = dianpuJiesuanBean.getData().getAddress();
                             ImageLoader.getInstance().displayImage(shopInfoEntity.getPic(), shopimg);
                             shopname.setText(shopInfoEntity.getName());
                             shoppeisong.setText("￥" + shopInfoEntity.getDelivery());
                        // The address block is filled only when the summary's address is
                        // non-empty. Otherwise the current address state, including one the user
                        // picked, is left as it is.
                        if (!"".equals(addressEntity.getAddress())) {
                             addressbottom.setVisibility(View.VISIBLE);
                             address.setText("地址:" + addressEntity.getAddress());
                             address.setTextColor(getResources().getColor(R.color.heise));
                             bd_dingdanaddressimg.setImageResource(R.mipmap.bendi_dingwei);
                             name.setText("姓名:" + addressEntity.getName());
                             phone.setText("电话:" + addressEntity.getMobile());
                             addressid = addressEntity.getId();
                             addressflag = 1;
                        }
                        // Shows one delivery label when send_status is "1" and the other label for
                        // any other value.
                        if ("1".equals(shopInfoEntity.getSend_status())) {
                             shoppeisongfangshi.setText("商家自送");
                        } else {
                               shoppeisongfangshi.setText("达达快递");
                        }
                             goods_list.clear();
                             // A new array ensures that repeated loads do not pile up duplicate
                             // goods in the posted goodslist.
                             jsonArray = new JSONArray();
                        if (dataEntity.getGoods_list().size() > 0) {
                             for (int i = 0; i < dataEntity.getGoods_list().size(); i++) { //商品列表
                                        goods_listEntity = dataEntity.getGoods_list().get(i);
                                          goods_list.add(goods_listEntity);
                                          // For example, a line priced 12.5 with quantity 2 adds
                                          // 25.0, and a line priced 8 with quantity 1 adds 8.0,
                                          // for 33.0.
                                          price = price + Double.parseDouble(goods_listEntity.getPrice()) * Double.parseDouble(goods_listEntity.getQuantity());
                                        JSONObject json = new JSONObject();
                                        try {
                                            json.put("name", goods_listEntity.getName());
                                            json.put("price", goods_listEntity.getPrice());
                                            json.put("id", goods_listEntity.getId());
                                            json.put("quantity", goods_listEntity.getQuantity());
                                            json.put("uptosend", goods_listEntity.getUptosend());
                                            json.put("pic", goods_listEntity.getPic());
                                            json.put("sku", goods_listEntity.getSku());
                                                jsonArray.put(json);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                    }
                         }

                    dayue.setText("(大约"+dianpuJiesuanBean.getData().getServe()+"送达)");
                            // The delivery fee is added after the goods loop. Continuing the
                            // example, 33.0 plus a fee of 4 gives 37.0, and formatting trims drift
                            // such as 0.1 plus 0.2 to 0.3.
                            price = price + Double.parseDouble(shopInfoEntity.getDelivery());   //加上配送费
                         price = Double.parseDouble(format.format(price));
                         goodprice.setText("￥" + price);
                             // Current time in seconds, compared with each shop coupon's end time
                             // below.
                             long shijian = System.currentTimeMillis() / 1000;
                         shangjiayouhui.clear();
                         if(dataEntity.getShop_coupon().size()>0){
                             for(int i =0;i<dataEntity.getShop_coupon().size();i++){
                                 // A shop coupon counts only when yh_status is "0" and now is no
                                 // later than its etime, which is parsed as yyyy-MM-dd HH:mm:ss
                                 // and converted to seconds.
                                 if("0".equals(dataEntity.getShop_coupon().get(i).getYh_status())&& shijian <= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(dataEntity.getShop_coupon().get(i).getEtime(), new ParsePosition(0)).getTime() / 1000){
                                      // The comparison is strict, so a coupon whose usemoney
                                      // equals the total, such as 37 against 37, is not offered.
                                      if (price>Double.parseDouble(dataEntity.getShop_coupon().get(i).getUsemoney())){
                                          shangjiayouhui.add(dataEntity.getShop_coupon().get(i));
                                      }
                                 }
                             }
                             if(shangjiayouhui.size()>0){
                                 sjyouhui.setText("可用"+shangjiayouhui.size()+"个");
                             }else {
                                 sjyouhui.setText("暂无可用优惠券");
                             }
                         }else {
                             sjyouhui.setText("暂无可用优惠券");
                         }

                        couponyouhui.clear();
                         if(dataEntity.getCoupon().size()>0){
                             for(int i =0;i<dataEntity.getCoupon().size();i++){
                                 // A platform coupon counts when status is "0", timeout is not "1"
                                 // and the total is strictly above its reducemoney.
                                 if("0".equals(dataEntity.getCoupon().get(i).getStatus())&& !"1".equals(dataEntity.getCoupon().get(i).getTimeout())){
                                     if (price>Double.parseDouble(dataEntity.getCoupon().get(i).getReducemoney())){
                                         couponyouhui.add(dataEntity.getCoupon().get(i));
                                     }
                                 }
                             }

                             if(couponyouhui.size()>0){
                                 jfyouhui.setText("可用"+couponyouhui.size()+"个");
                             }else {
                                 jfyouhui.setText("暂无可用优惠券");
                             }
                         }else {
                             jfyouhui.setText("暂无可用优惠券");
                         }

                        // Runs after goods_list is refilled, so the list view shows the new lines.
                        setAdapter();
                    break;
                case 2:
                    loadingDialog.dismiss();
                    break;
                case 3:
                    iszhifu = 0;
                    intent = new Intent(context,BendizhifuActivity.class);
                    intent.putExtra("shopimg",shopInfoEntity.getPic());
                    intent.putExtra("shopname",shopInfoEntity.getName());
                    // The payable amount is computed before the coupon fields are reset below. For
                    // example, 37 minus 3 plus 5 is sent as "29.0".
                    intent.putExtra("price",""+Double.parseDouble(format.format(price-(Double.parseDouble(jifenyhmoney)+Double.parseDouble(shangjiayhmoney)))));
                    intent.putExtra("dingdanid",dingdanBean.getData().getOid());
                    intent.putExtra("flag",1);
                    // With both ids back at "0", returning to this screen makes onResume fetch a
                    // fresh summary.
                    shangjiayhid ="0";
                    shangjiayhmoney="0";
                    jifenyhid ="0";
                    jifenyhmoney="0";
                    startActivity(intent);
                    break;
                case 4:
                    // The server rejected the order, so only the double-tap guard is released.
                    iszhifu = 0;
                    break;

                default:break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Sets the guard first so that taps made while this request is pending show the too-fast toast
     * instead of sending again.
     */
    private void tijiao(){
        iszhifu = 1;
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("vipid",aCache.getAsString("id"));
            jsonObject.put("shopid",DianpuActivity.shopid);
            // Uses the same formula as the payment screen's price extra: the base total minus both
            // coupon amounts, rounded to two decimals.
            jsonObject.put("payprice",Double.parseDouble(format.format(price-(Double.parseDouble(jifenyhmoney)+Double.parseDouble(shangjiayhmoney)))));
            // The paytype string is fixed and does not depend on the popup choice.
            jsonObject.put("paytype","zfbpay");
            jsonObject.put("address",addressid);
            jsonObject.put("goodslist",jsonArray);
            // Sends "0" for a coupon that was not chosen.
            jsonObject.put("yhqid",shangjiayhid);
            jsonObject.put("lxhb_id",jifenyhid);
            jsonObject.put("msg",beizhu);
            Log.e("提交订单","json"+jsonObject);
            HttpUtils.post(context, "https://www.shop-backend.example/index.php/Home/Order/saveOrder", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("提交订单", "text=" + text);
                    loadingDialog.dismiss();
                    // Status 1 sends message 3, which opens the payment screen with the returned
                    // order id. Any other status sends message 4.
                    dingdanBean = GsonUtils.JsonToBean(text,DingdanBean.class);

                    if(dingdanBean.getStatus()==1){
                        Message message = new Message();
                        message.what=3;
                        handler.sendMessage(message);
                    }else {
                        Message message = new Message();
                        message.what=4;
                        handler.sendMessage(message);
                    }
                }

                @Override
                protected void onFailure(ResponseException e) {
                    // Releases the guard and closes the dialog so the user can submit again.
                    iszhifu =0;
                    loadingDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity directly and reports the event as not handled,
        // instead of passing it to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
