/*
 * Add or edit one delivery address. `initData` reads the "number" extra: "1" means edit mode,
 * which prefills the fields from extras and keeps the address id; anything else is add mode with
 * 先生 preselected. Save checks four fields, chooses the add or edit endpoint, posts the form with
 * the cached user id, and closes the screen on status 1.
 */
package com.wh.gerenzx;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.net.ACache;
import com.wh.net.Common;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.tools.ChooseCityUtil;
import com.wh.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增收货地址；GrshouhuodizhiAdapter 带 "number" = "1" 打开时为修改这条地址。
 * 保存成功后回到地址列表，列表在 onResume 里重新获取。
 */
public class XinZengActivity extends BaseActivity {
    private Context context;
    private ACache aCache;
    private LoadingDialog loadingDialog;
    private LinearLayout fanhui;
    private TextView title, shengshi;
    private EditText name, dianhua, dizhi;
    private RadioButton xiansheng, nvshi;
    private Button baocun;
    /**
     * Both are read once in `initData`. `baocun` checks `number` again to pick the endpoint and
     * decide whether to send `id`.
     */
    private String number, id;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_xin_zeng);
        context = this;
        aCache = ACache.get(context);
        loadingDialog = new LoadingDialog(context);
        fanhui = (LinearLayout) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        name = (EditText) findViewById(R.id.xinzeng_name);
        xiansheng = (RadioButton) findViewById(R.id.xinzeng_xiansheng);
        nvshi = (RadioButton) findViewById(R.id.xinzeng_nvshi);
        dianhua = (EditText) findViewById(R.id.xinzeng_dianhua);
        shengshi = (TextView) findViewById(R.id.xinzeng_shengshi);
        dizhi = (EditText) findViewById(R.id.xinzeng_dizhi);
        baocun = (Button) findViewById(R.id.xinzeng_baocun);
    }

    @Override
    protected void initData() {
        // With no extra, `number` is null and `"1".equals(null)` is false, so the screen opens in
        // add mode.
        number = getIntent().getStringExtra("number");
        if ("1".equals(number)) {
            title.setText("修改收货地址");
            id = getIntent().getStringExtra("id");
            name.setText(getIntent().getStringExtra("name"));
            // call "0" 先生，其他为女士，与列表显示一致
            if ("0".equals(getIntent().getStringExtra("xingbie"))) {
                xiansheng.setChecked(true);
            } else {
                nvshi.setChecked(true);
            }
            dianhua.setText(getIntent().getStringExtra("dianhua"));
            shengshi.setText(getIntent().getStringExtra("shengshi"));
            dizhi.setText(getIntent().getStringExtra("dizhi"));
        } else {
            title.setText("新增收货地址");
            // Preselecting means one of the two buttons is checked on a new address too.
            xiansheng.setChecked(true);
        }
    }

    @Override
    protected void initListener() {
        fanhui.setOnClickListener(this);
        shengshi.setOnClickListener(this);
        baocun.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.xinzeng_shengshi://选择省市区
                // A new picker is made on each tap. `onsuccess` replaces the region text, and
                // `onfail` leaves the earlier text in place.
                ChooseCityUtil ji = new ChooseCityUtil();
                ji.xianshi(XinZengActivity.this, 0, shengshi, new ChooseCityUtil.Address() {
                    @Override
                    public void onsuccess(String city) {
                        shengshi.setText(city);
                    }

                    @Override
                    public void onfail() {

                    }
                });
                break;
            case R.id.xinzeng_baocun:
                // Fields are not trimmed, so text made only of spaces passes. The region is
                // checked through the text of `shengshi`, which stays empty until a region is
                // chosen or prefilled.
                if ("".equals(name.getText().toString())) {
                    Toast.makeText(context, "请输入收货人", Toast.LENGTH_SHORT).show();
                } else if ("".equals(dianhua.getText().toString())) {
                    Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if ("".equals(shengshi.getText().toString())) {
                    Toast.makeText(context, "请选择所在地区", Toast.LENGTH_SHORT).show();
                } else if ("".equals(dizhi.getText().toString())) {
                    Toast.makeText(context, "请输入详细地址", Toast.LENGTH_SHORT).show();
                } else {
                    baocun();
                }
                break;
        }
    }

    /** 保存地址：新增 Grxinzengdizhi，修改 Grxiugaidizhi（带 id） **/
    private void baocun() {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            String url = Common.Grxinzengdizhi;
            if ("1".equals(number)) {
                url = Common.Grxiugaidizhi;
                // Only edit mode sends `id`; a new address is posted without one.
                jsonObject.put("id", id);
            }
            jsonObject.put("vipid", aCache.getAsString("id"));
            jsonObject.put("name", name.getText().toString());
            // A checked `xiansheng` sends "0", otherwise "1", the same coding `initData` reads
            // from "xingbie".
            jsonObject.put("call", xiansheng.isChecked() ? "0" : "1");
            jsonObject.put("mobile", dianhua.getText().toString());
            // The region is sent as the display text of `shengshi`.
            jsonObject.put("location", shengshi.getText().toString());
            jsonObject.put("address", dizhi.getText().toString());
            HttpUtils.post(context, url, jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    loadingDialog.dismiss();
                    try {
                        JSONObject json = new JSONObject(text);
                        Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                        if (json.getInt("status") == 1) {
                            // The screen closes only on status 1; any other status keeps the form
                            // open after the toast.
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onFailure(ResponseException e) {
                    loadingDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
