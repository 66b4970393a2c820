/*
 * Screen for creating or editing a resume. initView binds the form and, when the starting intent
 * carries type 1, prefills it from intent extras, including the photo URL kept in imgo and the sex
 * code in xingbie. Every click is routed through onClick. The experience and education fields are
 * filled from a GrjrsxPopwindow whose option views are wired back to that same onClick, which
 * writes the choice and dismisses the popup. A photo comes from the camera or the gallery through
 * onActivityResult; it is JPEG-compressed, Base64-encoded and posted by chuantouxiang, whose reply
 * replaces imgo. The submit button checks that no text field is empty, then posts the form with
 * bianji when type is 1 or with xinzeng otherwise, and closes the screen on a status of 1.
 */
package com.wh.gerenzxtwo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.gerenzx.GrjrsxPopwindow;
import com.wh.net.ACache;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.tools.BitmapCompressor;
import com.wh.tools.GetPathFromUri4kitkat;
import com.wh.tools.XuanzeDialog;
import com.wh.view.LoadingDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ResumeEditActivity extends BaseActivity {

    private Context context;
    private LinearLayout back;

    private TextView title;
    private LinearLayout nanshi;
    private LinearLayout nvshi;
    private ImageView nanshiimg;
    private ImageView nvshiimg;
    private TextView jinyan;
    private TextView xueli;
    private ImageView imgone;
    private EditText zhiwei;
    private EditText name;
    private EditText phone;
    private EditText jieshao;
    private Button tijiao;
    /**
     * Holds the popup built by the latest tanchuang call. The option cases in onClick dismiss it,
     * so they rely on tanchuang having run first.
     */
    private GrjrsxPopwindow grjrsxPopwindow;
    /**
     * Window attributes shared by tanchuang and its dismiss listener. They dim the screen to alpha
     * 0.7 while a popup is open and restore 1.0 afterwards.
     */
    WindowManager.LayoutParams params;
    private EditText nianling;
    //默认性别为0：男
    String xingbie = "0";
    private LoadingDialog loadingDialog;
    private Uri imageUri;
    //从相册中选择的requestcode
    private final int IMPORT_CODE = 1;
    //拍照时的requestcode
    private final int TAKEPHOTO_CODE = 2;
    //剪裁图片的requestcode
    private final int CROP_BIG_PICTURE = 3;
    /**
     * Photo URL sent under the key photo by xinzeng and bianji. When editing, it starts from the
     * img extra. On a new resume it is null until an upload succeeds.
     */
    String imgo;
    /**
     * Cache from which the value sent as vipid is read at submit time.
     */
    private ACache aCache;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_resume_edit);
        context = this;
        aCache = ACache.get(context);
        title = (TextView) findViewById(R.id.title);
        title.setText("简历编辑");
        loadingDialog = new LoadingDialog(context);
        back = (LinearLayout) findViewById(R.id.back);
        nanshi = (LinearLayout) findViewById(R.id.jl_dznanlin);
        nvshi = (LinearLayout) findViewById(R.id.jl_dznvlin);
        nanshiimg = (ImageView) findViewById(R.id.jl_dznanimg);
        nvshiimg = (ImageView) findViewById(R.id.jl_dznvimg);
        jinyan = (TextView) findViewById(R.id.ev_experience);
        xueli = (TextView) findViewById(R.id.tv_xueli);
        imgone = (ImageView) findViewById(R.id.jl_imgone);
        zhiwei = (EditText) findViewById(R.id.et_job);
        name = (EditText) findViewById(R.id.et_resumeName);
        phone = (EditText) findViewById(R.id.et_resumePhone);
        nianling = (EditText) findViewById(R.id.et_age);

        jieshao = (EditText) findViewById(R.id.et_introduce_yourself);
        tijiao = (Button) findViewById(R.id.bt_preservation);

        // Type 1 means edit mode: each form field is prefilled from the extra with the matching
        // key. The same type extra later chooses bianji over xinzeng on submit.
        if (getIntent().getIntExtra("type", 0) == 1) {
            zhiwei.setText(getIntent().getStringExtra("zhiwei"));
            name.setText(getIntent().getStringExtra("name"));
            phone.setText(getIntent().getStringExtra("phone"));
            jinyan.setText(getIntent().getStringExtra("jingyan"));
            xueli.setText(getIntent().getStringExtra("xueli"));
            imgo = getIntent().getStringExtra("img");
            ImageLoader.getInstance().displayImage(getIntent().getStringExtra("img"), imgone);

           jieshao.setText(getIntent().getStringExtra("jianjie"));
            // Replaces the default "0" with the passed extra. If that extra is absent, xingbie
            // becomes null and bianse shows the second option as selected, since only "0" selects
            // the first.
            xingbie = getIntent().getStringExtra("xingbie");
            nianling.setText(getIntent().getStringExtra("nianling"));
        }
        // Runs in both modes so the two option images match xingbie on first display.
        bianse(xingbie);
    }

    @Override
    protected void initData() {


    }

    @Override
    protected void initListener() {
        // The activity itself is the listener for every view, so each click lands in onClick and
        // is told apart there by view id.
        back.setOnClickListener(this);
        nanshi.setOnClickListener(this);
        nvshi.setOnClickListener(this);
        jinyan.setOnClickListener(this);
        xueli.setOnClickListener(this);
        imgone.setOnClickListener(this);
        tijiao.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Fetched on each click. Only the experience and education cases use it, to hide the
        // keyboard before a popup opens at the bottom of the screen.
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        switch (v.getId()) {
            case R.id.back://返回
                finish();
                break;
            case R.id.jl_dznanlin://【男】
                // The two rows set xingbie to "0" or "1", the value later sent as sex, then
                // refresh the option images.
                xingbie = "0";
                bianse(xingbie);
                break;
            case R.id.jl_dznvlin://【女】
                xingbie = "1";
                bianse(xingbie);
//                按钮变色
                break;
            case R.id.ev_experience://【工作经验】
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                tanchuang(1);
                break;
            case R.id.tv_xueli://学历弹窗
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                tanchuang(2);
                break;
            case R.id.jl_imgone://上传头像
                xuanze();
                break;

            case R.id.bt_preservation://提交
                // Checks run in order and stop at the first empty field, so each tap shows at most
                // one toast. The photo is not checked, so a resume can be submitted without one.
                if ("".equals(zhiwei.getText().toString())) {
                    Toast.makeText(context, "请输入职业定位", Toast.LENGTH_SHORT).show();
                } else if ("".equals(name.getText().toString())) {
                    Toast.makeText(context, "请输入姓名", Toast.LENGTH_SHORT).show();
                } else if ("".equals(nianling.getText().toString())) {
                    Toast.makeText(context, "请输入年龄", Toast.LENGTH_SHORT).show();
                } else if ("".equals(xueli.getText().toString())) {
                    Toast.makeText(context, "请选择学历", Toast.LENGTH_SHORT).show();
                } else if ("".equals(jinyan.getText().toString())) {
                    Toast.makeText(context, "请选择经验", Toast.LENGTH_SHORT).show();
                } else if ("".equals(phone.getText().toString())) {
                    Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
                }  else if ("".equals(jieshao.getText().toString())) {
                    Toast.makeText(context, "请填写简介", Toast.LENGTH_SHORT).show();
                }  else {
                    // The mode is read again from the starting intent rather than from a field.
                    // The same screen therefore updates an existing resume in edit mode and
                    // creates a new one otherwise.
                    if (getIntent().getIntExtra("type", 0) == 1) {
                       bianji();
                    } else {
                        xinzeng();
                    }
                }
                break;
            // The cases from here down are ids of views inside the popup. They reach this listener
            // because tanchuang wired them to it. Each writes a fixed label into its field and
            // dismisses the popup, and that label text is exactly what gets submitted.
            case R.id.yinian://一年
                grjrsxPopwindow.dismiss();
                jinyan.setText("一年");
                break;
            case R.id.liangnian://两年
                jinyan.setText("两年");
                grjrsxPopwindow.dismiss();
                break;
            case R.id.sannian://三年
                jinyan.setText("三年");
                grjrsxPopwindow.dismiss();
                break;
            case R.id.sinian://四年
                jinyan.setText("四年");
                grjrsxPopwindow.dismiss();
                break;
            case R.id.wunian://五年
                jinyan.setText("五年");
                grjrsxPopwindow.dismiss();
                break;
            case R.id.liunian://六年
                jinyan.setText("六年");
                grjrsxPopwindow.dismiss();
                break;
            case R.id.qinian://七年
                jinyan.setText("七年");
                grjrsxPopwindow.dismiss();
                break;
            case R.id.banian://八年
                jinyan.setText("八年");
                grjrsxPopwindow.dismiss();
                break;
            case R.id.jiunian://九年
                jinyan.setText("九年");
                grjrsxPopwindow.dismiss();
                break;
            case R.id.yishang://九年以上
                jinyan.setText("九年以上");
                grjrsxPopwindow.dismiss();
                break;
            case R.id.boshihou://博士后
                xueli.setText("博士后");
                grjrsxPopwindow.dismiss();
                break;
            case R.id.boshi://博士
                xueli.setText("博士");
                grjrsxPopwindow.dismiss();
                break;
            case R.id.shuoshi://硕士
                xueli.setText("硕士");
                grjrsxPopwindow.dismiss();
                break;
            case R.id.yanjiusheng://研究生
                xueli.setText("研究生");
                grjrsxPopwindow.dismiss();
                break;
            case R.id.benke://本科
                xueli.setText("大学本科");
                grjrsxPopwindow.dismiss();
                break;
            case R.id.zhuanke://专科
                xueli.setText("大学专科");
                grjrsxPopwindow.dismiss();
                break;
            case R.id.gaozhong://高中
                xueli.setText("高中");
                grjrsxPopwindow.dismiss();
                break;
            case R.id.yixia://高中以下
                xueli.setText("高中以下");
                grjrsxPopwindow.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Only "0" selects the first image. Any other value, null included, selects the second, so the
     * two images are set to opposite states on every call.
     */
    private void bianse(String s) {
        if ("0".equals(s)) {
            nanshiimg.setImageResource(R.mipmap.xuanbt);
            nvshiimg.setImageResource(R.mipmap.weixuanbt);
        } else {
            nanshiimg.setImageResource(R.mipmap.weixuanbt);
            nvshiimg.setImageResource(R.mipmap.xuanbt);
        }
    }

    //    弹窗界面
    private void tanchuang(int type) {
        // Type 1 builds the popup with argument 7 and wires its ten experience options. Any other
        // type builds it with argument 8 and wires eight education options.
        if (type == 1) {
            grjrsxPopwindow = new GrjrsxPopwindow(this,7);

            grjrsxPopwindow.yinian.setOnClickListener(this);
            grjrsxPopwindow.liangnian.setOnClickListener(this);
            grjrsxPopwindow.sannian.setOnClickListener(this);
            grjrsxPopwindow.sinian.setOnClickListener(this);
            grjrsxPopwindow.wunian.setOnClickListener(this);
            grjrsxPopwindow.liunian.setOnClickListener(this);
            grjrsxPopwindow.qinian.setOnClickListener(this);
            grjrsxPopwindow.banian.setOnClickListener(this);
            grjrsxPopwindow.jiunian.setOnClickListener(this);
            grjrsxPopwindow.yishang.setOnClickListener(this);
        } else {
            grjrsxPopwindow = new GrjrsxPopwindow(this,8);

            grjrsxPopwindow.boshihou.setOnClickListener(this);
            grjrsxPopwindow.boshi.setOnClickListener(this);
            grjrsxPopwindow.shuoshi.setOnClickListener(this);
            grjrsxPopwindow.yanjiusheng.setOnClickListener(this);
            grjrsxPopwindow.benke.setOnClickListener(this);
            grjrsxPopwindow.dazhuan.setOnClickListener(this);
            grjrsxPopwindow.gaozhong.setOnClickListener(this);
            grjrsxPopwindow.yixia.setOnClickListener(this);
        }
        // Both popups are anchored to the experience field's view with bottom-centre gravity and
        // zero offsets, and the window is then dimmed to alpha 0.7.
        grjrsxPopwindow.showAtLocation((View) findViewById(R.id.ev_experience), Gravity.CENTER | Gravity.BOTTOM, 0, 0);
        params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        // Each dismiss resets alpha to 1.0, undoing the dimming applied when the popup opened.
        grjrsxPopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            /**
             * 在dismiss中恢复透明度
             */
            @Override
            public void onDismiss() {
                params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });

    }

    /**
     * Shows the choice dialog and, on confirm, reads its int result: 1 opens the camera, 2 opens
     * the gallery, and 0 or any other value does nothing.
     */
    public void xuanze() {
        final XuanzeDialog imageDialog = new XuanzeDialog(this);
        imageDialog.setData();
        imageDialog.setOnConfirmListener(new XuanzeDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                int text = imageDialog.getText();
                if (text != 0) {
                    if (text == 1) {
                        takePhoto();
                    }
                    if (text == 2) {
                        choiseImg();
                    }
                }
            }
        });
        imageDialog.show();

    }


    /**
     * 照相获取图片
     */
    private void takePhoto() {
        // The path built here only sets imageUri. The capture intent is started without extras, so
        // onActivityResult looks for the picture in the returned data under TAKEPHOTO_CODE.
        File file = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "IdCardImg");

        imageUri = Uri.fromFile(file);
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, TAKEPHOTO_CODE);

    }

    /*
     * 调用系统图库选择图片
     */
    public void choiseImg() {
        // 调用android的图库
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 1 here equals IMPORT_CODE and is handled by the case 1 branch in
        // onActivityResult.
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(pickIntent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent, as from a cancelled pick, is ignored entirely, as is any result code
        // other than RESULT_OK.
        if (data != null) {
            Uri uri = data.getData();
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case 1:
                        if (uri != null) {
                            try {
                                String toltipject;
                                // Gallery branch: the content Uri is turned into a file path, then
                                // decoded at a sampled size bounded by 720 by 1280 before
                                // compression.
                                toltipject = GetPathFromUri4kitkat.getPath(context, uri);
                                Bitmap massge = BitmapFactory.decodeFile(toltipject);
                                Bitmap tu = BitmapCompressor.decodeSampledBitmapFromFile(toltipject, 720, 1280);
                                /*
                                 * 压缩图片并转为Base64
                                 */

                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                // JPEG quality 50. The byte count is compared with 5120000 before
                                // encoding, so a larger result only shows a toast and nothing is
                                // uploaded.
                                tu.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                                byte[] imgs = baos.toByteArray();
                                if (imgs.length > 5120000) {
                                    Toast.makeText(context, "图片太大！！！", Toast.LENGTH_LONG).show();
                                } else {
                                    // Base64.DEFAULT inserts a line break every 76 characters. The
                                    // encoded string goes straight to chuantouxiang.
                                    String base = Base64.encodeToString(imgs, Base64.DEFAULT);
                                    Log.e("-------------------", base + "");
                                    chuantouxiang(base);

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(context, "图片读取失败", Toast.LENGTH_SHORT).show();
                            }

                        }
                        break;
                    case TAKEPHOTO_CODE:
                        // 先用uri取图片，取不到则从extras中取
                        Bitmap photo = null;
                        // Camera branch: a file path taken from the returned Uri is tried first.
                        // If that yields nothing, the bitmap under the data extra key is used,
                        // which camera apps return as a thumbnail when no output location was
                        // given.
                        if (data.getData() != null || data.getExtras() != null) {
                            uri = data.getData();
                            if (uri != null) {
                                photo = BitmapFactory.decodeFile(uri.getPath());
                            }
                            if (photo == null) {
                                Bundle bundle = data.getExtras();
                                if (bundle != null) {
                                    photo = (Bitmap) bundle.get("data");
                                } else {
                                    Toast.makeText(getApplicationContext(), "找不到图片", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        String result = data.getStringExtra("result");
                        String imgpath = data.getStringExtra("data");
                        Bitmap ms = BitmapFactory.decodeFile(imgpath);
                        Bitmap tu = BitmapCompressor.decodeSampledBitmapFromFile(imgpath, 720, 1280);
                        // When no bitmap was found, the branch stops here and nothing is uploaded.
                        if (photo == null) {
                            break;
                        }
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // Unlike the gallery branch, there is no size check here: the bitmap is
                        // compressed at quality 50 and sent as it is.
                        photo.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                        byte[] imgss = baos.toByteArray();
                        String basse = Base64.encodeToString(imgss, Base64.DEFAULT);
                        Log.e("-------------------", basse + "");
                        chuantouxiang(basse);
                        break;
                }
            }

        }
    }

    /**
     * Posts the Base64 string under the key pic. A reply with status 1 carries the stored image
     * URL in data, which is shown in the avatar view and kept in imgo for the later submit. Other
     * statuses toast the server's msg. A network failure toasts an upload error and leaves imgo
     * unchanged.
     */
    private void chuantouxiang(String baseimg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pic", baseimg);
            Log.e("tupian", jsonObject + "");
            HttpUtils.post(context, "https://www.api-server.example/index.php/Home/shop/img", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("zhuanhuaning", text);
                    try {
                        JSONObject json = new JSONObject(text);
                        if (json.getInt("status") == 1) {
                           ImageLoader.getInstance().displayImage(json.getString("data"),imgone);
                            imgo = json.getString("data");
                        } else {
                            Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onFailure(ResponseException e) {
                    Toast.makeText(context, "头像上传失败", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //    新增简历接口
    private void xinzeng() {
        // The loading dialog is shown before the request and dismissed in both callbacks, so it
        // covers the whole round trip.
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("position", zhiwei.getText().toString());

            jsonObject.put("sex", xingbie);
            jsonObject.put("name", name.getText().toString());
            // vipid is read from the cache at submit time. If nothing is cached under id, the
            // value is null, and JSONObject.put with a null value removes the key instead of
            // sending it.
            jsonObject.put("vipid", aCache.getAsString("id"));

            // The age field's text is sent under the birthday key exactly as typed.
            jsonObject.put("birthday", nianling.getText().toString());

            jsonObject.put("experience", jinyan.getText().toString());
            jsonObject.put("education", xueli.getText().toString());
            jsonObject.put("phone", phone.getText().toString());

            jsonObject.put("description", jieshao.getText().toString());

            // On a new resume with no successful upload, imgo is null, so photo is left out of the
            // body.
            jsonObject.put("photo", imgo);
            Log.e("简历json", jsonObject + "");
            HttpUtils.post(context, "https://www.api-server.example/Home/Resume/addResume", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    loadingDialog.dismiss();
                    Log.e("简历text", text + "");
                    try {
                        JSONObject json = new JSONObject(text);
                        // Only status 1 closes the screen. Any other status keeps the form open
                        // for correction and shows the server's msg.
                        if (json.getInt("status") == 1) {
                            Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                            finish();

                        } else {
                            Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onFailure(ResponseException e) {
                    loadingDialog.dismiss();
                    Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //    编辑简历接口
    private void bianji() {
        // Builds the same body as xinzeng plus the id extra from the starting intent, posts it to
        // a different endpoint, and handles the reply the same way.
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            // id identifies the resume being updated. It is read as a string extra, and if that
            // extra is missing the key is dropped, because put with null removes it.
            jsonObject.put("id", getIntent().getStringExtra("id"));
            jsonObject.put("name", name.getText().toString());
            jsonObject.put("vipid", aCache.getAsString("id"));

            jsonObject.put("position", zhiwei.getText().toString());

            jsonObject.put("sex", xingbie);

            jsonObject.put("birthday", nianling.getText().toString());

            jsonObject.put("experience", jinyan.getText().toString());
            jsonObject.put("education", xueli.getText().toString());
            jsonObject.put("phone", phone.getText().toString());

            jsonObject.put("description", jieshao.getText().toString());

            jsonObject.put("photo", imgo);
            Log.e("简历json", jsonObject + "");
            HttpUtils.post(context, "https://www.api-server.example/Home/Resume/saveResume", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    loadingDialog.dismiss();
                    Log.e("简历text", text + "");
                    try {
                        JSONObject json = new JSONObject(text);
                        if (json.getInt("status") == 1) {
                            Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                            finish();

                        } else {
                            Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onFailure(ResponseException e) {
                    // A failed request dismisses the dialog but keeps the activity open with its
                    // fields intact, so the user can tap submit again.
                    loadingDialog.dismiss();
                    Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
