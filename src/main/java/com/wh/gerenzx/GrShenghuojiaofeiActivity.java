/*
 * Shows a menu screen titled 生活缴费 with four entries and a back button, all routed through one
 * onClick. The huafeilin and liulianglin entries both start LgHuafeiliuliangActivity, passing
 * "mokuai" as 1 or 2 respectively. weizhanglin opens LgWeizhangActivity and jiayoukalin opens
 * LgJiayoukaActivity. initData hands this activity to MyApplication.addActivit.
 */
package com.wh.gerenzx;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wh.app.BaseActivity;
import com.wh.app.MyApplication;
import com.wh.app.R;
import com.wh.legou.LgHuafeiliuliangActivity;
import com.wh.legou.LgJiayoukaActivity;
import com.wh.legou.LgWeizhangActivity;

public class GrShenghuojiaofeiActivity extends BaseActivity {
    private LinearLayout huafeilin, liulianglin, weizhanglin, jiayoukalin, chongzhilin, fanhui;
    /**
     * Reused by every click to build the next Intent, so it holds only the last one started.
     */
    Intent intent;
    private TextView title;
    private Context context;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_gr_shenghuojiaofei);
        context = this;
        huafeilin = (LinearLayout) findViewById(R.id.lg_huafeilin);
        liulianglin = (LinearLayout) findViewById(R.id.lg_liulianglin);
        weizhanglin = (LinearLayout) findViewById(R.id.lg_weizhanglin);
        jiayoukalin = (LinearLayout) findViewById(R.id.lg_jiayoukalin);
        title = (TextView) findViewById(R.id.title);
        title.setText("生活缴费");
        fanhui = (LinearLayout) findViewById(R.id.back);
    }

    @Override
    protected void initData() {
        MyApplication.addActivit(this);
    }

    @Override
    protected void initListener() {
        huafeilin.setOnClickListener(this);
        liulianglin.setOnClickListener(this);
        weizhanglin.setOnClickListener(this);
        jiayoukalin.setOnClickListener(this);
        fanhui.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lg_huafeilin:
                intent = new Intent(context, LgHuafeiliuliangActivity.class);
                // Same target as lg_liulianglin; the "mokuai" value of 1 versus 2 is the only
                // difference between the two entries.
                intent.putExtra("mokuai", 1);
                startActivity(intent);
                break;
            case R.id.lg_liulianglin:
                intent = new Intent(context, LgHuafeiliuliangActivity.class);
                intent.putExtra("mokuai", 2);
                startActivity(intent);
                break;
            case R.id.lg_weizhanglin:
                intent = new Intent(context, LgWeizhangActivity.class);
                startActivity(intent);
                break;
            case R.id.lg_jiayoukalin:
                intent = new Intent(context, LgJiayoukaActivity.class);
                startActivity(intent);
                break;
            // Back only finishes this screen and starts nothing else.
            case R.id.back:
                finish();
                break;

        }

    }
}
