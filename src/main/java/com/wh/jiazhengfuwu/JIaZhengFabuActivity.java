/*
 * Runs a form screen that publishes a listing after a password-confirmed payment. On start, two
 * POST requests load a two-level category list and a set of priced packages; each callback parses
 * the JSON with Gson and posts a Message, so the lists and adapters are only changed inside the
 * Handler. The user picks a category from a popup of two ListViews, a package from a grid, and up
 * to four images; each image is compressed, Base64-encoded and uploaded, and the returned URL is
 * stored by slot. The publish button checks the fields, opens the payment dialog, verifies the
 * password and only then posts the listing built from the shared selection fields.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wh.adapter.FaBuShixiaoshijianAdapter;
import com.wh.adapter.XinxiFenleiAdapter;
import com.wh.adapter.XinxiFenleisAdapter;
import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.bean.FaBuxinxishijianBean;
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
import com.wh.view.MyGridview;
import com.wh.xieyi.XieyiListActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listeners set in initListener use the views found in initView, so initView must run first. The
 * activity is the click listener for its own views, and all clicks are routed through onClick.
 */
public class JIaZhengFabuActivity extends BaseActivity {

    private Context context;
    private LoadingDialog loadingDialog;
    /**
     * Latest parsed category response. The listView click handler indexes getData() by the clicked
     * position, which matches feileilist because the Handler copies the entries in the same order.
     */
    private JiaZhengFenleiBean fenleiBean;
    /**
     * Top-level categories shown in listView. The Handler appends to this list and does not clear
     * it first, so a second successful load would list every entry twice.
     */
    private List<JiaZhengFenleiBean.DataBean> feileilist;
    /**
     * Sub-categories of the last clicked top-level entry. fenleiAdapters keeps this same instance,
     * so the list is cleared and refilled in place and is never reassigned.
     */
    private List<JiaZhengFenleiBean.DataBean.ErBean> feileilists;
    private XinxiFenleiAdapter fenleiAdapter;
    private XinxiFenleisAdapter fenleiAdapters;
    private ListView listView, listViews;
    /**
     * Packages shown in the grid. Index 0 becomes the default choice once the list is loaded.
     */
    private List<FaBuxinxishijianBean.DataBean> list;
    /**
     * Id of the chosen category, sent as "t_ids". It stays empty until a leaf entry is clicked in
     * either list.
     */
    private String hangyeid = "";
    /**
     * Popup state: 1 means tanlin is hidden and 2 means it is shown. Choosing a category resets it
     * to 1 so that the next tap on hangye opens the popup again.
     */
    private int tanflag = 1;
    private TextView title;
    private LinearLayout back, tanlin;
    private TextView hangye;//行业
    private TextView taocan;//套餐
    private EditText miaoshu;
    private MyGridview gridView;
    private EditText biaoti;
    private FaBuShixiaoshijianAdapter adapter;
    /**
     * Tid of the chosen package, sent as "endtime".
     */
    private String tianshuid = "";
    /**
     * Money of the chosen package. It is both the amount passed to the payment dialog and the
     * "money" field. While it is empty, publishing is blocked.
     */
    private String baozhengjin = "";
    private TextView fabu;//发布
    private TextView xieyi;//协议
    private CheckBox checkBox;
    private FaBuxinxishijianBean shijianbean;//时间
    private TextView phone;
    private ACache aCache;
    /**
     * Four image slots. After slot n uploads successfully, the container of slot n+1 becomes
     * visible, so the slots are revealed one at a time.
     */
    private ImageView img, imgtwo, imgthree, imgfour;
    private RelativeLayout imgfourre, imgthreere, imgtwore, imgonere;
    private Intent intent;
    /**
     * Slot (1 to 4) that the next picked or captured image is meant for. onClick sets it before
     * opening the chooser.
     */
    private int imgflag = 1;
    /**
     * Uploaded image URLs in slot order. They are joined into the "pic" field when publishing.
     */
    private List<String> imglist;

