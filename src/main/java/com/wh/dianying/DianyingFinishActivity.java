/*
 * Shows the outcome of a finished payment using only values passed in the launching Intent:
 * product, time and order number are copied straight into text views, and the integer extra
 * "fangshi" picks the icon, the method label and how the amount is formatted. The activity adds
 * itself to MyApplication in initData. Both the top-right text and the back key then hand control
 * to MyApplication.clearActivity instead of a plain finish.
 */
package com.wh.dianying;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wh.app.BaseActivity;
import com.wh.app.MyApplication;
import com.wh.app.R;

public class DianyingFinishActivity extends BaseActivity {

    private Context context;
    private TextView title, titleright;
    private LinearLayout back;
    private ImageView img;
    private TextView jine, fangshi, shangpin, time, danhao;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_goumaifinish);
        context = this;
        title = findViewById(R.id.title);
        title.setText("支付结果");
        back = findViewById(R.id.back);
        // The back arrow is hidden, so leaving this screen goes through the top-right text or the
        // hardware back key.
        back.setVisibility(View.INVISIBLE);
        titleright = findViewById(R.id.titletext);
        titleright.setText("完成");
        titleright.setVisibility(View.VISIBLE);
        img = findViewById(R.id.goumaifinish_img);
        jine = findViewById(R.id.goumaifinish_money);
        fangshi = findViewById(R.id.goumaifinish_fangshi);
        shangpin = findViewById(R.id.goumaifinish_shangpin);
        time = findViewById(R.id.goumaifinish_time);
        danhao = findViewById(R.id.goumaifinish_danhao);
        /*-----------------------------------上面是ui控件-------------------------*/
        shangpin.setText(getIntent().getStringExtra("shangpin"));
        time.setText(getIntent().getStringExtra("time"));
        danhao.setText(getIntent().getStringExtra("danhao"));
        // Codes 1 to 3 put ￥ before the amount, while code 4 appends 个 with no currency sign, e.g.
        // fangshi=4 and jine="20" shows "20个". Any other code, including the default 0 when the
        // extra is absent, leaves the icon, method and amount views as the layout set them.
        switch (getIntent().getIntExtra("fangshi", 0)) {
            case 1:
                img.setImageResource(R.mipmap.weixin);
                fangshi.setText("微信支付");
                jine.setText("￥" + getIntent().getStringExtra("jine"));
                break;
            case 2:
                img.setImageResource(R.mipmap.zhifubao);
                fangshi.setText("支付宝");
                jine.setText("￥" + getIntent().getStringExtra("jine"));
                break;
            case 3:
                img.setImageResource(R.mipmap.yuezhifu);
                fangshi.setText("余额支付");
                jine.setText("￥" + getIntent().getStringExtra("jine"));
                break;
            case 4:
                img.setImageResource(R.mipmap.lexiangbi_zhifu);
                fangshi.setText("乐享币支付");
                jine.setText(getIntent().getStringExtra("jine") + "个");
                break;
        }
    }

    @Override
    protected void initData() {
        MyApplication.addActivit(this);
    }

    @Override
    protected void initListener() {
        titleright.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titletext:
                MyApplication.clearActivity();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to clearActivity and returns false without calling super.onKeyDown; every
        // other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MyApplication.clearActivity();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
