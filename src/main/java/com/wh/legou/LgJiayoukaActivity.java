/*
 * Lets the user pick a fuel-card provider and a top-up option, then opens LgChongzhiActivity with
 * the amount to pay in the "zhifujine" extra. initView binds the views, and initData fills list
 * with the six option views in a fixed order; the kafenlei values set in onClick index into that
 * order. Tapping a provider calls fenleibianse, which highlights the provider and shows either the
 * first five options or only the sixth. Tapping an option calls getkabianse, which highlights the
 * option and swaps the quantity row for the custom-amount row. The state shared between clicks is
 * fenlei, kafenlei and zongjine.
 */
package com.wh.legou;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wh.app.BaseActivity;
import com.wh.app.R;

import java.util.ArrayList;
import java.util.List;

public class LgJiayoukaActivity extends BaseActivity {


    private TextView title;
    Context context;

    private LinearLayout fanhui;
    /**
     * Provider choice set by onClick: 1 for zhongshiyou, 2 for zhongshihua, and 0 until one is
     * tapped.
     */
    int fenlei;
    /**
     * Index into list of the chosen option: 0 to 3 are fixed amounts and 4 and 5 take a typed
     * amount. It defaults to 0, so the charge button treats an untouched screen as a fixed-amount
     * choice.
     */
    int kafenlei;

    private TextView zhongshihua;
    private TextView zhongshiyou;
    private TextView wushi;
    private TextView yibai;
    private TextView wubai;
    private TextView yiqian;

    private TextView chongzhi;


    private TextView shihuarenyi;
    private TextView shiyourenyi;

    private EditText kahao;
    private EditText jinee;
    private EditText shuliange;
    private EditText dianhua;
    private EditText xingming;

    private LinearLayout shuliang;
    private LinearLayout jine;

    /**
     * Chosen amount as text: "50", "100", "500" or "1000" for the presets, or jinee's text for the
     * custom options. It is null until an option is tapped.
     */
    private String zongjine;

    Intent intent;

