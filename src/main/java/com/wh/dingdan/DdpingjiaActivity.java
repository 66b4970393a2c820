/*
 * An order-review screen lets the user give a whole-star rating, write text and attach up to four
 * images, then posts the review. Tapping an image slot records its number in shuliang and opens a
 * camera-or-gallery chooser. The chosen picture comes back through onActivityResult, where it is
 * compressed to JPEG, Base64-encoded and uploaded at once by chuantouxiang. The URL the server
 * returns is shown in that slot and stored in list at index slot minus one. Because shuliang is
 * read only when the upload response arrives, it must still hold the tapped slot at that moment.
 * Tapping the title text sends the score, content, URL list and ids in getfabiao.
 */
package com.wh.dingdan;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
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
import com.wh.view.LoadingDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论
 */
public class DdpingjiaActivity extends BaseActivity {
    private LinearLayout fanhui;
    private TextView tetleright;
    private TextView title;
    private ImageView imgone, imgtwo, imgthree, imgfour;
    private RelativeLayout retwo, rethree, refour;
    private EditText neirong;
    private RatingBar xingx;
    /**
     * Set to this activity in initView and used for toasts, the cache and HTTP calls.
     */
    Context context;
    /**
     * Set by takePhoto to a file in the external storage root, and passed to the crop intent as
     * its output target.
     */
    private Uri imageUri;
    /**
     * Request codes that onActivityResult switches on: gallery picks use 1 and camera captures use
     * 2.
     */
    private final int IMPORT_CODE = 1;
    private final int TAKEPHOTO_CODE = 2;
    private final int CROP_BIG_PICTURE = 3;
    ACache aCache;
    /**
     * Slot number from 1 to 4 of the image view last tapped; the upload callback uses it to choose
     * the target ImageView and list position.
     */
    int shuliang;
    /**
     * Whole-star score sent as "score"; it stays 0 if the rating bar is never changed.
     */
    float xing;
    private LoadingDialog loadingDialog;
    /**
     * Uploaded image URLs in slot order, sent as the "data" array.
     */
    private List<String> list;
    /**
     * Last uploaded URL for each of the four slots.
     */
    String imgo, imgt, imgth, imgf;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_ddpingjia);
        context = DdpingjiaActivity.this;
        aCache = ACache.get(context);
        list = new ArrayList<>();
        loadingDialog = new LoadingDialog(context);
        fanhui = (LinearLayout) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        title.setText("评价");
        tetleright = (TextView) findViewById(R.id.titletext);
        tetleright.setText("发表");
        tetleright.setVisibility(View.VISIBLE);
        imgone = (ImageView) findViewById(R.id.fbpingjia_imgone);
        imgtwo = (ImageView) findViewById(R.id.fbpingjia_imgtwo);
        imgthree = (ImageView) findViewById(R.id.fbpingjia_imgthree);
        imgfour = (ImageView) findViewById(R.id.fbpingjia_imgfour);
        neirong = (EditText) findViewById(R.id.fbpingjia_neirong);
        xingx = (RatingBar) findViewById(R.id.fbpingjia_xing);
        retwo = (RelativeLayout) findViewById(R.id.fbpingjia_tworela);
        rethree = (RelativeLayout) findViewById(R.id.fbpingjia_threerela);
        refour = (RelativeLayout) findViewById(R.id.fbpingjia_fourrela);
        // 评分向上取整为整星
        xingx.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Math.ceil returns a double, which is turned into a string and parsed back to a
                // float, so a rating of 3.5 becomes 4.0 and 4.0 stays 4.0; writing it back makes
                // the bar show whole stars.
                xing = Float.parseFloat(Math.ceil(rating) + "");
                ratingBar.setRating(xing);
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        // All six views route their clicks to onClick below.
        fanhui.setOnClickListener(this);
        tetleright.setOnClickListener(this);
        imgone.setOnClickListener(this);
        imgtwo.setOnClickListener(this);
        imgthree.setOnClickListener(this);
        imgfour.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each image slot stores its number before the chooser opens, so the later upload
            // result lands in the right slot.
            case R.id.fbpingjia_imgone:
                shuliang = 1;
                xuanze();
                break;
            case R.id.fbpingjia_imgtwo:
                shuliang = 2;
                xuanze();
                break;
            case R.id.fbpingjia_imgthree:
                shuliang = 3;
                xuanze();
                break;
            case R.id.fbpingjia_imgfour:
                shuliang = 4;
                xuanze();
                break;
            case R.id.back:
                finish();
                break;
            // The right title text ("发表") submits the review.
            case R.id.titletext:
                getfabiao();
                break;
            default:
                break;
        }
    }

    public void xuanze() {
        // The dialog's choice is read on confirm: 1 starts the camera, 2 opens the gallery, and
        // any other value does nothing.
        final XuanzeDialog imageDialog = new XuanzeDialog(this);
        imageDialog.setData();
        imageDialog.setOnConfirmListener(new XuanzeDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                int text = imageDialog.getText();
                if (text == 1) {
                    takePhoto();
                }
                if (text == 2) {
                    choiseImg();
                }
            }
        });
        imageDialog.show();
    }

    private void takePhoto() {
        // The capture intent carries only the action and no output extra, so the picture comes
        // back through the result Intent that onActivityResult inspects.
        File outputImage = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "IdCardImg");
        this.imageUri = Uri.fromFile(outputImage);
        Intent intent = new Intent();
        intent.setAction(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, TAKEPHOTO_CODE);
    }

    public void choiseImg() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(pickIntent, IMPORT_CODE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Nothing is handled when the result Intent is null or the result is not RESULT_OK, for
        // example when the user cancels.
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap photo = null;
        if (data != null) {
            Uri uri = data.getData();
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case IMPORT_CODE:// 选取本地照片
                        if (uri != null) {
                            try {
                                // The content Uri is resolved to a file path, decoded with a 720
                                // by 1280 sampling bound and recompressed as JPEG at quality 50
                                // before the size check.
                                String uriPath = GetPathFromUri4kitkat.getPath(context, uri);
                                photo = BitmapFactory.decodeFile(uriPath);
                                Bitmap tu = BitmapCompressor.decodeSampledBitmapFromFile(uriPath, 720, 1280);
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                tu.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                                byte[] imgs = baos.toByteArray();
                                // Encoded output above 5,120,000 bytes is refused with a toast
                                // instead of being uploaded.
                                if (imgs.length > 5120000) {

                                    Toast.makeText(context, "图片太大！！！", Toast.LENGTH_LONG).show();
                                } else {
                                    // Base64.DEFAULT breaks lines every 76 characters; the string
                                    // is uploaded as-is.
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
                        // The file at the returned Uri is tried first; if that yields no bitmap,
                        // the "data" extra bitmap from the camera is used instead.
                        if (data.getData() != null || data.getExtras() != null) {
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
                        BitmapFactory.decodeFile(imgpath);
                        BitmapCompressor.decodeSampledBitmapFromFile(imgpath, 720, 1280);
                        // Without a bitmap from either source nothing is uploaded and the slot
                        // stays as it was.
                        if (photo == null) {
                            break;
                        }
                        // The camera path compresses at quality 50 but has no byte-size limit,
                        // unlike the gallery path.
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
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
     * Builds a square (1:1) crop request at the given output size that writes to imageUri; the
     * data flag sets "return-data", and the result arrives under requestCode.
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
        intent.putExtra("return-data", data);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Posts {"pic": base64} to the image endpoint; on status 1 the response's "data" string is
     * treated as the image URL for slot shuliang.
     */
    private void chuantouxiang(final String baseimg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pic", baseimg);
            Log.e("tupian", jsonObject + "");
            HttpUtils.post(context, "https://www.server.example/index.php/Home/shop/img", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("zhuanhuaning", text);
                    try {
                        JSONObject json = new JSONObject(text);
                        if (json.getInt("status") == 1) {
                            // Only the branch matching shuliang runs, so each response fills
                            // exactly one slot.
                            if (shuliang == 1) {
                                ImageLoader.getInstance().displayImage(json.getString("data"), imgone);
                                imgo = json.getString("data");
                                // Re-picking a filled slot replaces its URL with set; a new slot
                                // is appended. For example, with two URLs stored, re-picking slot
                                // 2 sets index 1, while slot 3 finds size 2 and adds at index 2.
                                if (shuliang <= list.size()) {
                                    list.set(shuliang - 1, imgo);
                                } else {
                                    list.add(imgo);
                                }
                                // The next slot's container is shown only after this slot's upload
                                // succeeds.
                                retwo.setVisibility(View.VISIBLE);
                            }
                            if (shuliang == 2) {
                                ImageLoader.getInstance().displayImage(json.getString("data"), imgtwo);
                                imgt = json.getString("data");
                                if (shuliang <= list.size()) {
                                    list.set(shuliang - 1, imgt);
                                } else {
                                    list.add(imgt);
                                }
                                rethree.setVisibility(View.VISIBLE);
                            }
                            if (shuliang == 3) {
                                ImageLoader.getInstance().displayImage(json.getString("data"), imgthree);
                                imgth = json.getString("data");
                                if (shuliang <= list.size()) {
                                    list.set(shuliang - 1, imgth);
                                } else {
                                    list.add(imgth);
                                }
                                refour.setVisibility(View.VISIBLE);
                            }
                            // Slot 4 reveals nothing further, so at most four images are attached.
                            if (shuliang == 4) {
                                ImageLoader.getInstance().displayImage(json.getString("data"), imgfour);
                                imgf = json.getString("data");
                                if (shuliang <= list.size()) {
                                    list.set(shuliang - 1, imgf);
                                } else {
                                    list.add(imgf);
                                }
                            }
                            for (int i = 0; i < list.size(); i++) {
                                Log.e("评论图片", list.get(i));
                            }
                        } else {
                            // A non-1 status shows the server's "msg"; JSON parse errors are only
                            // printed.
                            Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onFailure(ResponseException e) {
                    // On network failure the slot and list are left unchanged.
                    Toast.makeText(context, "图片上传失败", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Shows the loading dialog, builds the review body and posts it; the dialog is dismissed in
     * both callbacks.
     */
    private void getfabiao() {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            // The user id comes from the ACache key "id"; the order id, type and shop id come from
            // the launching intent's extras "dingdanid", "type" and "shangjiaid".
            jsonObject.put("vipid", aCache.getAsString("id"));
            jsonObject.put("order_id", getIntent().getStringExtra("dingdanid"));
            jsonObject.put("type", getIntent().getStringExtra("type"));
            // A float such as 4.0, or 0 if no rating was chosen.
            jsonObject.put("score", xing);
            jsonObject.put("content", neirong.getText().toString());
            // URLs are copied in list order, so the array index matches slot minus one.
            for (int i = 0; i < list.size(); i++) {
                jsonArray.put(list.get(i));
            }
               jsonObject.put("data",jsonArray);
            jsonObject.put("shopid", getIntent().getStringExtra("shangjiaid"));

            Log.e("发表评论", "jsonObject=" + jsonObject);
            HttpUtils.post(context, "https://www.server.example/index.php/Home/Shop/comment", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("发表评论", "text=" + text);
                    // Dismissed before parsing, so the dialog closes even if the response is not
                    // valid JSON.
                    loadingDialog.dismiss();
                    try {
                        JSONObject json = new JSONObject(text);
                        // Only status 1 closes the screen; any other status leaves the form open
                        // so the user can retry.
                        if (json.getInt("status") == 1) {
                            Toast.makeText(context, "评论成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(context, "评论失败", Toast.LENGTH_SHORT).show();

                        }
                    } catch (JSONException e) {
                        // A malformed response leaves the screen open with no toast.
                        e.printStackTrace();
                    }
                    Log.e("发表评论", "text=" + text);

                }

                @Override
                protected void onFailure(ResponseException e) {
                    // A network failure shows a short toast and keeps the entered content.
                    Toast.makeText(context, "失败", Toast.LENGTH_SHORT).show();
                    loadingDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
