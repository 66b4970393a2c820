/*
 * Screen for editing a note text. The note comes in through the "beizhu" extra and fills the
 * EditText, unless it equals the placeholder phrase, in which case the box starts empty. Tapping
 * 完成 sends the typed text back under the same "beizhu" key with RESULT_OK. The back button closes
 * the screen without sending anything back.
 */
package com.wh.bendish;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wh.app.BaseActivity;
import com.wh.app.R;

public class DendiBeizhuActivity extends BaseActivity {

    private EditText beizhu;
    private LinearLayout back;
    private TextView title,titletexrigh;
    private Intent intent;
    Context context;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_dendi_beizhu);
        context=this;
        title = (TextView) findViewById(R.id.title);
        titletexrigh = (TextView) findViewById(R.id.titletext);
        back = (LinearLayout) findViewById(R.id.back);
        beizhu = (EditText) findViewById(R.id.beizhu_beizhu);
        title.setText("备注");
        titletexrigh.setText("完成");
        titletexrigh.setVisibility(View.VISIBLE);
        // The constant is the receiver of equals, so a missing extra (null) does not throw; it
        // falls to the else branch.
        if("口味偏好的要求".equals(getIntent().getStringExtra("beizhu"))){
            beizhu.setText("");
        }else {
            beizhu.setText(getIntent().getStringExtra("beizhu"));
        }

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        titletexrigh.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                // No setResult here, so the caller receives RESULT_CANCELED and no note.
                finish();
                break;
            case R.id.titletext:
                // Only this intent's extras reach the caller through setResult; the class named in
                // it does not start anything.
                intent = new Intent(context,TijiaodingdanActivity.class);
                intent.putExtra("beizhu",beizhu.getText().toString());
                setResult(RESULT_OK,intent);
                finish();
                break;
            default:
                break;
        }
    }
}