    /**
     * Option views in index order 0 wushi, 1 yibai, 2 wubai, 3 yiqian, 4 shihuarenyi, 5
     * shiyourenyi, matching the kafenlei values that onClick assigns.
     */
    private List<TextView> list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_lg_jiayouka);
        context=this;

        list = new ArrayList<>();


        title = (TextView)findViewById(R.id.title);
        title.setText("加油卡充值");

        fanhui = (LinearLayout)findViewById(R.id.back);

        chongzhi = (TextView)findViewById(R.id.lg_jiayoukacz);

        zhongshihua = (TextView)findViewById(R.id.lg_zhongshihuatex);
        zhongshiyou = (TextView)findViewById(R.id.lg_zhongshiyoutex);

        wushi = (TextView)findViewById(R.id.jiyou_wushi);
        yibai = (TextView)findViewById(R.id.jiyou_yibai);
        wubai = (TextView)findViewById(R.id.jiyou_wubai);
        yiqian = (TextView)findViewById(R.id.jiyou_yiqian);

        shihuarenyi = (TextView)findViewById(R.id.jiyou_shihuarenyi);
        shiyourenyi = (TextView)findViewById(R.id.jiyou_shiyourenyi);

        shuliang = (LinearLayout)findViewById(R.id.jiyou_chongzhishulianglin);
        jine = (LinearLayout)findViewById(R.id.jiyou_chongzhijinelin);

        kahao = (EditText)findViewById(R.id.jiyou_kahao);
        jinee = (EditText)findViewById(R.id.jiyou_jine);
        shuliange = (EditText)findViewById(R.id.jiyou_shuliang);
        dianhua = (EditText)findViewById(R.id.jiyou_dianhua);
        xingming = (EditText)findViewById(R.id.jiyou_xingming);

        // Clears focus and hides the soft keyboard for each input field, so the screen does not
        // open with one raised.
        jiaodian(kahao);
        jiaodian(jinee);
        jiaodian(shuliange);
        jiaodian(dianhua);
        jiaodian(xingming);
    }

    @Override
    protected void initData() {
        // getkabianse highlights list.get(kafenlei) and fenleibianse hides or shows entries by
        // index, so list must already exist from initView and be filled here before any click
        // arrives.
        list.add(wushi);
        list.add(yibai);
        list.add(wubai);
        list.add(yiqian);
        list.add(shihuarenyi);
        list.add(shiyourenyi);
    }

    @Override
    protected void initListener() {
        // Every clickable view routes to this activity's onClick, which dispatches on the view id.
        fanhui.setOnClickListener(this);
        chongzhi.setOnClickListener(this);

        zhongshiyou.setOnClickListener(this);
        zhongshihua.setOnClickListener(this);

        wushi.setOnClickListener(this);
        yibai.setOnClickListener(this);
        wubai.setOnClickListener(this);
        yiqian.setOnClickListener(this);

        shihuarenyi.setOnClickListener(this);
        shiyourenyi.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.lg_zhongshihuatex:
                fenlei = 2;
                fenleibianse(fenlei);
                break;
            case R.id.lg_zhongshiyoutex:
                fenlei = 1;
                fenleibianse(fenlei);
                break;
            // Each preset stores its index and its amount; the amount is multiplied by the
            // quantity only when the charge button is pressed.
            case R.id.jiyou_wushi:
                kafenlei = 0;
                zongjine = "50";
                getkabianse(kafenlei);
                break;
            case R.id.jiyou_yibai:
                kafenlei = 1;
                zongjine = "100";
                getkabianse(kafenlei);
                break;
            case R.id.jiyou_wubai:
                kafenlei = 2;
                zongjine = "500";
                getkabianse(kafenlei);
                break;
            case R.id.jiyou_yiqian:
                kafenlei = 3;
                zongjine = "1000";
                getkabianse(kafenlei);
                break;
            // The custom options capture jinee's text now, and the charge branch reads the field
            // again.
            case R.id.jiyou_shihuarenyi:
                kafenlei = 4;
                zongjine = jinee.getText().toString();
                getkabianse(kafenlei);
                break;
            case R.id.jiyou_shiyourenyi:
                kafenlei = 5;
                zongjine = jinee.getText().toString();
                getkabianse(kafenlei);
                break;
            // Builds the payment amount from kafenlei: the custom options send the typed text
            // unchanged, and the presets send the preset amount times the quantity.
            case R.id.lg_jiayoukacz:
                intent = new Intent(context,LgChongzhiActivity.class);
                if(kafenlei == 4 || kafenlei == 5){
                    // the custom amount is typed after choosing the option, so read it now
                    zongjine = jinee.getText().toString();
                    intent.putExtra("zhifujine",zongjine);
                }else{

                    try {
                        // Example: zongjine "100" with shuliange "3" gives 100*3 = 300, sent as
                        // "300". An empty or non-numeric quantity makes parseInt throw, and so
                        // does a zongjine still null because no option was tapped.
                        intent.putExtra("zhifujine",String.valueOf(Integer.parseInt(zongjine)*Integer.parseInt(shuliange.getText().toString())));
                    } catch (NumberFormatException e) {
                        // break leaves the switch before startActivity, so the tap does nothing
                        // when either number cannot be parsed.
                        break;
                    }
                }
                startActivity(intent);
                break;

        }
    }

    /**
     * Resets both provider tabs to the unselected colour and background, then styles tab i: 1
     * selects zhongshiyou and any other value selects zhongshihua. For 1 it hides list entries 0
     * to 4 and shows entry 5; otherwise it shows 0 to 4 and hides 5. kafenlei and zongjine are not
     * reset here, so an option picked under the other provider stays in effect.
     */
    private void  fenleibianse(int i){
        zhongshiyou.setTextColor(getResources().getColor(R.color.heise));
        zhongshiyou.setBackgroundResource(R.drawable.yjhuibianbai);
        zhongshihua.setTextColor(getResources().getColor(R.color.heise));
        zhongshihua.setBackgroundResource(R.drawable.yjhuibianbai);
        if(i == 1){
            zhongshiyou.setTextColor(getResources().getColor(R.color.zhuse));
            zhongshiyou.setBackgroundResource(R.drawable.zhusebiankuang);
            for(int s = 0;s < 5;s ++){
                list.get(s).setVisibility(View.GONE);
                list.get(5).setVisibility(View.VISIBLE);
            }

        }else{
            zhongshihua.setTextColor(getResources().getColor(R.color.zhuse));
            zhongshihua.setBackgroundResource(R.drawable.zhusebiankuang);
            for(int s = 0;s < 5;s ++){
                list.get(s).setVisibility(View.VISIBLE);
                list.get(5).setVisibility(View.GONE);
            }

        }
    }

    /**
     * Resets every option to the unselected style and restyles only the one whose index equals i,
     * so at most one option is highlighted; an i outside 0 to 5 leaves none highlighted. Indices 0
     * to 3 show the quantity row and hide the amount row, and any other value does the reverse.
     */
    private void getkabianse(int i){
        for(int s = 0;s < list.size();s ++){
            list.get(s).setTextColor(getResources().getColor(R.color.heise));
            list.get(s).setBackgroundResource(R.drawable.yjhuibianbai);
            if (i == s){
                list.get(s).setTextColor(getResources().getColor(R.color.zhuse));
                list.get(s).setBackgroundResource(R.drawable.zhusebiankuang);
            }
        }
        if(i == 0 || i ==1 || i ==2 || i == 3){
            jine.setVisibility(View.GONE);
            shuliang.setVisibility(View.VISIBLE);
        }else {
            jine.setVisibility(View.VISIBLE);
            shuliang.setVisibility(View.GONE);
        }
    }
    /**
     * Clears the field's focus and asks InputMethodManager to hide the keyboard tied to the
     * field's window token; flag 0 adds no extra hide conditions.
     */
    private void jiaodian(EditText e){
        e.clearFocus();
        InputMethodManager imms = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imms.hideSoftInputFromWindow(e.getWindowToken(), 0);
    }

}
