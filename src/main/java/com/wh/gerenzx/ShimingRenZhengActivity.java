/*
 * Real-name form for name, ID number and photos of both sides of the card. Each image view opens
 * `xuanze` from `ChooseImage`, whose `img` callback stores the returned image string in `imgone`
 * or `imgtwo` and shows the bitmap. For the front side, the `card` callback also fills the name
 * and number fields. Submit checks all four values in order, posts them to `ShenfenYanzhengHou`,
 * and on status 1 caches `is_real` as "1" and closes.
 */
package com.wh.gerenzx;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wh.app.R;
import com.wh.net.ACache;
import com.wh.net.Common;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.tools.ChooseImage;
import com.wh.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证（未认证时由 Grgerenxinxi 打开）：填姓名、身份证号，上传身份证正反面后提交。
 * 正面照片经 ChooseImage 识别（flag 1），识别出的姓名、号码填入输入框。
 */
public class ShimingRenZhengActivity extends ChooseImage {
    private Context context;
    private ACache aCache;
    private LoadingDialog loadingDialog;
    private LinearLayout fanhui;
    private TextView title;
    private EditText name, haoma;
    private ImageView zhengmian, fanmian;
    private Button tijiao;
    /** 上传后服务器给的正面、反面图片地址 **/
    private String imgone = "", imgtwo = "";

    @Override
    protected void initView() {
        setContentView(R.layout.activity_shiming_ren_zheng);
        context = this;
        aCache = ACache.get(context);
        loadingDialog = new LoadingDialog(context);
        fanhui = (LinearLayout) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        name = (EditText) findViewById(R.id.shiming_name);
        haoma = (EditText) findViewById(R.id.shiming_haoma);
        zhengmian = (ImageView) findViewById(R.id.shiming_zhengmian);
        fanmian = (ImageView) findViewById(R.id.shiming_fanmian);
        tijiao = (Button) findViewById(R.id.shiming_tijiao);
        title.setText("实名认证");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        fanhui.setOnClickListener(this);
        zhengmian.setOnClickListener(this);
        fanmian.setOnClickListener(this);
        tijiao.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.shiming_zhengmian://身份证正面，识别姓名和号码
                // Flag 1 asks for card reading as well. Its `card` result overwrites whatever the
                // user had typed into the name and number fields.
                xuanze(context, 1, new IMG() {
                    @Override
                    public void img(String img, Bitmap imgs) {
                        // A non-empty `imgone` is what submit checks. Choosing again replaces both
                        // the string and the preview.
                        imgone = img;
                        zhengmian.setImageBitmap(imgs);
                    }

                    @Override
                    public void card(String xingming, String carnum, String address) {
                        name.setText(xingming);
                        haoma.setText(carnum);
                    }
                });
                break;
            case R.id.shiming_fanmian://身份证反面
                // Flag 0 with an empty `card` callback, so the back photo never changes the text
                // fields.
                xuanze(context, 0, new IMG() {
                    @Override
                    public void img(String img, Bitmap imgs) {
                        imgtwo = img;
                        fanmian.setImageBitmap(imgs);
                    }

                    @Override
                    public void card(String xingming, String carnum, String address) {

                    }
                });
                break;
            case R.id.shiming_tijiao:
                // Only emptiness is checked, in the order name, number, front, back. The first gap
                // shows a toast and stops, and the ID number's format is not tested.
                if ("".equals(name.getText().toString())) {
                    Toast.makeText(context, "请输入姓名", Toast.LENGTH_SHORT).show();
                } else if ("".equals(haoma.getText().toString())) {
                    Toast.makeText(context, "请输入身份证号", Toast.LENGTH_SHORT).show();
                } else if ("".equals(imgone)) {
                    Toast.makeText(context, "请上传身份证正面", Toast.LENGTH_SHORT).show();
                } else if ("".equals(imgtwo)) {
                    Toast.makeText(context, "请上传身份证反面", Toast.LENGTH_SHORT).show();
                } else {
                    tijiao();
                }
                break;
        }
    }

    /** 提交实名信息，成功后记为已认证 **/
    private void tijiao() {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            // The user id cached under "id" at login.
            jsonObject.put("vipid", aCache.getAsString("id"));
            jsonObject.put("name", name.getText().toString());
            jsonObject.put("cardno", haoma.getText().toString());
            jsonObject.put("card_a", imgone);
            jsonObject.put("card_b", imgtwo);
            HttpUtils.post(context, Common.ShenfenYanzhengHou, jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    loadingDialog.dismiss();
                    try {
                        JSONObject json = new JSONObject(text);
                        // The server message is shown on every response; a non-1 status keeps the
                        // form filled so it can be submitted again.
                        Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                        if (json.getInt("status") == 1) {
                            // Writes the same `is_real` key that login fills from the server, so
                            // later reads of the cache see the user as verified.
                            aCache.put("is_real", "1");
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
