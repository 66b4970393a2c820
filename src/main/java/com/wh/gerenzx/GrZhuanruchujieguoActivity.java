/*
 * Shows the outcome of a balance transfer. The "flag" intent extra selects the wording: 1 means
 * transfer out and anything else means transfer in. The amount comes from the "jinqian" extra,
 * followed by 元. The back control is hidden, so the "完成" title action is the only on-screen exit;
 * it calls MyApplication.clearActivity() and then finishes.
 */
package com.wh.gerenzx;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wh.app.BaseActivity;
import com.wh.app.MyApplication;
import com.wh.app.R;

public class GrZhuanruchujieguoActivity extends BaseActivity {
    private TextView title;
    private LinearLayout fanhui;
    private Context context;
    private TextView textView, titleright;
    private int flag;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_grzhuanruchujieguoo);
        // Defaults to 0 when the extra is missing, which falls to the transfer-in branch.
        flag = getIntent().getIntExtra("flag", 0);
        context = this;
        title = (TextView) findViewById(R.id.title);
        fanhui = (LinearLayout) findViewById(R.id.back);
        fanhui.setVisibility(View.INVISIBLE);
        titleright = (TextView) findViewById(R.id.titletext);
        titleright.setVisibility(View.VISIBLE);
        textView = (TextView) findViewById(R.id.yuebao_tex);
        titleright.setText("完成");
        if (flag == 1) {
            title.setText("转出结果");
            // If "jinqian" is absent, string concatenation prints "null" as the amount.
            textView.setText("成功转出" + getIntent().getStringExtra("jinqian") + "元");
        } else {
            title.setText("转入结果");
            textView.setText("成功转入" + getIntent().getStringExtra("jinqian") + "元");
        }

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
                MyApplication.clearActivity();
                finish();
                break;
        }
    }
}
