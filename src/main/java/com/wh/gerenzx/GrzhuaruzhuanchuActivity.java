/*
 * Runs one screen for both directions of moving money, chosen by the "flag" extra: 1 means
 * transfer out, any other value means transfer in. initView sets the labels for the chosen
 * direction and attaches a watcher that keeps the amount field to a plain decimal with at most two
 * places. Pressing confirm checks the disclaimer checkbox and a non-empty, nonzero amount, and for
 * transfers out also checks it against the "yue" extra. It then posts the cached user id and the
 * amount text to the matching endpoint. A reply with status 1 opens the result screen with the
 * amount and flag and closes this one, and every other outcome shows a failure toast.
 */
package com.wh.gerenzx;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wh.app.BaseActivity;
import com.wh.app.MyApplication;
import com.wh.app.R;
import com.wh.net.ACache;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;
import com.wh.xieyi.XieyiListActivity;

import org.json.JSONException;
import org.json.JSONObject;

/*
* 转入转出通用
* flag为1时转出，否则转入*/
public class GrzhuaruzhuanchuActivity extends BaseActivity {

    private CheckBox checkbox;
    private Button queding;
    private LinearLayout fanhui;
    private Context context;
    private ACache aCache;
    private LoadingDialog loadingDialog;
    private Intent intent;
    private LinearLayout mianze;
    private TextView xieyi,title,tishi;
    /**
     * Direction selector read from the intent; a missing extra gives 0, which takes the
     * transfer-in path for labels, validation and endpoint.
     */
    int flag;
    /**
     * Available balance passed in by the caller, 0 when absent; it is only compared against the
     * amount when transferring out.
     */
    Double yue;
    private EditText jine;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_zhuaruzhuanchu);
        context=this;
        aCache=ACache.get(context);
        MyApplication.addActivit(this);
        jine= (EditText) findViewById(R.id.gr_zhuanruchuedit);
        loadingDialog=new LoadingDialog(context);
        queding= (Button) findViewById(R.id.gr_zhuanruchubt);
        tishi= (TextView) findViewById(R.id.gr_zhuanrutishi);
        title= (TextView) findViewById(R.id.title);
        mianze= (LinearLayout) findViewById(R.id.gr_zhuanruchumianze);
        checkbox= (CheckBox) findViewById(R.id.gr_zhuanruchucheck);
        xieyi= (TextView) findViewById(R.id.gr_zhuanruchuxieyi);
        flag=getIntent().getIntExtra("flag",0);
        yue=getIntent().getDoubleExtra("yue",0);
        if (flag==1){
            title.setText("转出");
            queding.setText("确定转出");
            jine.setHint("请输入转出金额");
            tishi.setText("资金转出至余额，请对资金进行合理安排");
        }else{
            title.setText("转入");
            queding.setText("确定转入");
            jine.setHint("请输入转入金额");
            tishi.setText("转入的资金若需转出，请提前转出至余额后提现，请对资金进行合理安排");

        }
        fanhui= (LinearLayout) findViewById(R.id.back);
        // Number class plus the decimal flag lets the keyboard offer digits and a point, which the
        // watcher below relies on.
        jine.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        jine.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 删除“.”后面超过2位后的数据
                if (s.toString().contains(".")) {
                    // Characters after the point are length minus one minus its index; for
                    // "12.345" that is 6-1-2 = 3 > 2, so the text is cut to index+3 = 5
                    // characters, giving "12.34". setText fires the watcher again, but with two
                    // places the test fails and the change stops there; the caret moves to the
                    // end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        jine.setText(s);
                        jine.setSelection(s.length());
                    }
                }
                // 如果"."在起始位置,则起始位置自动补0
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    jine.setText(s);
                    jine.setSelection(2);
                }

                // 如果起始位置为0,且第二位跟的不是".",则直接将当前位置变为0
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        jine.setText(s.subSequence(0, 1));
                        jine.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        fanhui.setOnClickListener(this);
        queding.setOnClickListener(this);
        xieyi.setOnClickListener(this);
        mianze.setOnClickListener(this);
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The colour only signals the checkbox state; the confirm handler still checks
                // isChecked itself before sending anything.
                if (isChecked){
                    queding.setBackgroundResource(R.color.zhuse);
                }else {
                    queding.setBackgroundResource(R.color.huise);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.gr_zhuanruchuxieyi:
                intent=new Intent(context,XieyiListActivity.class);
                startActivity(intent);
                break;
            case R.id.gr_zhuanruchubt:
                // The transfer-out branch always ends in its own break, so the transfer-in checks
                // below run only when flag is not 1.
                if (flag==1){
                    //转出
                    if (!checkbox.isChecked()){
                        Toast.makeText(context, "请先勾选免责协议", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // The empty check comes first so parseDouble never sees "". Text such as "0",
                    // "0." or "0.00" parses to 0 and is rejected here.
                    if ("".equals(jine.getText().toString())||(Double.parseDouble(jine.getText().toString())==0)){
                        Toast.makeText(context, "请输入正确的转出金额", Toast.LENGTH_SHORT).show();
                    }else {
                        Double d=Double.parseDouble(jine.getText().toString());
                        // Equal amounts pass: with a balance of 100.0, an amount of 100 is sent
                        // but 100.01 shows the insufficient-balance toast.
                        if (yue<d){
                            Toast.makeText(context, "余额不足", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        getzhuanchu();
                    }
                    break;
                }
                //转入
                if (!checkbox.isChecked()){
                    Toast.makeText(context, "请先勾选免责协议", Toast.LENGTH_SHORT).show();
                    break;
                }
                if ("".equals(jine.getText().toString())||(Double.parseDouble(jine.getText().toString())==0)){
                    Toast.makeText(context, "请输入正确的转入金额", Toast.LENGTH_SHORT).show();
                }else {
                    getzhuanru();
                }
                break;
        }
    }

    /**
     * Shows the loading dialog and posts the cached "id" as u_id with the amount as the raw field
     * text, a string rather than a number. Both callbacks dismiss the dialog.
     */
    private void getzhuanchu() {
        loadingDialog.show();
        final JSONObject jsonobject=new JSONObject();
        try {
            jsonobject.put("u_id",aCache.getAsString("id"));
            jsonobject.put("money",jine.getText().toString());
            Log.e("转出json", jsonobject+"");
            HttpUtils.post(context, "https://api.sample.example/Home/Fixed/balance_comeout", jsonobject, new TextCallBack() {
                @Override
                protected void onSuccess(String t) {
                    try {
                        Log.e("转出text", t+"");
                        // Dismissing before parsing means a reply that fails to parse as JSON
                        // still clears the dialog; only the stack trace is printed then.
                        loadingDialog.dismiss();
                        JSONObject jsonresult = new JSONObject(t);
                        // Only status 1 counts as success and shows the server's msg. The amount
                        // text goes on as "jinqian" and the flag goes with it so the result screen
                        // knows the direction. finish() takes this screen off the back stack.
                        if (jsonresult.getInt("status")==1){
                            Toast.makeText(context, jsonresult.getString("msg"), Toast.LENGTH_SHORT).show();
                            intent=new Intent(context,GrZhuanruchujieguoActivity.class);
                            intent.putExtra("jinqian",jine.getText().toString());
                            intent.putExtra("flag",flag);
                            startActivity(intent);
                            finish();
                        }else {
                            Toast.makeText(context, "转出失败", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onFailure(ResponseException e) {
                    loadingDialog.dismiss();
                    Toast.makeText(context, "转出失败", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same request and result handling as getzhuanchu, but it posts to the transfer-in endpoint,
     * and the click handler makes no balance check before calling it.
     */
    private void getzhuanru() {
        loadingDialog.show();
        final JSONObject jsonobject=new JSONObject();
        try {
            jsonobject.put("u_id",aCache.getAsString("id"));
            jsonobject.put("money",jine.getText().toString());
            Log.e("转入json", jsonobject+"");
            HttpUtils.post(context, "https://api.sample.example/Home/Fixed/balance_enter", jsonobject, new TextCallBack() {
                @Override
                protected void onSuccess(String t) {
                    try {
                        loadingDialog.dismiss();
                        Log.e("转入text", t+"");
                        JSONObject jsonresult = new JSONObject(t);
                        if (jsonresult.getInt("status")==1){
                            Toast.makeText(context, jsonresult.getString("msg"), Toast.LENGTH_SHORT).show();
                            intent=new Intent(context,GrZhuanruchujieguoActivity.class);
                            intent.putExtra("jinqian",jine.getText().toString());
                            intent.putExtra("flag",flag);
                            startActivity(intent);
                            finish();
                        }else {
                            Toast.makeText(context, "转入失败", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onFailure(ResponseException e) {
                    loadingDialog.dismiss();
                    Toast.makeText(context, "转入失败", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
