/*
 * Lets a user publish a listing with a title, a description, up to four uploaded pictures and a
 * chosen duration, which is paid for after a payment password check. On start it fetches the
 * duration options, fills the grid, selects the first option and requests its price. Each network
 * callback passes its result to the handler, which updates the UI state. Each picture is taken
 * from the camera or the gallery, compressed to JPEG, Base64-encoded and uploaded, and the
 * returned URL is stored for the slot named by tupianFlag. Publishing validates the form, asks for
 * payment, and posts everything only after the password check succeeds.
 */
package com.wh.xinxifabu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wh.adapter.FaBuShixiaoshijianAdapter;
import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.bean.FaBuxinxishijianBean;
import com.wh.bean.XinxiTaocanBean;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.tools.BitmapCompressor;
import com.wh.tools.GetPathFromUri4kitkat;
import com.wh.tools.GongJuUtils;
import com.wh.tools.XuanzeDialog;
import com.wh.view.LoadingDialog;
import com.wh.xieyi.XieyiListActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
* 信息发布
* */
public class FaBuXinxiActivity extends BaseActivity {
    private Context context;
    private LoadingDialog loadingDialog;
    private ACache aCache;
    private LinearLayout back;
    /**
     * The four picture slots; each slot's click sets tupianFlag to 1–4, and a successful upload
     * shows the returned URL in the matching view.
     */
    private ImageView tupianone, tupiantwo, tupianthree, tupianfour;
    /**
     * Containers for the slots; a successful upload into slots 1–3 makes the next slot's container
     * visible.
     */
    private RelativeLayout onere, twore, threere, fourre;
    /**
     * Slot (1–4) that the next picked picture fills; set in onClick and captured by chuantouxiang
     * when the upload is sent.
     */
    private int tupianFlag = 1;
    /**
     * URL returned by the server for each slot; imgo must be non-empty before publishing is
     * allowed.
     */
    String imgo, imgt, imgth, imgf;
    private CheckBox checkBox;
    private TextView xieyi, queding;
    private Intent intent;

    private EditText biaoti, miaoshu;
    private TextView title, phone, taocan;
    private GridView gridView;
    private FaBuShixiaoshijianAdapter adapter;

    /**
     * Duration options shown in the grid; grid positions index straight into this list, and the
     * adapter is built on this same list.
     */
    private List<FaBuxinxishijianBean.DataBean> list;
    private FaBuxinxishijianBean shijianbean;

    /**
     * Latest price response; it is set to null when the price request fails, and publishing
     * refuses to start while it is null.
     */
    private XinxiTaocanBean taocanBean;
    /**
     * Uploaded URLs in slot order; they are joined into the "pic" field when publishing.
     */
    private List<String> imglist;

