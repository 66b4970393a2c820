/*
 * Shows the result of a finished payment. initView writes the amounts and name from the launching
 * intent into the labels once. The back bar, the "完成" title button and the hardware back key all
 * call MyApplication.clearActivity rather than finish. initData hands this activity to
 * MyApplication.addActivit.
 */
package com.wh.bendish;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wh.app.BaseActivity;
import com.wh.app.MyApplication;
import com.wh.app.R;

//买单完成
public class MaidanSucceedActivity extends BaseActivity{

    private TextView title,right,money,name,zongmoney;
    private LinearLayout back;
    private Context context;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_maidan_succeed);
        context = this;
        title = (TextView) findViewById(R.id.title);
        title.setText("买单详情");
        back = (LinearLayout) findViewById(R.id.back);
        right = (TextView) findViewById(R.id.titletext);
        zongmoney = (TextView) findViewById(R.id.mdsucceed_yingmoney);
        right.setText("完成");
        right.setVisibility(View.VISIBLE);
        money = (TextView) findViewById(R.id.mdsucceed_money);
        name = (TextView) findViewById(R.id.mdsucceed_name);
        // The intent extras "money", "name" and "zongmoney" are read as strings. The two amounts
        // get a yuan sign prefix, and "实付" marks the amount actually paid.
        money.setText("实付：￥"+getIntent().getStringExtra("money"));
        name.setText(getIntent().getStringExtra("name"));
        zongmoney.setText("￥"+getIntent().getStringExtra("zongmoney"));
    }

    @Override
    protected void initData() {
        MyApplication.addActivit(this);
    }

    @Override
    protected void initListener() {
        // Both listeners are this activity itself, and onClick tells the two views apart by id.
        back.setOnClickListener(this);
        right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                MyApplication.clearActivity();
                break;
            case R.id.titletext:
                MyApplication.clearActivity();
                break;
                default:
                    break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key, clearActivity runs and false is returned, so super.onKeyDown is
        // skipped. All other keys go to super.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            MyApplication.clearActivity();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
