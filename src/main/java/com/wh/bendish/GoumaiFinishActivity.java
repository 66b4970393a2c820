/*
 * Shows the result of a finished payment. The payflag extra picks the payment method's icon, label
 * and data source. The flag extra picks the order-type prefix: 1 本地生活订单, 2 美食订单, 3 酒店订单, 4 乐享商城订单.
 * Most values come from intent extras. Only payflag 2 reads amount, trade numbers and time from
 * the resultInfo JSON, parsed into ZhifubaoBean. Both the 完成 button and the back key call
 * MyApplication.clearActivity, and this screen adds itself to MyApplication in initData.
 */
package com.wh.bendish;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wh.app.BaseActivity;
import com.wh.app.MyApplication;
import com.wh.app.R;
import com.wh.bean.ZhifubaoBean;
import com.wh.net.GsonUtils;

public class GoumaiFinishActivity extends BaseActivity {

    private LinearLayout fanhui;
    private TextView wancheng, title;
    private ImageView img;
    private TextView money, shangpin, time, danhao, fangshi;
    /**
     * Set from the flag extra, but the branches below read the same extra again instead of using
     * this field.
     */
    private int flag = 0;
    ZhifubaoBean zhifubaoBean;
    String info;
    int payflag;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_goumaifinish);
        title = (TextView) findViewById(R.id.title);
        title.setText("支付结果");
        fanhui = (LinearLayout) findViewById(R.id.back);
        // The back arrow is hidden, so the exits are 完成 and the hardware back key. onClick has no
        // case for R.id.back.
        fanhui.setVisibility(View.INVISIBLE);
        wancheng = (TextView) findViewById(R.id.titletext);
        wancheng.setVisibility(View.VISIBLE);
        flag = getIntent().getIntExtra("flag", 0);
        wancheng.setText("完成");
        img = (ImageView) findViewById(R.id.goumaifinish_img);
        money = (TextView) findViewById(R.id.goumaifinish_money);
        shangpin = (TextView) findViewById(R.id.goumaifinish_shangpin);
        time = (TextView) findViewById(R.id.goumaifinish_time);
        danhao = (TextView) findViewById(R.id.goumaifinish_danhao);
        fangshi = (TextView) findViewById(R.id.goumaifinish_fangshi);
    }

    @Override
    protected void initData() {
        MyApplication.addActivit(this);
        info=getIntent().getStringExtra("resultInfo");
        payflag=getIntent().getIntExtra("payflag",0);
        // Parsed whatever payflag is, but only the payflag 2 branch reads zhifubaoBean.
        zhifubaoBean = GsonUtils.JsonToBean(info, ZhifubaoBean.class);
        String zongmoney = getIntent().getStringExtra("zongmoney");
        String order=getIntent().getStringExtra("order");

        // Handled payflag values are 1, 2, 4 and 5; any other value leaves the views as the layout
        // made them. For example, payflag 4 with flag 3 and order "A1" shows 酒店订单-A1 and 余额支付.
        if (payflag == 1) {
            img.setImageResource(R.drawable.weixinpay);
            money.setText("￥"+zongmoney);
            // A flag outside 1..4 leaves the goods line unset; the same holds in every branch.
            if (getIntent().getIntExtra("flag",0) == 1) {
                shangpin.setText("本地生活订单-"+order);
            }
            if (getIntent().getIntExtra("flag",0) == 2) {
                shangpin.setText("美食订单-"+order);
            }
            if (getIntent().getIntExtra("flag",0) == 3) {
                shangpin.setText("酒店订单-"+order);
            }
            if (getIntent().getIntExtra("flag",0) == 4) {
                shangpin.setText("乐享商城订单-"+getIntent().getStringExtra("order"));
            }
            time.setText(getIntent().getStringExtra("ctime"));
            fangshi.setText("微信支付");
            // In this branch the number shown and the label suffix are both the order extra.
            danhao.setText(order);
        }

        if (payflag == 2) {
            img.setImageResource(R.drawable.zhifubaopay);
            // Amount, time and numbers here all come from the parsed payment response, not from
            // the intent extras.
            money.setText("￥" + zhifubaoBean.getAlipay_trade_app_pay_response().getTotal_amount());
            if (getIntent().getIntExtra("flag",0) == 2) {
                shangpin.setText("美食订单-" + zhifubaoBean.getAlipay_trade_app_pay_response().getOut_trade_no());
            }
            if (getIntent().getIntExtra("flag",0) == 1) {
                shangpin.setText("本地生活订单-" + zhifubaoBean.getAlipay_trade_app_pay_response().getOut_trade_no());
            }
            if (getIntent().getIntExtra("flag",0) == 3) {
                shangpin.setText("酒店订单-" + zhifubaoBean.getAlipay_trade_app_pay_response().getOut_trade_no());
            }
            if (getIntent().getIntExtra("flag",0) == 4) {
                shangpin.setText("乐享商城订单-" + zhifubaoBean.getAlipay_trade_app_pay_response().getOut_trade_no());
            }
            time.setText(zhifubaoBean.getAlipay_trade_app_pay_response().getTimestamp());
            fangshi.setText("支付宝支付");
            // Shows getTrade_no, while the label above uses getOut_trade_no, so two different
            // numbers can appear.
            danhao.setText(zhifubaoBean.getAlipay_trade_app_pay_response().getTrade_no());
        }
        if (payflag == 4) {
            img.setImageResource(R.mipmap.yuezhifu);
            money.setText("￥" + getIntent().getStringExtra("zongmoney"));
            if (getIntent().getIntExtra("flag",0) == 2) {
                shangpin.setText("美食订单-" + getIntent().getStringExtra("order"));
            }
            if (getIntent().getIntExtra("flag",0) == 1) {
                shangpin.setText("本地生活订单-" + getIntent().getStringExtra("order"));
            }
            if (getIntent().getIntExtra("flag",0) == 3) {
                shangpin.setText("酒店订单-" + getIntent().getStringExtra("order"));
            }
            if (getIntent().getIntExtra("flag",0) == 4) {
                shangpin.setText("乐享商城订单-" + getIntent().getStringExtra("order"));
            }
            time.setText(getIntent().getStringExtra("ctime"));
            fangshi.setText("余额支付");
            danhao.setText(getIntent().getStringExtra("order"));
        }

        if(payflag == 5){
            img.setImageResource(R.mipmap.lexiangbi_zhifu);
            // Shown as a count with 个 appended and no ￥ sign, unlike the other branches.
            money.setText(getIntent().getStringExtra("zongmoney")+"个");
            if (getIntent().getIntExtra("flag",0) == 2) {
                shangpin.setText("美食订单-" + getIntent().getStringExtra("order"));
            }
            if (getIntent().getIntExtra("flag",0) == 1) {
                shangpin.setText("本地生活订单-" + getIntent().getStringExtra("order"));
            }
            if (getIntent().getIntExtra("flag",0) == 3) {
                shangpin.setText("酒店订单-" + getIntent().getStringExtra("order"));
            }
            if (getIntent().getIntExtra("flag",0) == 4) {
                shangpin.setText("乐享商城订单-" + getIntent().getStringExtra("order"));
            }
            time.setText(getIntent().getStringExtra("ctime"));
            fangshi.setText("乐享币支付");
            danhao.setText(getIntent().getStringExtra("order"));
        }
    }

    @Override
    protected void initListener() {
        fanhui.setOnClickListener(this);
        wancheng.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.titletext:
                // The only handled click.
                MyApplication.clearActivity();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled without calling super, so the default back handling in
        // super.onKeyDown is skipped and clearActivity runs instead. Other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            MyApplication.clearActivity();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