    /**
     * Request codes that onActivityResult matches: IMPORT_CODE for a gallery pick and
     * TAKEPHOTO_CODE for the camera.
     */
    private final int IMPORT_CODE = 1;
    private final int TAKEPHOTO_CODE = 2;
    private final int CROP_BIG_PICTURE = 3;
    private Uri imageUri;
    GongJuUtils utils = new GongJuUtils();
    /**
     * URL returned for each slot. Only imageOneUrl is checked before publishing.
     */
    String imageOneUrl, imageTwoUrl, imageThreeUrl, imageFourUrl;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_jia_zheng_fabu);
        this.context = this;
        // The cache supplies both "shoujihao", shown as the contact phone, and "id", sent as "uid"
        // in requests.
        aCache = ACache.get(context);
        loadingDialog = new LoadingDialog(context);
        // The lists are created here, before initData starts the requests, so the Handler can
        // append to them and the adapters can wrap them by reference.
        imglist = new ArrayList<>();
        title = (TextView) findViewById(R.id.title);
        title.setText("发布家政信息");
        feileilist = new ArrayList<>();
        feileilists = new ArrayList<>();
        list = new ArrayList<>();
        listView = (ListView) findViewById(R.id.jiazhengfabu_feileilist);
        listViews = (ListView) findViewById(R.id.jiazhengfabu_feileilists);
        back = (LinearLayout) findViewById(R.id.back);
        hangye = (TextView) findViewById(R.id.jiazhengfabu_hangye);
        phone = (TextView) findViewById(R.id.jiazhengfabu_phone);
        phone.setText(aCache.getAsString("shoujihao"));
        taocan = (TextView) findViewById(R.id.jiazhengfabu_taocan);
        xieyi = (TextView) findViewById(R.id.jiazhengfabu_xieyi);
        fabu = (TextView) findViewById(R.id.jiazhengfabu_fabu);
        checkBox = (CheckBox) findViewById(R.id.jiazhengfabu_checkbox);
        biaoti = (EditText) findViewById(R.id.jiazhengfabu_biaoti);
        miaoshu = (EditText) findViewById(R.id.jiazhengfabu_miaoshu);
        gridView = (MyGridview) findViewById(R.id.jiazhengfabu_gridview);
        tanlin = (LinearLayout) findViewById(R.id.jiazhengfabu_tanlen);

        img = (ImageView) findViewById(R.id.jiazhengfabu_img);
        imgtwo = (ImageView) findViewById(R.id.jiazhengfabu_imgtwo);
        imgthree = (ImageView) findViewById(R.id.jiazhengfabu_imgthree);
        imgfour = (ImageView) findViewById(R.id.jiazhengfabu_imgfour);
        imgonere = (RelativeLayout) findViewById(R.id.jiazhengfabu_imgonere);
        imgtwore = (RelativeLayout) findViewById(R.id.jiazhengfabu_imgtwore);
        imgthreere = (RelativeLayout) findViewById(R.id.jiazhengfabu_imgthreere);
        imgfourre = (RelativeLayout) findViewById(R.id.jiazhengfabu_imgfourre);

    }

    @Override
    protected void initData() {

        // The two requests are independent and may complete in either order. Each response is
        // handled by its own Handler case.
        getfenlei();
        gettianshu();
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        hangye.setOnClickListener(this);
        xieyi.setOnClickListener(this);
        fabu.setOnClickListener(this);
        img.setOnClickListener(this);
        imgtwo.setOnClickListener(this);
        imgthree.setOnClickListener(this);
        imgfour.setOnClickListener(this);
        // Ticking the box only recolours the publish button. The publish branch of onClick checks
        // isChecked() again on its own.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    fabu.setBackgroundResource(R.color.zhuse);
                } else {
                    fabu.setBackgroundResource(R.color.huise);
                }
            }
        });
        // If the clicked category has sub-entries, they are copied into feileilists and shown in
        // listViews, and the popup stays open. If it has none, it is taken as the final choice.
        // Example: an entry with 3 sub-entries fills the second list with those 3, while an entry
        // with 0 sets hangye and hangyeid and closes the popup.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (fenleiBean.getData().get(i).getEr().size() > 0) {
                    feileilists.clear();
                    for (int j = 0; j < fenleiBean.getData().get(i).getEr().size(); j++) {
                        feileilists.add(fenleiBean.getData().get(i).getEr().get(j));
                    }
                    setadapterss();
                } else {
                    hangye.setText(feileilist.get(i).getT_name());
                    hangyeid = feileilist.get(i).getId();
                    tanlin.setVisibility(View.GONE);
                    tanflag = 1;
                }

            }
        });
        // Clicking a sub-entry always completes the selection: it sets the text and id, hides the
        // popup and resets tanflag.
        listViews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                hangye.setText(feileilists.get(i).getT_name());
                hangyeid = feileilists.get(i).getId();
                tanlin.setVisibility(View.GONE);
                tanflag = 1;
            }
        });
        // A grid click replaces the default package set by the Handler. The clicked position is
        // also passed to adapter.bian.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                taocan.setText("￥" + list.get(i).getMoney());
                tianshuid = list.get(i).getTid();
                baozhengjin = list.get(i).getMoney();
                adapter.bian(i);
            }
        });

    }

    /**
     * Each image slot records its number in imgflag before opening the chooser dialog. The upload
     * callback later uses that number to decide where the URL goes.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.jiazhengfabu_img:
                imgflag = 1;
                xuanze();
                break;
            case R.id.jiazhengfabu_imgtwo:
                imgflag = 2;
                xuanze();
                break;
            case R.id.jiazhengfabu_imgthree:
                imgflag = 3;
                xuanze();
                break;
            case R.id.jiazhengfabu_imgfour:
                imgflag = 4;
                xuanze();
                break;

            case R.id.jiazhengfabu_hangye:
                // Tapping hangye toggles the category popup between shown and hidden.
                if (tanflag == 1) {
                    tanlin.setVisibility(View.VISIBLE);
                    tanflag = 2;
                } else {
                    tanlin.setVisibility(View.GONE);
                    tanflag = 1;
                }
                break;
            case R.id.jiazhengfabu_xieyi:
                intent = new Intent(context, XieyiListActivity.class);
                startActivity(intent);
                break;
            // The checks run in this order: agreement box, first image, category text, title,
            // description, package. The first one that fails shows a toast and returns. The
            // category check reads hangye's text, not hangyeid.
            case R.id.jiazhengfabu_fabu:
                if (!checkBox.isChecked()) {
                    Toast.makeText(context, "请先勾选免责协议", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (imageOneUrl == null || "".equals(imageOneUrl)) {
                    Toast.makeText(context, "请上传图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                if ("".equals(hangye.getText().toString())) {
                    Toast.makeText(context, "请选择行业", Toast.LENGTH_SHORT).show();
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
                // The Handler preselects the first package, so this check fails only when the
                // package list never loaded or came back empty.
                if ("".equals(baozhengjin)) {
                    Toast.makeText(context, "请选择套餐", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Opens the payment dialog for baozhengjin. The string it returns is checked by
                // zhifumima, and the listing is posted only when that check reports true. The
                // faild callback does nothing, so cancelling leaves the form unchanged.
                utils.tanchuang(this, img, baozhengjin, "家政发布", new GongJuUtils.YuePay() {
                    @Override
                    public void succeed(String mima) {
                        GongJuUtils.zhifumima(JIaZhengFabuActivity.this.context, mima, new GongJuUtils.zhifumimadiao() {
                            @Override
                            public void success(boolean t, String msg) {
                                if (t) {
                                    fabuxinxi();
                                } else {
                                    Toast.makeText(JIaZhengFabuActivity.this.context, msg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                    @Override
                    public void faild() {

                    }
                });
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Creates the adapter on the first call and only notifies it afterwards. This works because
     * the adapter holds the same list instance that the Handler mutates.
     */
    private void setadapter() {
        if (adapter == null) {
            adapter = new FaBuShixiaoshijianAdapter(context, list);
            gridView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void setadapters() {
        if (fenleiAdapter == null) {
            fenleiAdapter = new XinxiFenleiAdapter(context, feileilist);
            listView.setAdapter(fenleiAdapter);
        } else {
            fenleiAdapter.notifyDataSetChanged();
        }
    }

    private void setadapterss() {
        if (fenleiAdapters == null) {
            fenleiAdapters = new XinxiFenleisAdapter(context, feileilists);
            listViews.setAdapter(fenleiAdapters);
        } else {
            fenleiAdapters.notifyDataSetChanged();
        }
    }

    /**
     * A Handler created without a Looper is bound to the thread that constructs the activity,
     * which is the main thread. Network callbacks send messages here, so the list and adapter
     * changes happen on that thread. Messages with what 2 or 4 (status other than 1) match no case
     * and are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Copies each top-level category into feileilist, keeping the order, and then
                    // binds or refreshes listView.
                    if (fenleiBean.getData().size() > 0) {
                        for (int i = 0; i < fenleiBean.getData().size(); i++) {
                            feileilist.add(fenleiBean.getData().get(i));
                        }

                        setadapters();
                    }
                    break;
                // Loads the packages and preselects the first one. Example: if the first package
                // has money 10 and tid 5, taocan shows "￥10", tianshuid becomes 5 and baozhengjin
                // becomes 10.
                case 3://时间
                    if (shijianbean.getData().size() > 0) {
                        for (int i = 0; i < shijianbean.getData().size(); i++) {
                            list.add(shijianbean.getData().get(i));
                        }
                        setadapter();
                        taocan.setText("￥"+list.get(0).getMoney());
                        tianshuid = list.get(0).getTid();
                        baozhengjin = list.get(0).getMoney();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Posts the cached user id. The response status picks message 1 (success) or 2. A network
     * failure is silently ignored, which leaves the category popup empty.
     */
    private void getfenlei() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", aCache.getAsString("id"));
            HttpUtils.post(context, "https://www.service.example/index.php/Home/FamApi/card", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    fenleiBean = GsonUtils.JsonToBean(text, JiaZhengFenleiBean.class);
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

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts an empty body. The loading dialog is dismissed on both success and failure, and only a
     * failure shows a toast.
     */
    private void gettianshu() {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        HttpUtils.post(context, "https://www.service.example/index.php/Home/FamApi/endtimes", jsonObject, new TextCallBack() {
            @Override
            protected void onSuccess(String text) {
                loadingDialog.dismiss();
                shijianbean = GsonUtils.JsonToBean(text, FaBuxinxishijianBean.class);
                Message msg = new Message();
                if (shijianbean.getStatus() == 1) {
                    msg.what = 3;
                } else {
                    msg.what = 4;
                }
                handler.sendMessage(msg);
            }

            @Override
            protected void onFailure(ResponseException e) {
                loadingDialog.dismiss();
                Toast.makeText(context, "网络错误，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the listing from the current fields and posts it. A response with status 1 shows the
     * server message and closes the screen; any other status shows the message and keeps the form
     * open for a retry.
     */
    private void fabuxinxi() {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            jsonObject.put("tel", phone.getText().toString());
            jsonObject.put("t_ids", hangyeid);
            jsonObject.put("title", biaoti.getText().toString());
            jsonObject.put("content", miaoshu.getText().toString());
            // Joins the URLs with a trailing comma: ["a", "b"] gives "a,b,", and an empty list
            // gives "".
            String im = "";
            for (int i = 0; i < imglist.size(); i++) {
                im = im + imglist.get(i) + ",";
            }
            jsonObject.put("pic", im);
            jsonObject.put("endtime", tianshuid);
            jsonObject.put("money", baozhengjin);
            jsonObject.put("uid", aCache.getAsString("id"));
            Log.e("家政发布json", "" + jsonObject);
            HttpUtils.post(context, "https://www.service.example/index.php/Home/FamApi/info", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    loadingDialog.dismiss();
                    Log.e("家政发布text", "" + text);
                    // The dialog is already dismissed here, so a malformed response only prints
                    // the stack trace and leaves the screen open.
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
                    loadingDialog.dismiss();
                    Toast.makeText(context, "发布失败，请重试", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog's getText() picks the source: 1 opens the camera and 2 opens the gallery. Any
     * other value does nothing.
     */
    public void xuanze() {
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

    /**
     * No output location is put on the intent. The result handler therefore reads the picture from
     * the returned Intent, either its data Uri or its "data" extra.
     */
    private void takePhoto() {
        File file = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "IdCardImg");
        imageUri = Uri.fromFile(file);
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, TAKEPHOTO_CODE);
    }

    public void choiseImg() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(pickIntent, IMPORT_CODE);
    }

    /**
     * Here arg0 is the request code and arg1 is the result code. Nothing happens when the returned
     * Intent is null or the result is not RESULT_OK.
     */
    @Override
    protected void onActivityResult(int arg0, int arg1, Intent data) {
        super.onActivityResult(arg0, arg1, data);
        if (data != null) {
            Uri uri = data.getData();
            if (arg1 == RESULT_OK) {

                switch (arg0) {
                    // Gallery branch: resolves a file path from the Uri, decodes a sampled bitmap
                    // with the bounds 720 and 1280, and re-encodes it as JPEG at quality 50. Any
                    // exception, such as a null path or a null bitmap reaching compress, is caught
                    // and reported as "image not found".
                    case IMPORT_CODE:
                        if (uri != null) {
                            try {
                                String uriPath = GetPathFromUri4kitkat.getPath(context, uri);
                                Bitmap bitmap2 = BitmapFactory.decodeFile(uriPath);
                                Bitmap tu = BitmapCompressor.decodeSampledBitmapFromFile(uriPath, 720, 1280);
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                tu.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                                byte[] imgs = baos.toByteArray();
                                // 5*1024*1000 is 5,120,000 bytes. Compressed images larger than
                                // that are rejected before encoding.
                                if (imgs.length > 5*1024*1000) {
                                    Toast.makeText(context, "图片太大！！！", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                // Base64.DEFAULT inserts a line break every 76 output characters.
                                // That is the form sent in the "pic" field.
                                String base = Base64.encodeToString(imgs, Base64.DEFAULT);
                                Log.e("-------------------", base + "");

                                chuantouxiang(base);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(context, "找不到图片", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    // Camera branch: first tries to decode the file at the returned Uri's path,
                    // then falls back to a Bitmap stored under the "data" extra. If neither gives
                    // a bitmap, the switch breaks and nothing is uploaded.
                    case TAKEPHOTO_CODE:
                        Bitmap photo = null;
                        // uri可以为空，所以需要先判断一下，取得原始图片
                        if (data.getData() != null || data.getExtras() != null) { // 防止没有返回结果
                            uri = data.getData();
                            if (uri != null) {
                                photo = BitmapFactory.decodeFile(uri.getPath()); // 拿到原图
                            }
                            if (photo == null) { // 如果图片对象为空，可能直接在extra中存放，Bitmap对象，直接转换
                                Bundle bundle = data.getExtras();
                                if (bundle != null) {
                                    photo = (Bitmap) bundle.get("data");
                                } else {
                                    Toast.makeText(getApplicationContext(), "找不到图片", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        String returnedText = data.getStringExtra("result");
                        String imgpath = data.getStringExtra("data");
                        Bitmap bitmap3 = BitmapFactory.decodeFile(imgpath);
                        Bitmap tu1 = BitmapCompressor.decodeSampledBitmapFromFile(imgpath, 720, 1280);
                        if (photo == null) {
                            break;
                        }
                        ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
                        photo.compress(Bitmap.CompressFormat.JPEG, 50, baos1);
                        byte[] imgss = baos1.toByteArray();
                        String basse = Base64.encodeToString(imgss, Base64.DEFAULT);
                        Log.e("-------------------", basse + "");
                        chuantouxiang(basse);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Copies imgflag into a final local when the call is made, so tapping another slot before the
     * response arrives cannot redirect this result. The request sends the image with type 3, and a
     * network failure is ignored.
     */
    private void chuantouxiang(String baseimg) {
        final int flag = imgflag;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pic", baseimg);
            jsonObject.put("type", 3);
            Log.e("tupian", "" + jsonObject);
            HttpUtils.post(context, "https://www.service.example/index.php/Home/Vip/imgs", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("zhuanhuaning", text);
                    int imgflag = flag;
                    try {
                        JSONObject json = new JSONObject(text);
                        // On status 1, "data" holds the image URL. It is shown in the slot's view,
                        // kept in the slot field and placed in imglist.
                        if (json.getInt("status") == 1) {
                            if (imgflag == 1) {
                                ImageLoader.getInstance().displayImage(json.getString("data"), img);
                                imageOneUrl = json.getString("data");
                                // Replaces the URL at index slot-1 if that index exists, otherwise
                                // appends it. Example: the first slot-1 upload turns [] into [u1],
                                // and a repeated slot-1 upload overwrites index 0 instead of
                                // adding a second entry.
                                if (imglist.size() >= imgflag) {
                                    imglist.set(imgflag - 1, imageOneUrl);
                                } else {
                                    imglist.add(imageOneUrl);
                                }
                                imgtwore.setVisibility(View.VISIBLE);
                            }
                            if (imgflag == 2) {
                                ImageLoader.getInstance().displayImage(json.getString("data"), imgtwo);
                                imageTwoUrl = json.getString("data");
                                if (imglist.size() >= imgflag) {
                                    imglist.set(imgflag - 1, imageTwoUrl);
                                } else {
                                    imglist.add(imageTwoUrl);
                                }
                                imgthreere.setVisibility(View.VISIBLE);
                            }
                            if (imgflag == 3) {
                                ImageLoader.getInstance().displayImage(json.getString("data"), imgthree);
                                imageThreeUrl = json.getString("data");
                                if (imglist.size() >= imgflag) {
                                    imglist.set(imgflag - 1, imageThreeUrl);
                                } else {
                                    imglist.add(imageThreeUrl);
                                }
                                imgfourre.setVisibility(View.VISIBLE);
                            }
                            // Slot 4 is the last slot, so no further container is revealed after
                            // it uploads.
                            if (imgflag == 4) {
                                ImageLoader.getInstance().displayImage(json.getString("data"), imgfour);
                                imageFourUrl = json.getString("data");
                                if (imglist.size() >= imgflag) {
                                    imglist.set(imgflag - 1, imageFourUrl);
                                } else {
                                    imglist.add(imageFourUrl);
                                }
                            }
                        } else {
                            Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onFailure(ResponseException e) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
