/*
 * Displays the final payment receipt from extras that LgZhifuActivity supplies: the amount, the
 * channel code, the order number, the time and the category label. It calls
 * MyApplication.clearActivity as soon as the view is built. Both visible exits simply finish this
 * screen.
 */
package com.wh.legou;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wh.app.BaseActivity;
import com.wh.app.MyApplication;
import com.wh.app.R;
import com.wh.bean.ZhifubaoBean;

public class LgZhifucgActivity extends BaseActivity {

    private TextView wancheng;

    private TextView money, title, shijian, shangpin, fangshi, danhao;
    private LinearLayout fanhui;
    private ImageView img;
    String info;
    int payflag;
    ZhifubaoBean zhifubaoBean;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_lg_zhifucg);
        title = (TextView) findViewById(R.id.title);
        title.setText("支付结果");
        MyApplication.clearActivity();

        fanhui = (LinearLayout) findViewById(R.id.back);
        // The back area stays invisible, so the title-right text is the visible exit; both ids
        // lead to the same finish in onClick.
        fanhui.setVisibility(View.INVISIBLE);

        wancheng = (TextView) findViewById(R.id.titletext);
        wancheng.setVisibility(View.VISIBLE);
        wancheng.setText("完成");

        shangpin = (TextView) findViewById(R.id.huafeizhifuw_shangpin);
        shijian = (TextView) findViewById(R.id.huafeizhifuw_shijian);
        money = (TextView) findViewById(R.id.huafeizfw_money);
        fangshi = (TextView) findViewById(R.id.huafeizfw_fangshi);
        danhao = (TextView) findViewById(R.id.huafeizfw_danhao);


        img = (ImageView) findViewById(R.id.goumaifinish_img);
        // jiage is displayed as the caller's string with a currency sign in front; no formatting
        // or rounding happens here.
        money.setText("￥ " + getIntent().getStringExtra("jiage"));
        // The channel code picks both the label and the icon. Example: the balance path sends 4,
        // which shows the balance label with the yuezhifu image. A missing extra reads as 0 and
        // matches none of the three checks, leaving the layout's defaults.
        if (getIntent().getIntExtra("fangshi", 0) == 1) {
            fangshi.setText("微信");
            img.setImageResource(R.mipmap.weixin);
        }
        if (getIntent().getIntExtra("fangshi", 0) == 2) {
            fangshi.setText("支付宝");
            img.setImageResource(R.mipmap.zhifubao);
        }
        if (getIntent().getIntExtra("fangshi", 0) == 4) {
            fangshi.setText("余额");
            img.setImageResource(R.mipmap.yuezhifu);
        }


        // These extras are shown exactly as sent. dingdanhao may come from the server response or
        // from the original intent, depending on which top-up path produced this screen.
        danhao.setText(getIntent().getStringExtra("dingdanhao"));
        shijian.setText(getIntent().getStringExtra("ctime"));
        shangpin.setText(getIntent().getStringExtra("leibie"));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

        fanhui.setOnClickListener(this);
        wancheng.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.titletext:
                finish();
                break;
        }
    }
}
