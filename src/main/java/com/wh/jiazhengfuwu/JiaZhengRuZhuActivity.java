/*
 * Runs the sign-up form for becoming a housekeeping provider: it loads the industry categories,
 * lets the user pick one, upload three photos and accept the agreement, takes payment, then
 * submits. On start, getfenlei fetches the categories, and the handler moves them into list on the
 * UI thread. Each photo tap records its slot in imgflag and opens xuanze. The picked or captured
 * image comes back through onActivityResult, is turned into Base64 JPEG and goes to chuantouxiang,
 * which keeps the returned address in imgone, imgtwo or imgthree. The submit tap checks the form,
 * runs the payment and password calls from GongJuUtils, and only then posts everything in ruzhu.
 */
package com.wh.jiazhengfuwu;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wh.adapter.XinxiFenleiAdapter;
import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.bean.JiaZhengFenleiBean;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 家政入驻
 */
public class JiaZhengRuZhuActivity extends BaseActivity {
    /**
     * Set to this activity in initView and used as the context for toasts, dialogs and requests.
     */
    private Context context;
    private ACache aCache;
    private CheckBox checkBox;
    private TextView phone, hangye, money,title,xieyi,ruzhu;
    private EditText name;
    private ListView listView;
    /**
     * Category entries shown in listView; the handler appends to it and item clicks read from it
     * by position.
     */
    private List<JiaZhengFenleiBean.DataBean> list;
    private XinxiFenleiAdapter fenleiAdapter;
    private ImageView zhengmian, fanmian, zhengjian;
    private LoadingDialog loadingDialog;
    /**
     * Slot that the next upload fills: 1 is the ID front, 2 the ID back, 3 the certificate; set in
     * onClick just before xuanze opens.
     */
    private int imgflag = 1;
    private LinearLayout back,tan;
    private Intent intent;
    /**
     * Created in the instance initializer block below, so it already exists when any request
     * callback posts to it.
     */
    private Handler handler;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_jia_zheng_ru_zhu);
        context = this;
        aCache = ACache.get(context);
        loadingDialog=new LoadingDialog(context);
        title= (TextView) findViewById(R.id.title);
        title.setText("家政入驻");
        back= (LinearLayout) findViewById(R.id.back);
        name = (EditText) findViewById(R.id.jiazhengrz_name);
        xieyi= (TextView) findViewById(R.id.jiazhengrz_xieyi);
        ruzhu= (TextView) findViewById(R.id.jiazhengrz_ruzhu);
        phone = (TextView) findViewById(R.id.jiazhengrz_phone);
        hangye = (TextView) findViewById(R.id.jiazhengrz_hangye);
        money = (TextView) findViewById(R.id.jiazhengrz_money);
        checkBox = (CheckBox) findViewById(R.id.jiazhengrz_checkbox);
        zhengmian = (ImageView) findViewById(R.id.jiazhengrz_zhengmian);
        fanmian = (ImageView) findViewById(R.id.jiazhengrz_fanmian);
        zhengjian = (ImageView) findViewById(R.id.jiazhengrz_zhengjian);
        listView = (ListView) findViewById(R.id.jiazhengrz_list);
        tan= (LinearLayout) findViewById(R.id.jiazhengrz_tanlen);
        list = new ArrayList<>();
        phone.setText(aCache.getAsString("shoujihao"));
        name.setText(aCache.getAsString("nickname"));
    }
    /**
     * 1 while the category panel tan is hidden and 2 while it is shown; toggled by the industry
     * tap and reset to 1 after a category is picked.
     */
    private int tanflag=1;

    @Override
    protected void initData() {
        getfenlei();
    }
    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        xieyi.setOnClickListener(this);
        ruzhu.setOnClickListener(this);
        hangye.setOnClickListener(this);
        zhengmian.setOnClickListener(this);
        fanmian.setOnClickListener(this);
        zhengjian.setOnClickListener(this);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The submit button turns to the main colour only while the agreement box is
                // ticked; the tick itself is checked again on submit.
                if (b==true){
                    ruzhu.setBackgroundResource(R.color.zhuse);
                }else {
                    ruzhu.setBackgroundResource(R.color.huise);
                }
            }
        });
        // Picking a category hides the panel, shows its name and price, and keeps its id; the
        // price text later becomes the payment amount and the id goes out as h_tids.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                tan.setVisibility(View.GONE);
                tanflag=1;
                hangye.setText(list.get(i).getT_name());
                money.setText(list.get(i).getT_money());
                hangyeid=list.get(i).getId();
            }
        });
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.jiazhengrz_zhengmian://证件正面
                imgflag=1;
                xuanze();
                break;
            case R.id.jiazhengrz_fanmian:
                imgflag=2;
                xuanze();
                break;
            case R.id.jiazhengrz_zhengjian:
                imgflag=3;
                xuanze();
                break;
            case R.id.jiazhengrz_hangye://显示或隐藏行业分类
                if (tanflag==1){
                    tan.setVisibility(View.VISIBLE);
                    tanflag=2;
                }else {
                    tan.setVisibility(View.GONE);
                    tanflag=1;
                }
                break;
            case R.id.jiazhengrz_xieyi://免责协议
                intent=new Intent(context,XieyiListActivity.class);
                startActivity(intent);
                break;
            case R.id.jiazhengrz_ruzhu://入住
                // Checks run in this order: agreement ticked, front photo uploaded, back photo
                // uploaded, industry chosen. Each empty check compares with "", the starting value
                // of those fields, and only the first failing message is shown.
                if (checkBox.isChecked()){
                    if (("").equals(imgone)){
                        Toast.makeText(context,"请上传身份证正面",Toast.LENGTH_SHORT).show();
                    }else if (("").equals(imgtwo)){
                        Toast.makeText(context,"请上传身份证反面",Toast.LENGTH_SHORT).show();
                    }else if (("").equals(hangye.getText().toString())){
                        Toast.makeText(context,"请选择行业",Toast.LENGTH_SHORT).show();
                    }else {
                       // Opens the payment prompt for the price shown in money. On success the
                       // returned string goes to the payment-password check, and ruzhu runs only
                       // when its boolean comes back true; otherwise its returned text is shown.
                       utils.tanchuang(this, name, money.getText().toString(), "家政入驻", new GongJuUtils.YuePay() {
                           @Override
                           public void succeed(String s) {
                               GongJuUtils.zhifumima(context, s, new GongJuUtils.zhifumimadiao() {
                                   @Override
                                   public void success(boolean shibai, String fanhuizhi) {
                                       if (shibai){
                                           ruzhu();
                                       }else {
                                           Toast.makeText(context,fanhuizhi,Toast.LENGTH_SHORT).show();
                                       }
                                   }
                               });
                           }

                           // Payment failure or cancel does nothing, so the form stays as it was
                           // and can be submitted again.
                           @Override
                           public void faild() {

                           }
                       });
                    }
                }else {
                    Toast.makeText(context,"请先勾选免责协议",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    //设置列表控件
    private void setadapters() {
        // The adapter is built once around list; later loads only notify it, because list is the
        // same object the adapter holds.
        if (fenleiAdapter == null) {
            fenleiAdapter = new XinxiFenleiAdapter(context, list);
            listView.setAdapter(fenleiAdapter);
        } else {
            fenleiAdapter.notifyDataSetChanged();
        }
    }

    //获取分行业类列表数据
    private JiaZhengFenleiBean fenleiBean;
    /**
     * Posts an empty JSON body. The callback parses the reply into fenleiBean and passes only its
     * status to the handler: what 1 for status 1, what 2 otherwise. The list is filled in
     * handleMessage.
     */
    private void getfenlei() {
        JSONObject object = new JSONObject();
        HttpUtils.post(context, "https://www.api.example/index.php/Home/FamApi/card", object, new TextCallBack() {
            @Override
            protected void onSuccess(String s) {
                fenleiBean = GsonUtils.JsonToBean(s, JiaZhengFenleiBean.class);
                Message msg = new Message();
                if (fenleiBean.getStatus() == 1) {
                    msg.what = 1;
                } else {
                    msg.what = 2;
                }
                handler.sendMessage(msg);
            }

            @Override
            protected void onFailure(ResponseException e) {
                Toast.makeText(context,"获取行业列表失败",Toast.LENGTH_SHORT).show();
            }
        });
    }

    //异步处理数据
    {
        // The no-argument Handler binds to the looper of the thread that builds the activity, the
        // main thread, so the list and adapter are changed on the UI thread. Case 1 appends every
        // returned entry and refreshes the list; an empty data list leaves it unchanged. Case 2 is
        // ignored.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        if (fenleiBean.getData().size() > 0) {
                            for (int i = 0; i < fenleiBean.getData().size(); i++) {
                                list.add(fenleiBean.getData().get(i));
                            }
                            setadapters();
                        }
                        break;
                    case 2:
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * 证件图片地址及入驻提交
     */
    private String imgone="",imgtwo="",imgthree;
    /**
     * Category id from the list click; stays "" until a category is picked.
     */
    private String hangyeid="";
    /**
     * Sends the chosen category, name, phone, the three image addresses and the cached user id.
     * The loading dialog is closed in both callbacks. A status of 1 shows the server message and
     * closes the screen; any other status shows the message and keeps the form open.
     */
    private void ruzhu(){
        loadingDialog.show();
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("h_tids",hangyeid);
            jsonObject.put("h_name",name.getText().toString());
            jsonObject.put("h_tel",phone.getText().toString());
            jsonObject.put("h_identity_card_a",imgone);
            jsonObject.put("h_identity_card_b",imgtwo);
            jsonObject.put("h_img",imgthree);
            jsonObject.put("uid",aCache.getAsString("id"));
            Log.e("入驻json",jsonObject+"");
            HttpUtils.post(context, "https://www.api.example/index.php/Home/FamApi/index", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String s) {
                    loadingDialog.dismiss();
                    try {
                        JSONObject jsonObject1=new JSONObject(s);
                        if (jsonObject1.getInt("status")==1){
                            Toast.makeText(context,jsonObject1.getString("msg"),Toast.LENGTH_SHORT).show();
                            finish();
                        }else {
                            Toast.makeText(context,jsonObject1.getString("msg"),Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onFailure(ResponseException e) {
                    loadingDialog.dismiss();
                    Toast.makeText(context,"入驻提交失败，请检查网络",Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Request codes that onActivityResult uses to tell a gallery pick (1) from a camera capture
     * (2).
     */
    private final int IMPORT_CODE=1;
    private final int TAKEPHOTO_CODE=2;
    private final int CROP_BIG_PICTURE=3;
    private Uri imageUri;
    GongJuUtils utils=new GongJuUtils();
    /**
     * The dialog reports the choice as a number: 0 does nothing, 1 opens the camera and 2 opens
     * the gallery.
     */
    public void xuanze() {
        final XuanzeDialog imageDialog = new XuanzeDialog(this);
        imageDialog.setData();
        imageDialog.setOnConfirmListener(new XuanzeDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                int num = imageDialog.getText();
                if (num == 0) {
                } else if (num == 1) {
                    takePhoto();
                } if (num == 2) {
                    choiseImg();
                }
            }
        });
        imageDialog.show();
    }
    //拍照
    private void takePhoto() {
        // The capture intent carries no output location, so by the platform contract the camera
        // returns a small preview bitmap in the "data" extra, which onActivityResult reads.
        File outputImage=new File(Environment.getExternalStorageDirectory().getPath()+ File.separator+"IdCardImg");
        imageUri= Uri.fromFile(outputImage);
        Intent openCameraIntent=new Intent();
        openCameraIntent.setAction(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(openCameraIntent,TAKEPHOTO_CODE);
    }
    //从相册中选图
    public void choiseImg(){
        Intent intent=new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
        startActivityForResult(intent,IMPORT_CODE);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null!=data) {
            Uri uri = data.getData();
            switch (resultCode) {
                case RESULT_OK:
                    switch (requestCode) {
                        case IMPORT_CODE:
                            if (null != uri) {
                                try {
                                    // The content URI is turned into a file path. The image is
                                    // decoded with sampling bounded by 720 by 1280 and re-encoded
                                    // as JPEG at quality 50. For example, a 900,000-byte result
                                    // passes the 5,120,000-byte limit and is Base64-encoded, which
                                    // grows it by about four thirds.
                                    String uriString=GetPathFromUri4kitkat.getPath(context, uri);
                                    BitmapFactory.decodeFile(uriString);
                                    Bitmap bitmaps = BitmapCompressor.decodeSampledBitmapFromFile(uriString, 720, 1280);
                                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                    bitmaps.compress(Bitmap.CompressFormat.JPEG, 50, baos);// 压缩位数
                                    byte[] bytes = baos.toByteArray();
                                    if (bytes.length > 5120000) {
                                        Toast.makeText(context, "图片太大！！！", Toast.LENGTH_LONG).show();
                                    } else {
                                        String imgbytes = Base64.encodeToString(bytes, Base64.DEFAULT);
                                        Log.e("-------------------", imgbytes + "");
                                        chuantouxiang(imgbytes);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        case TAKEPHOTO_CODE:
                            Bitmap bitmap = null;
                            // The bitmap is first decoded from the returned URI's path; if that
                            // gives nothing, the "data" extra holds the preview bitmap instead.
                            if (data.getData() != null || data.getExtras() != null){ //防止没有返回结果
                                if (uri != null) {
                                    bitmap = BitmapFactory.decodeFile(uri.getPath());
                                }
                                if (bitmap == null) {
                                    Bundle bundle = data.getExtras();
                                    if (bundle != null) {
                                        bitmap = (Bitmap) bundle.get("data");
                                    } else {
                                        Toast.makeText(getApplicationContext(), "找不到图片", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                            String result = data.getStringExtra("result");
                            String imagepath = data.getStringExtra("data");
                            BitmapFactory.decodeFile(imagepath);
                            Bitmap bitmaps = BitmapCompressor.decodeSampledBitmapFromFile(imagepath, 720, 1280);
                            // Only bitmap is uploaded; if neither source gave one, the case ends
                            // without an upload.
                            if (bitmap == null) {
                                break;
                            }
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            // Camera images are compressed to JPEG at quality 50 like gallery
                            // images, but without the size limit.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);// 压缩位数
                            byte[] bytes = baos.toByteArray();
                            String imgbytes = Base64.encodeToString(bytes, Base64.DEFAULT);
                            Log.e("-------------------", imgbytes + "");
                            chuantouxiang(imgbytes);
                            break;
                    }
                    break;
            }
        }
    }
    /**
     * 上传图片
     * @param img
     */
    private void chuantouxiang(String img) {
        JSONObject object = new JSONObject();
        try {
            object.put("pic", img);
            object.put("type", 2);
            Log.e("tupian",object+"");
            // imgflag is copied when the upload starts, so the result lands in the slot that
            // started it even if the user taps another photo before the reply arrives.
            final int flag = imgflag;
            HttpUtils.post(context, "https://www.api.example/index.php/Home/Vip/imgs", object, new TextCallBack() {
                @Override
                protected void onSuccess(String s) {
                    Log.e("zhuanhuaning", s);
                    try {
                        JSONObject object1 = new JSONObject(s);
                        if (object1.getInt("status") == 1){
                            if (flag==1){
                                ImageLoader.getInstance().displayImage(object1.getString("data"), zhengmian);
                                imgone=object1.getString("data");
                            }if (flag==2){
                                ImageLoader.getInstance().displayImage(object1.getString("data"), fanmian);
                                imgtwo=object1.getString("data");
                            }if (flag==3){
                                ImageLoader.getInstance().displayImage(object1.getString("data"), zhengjian);
                                imgthree=object1.getString("data");
                            }
                        }else {
                            Toast.makeText(context,object1.getString("msg"),Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                @Override
                protected void onFailure(ResponseException e) {
                    Toast.makeText(context,"图片上传失败",Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
