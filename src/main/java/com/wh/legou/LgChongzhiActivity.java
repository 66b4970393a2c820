/*
 * Shows a top-up amount passed in the "zhifujine" extra and lets the user pick one of three
 * payment options. Each option click calls bianse, which marks that icon alone as selected, and
 * records the choice in zhifuflag as 1, 2 or 3. Back finishes the screen.
 */
package com.wh.legou;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wh.app.BaseActivity;
import com.wh.app.R;

public class LgChongzhiActivity extends BaseActivity {
    private ImageView weixin;
    private ImageView zhifubao;
    private ImageView yinlian;
    private TextView title;
    Context context;
    private LinearLayout fanhui;
    private TextView jine;
    private TextView queren;
    /**
     * Selected payment option: 1 for the weixin icon, 2 for zhifubao, 3 for yinlian. It defaults
     * to 1 before any tap.
     */
    private int zhifuflag = 1;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_lg_chongzhi);
        context = this;
        weixin = (ImageView) findViewById(R.id.lg_wxbt);
        zhifubao = (ImageView) findViewById(R.id.lg_zfbbt);

        title = (TextView) findViewById(R.id.title);

        yinlian = (ImageView) findViewById(R.id.lg_ylbt);
        title.setText("充值");

        fanhui = (LinearLayout) findViewById(R.id.back);

        jine = (TextView) findViewById(R.id.lg_jiayouchongzhijine);

        // The amount is shown exactly as the caller's string and is not parsed; a missing extra
        // gives null.
        jine.setText(getIntent().getStringExtra("zhifujine"));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        weixin.setOnClickListener(this);
        zhifubao.setOnClickListener(this);
        yinlian.setOnClickListener(this);
        fanhui.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lg_ylbt:
                bianse(3);
                zhifuflag = 3;
                break;
            case R.id.lg_wxbt:
                bianse(1);
                zhifuflag = 1;
                break;
            case R.id.lg_zfbbt:
                bianse(2);
                zhifuflag = 2;
                break;
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Resets all three icons to the unselected image, then sets the one matching i. Any i outside
     * 1–3 leaves all three unselected.
     */
    private void bianse(int i) {
        weixin.setImageResource(R.mipmap.weixuanbt);
        zhifubao.setImageResource(R.mipmap.weixuanbt);
        yinlian.setImageResource(R.mipmap.weixuanbt);
        if (i == 1) {
            weixin.setImageResource(R.mipmap.xuanbt);
        }
        if (i == 2) {
            zhifubao.setImageResource(R.mipmap.xuanbt);
        }
        if (i == 3) {
            yinlian.setImageResource(R.mipmap.xuanbt);
        }

    }
}