    /**
     * Binds all the view fields and creates the lists and the loading dialog that the other
     * methods use.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_fa_bu_xinxi);
        context = FaBuXinxiActivity.this;
        aCache = ACache.get(context);

        list = new ArrayList<>();
        imglist = new ArrayList<>();
        loadingDialog = new LoadingDialog(context);

        title = (TextView) findViewById(R.id.title);
        title.setText("信息发布");
        back = (LinearLayout) findViewById(R.id.back);
        tupianone = (ImageView) findViewById(R.id.fabuxinxifabu_imgone);
        tupiantwo = (ImageView) findViewById(R.id.fabuxinxifabu_imgtwo);
        tupianthree = (ImageView) findViewById(R.id.fabuxinxifabu_imgthree);
        tupianfour = (ImageView) findViewById(R.id.fabuxinxifabu_imgfour);

        onere = (RelativeLayout) findViewById(R.id.fabuxinxifabu_imgonere);
        twore = (RelativeLayout) findViewById(R.id.fabuxinxifabu_imgtwore);
        threere = (RelativeLayout) findViewById(R.id.fabuxinxifabu_imgthreere);
        fourre = (RelativeLayout) findViewById(R.id.fabuxinxifabu_imgfourre);

        biaoti = (EditText) findViewById(R.id.fabuxinxifabu_biaoti);
        phone = (TextView) findViewById(R.id.fabuxinxifabu_phone);
        taocan = (TextView) findViewById(R.id.fabuxinxifabu_taocan);
        miaoshu = (EditText) findViewById(R.id.fabuxinxifabu_miaoshu);
        checkBox = (CheckBox) findViewById(R.id.fabuxinxifabu_checkbox);
        xieyi = (TextView) findViewById(R.id.fabuxinxifabu_xieyi);
        queding = (TextView) findViewById(R.id.fabuxinxifabu_fabu);
        gridView = (GridView) findViewById(R.id.fabuxinxifabu_gridview);
    }

    @Override
    protected void initData() {

        // The cached "shoujihao" value shown here is sent as "tel" when publishing.
        phone.setText(aCache.getAsString("shoujihao"));
        // Starts the chain: first the durations, then the price of the first duration.
        gettianshu();
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        tupianone.setOnClickListener(this);
        tupiantwo.setOnClickListener(this);
        tupianthree.setOnClickListener(this);
        tupianfour.setOnClickListener(this);
        xieyi.setOnClickListener(this);
        queding.setOnClickListener(this);
        // Only changes the button colour; the publish click checks isChecked again itself.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    queding.setBackgroundResource(R.color.zhuse);
                } else {
                    queding.setBackgroundResource(R.color.huise);
                }
            }
        });
        // Selecting a duration highlights it through adapter.bian, requests its price and records
        // its tid as tianshuid. Until the new price arrives, taocanBean still holds the previous
        // price.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.bian(position);
                gettaocan(list.get(position).getTid());
                tianshuid = list.get(position).getTid();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // Each picture click records its slot before opening the chooser, because the picked
            // image only comes back later in onActivityResult.
            case R.id.fabuxinxifabu_imgone:
                tupianFlag = 1;
                xuanze();
                break;
            case R.id.fabuxinxifabu_imgtwo:
                tupianFlag = 2;
                xuanze();
                break;
            case R.id.fabuxinxifabu_imgthree:
                tupianFlag = 3;
                xuanze();
                break;
            case R.id.fabuxinxifabu_imgfour:
                tupianFlag = 4;
                xuanze();
                break;
            case R.id.fabuxinxifabu_xieyi:
                intent = new Intent(context, XieyiListActivity.class);
                startActivity(intent);
                break;
            // The checks run in order and the first one that fails shows its toast and returns.
            // Only the first picture is required; slots 2–4 are optional.
            case R.id.fabuxinxifabu_fabu:
                if (!checkBox.isChecked()) {
                    Toast.makeText(context, "请先勾选免责协议", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (imgo == null || "".equals(imgo)) {
                    Toast.makeText(context, "请上传图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                if ("".equals(biaoti.getText().toString())) {
                    Toast.makeText(context, "请输入标题", Toast.LENGTH_SHORT).show();
                    return;
                }
                if ("".equals(miaoshu.getText().toString())) {
                    Toast.makeText(context, "请输入描述", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (taocanBean == null) {
                    Toast.makeText(context, "价格获取失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Shows the payment prompt with the current price. A confirmed password is checked
                // by zhifumima, and only a true result publishes; otherwise its message is shown.
                // Cancelling through faild does nothing.
                utils.tanchuang(FaBuXinxiActivity.this, biaoti, taocanBean.getData().getMoney(), "信息发布", new GongJuUtils.YuePay() {
                    @Override
                    public void succeed(String mima) {
                        GongJuUtils.zhifumima(context, mima, new GongJuUtils.zhifumimadiao() {
                            @Override
                            public void success(boolean t, String msg) {
                                if (t) {
                                    fabuxinxi();
                                } else {
                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }

                    @Override
                    public void faild() {

                    }
                });
                break;
        }
    }

    /**
     * Creates the adapter on the first call. Later calls only notify it, which works because the
     * adapter was given the same list object that the handler appends to.
     */
    private void setadapter() {
        if (adapter == null) {
            adapter = new FaBuShixiaoshijianAdapter(context, list);
            gridView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Posts an empty JSON body. A status of 1 sends handler code 1 and any other status sends code
     * 2. A network failure only shows a toast, leaving the grid empty.
     */
    private void gettianshu() {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        HttpUtils.post(context, "https://www.server.example/index.php/Home/Putinfo/endtimes", jsonObject, new TextCallBack() {
            @Override
            protected void onSuccess(String text) {

                loadingDialog.dismiss();
                shijianbean = GsonUtils.JsonToBean(text, FaBuxinxishijianBean.class);
                Message message = new Message();
                if (shijianbean.getStatus() == 1) {
                    message.what = 1;
                } else {
                    message.what = 2;
                }
                handler.sendMessage(message);
            }

            @Override
            protected void onFailure(ResponseException e) {
                loadingDialog.dismiss();
                Toast.makeText(context, "获取信息失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * tid of the selected duration, sent as "long"; it stays empty until the first option loads.
     */
    private String tianshuid = "";
    GongJuUtils utils = new GongJuUtils();

    /**
     * Requests the price for one duration id sent as "ids". On success it stores the bean and
     * sends code 3 (status 1) or code 4. On failure it clears taocanBean, so publishing stops at
     * the price check.
     */
    private void gettaocan(String id) {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ids", id);
            Log.e("套餐+++=", jsonObject + "");
            HttpUtils.post(context, "https://www.server.example/index.php/Home/Putinfo/money", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {

                    loadingDialog.dismiss();
                    taocanBean = GsonUtils.JsonToBean(text, XinxiTaocanBean.class);
                    Message message = new Message();
                    if (taocanBean.getStatus() == 1) {
                        message.what = 3;
                    } else {
                        message.what = 4;
                    }
                    handler.sendMessage(message);
                }

                @Override
                protected void onFailure(ResponseException e) {
                    loadingDialog.dismiss();
                    taocanBean = null;
                    Toast.makeText(context, "价格获取失败", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the publish request from the form, the uploaded URLs, the selected duration and its
     * price, plus the cached "id" as uid. A response status of 1 shows success and closes the
     * activity; otherwise the server's msg is shown.
     */
    private void fabuxinxi() {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            jsonObject.put("title", biaoti.getText().toString());
            jsonObject.put("content", miaoshu.getText().toString());
            String im = "";
            // Every URL is followed by a comma, so two uploads "a" and "b" give "a,b," and no
            // uploads give an empty string.
            for (int i = 0; i < imglist.size(); i++) {
                im += imglist.get(i) + ",";
            }
            jsonObject.put("pic", im);
            jsonObject.put("long", tianshuid);
            jsonObject.put("cost", taocanBean.getData().getMoney());
            jsonObject.put("uid", aCache.getAsString("id"));
            jsonObject.put("tel", phone.getText());
            jsonObject.put("paytype", "3");
            Log.e("发布信息json", jsonObject + "");
            HttpUtils.post(context, "https://www.server.example/index.php/Home/Putinfo/putinfo", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {

                    loadingDialog.dismiss();
                    Log.e("发布信息text", text + "");
                    try {
                        JSONObject json = new JSONObject(text);
                        if (json.getInt("status") == 1) {
                            Toast.makeText(context, "发布成功", Toast.LENGTH_SHORT).show();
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
                    Toast.makeText(context, "发布失败", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the network results on the UI side. Code 1 fills the grid and selects the first option,
     * and code 3 shows the price. Codes 2 and 4 cause no UI change.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // If the server returns no options, nothing is selected and no price is
                    // requested, so taocanBean stays null.
                    if (shijianbean.getData().size() > 0) {
                        for (int i = 0; i < shijianbean.getData().size(); i++) {
                            list.add(shijianbean.getData().get(i));
                        }
                        setadapter();
                        // The first option becomes the default selection without a grid click, so
                        // tianshuid and the price are ready even if the user never taps the grid.
                        tianshuid = list.get(0).getTid();
                        gettaocan(list.get(0).getTid());
                    }
                    break;
                case 3:
                    // Shows the price with a currency sign, e.g. a money value of 20 shows "￥20".
                    taocan.setText("￥" + taocanBean.getData().getMoney());
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Opens the source chooser. Choice 1 opens the camera, choice 2 opens the gallery, and 0 does
     * nothing.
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
     * onActivityResult uses these request codes to tell a gallery pick from a camera shot.
     */
    private final int IMPORT_CODE = 1;
    private final int TAKEPHOTO_CODE = 2;
    private final int CROP_BIG_PICTURE = 3;
    private Uri imageUri;

    /**
     * Starts the camera with TAKEPHOTO_CODE; the image is then read from the returned intent's
     * data or from its "data" extra.
     */
    private void takePhoto() {
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "IdCardImg");
        imageUri = Uri.fromFile(dir);
        Intent intent2 = new Intent();
        intent2.setAction(MediaStore.ACTION_IMAGE_CAPTURE);        // 照相
        startActivityForResult(intent2, TAKEPHOTO_CODE);
    }

    /**
     * Opens an image picker limited to external image media; the chosen item's content URI comes
     * back as the result data.
     */
    public void choiseImg() {
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");  // 选择图片
        startActivityForResult(intent, IMPORT_CODE);
    }

    /**
     * Stops early when no intent comes back, and does nothing unless the result is RESULT_OK. Both
     * branches end in chuantouxiang, which fills the slot that was current when the picker opened.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        Uri imageUri = data.getData();
        if (resultCode == RESULT_OK) {
            Bitmap photo;
            switch (requestCode) {
                // Gallery path: resolves the URI to a file path, decodes it sampled toward
                // 720×1280, and compresses it to JPEG at quality 50. Results over 1024*1000*5 =
                // 5,120,000 bytes are rejected; smaller ones are Base64-encoded and uploaded. Any
                // exception is only printed, so the slot stays unchanged.
                case IMPORT_CODE:
                    if (imageUri != null) {
                        try {
                            String picPath = GetPathFromUri4kitkat.getPath(context, imageUri);
                            Bitmap bitmap = BitmapFactory.decodeFile(picPath);
                            int reqWidth = 720;
                            int reqHeight = 1280;
                            Bitmap tu = BitmapCompressor.decodeSampledBitmapFromFile(
                                    picPath, reqWidth, reqHeight);
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            tu.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                            byte[] bcf = baos.toByteArray();
                            if (bcf.length > 1024 * 1000 * 5) {
                                Toast.makeText(context, "图片太大！！！", Toast.LENGTH_LONG).show();
                            } else {
                                String picBase = Base64.encodeToString(bcf, Base64.DEFAULT);
                                Log.e("-------------------", picBase + "");
                                chuantouxiang(picBase);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // Camera path: first tries to decode a file at the returned URI's path, then falls
                // back to the bitmap the camera puts in the "data" extra.
                case TAKEPHOTO_CODE:
                    photo = null;
                    if(data.getData()!=null || data.getExtras()!=null){
                        if (imageUri != null) {
                            photo = BitmapFactory.decodeFile(imageUri.getPath());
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
                    Bitmap bitmap = BitmapFactory.decodeFile(imgpath);
                    int reqWidth = 720;
                    int reqHeight = 1280;
                    Bitmap tu = BitmapCompressor.decodeSampledBitmapFromFile(
                            imgpath, reqWidth, reqHeight);
                    // Without a bitmap from either source, nothing is uploaded.
                    if (photo == null) {
                        break;
                    }
                    // Unlike the gallery branch, this compressed result goes to the upload without
                    // a size check.
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    photo.compress(Bitmap.CompressFormat.JPEG, 50, baos);

                    byte[] bcf = baos.toByteArray();
                    String picBase = Base64.encodeToString(bcf, Base64.DEFAULT);
                    Log.e("-------------------", picBase + "");
                    chuantouxiang(picBase);
                    break;
            }
        }
    }

    /**
     * Uploads one Base64 image and, on status 1, shows the returned URL in the current slot and
     * records it. The slot number is copied into a final local when the request is sent, so a
     * click on another slot before the response arrives cannot redirect the result.
     */
    private void chuantouxiang(String baseimg) {
        final int tupianFlag = this.tupianFlag;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pic", baseimg);
            jsonObject.put("type", 3);
            Log.e("tupian", jsonObject + "");
            HttpUtils.post(context, "https://www.server.example/index.php/Home/Vip/imgs", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("zhuanhuaning", text);
                    try {
                        JSONObject json = new JSONObject(text);
                        if (json.getInt("status") == 1) {
                            if (tupianFlag == 1) {
                                //上传图片成功后返回的地址
                                ImageLoader.getInstance().displayImage(json.getString("data"), tupianone);
                                imgo = json.getString("data");

                                // Replaces the entry for a slot that already has one, otherwise
                                // appends. Example: with slots 1 and 2 filled (size 2),
                                // re-uploading slot 1 sets index 0, while uploading slot 3 sees 2
                                // < 3 and appends at index 2.
                                if (imglist.size() >= tupianFlag) {
                                    imglist.set(tupianFlag - 1, imgo);
                                } else {
                                    imglist.add(imgo);
                                }
                                // Reveals slot 2 only after slot 1 has a picture, and the same
                                // pattern holds for slots 3 and 4 below.
                                twore.setVisibility(View.VISIBLE);
                            }
                            if (tupianFlag == 2) {
                                ImageLoader.getInstance().displayImage(json.getString("data"), tupiantwo);
                                imgt = json.getString("data");
                                if (imglist.size() >= tupianFlag) {
                                    imglist.set(tupianFlag - 1, imgt);
                                } else {
                                    imglist.add(imgt);
                                }
                                threere.setVisibility(View.VISIBLE);
                            }
                            if (tupianFlag == 3) {
                                ImageLoader.getInstance().displayImage(json.getString("data"), tupianthree);
                                imgth = json.getString("data");
                                if (imglist.size() >= tupianFlag) {
                                    imglist.set(tupianFlag - 1, imgth);
                                } else {
                                    imglist.add(imgth);
                                }
                                fourre.setVisibility(View.VISIBLE);
                            }
                            // Slot 4 is the last slot, so there is no further container to reveal.
                            if (tupianFlag == 4) {
                                ImageLoader.getInstance().displayImage(json.getString("data"), tupianfour);
                                imgf = json.getString("data");
                                if (imglist.size() >= tupianFlag) {
                                    imglist.set(tupianFlag - 1, imgf);
                                } else {
                                    imglist.add(imgf);
                                }
                            }

                        } else {
                            // A status other than 1 shows the server's msg and leaves the slot and
                            // imglist unchanged.
                            Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onFailure(ResponseException e) {
                    // On a network failure the slot keeps its earlier picture, if it had one.
                    Toast.makeText(context, "图片上传失败", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
