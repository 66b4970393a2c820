/*
 * Result page after a balance recharge: shows the amount and a payment-method icon and label taken
 * from the launching intent. The back bar is hidden, so only the 完成 text closes the page.
 */
package com.wh.gerenzx;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wh.app.BaseActivity;
import com.wh.app.R;

public class GrYuechongzhichenggongActivity extends BaseActivity {
    private Context context;
    private TextView title;
    private LinearLayout back;
    private TextView titleright;
    private ImageView img;
    private TextView jine;
    private TextView fangshi;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_gr_yuechongzhichenggong);
        context = this;
        title = (TextView) findViewById(R.id.title);
        title.setText("充值结果");
        back = (LinearLayout) findViewById(R.id.back);
        // INVISIBLE rather than GONE, so the title bar keeps its spacing.
        back.setVisibility(View.INVISIBLE);
        titleright = (TextView) findViewById(R.id.titletext);
        titleright.setText("完成");
        titleright.setVisibility(View.VISIBLE);
        img = (ImageView) findViewById(R.id.yuechongzhicg_img);
        jine = (TextView) findViewById(R.id.yuechongzhicg_money);
        fangshi = (TextView) findViewById(R.id.yuechongzhicg_fangshi);
        // Extra "fangshi" picks the method: 1 sets the weixin icon and label, 2 the zhifubao ones;
        // a missing extra reads as 0, and any other value keeps the layout's defaults.
        if (1==getIntent().getIntExtra("fangshi",0)){
            img.setImageResource(R.mipmap.weixin);
            fangshi.setText("微信");
        }
        if (2==getIntent().getIntExtra("fangshi",0)){
            img.setImageResource(R.mipmap.zhifubao);
            fangshi.setText("支付宝");
        }

        // The "jine" string extra is shown as passed, with 元 appended.
        jine.setText(getIntent().getStringExtra("jine")+"元");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        titleright.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titletext:
                this.finish();
                break;
        }
    }
}
