/*
 * Shows the user's profile screen and lets the user replace the avatar. The phone number,
 * nickname, avatar URL and verification flag are read from the ACache store, and row taps either
 * open other screens or start the avatar change. The avatar change runs in a fixed order. xuanze
 * opens a chooser, which starts the camera or gallery. onActivityResult turns the returned picture
 * into Base64 JPEG text, and chuantouxiang uploads it. chuantouxiang stores the returned URL in
 * imgtouxiang, the cache and the RongIM user cache, and only then calls shangchuantouxiang to save
 * that URL against the user id.
 */
package com.wh.gerenzx;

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
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.net.ACache;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.tools.BitmapCompressor;
import com.wh.tools.GetPathFromUri4kitkat;
import com.wh.tools.XuanzeDialog;
import com.wh.view.CircleImageView;
import com.wh.view.LoadingDialog;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class Grgerenxinxi extends BaseActivity{
    private Context context;
    private LoadingDialog loadingDialog;
    private CircleImageView logo;
    private TextView shoujihao,nicheng,title,renzheng;
    private LinearLayout fanhui,ghshouji,ghnicheng,xgmima,logolinear,zhifumima,wangjizhifu,renzhenglin;
    /**
     * Request codes that onActivityResult uses to tell the gallery result from the camera result.
     * The nickname screen uses the literal 10 instead.
     */
    private static final int IMPORT_CODE = 1;
    private static final int TAKEPHOTO_CODE = 2;
    private static final int CROP_BIG_PICTURE = 3;
    private Intent intent;
    /**
     * Set by takePhoto to a file under external storage, and used by cropImageUri as the crop
     * output target.
     */
    private Uri imageUri;
    private ACache aCache;
    /**
     * Holds the URL returned by the image upload. shangchuantouxiang reads this field rather than
     * taking a parameter, so it must be set before that call.
     */
    String imgtouxiang;
    String nichengchuan;
    /**
     * Assigned in initView, so it refers to the most recently created instance of this screen.
     */
    public static Grgerenxinxi grgerenxinxi;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_grgerenxinxi);
        grgerenxinxi=this;
        context=this;
        loadingDialog=new LoadingDialog(context);
        aCache=ACache.get(context);
        logo= (CircleImageView) findViewById(R.id.anquan_logoimg);
        logolinear= (LinearLayout) findViewById(R.id.anquan_logolinear);
        ghshouji= (LinearLayout) findViewById(R.id.genghuanshoujihao);
        ghnicheng= (LinearLayout) findViewById(R.id.genggainicheng);
        xgmima= (LinearLayout) findViewById(R.id.xiugaimima);
        shoujihao= (TextView) findViewById(R.id.gr_grxinxiphoto);
        nicheng= (TextView) findViewById(R.id.gr_grxinxinicheng);
        // Both texts come straight from cached values, so they show whatever was last stored under
        // these keys.
        shoujihao.setText(aCache.getAsString("shoujihao"));
        nicheng.setText(aCache.getAsString("nickname"));
        title= (TextView) findViewById(R.id.title);
        fanhui= (LinearLayout) findViewById(R.id.back);
        zhifumima= (LinearLayout) findViewById(R.id.xiugaizhifumima);
        wangjizhifu= (LinearLayout) findViewById(R.id.wangjizhifumima);
        renzhenglin= (LinearLayout) findViewById(R.id.geren_shimingrenzheng);
        renzheng= (TextView) findViewById(R.id.geren_shimingrenzhengjieguo);
        title.setText("个人信息");
        // The avatar is loaded here and again in onResume, so a URL cached while another screen
        // was open still shows up.
        ImageLoader.getInstance().displayImage(aCache.getAsString("headimg"),logo);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // This activity is the click listener for every row, so each tap ends up in the switch in
        // onClick. The avatar row is the surrounding layout, not the image view itself.
        fanhui.setOnClickListener(this);
        logolinear.setOnClickListener(this);
        ghnicheng.setOnClickListener(this);
        ghshouji.setOnClickListener(this);
        zhifumima.setOnClickListener(this);
        wangjizhifu.setOnClickListener(this);
        xgmima.setOnClickListener(this);
        renzhenglin.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.anquan_logolinear://更换头像
                xuanze();
                break;
            case R.id.genghuanshoujihao://更换手机号
                intent=new Intent(context,GrgenghuanshoujihaoActivity.class);
                startActivity(intent);
                break;
            case R.id.genggainicheng://更改昵称
                intent=new Intent(context,GrgenggainichActivity.class);
                // Started for a result with code 10, so onActivityResult can read back the new
                // "nickname" extra.
                startActivityForResult(intent,10);
                break;
            case R.id.geren_shimingrenzheng://实名认证
                // Only the exact string "0" counts as unverified. Any other value, including a
                // missing entry, takes the verified branch and opens the verified-details screen.
                if ("0".equals(aCache.getAsString("is_real"))) {
                    renzheng.setText("未认证 ");
                    intent = new Intent(context, ShimingRenZhengActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(context, ShiMingrenzhengYiActivity.class);
                    startActivity(intent);
                    renzheng.setText("已认证 ");
                }
                break;
            case R.id.xiugaimima://修改密码
                intent=new Intent(context,GrgenggaimimaActivity.class);
                startActivity(intent);
                break;
            case R.id.xiugaizhifumima://修改支付密码
                intent=new Intent(context,GrGenggaiZhifumimaActivity.class);
                startActivity(intent);
                break;
            case R.id.wangjizhifumima://忘记支付密码
                intent=new Intent(context,GrWangjizhifumimaActivity.class);
                startActivity(intent);
                break;
            case R.id.back:
                this.finish();
                break;
        }
    }
    //上传头像
    private void shangchuantouxiang(){
        // Both callbacks dismiss the dialog. On success it is dismissed before parsing, so a JSON
        // error still closes it.
        loadingDialog.show();
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("id",aCache.getAsString("id"));
            // The URL set by chuantouxiang just before this call.
            jsonObject.put("headimgurl",imgtouxiang);
            Log.e("修改头像传", jsonObject + "");
            HttpUtils.post(context, "https://www.shop.example/index.php/Home/Vip/savePhoto", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    loadingDialog.dismiss();
                    Log.e("修改头像fanhui",text);
                    try {
                        JSONObject json = new JSONObject(text);
                        // Status 1 means the server saved the URL. The server's message is shown
                        // in either case, and the cache is written only on success.
                        if (json.getInt("status")==1){
                            Toast.makeText(context, json.getString("msg"),Toast.LENGTH_SHORT).show();
                            aCache.put("headimg", imgtouxiang);
                        }else {
                            Toast.makeText(context, json.getString("msg"),Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onFailure(TextCallBack.ResponseException e) {
                    loadingDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Shows the camera/gallery chooser. On confirm, getText() equal to 1 starts the camera and 2
     * opens the gallery. 0 or any other value does nothing.
     */
    public void xuanze(){
        final XuanzeDialog imageDialog = new XuanzeDialog(this);
        imageDialog.setData();
        imageDialog.setOnConfirmListener(new XuanzeDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                int text=imageDialog.getText();
                if (text!= 0){
                    if (text==1){
                        takePhoto();
                    }
                    if (text==2){
                        choiseImg();
                    }
                }
            }
        });
        imageDialog.show();
    }
    //上传图片
    private void chuantouxiang(String baseimg){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("pic", baseimg);
            Log.e("tupian",jsonObject+"");
            HttpUtils.post(context, "https://www.shop.example/index.php/Home/shop/img", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("zhuanhuaning",text);
                    try {
                        JSONObject json = new JSONObject(text);
                        if (json.getInt("status")==1){
                            // The new avatar is shown and cached before the profile save, so it
                            // appears even if shangchuantouxiang later fails.
                            ImageLoader.getInstance().displayImage(json.getString("data"),logo);
                           imgtouxiang=json.getString("data");
                            aCache.put("headimg", imgtouxiang);
                            // Rebuilds the chat user record from the cached "name" as its id, the
                            // cached nickname and the new URL, so chat views pick up the new
                            // avatar.
                            RongIM.getInstance().refreshUserInfoCache(new UserInfo(aCache.getAsString("name"),aCache.getAsString("nickname"),Uri.parse(imgtouxiang)));
                            // Runs only after imgtouxiang has been set above, because
                            // shangchuantouxiang reads that field.
                            shangchuantouxiang();
                        }else {
                            Toast.makeText(context, json.getString("msg"),Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onFailure(TextCallBack.ResponseException e) {
                    // No loading dialog is shown for this request, so only a toast is needed here.
                    Toast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void takePhoto() {
        File outputImage = new File(Environment.getExternalStorageDirectory().getPath()
                + File.separator
                + "IdCardImg");
        // The capture intent below carries no output extra. A camera app started this way returns
        // a small thumbnail Bitmap in the result's "data" extra, and the camera branch of
        // onActivityResult reads that extra.
        imageUri = Uri.fromFile(outputImage);
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, TAKEPHOTO_CODE);
    }
    public void choiseImg() {
        // Limits picking to images in external media storage. The chosen item comes back as
        // data.getData().
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(pickIntent, IMPORT_CODE);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //昵称修改结果
        if (requestCode == 10 && resultCode == RESULT_OK) {
            nichengchuan = data.getStringExtra("nickname");
            nicheng.setText(nichengchuan);
        }
        // A cancelled or empty result arrives with null data, and then nothing further happens for
        // either picture source.
        if (null != data) {
            Uri uri = data.getData();
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case IMPORT_CODE://相册
                        if (uri != null) {
                            try {
                                // The gallery returns a content URI, so it is turned into a file
                                // path that the bitmap decoders can open.
                                String realPathFromUri = GetPathFromUri4kitkat.getPath(context, uri);
                                BitmapFactory.decodeFile(realPathFromUri);
                                // Loads the picture through BitmapCompressor with 720 and 1280 as
                                // the target dimensions before compressing it.
                                Bitmap tu = BitmapCompressor.decodeSampledBitmapFromFile(realPathFromUri, 720, 1280);
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                tu.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                                byte[] imgs = baos.toByteArray();
                                // The limit is 5 * 1024 * 1000 = 5,120,000 bytes of JPEG at
                                // quality 50. Larger pictures get a toast and are not uploaded.
                                if (imgs.length > 5 * 1024 * 1000) {
                                    Toast.makeText(context, "图片太大！！！", Toast.LENGTH_LONG).show();
                                } else {

                                    String base = Base64.encodeToString(imgs, Base64.DEFAULT);
                                    Log.e("-------------------", base + "");
                                    chuantouxiang(base);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(context, "找不到图片", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    case TAKEPHOTO_CODE://相机
                        Bitmap photo = null;
                        // The photo is decoded from a file first, and the code falls back to the
                        // bitmap extra when that gives nothing.
                        if (data.getData() != null || data.getExtras() != null)// 防止没有返回结果
                        {

                            if (uri != null) {
                                photo = BitmapFactory.decodeFile(uri.getPath());
                            }

                            if (photo == null)//防止uri获取到文件为null
                            {
                                Bundle bundle = data.getExtras();
                                if (bundle != null) {
                                    // The thumbnail the camera returns under the "data" extra.
                                    photo = (Bitmap) bundle.get("data");
                                } else {
                                    Toast.makeText(getApplicationContext(), "找不到图片", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        data.getStringExtra("result");
                        String imgpath = data.getStringExtra("data");
                        BitmapFactory.decodeFile(imgpath);
                        BitmapCompressor.decodeSampledBitmapFromFile(imgpath, 720, 1280);
                        // With no bitmap from either source, the camera branch stops here without
                        // uploading.
                        if (photo == null) {
                            break;
                        }
                        // The same quality-50 JPEG and Base64 encoding as the gallery path, but
                        // with no size check.
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        photo.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                        byte[] imgs = baos.toByteArray();
                        String basse = Base64.encodeToString(imgs, Base64.DEFAULT);
                        Log.e("-------------------", basse + "");
                        chuantouxiang(basse);
                        break;
                }
            }
        }
    }
    /**
     * 裁剪图片
     */
    private void cropImageUri(Uri uri, int outputX, int outputY, boolean data, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("return-data", data); //还是是否启用data来传递截取的图片
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, requestCode);
    }
    @Override
    protected void onResume() {
        // Reloads the avatar whenever the cached URL is not the empty string, so an upload
        // finished elsewhere shows on return.
        if (!"".equals(aCache.getAsString("headimg"))){
            ImageLoader.getInstance().displayImage(aCache.getAsString("headimg"),logo);
        }
        // Refreshed here so that finishing verification on another screen changes the label when
        // this screen resumes.
        if ("0".equals(aCache.getAsString("is_real"))){
            renzheng.setText("未认证 ");
        }else{
            renzheng.setText("已认证 ");
        }
        super.onResume();
    }
    /**
     * 保存裁剪的图片
     */
    private void setImageToHeadView(Intent intent) {
        // Shows the bitmap stored under the "data" extra. Nothing happens when the intent has no
        // extras.
        Bundle extras = intent.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            logo.setImageBitmap(photo);
        }
    }
}
