/*
 * Shows a read-only result screen filled from four string extras of the launching intent: jifen,
 * name, time and danhao. It also closes the two earlier screens held in the static fields of
 * LgDingdanqrActivity and LgChanpinxqActivity. initListener attaches to views that initView looks
 * up, so it has to run after initView.
 */
package com.wh.legou;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wh.app.BaseActivity;
import com.wh.app.R;

public class LgZhangdanxqActivity extends BaseActivity {

    private TextView wancheng;

    private TextView jifen, title, name, shijian, danhao;
    private LinearLayout fanhui;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_lg_zhangdanxq);
        title = (TextView) findViewById(R.id.title);
        title.setText("兑换结果");
        fanhui = (LinearLayout) findViewById(R.id.back);
        // INVISIBLE keeps the back area's space in the title bar but hides it, so the visible way
        // out is the title-right text set up below.
        fanhui.setVisibility(View.INVISIBLE);
        jifen = (TextView) findViewById(R.id.lg_jgjifen);
        name = (TextView) findViewById(R.id.lg_jgname);
        shijian = (TextView) findViewById(R.id.lg_jgtime);
        danhao = (TextView) findViewById(R.id.lg_jgdanhao);
        jifen.setText(getIntent().getStringExtra("jifen"));
        name.setText(getIntent().getStringExtra("name"));
        shijian.setText(getIntent().getStringExtra("time"));
        danhao.setText((getIntent().getStringExtra("danhao")));
        wancheng = (TextView) findViewById(R.id.titletext);
            wancheng.setVisibility(View.VISIBLE);
            wancheng.setText("完成");

        // The earlier screens are finished while this view is being built, not on click, so they
        // leave the back stack at once.
        LgDingdanqrActivity.lgDingdanqrActivity.finish();
        LgChanpinxqActivity.lgchanpinxqactivity.finish();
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

        switch (v.getId()){

            case R.id.back:
                finish();
                break;
            case R.id.titletext:
              // Closes this screen, then repeats the finish calls that initView already made on
              // the same two static references.
              finish();
                LgDingdanqrActivity.lgDingdanqrActivity.finish();
                LgChanpinxqActivity.lgchanpinxqactivity.finish();
                break;
        }
    }
}
