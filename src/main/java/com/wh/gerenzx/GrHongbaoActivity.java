/*
 * Lets the user pick a coupon for an order and returns it to the caller. Intent flag 1 parses the
 * "shopcopon" JSON as shop coupons; any other flag parses "copon" as general coupons. Both kinds
 * become ShangjiayouhuiBean rows. A tap checks the coupon's end time, its minimum spend against
 * the static order total zongjia, and whether its status is "0". It then returns id, amounts and a
 * label with RESULT_OK and finishes.
 */
package com.wh.gerenzx;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wh.adapter.GrHongbaoAdapter;
import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.bean.CoponBean;
import com.wh.bean.ShangjiayouhuiBean;
import com.wh.bean.ShopcoponBean;
import com.wh.bendish.TijiaodingdanActivity;
import com.wh.net.GsonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 优惠券列表页面（商家优惠券或通用优惠券）
 */
public class GrHongbaoActivity extends BaseActivity {
    private PullToRefreshListView listView;
    Context context;
    private List<ShangjiayouhuiBean> list;
    private CoponBean coponBean;
    private GrHongbaoAdapter adapter;
    private TextView tital;
    private LinearLayout back;
    private String shopcopon,copon;
    private ShopcoponBean.ShopCouponBean shopBean;
    private ShopcoponBean shopCouponBean;
    private CoponBean.CouponBean conBean;
    Intent intent;
    /**
     * Static, so each launch overwrites it and other classes read the latest total; it is 0 if the
     * extra is missing.
     */
    public static double zongjia;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_gr_hongbao);
        context=this;
        list=new ArrayList<>();
        listView= (PullToRefreshListView) findViewById(R.id.gr_hongbaolist);
        tital= (TextView) findViewById(R.id.title);
        back= (LinearLayout) findViewById(R.id.back);
        shopcopon=getIntent().getStringExtra("shopcopon");
        copon=getIntent().getStringExtra("copon");
        zongjia=getIntent().getDoubleExtra("zongjia",0);
        Log.e("红包","shopcopon=="+shopcopon);
        Log.e("红包","copon=="+copon);
        Log.e("红包","zongjia=="+zongjia);

        if (getIntent().getIntExtra("flag",0)==1){
            shopCouponBean=GsonUtils.JsonToBean(shopcopon,ShopcoponBean.class);
            tital.setText("商家优惠券");
            for(int i=0;i<shopCouponBean.getShop_coupon().size();i++) {
                shopBean=shopCouponBean.getShop_coupon().get(i);
                list.add(new ShangjiayouhuiBean(shopBean.getYh_des(),shopBean.getYh_status(),shopBean.getMoney(),shopBean.getCtime(),shopBean.getUsemoney(),shopBean.getId(),shopBean.getEtime()));
            }
            setadapter();
        }else {
            coponBean=GsonUtils.JsonToBean(copon,CoponBean.class);
            tital.setText("通用优惠券");
            for(int i=0;i<coponBean.getCoupon().size();i++) {
                conBean=coponBean.getCoupon().get(i);
                // General coupons put reducemoney in both positions that the shop branch fills
                // from getMoney and getUsemoney, and pass an empty ctime. A coupon reducing 10 is
                // therefore usable once the total reaches 10.
                list.add(new ShangjiayouhuiBean(conBean.getGoods_description(),conBean.getStatus(),conBean.getReducemoney(),"",conBean.getReducemoney(),conBean.getId(),conBean.getEndtime()));
            }
            setadapter();
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position - 1: the pull-to-refresh header occupies the first row
                long l=Long.parseLong(data(list.get(position-1).getTimeout()));
                // Whole seconds, matching the units data() returns, so the two can be compared
                // directly.
                long time=System.currentTimeMillis()/1000;
                if (l>time){
                    // Example: usemoney "50" with zongjia 45.5 shows "未满足使用条件"; with zongjia 50
                    // the check passes.
                    if (Float.parseFloat(list.get(position-1).getUsemoney())>zongjia){
                        Toast.makeText(context,"未满足使用条件",Toast.LENGTH_SHORT).show();
                    }else {
                       // Only status "0" counts as usable here; any other value gets the "already
                       // used" toast.
                       if ("0".equals(list.get(position-1).getYh_status())){
                           intent=new Intent(context,TijiaodingdanActivity.class);
                           intent.putExtra("youhuiid",list.get(position-1).getId());
                           intent.putExtra("usermoney",list.get(position-1).getUsemoney());
                           intent.putExtra("youhuiyhnum",list.get(position-1).getYh_num());
                           intent.putExtra("youhuiname","满"+list.get(position-1).getUsemoney()+"元减"+list.get(position-1).getYh_num()+"元");
                           // -1 is Activity.RESULT_OK, which tells the caller a coupon was chosen.
                           setResult(-1,intent);
                           finish();
                       }else {
                           Toast.makeText(context,"该优惠券已使用",Toast.LENGTH_SHORT).show();
                       }
                    }
                }else {
                    Toast.makeText(context,"该优惠券已过期",Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }

    }

    private void setadapter(){
        // The flag is passed on so the adapter can draw shop and general coupons differently.
        adapter=new GrHongbaoAdapter(list,context,getIntent().getIntExtra("flag",0));
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
    // Converts a date-time string to a unix timestamp in seconds, or null if it can't be parsed
    public  String data(String time){
        // The parser uses the device's default time zone, so the same string yields different
        // seconds in different zones.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);
        String times=null;
        try {
            Date date=sdf.parse(time);
           long l=date.getTime();
            // Keeps the first 10 digits of the milliseconds, which is the second count while
            // millis have 13 digits: 1700000000123 becomes "1700000000".
            times=String.valueOf(l).substring(0,10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return times;
    }
}
