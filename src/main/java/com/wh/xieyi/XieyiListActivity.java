/*
 * Screen that lists four agreement documents. Tapping one opens XieyiActivity with a numeric flag
 * from 1 to 4 and the agreement's title as the name extra, while the back row closes the screen.
 * initView inflates the layout and finds the views, initListener registers this activity as the
 * click handler for all five of them, and onClick dispatches by view id. initListener uses the
 * views found in initView, so it has to run after it.
 */
package com.wh.xieyi;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wh.app.BaseActivity;
import com.wh.app.R;

public class XieyiListActivity extends BaseActivity {
    private Context context;
    private LinearLayout back;
    private TextView title, fengxian, jishi, huiyuan, zhanghu;
    /**
     * Shared by every click, but a new Intent is built on each tap, so extras from an earlier tap
     * never carry over.
     */
    private Intent intent;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_xieyi_list);
        context=this;
        back = (LinearLayout) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        title.setText("协议列表");
        fengxian = (TextView) findViewById(R.id.xieyi_fengxian);
        jishi = (TextView) findViewById(R.id.xieyi_jishi);
        huiyuan = (TextView) findViewById(R.id.xieyi_huiyuan);
        zhanghu = (TextView) findViewById(R.id.xieyi_zhanghu);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        fengxian.setOnClickListener(this);
        jishi.setOnClickListener(this);
        huiyuan.setOnClickListener(this);
        zhanghu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.xieyi_fengxian:
                intent = new Intent(context, XieyiActivity.class);
                // Flag values 1 to 4 pair with the four rows in order: risk notice, instant
                // earnings service, member platform service and linked entrustment agreements.
                intent.putExtra("flag",1);
                intent.putExtra("name","风险提示");
                startActivity(intent);
                break;
            case R.id.xieyi_jishi:
                intent = new Intent(context, XieyiActivity.class);
                intent.putExtra("flag",2);
                intent.putExtra("name","即时收益服务协议");
                startActivity(intent);
                break;
            case R.id.xieyi_huiyuan:
                intent = new Intent(context, XieyiActivity.class);
                intent.putExtra("flag",3);
                intent.putExtra("name","会员服务平台服务协议");
                startActivity(intent);
                break;
            case R.id.xieyi_zhanghu:
                intent = new Intent(context, XieyiActivity.class);
                intent.putExtra("flag",4);
                intent.putExtra("name","关联委托协议");
                startActivity(intent);
                break;
        }
    }
}
