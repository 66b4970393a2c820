/*
 * Lets the user pick an image from the gallery or take one with the camera, shrinks it to a JPEG,
 * uploads it as Base64 inside JSON and reports back through the IMG callback. xuanze stores the
 * caller's context, mode flag and callback, checks storage and camera permissions, then shows the
 * chooser. The choice starts an activity whose result arrives in onActivityResult. When flag is 1
 * the image is treated as an ID card: the recognition result must hold a name, a valid card number
 * and an address before card() is called and the photo is uploaded. Upload results pass through
 * the Handler, which dismisses the loading dialog and, on success, calls img().
 */
package com.wh.tools;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.wh.app.BaseActivity;
import com.wh.bean.CardBean;
import com.wh.bean.UpLoadBean;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtil;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * An activity subclass used as a helper: xuanze must run first, because every later step reads the
 * context, loadingDialog, flag and imginterface fields it sets.
 */
public class ChooseImage extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    private Context context;
    private LoadingDialog loadingDialog;
    /**
     * Last decoded bitmap, handed to img() together with the server's data once an upload
     * succeeds.
     */
    private Bitmap mapmap;
    private IMG imginterface;
    /**
     * Same value as IMPORT_CODE (1), so gallery results started with REQUEST_CODE are handled by
     * the IMPORT_CODE case in onActivityResult.
     */
    private int REQUEST_CODE = 1;
    private final int IMPORT_CODE = 1;
    private final int TAKEPHOTO_CODE = 2;
    /**
     * Mode chosen by the caller: 1 runs ID card recognition before uploading, and any other value
     * uploads straight away; it is also passed to the camera activity as the "flag" extra.
     */
    private int flag = 0;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    /**
     * Entry point: creates the loading dialog from the caller's context, then either shows the
     * chooser at once or asks for the three permissions first.
     */
    public void xuanze(final Context context, int flag, IMG imgs) {
        this.flag = flag;
        this.context = context;
        this.imginterface = imgs;
        loadingDialog = new LoadingDialog(context);
        String[] list = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(context, list)) {
            final XuanzeDialog imageDialog = new XuanzeDialog(this);
            imageDialog.setData();
            imageDialog.setOnConfirmListener(new XuanzeDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    // The dialog reports 0 for cancel, 1 for camera and 2 for gallery; any other
                    // value does nothing.
                    switch (imageDialog.getText()) {
                        case 0://取消
                            break;

                        case 1://拍照
                            takePhoto();
                            break;

                        case 2://照片库
                            choiseImg();
                            break;
                    }
                }
            });
            imageDialog.show();
        } else {
            // Uses request code 0; the answer comes back through onRequestPermissionsResult, and a
            // grant reopens the same chooser in onPermissionsGranted.
            EasyPermissions.requestPermissions(this, "必要的权限", 0, list);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this object.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Rebuilds the same chooser as xuanze, so the user picks again after granting; this also
        // runs when the camera-only request in takePhoto is granted.
        XuanzeDialog imageDialog = new XuanzeDialog(this);
        imageDialog.setData();
        imageDialog.setOnConfirmListener(new XuanzeDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                switch (imageDialog.getText()) {
                    case 0://取消
                        break;

                    case 1://拍照
                        takePhoto();
                        break;

                    case 2://照片库
                        choiseImg();
                        break;
                }
            }
        });
        imageDialog.show();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial is only logged, so nothing is shown and no callback fires.
        Log.i("homeuserfragment", "获取失败的权限" + perms);
    }

    /**
     * 获取本地图片
     */
    private void choiseImg() {
        // Below KitKat a generic GET_CONTENT request for any image is used; from KitKat on, the
        // picker is pointed directly at external storage images.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE);
        } else {
            Intent pickIntent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    "image/*");
            startActivityForResult(pickIntent, REQUEST_CODE);
        }
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        // From Android M on, runtime camera permission is checked again here, because the user can
        // revoke it after xuanze checked it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] list = {Manifest.permission.CAMERA};
            if (EasyPermissions.hasPermissions(context, list)) {
                Intent intent = new Intent(this, ACameraActivity.class);
                intent.putExtra("flag", flag);
                startActivityForResult(intent, TAKEPHOTO_CODE);
                Log.e("首页", "上面");
            } else {
                Log.e("首页", "下面");
                // Request code 0 again, so a grant leads to onPermissionsGranted and the chooser,
                // not directly to the camera.
                EasyPermissions.requestPermissions(this, "拍照所需要的权限", 0, list);
            }
        } else {
            Intent intent = new Intent(this, ACameraActivity.class);
            intent.putExtra("flag", flag);
            startActivityForResult(intent, TAKEPHOTO_CODE);
            Log.e("首页", "else里面");
        }
    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent data) {
        super.onActivityResult(arg0, arg1, data);
        // A result with no Intent is ignored entirely, and arg1 must be -1 (Activity.RESULT_OK)
        // for anything to happen.
        if (data != null) {
            Uri uri_pic = data.getData();
            if (arg1 == -1) {
                switch (arg0) {
                    case IMPORT_CODE:
                        if (uri_pic != null) {
                            try {
                                // Resolves the URI to a file path, decodes it bounded by 720×1280,
                                // then re-encodes it as JPEG at quality 50 to keep the upload
                                // small.
                                Bitmap tu = BitmapCompressor.decodeSampledBitmapFromFile(GetPathFromUri4kitkat.getPath(context, uri_pic), 720, 1280);
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                tu.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                                // The static bytes field feeds startScan for recognition, and
                                // zhaoxiang keeps the same image so handleResult can upload it
                                // after validation.
                                bytes = baos.toByteArray();
                                byte[] imgs = baos.toByteArray();
                                Log.e("imgs:---------", imgs.length + "");
                                loadingDialog.show();
                                mapmap = tu;
                                zhaoxiang = imgs;
                                // Size cap of 3072000 bytes: for example, a 2,900,000-byte JPEG
                                // continues, while 3,100,000 bytes shows the "too big" toast and
                                // closes the dialog.
                                if (imgs.length <= 3072000) {
                                    Log.e("-----------------", "11111111111111111111111");
                                    // In ID card mode the gallery image goes through the
                                    // background scan first, and the upload happens only in
                                    // handleResult; in other modes it uploads immediately.
                                    if(flag == 1){
                                        Log.e("-----------------", "2222222222222222222222222");
                                        MyAsynTask myAsynTask = new MyAsynTask();
                                        myAsynTask.execute();
                                        Log.e("-----------------", "33333333333333333333333333333");
                                    }else{
                                        Log.e("-----------------", "555555555555555555555555555555");
                                        String base = Base64.encodeToString(imgs, Base64.DEFAULT);
                                        Log.e("-------------------", base + "");
                                        loadData(context, base, "UserPhotos");
                                    }
                                } else {
                                    Toast.makeText(context, "图片太大！！！", Toast.LENGTH_LONG).show();
                                    loadingDialog.dismiss();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(context, "请重新选择", Toast.LENGTH_SHORT).show();
                                loadingDialog.dismiss();
                            }
                        }
                        break;
                    case TAKEPHOTO_CODE:
                        // The camera activity returns both a recognition result string ("result")
                        // and the saved file path ("imgpath").
                        String result = data.getStringExtra("result");
                        Log.e("result++++++", result);
                        String imgpath = data.getStringExtra("imgpath");
                        BitmapFactory.decodeFile(imgpath);
                        Bitmap tu = BitmapCompressor.decodeSampledBitmapFromFile(imgpath, 720, 1280);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        tu.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                        bytes = baos.toByteArray();
                        byte[] imgs = baos.toByteArray();
                        Log.e("bytes:---------", bytes.length + "");
                        loadingDialog.show();
                        mapmap = tu;
                        // In ID card mode the camera path validates the recognition JSON inline,
                        // with the same rules as handleResult, instead of starting MyAsynTask.
                        if (flag == 1) {
                            try {
                                CardBean cardBean;
                                JSONObject json = new JSONObject(result);
                                boolean chenggong = true;
                                // Only a status of exactly "OK" proceeds; any other status shows
                                // the server's "info" text.
                                if ("OK".equals(json.getString("status"))) {
                                    cardBean = GsonUtils.JsonToBean(result, CardBean.class);
                                    if (cardBean != null) {
                                        if (cardBean.getData() != null) {
                                            if (cardBean.getData().getItem() != null) {
                                                CardBean.DataEntity.ItemEntity datas = cardBean.getData().getItem();
                                                // The three field checks run independently and each
                                                // can clear chenggong, so an image failing several
                                                // checks shows several toasts.
                                                if (datas.getName() == null || "".equals(datas.getName())) {
                                                    Toast.makeText(context, "请重新选择", Toast.LENGTH_SHORT).show();
                                                    loadingDialog.dismiss();
                                                    chenggong = false;
                                                }

                                                try {
                                                    // A card number that fails IDCardValidate and one
                                                    // whose validation throws ParseException are both
                                                    // rejected.
                                                    if (!IDCardUtil.IDCardValidate(datas.getCardno())) {
                                                        Toast.makeText(context, "请重新选择", Toast.LENGTH_SHORT).show();
                                                        loadingDialog.dismiss();
                                                        chenggong = false;
                                                    }
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                    Toast.makeText(context, "请重新选择", Toast.LENGTH_SHORT).show();
                                                    loadingDialog.dismiss();
                                                    chenggong = false;
                                                }

                                                if (datas.getAddress() == null || "".equals(datas.getAddress())) {
                                                    Toast.makeText(context, "请重新选择", Toast.LENGTH_SHORT).show();
                                                    loadingDialog.dismiss();
                                                    chenggong = false;
                                                }

                                                // card() is reached only when name, card number and
                                                // address all passed; the upload below runs under
                                                // the same condition.
                                                if (chenggong) {
                                                    imginterface.card(datas.getName(), datas.getCardno(), datas.getAddress());
                                                }
                                            } else {
                                                Toast.makeText(context, "请重新选择", Toast.LENGTH_SHORT).show();
                                                loadingDialog.dismiss();
                                                chenggong = false;
                                            }
                                        } else {
                                            Toast.makeText(context, "请重新选择", Toast.LENGTH_SHORT).show();
                                            loadingDialog.dismiss();
                                            chenggong = false;
                                        }
                                    } else {
                                        Toast.makeText(context, "请重新选择", Toast.LENGTH_SHORT).show();
                                        loadingDialog.dismiss();
                                        chenggong = false;
                                    }
                                } else {
                                    String info = json.getString("info");
                                    Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
                                    loadingDialog.dismiss();
                                    chenggong = false;
                                }
                                if (chenggong) {
                                    String base = Base64.encodeToString(imgs, Base64.DEFAULT);
                                    Log.e("-------------------", base + "");
                                    loadData(context, base, "UserPhotos");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            String base = Base64.encodeToString(imgs, Base64.DEFAULT);
                            Log.e("-------------------", base + "");
                            loadData(context, base, "UserPhotos");
                        }

                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Callback to the caller: img receives the server's data string and the bitmap after an
     * upload; card receives the recognised name, card number and address.
     */
    public interface IMG {
        void img(String img, Bitmap imgs);

        void card(String name, String carnum, String address);
    }

    /**
     * Uploads bytes supplied from outside; it needs the context field, so xuanze must have run
     * first. The second argument is only logged.
     */
    public void img(byte[] img, Object imgs) {
        String base = Base64.encodeToString(img, Base64.DEFAULT);
        Log.e("-------------------", imgs + "");
        loadData(context, base, "UserPhotos");
    }

    // 接收到返回消息后，显示出来
    private void handleResult(String result) {
        // Handles the background scan result for gallery images, applying the same OK-status and
        // field checks as the camera branch.
        Log.e("asdfasgdsadgf", result);
        try {
            CardBean cardBean;
            JSONObject json = new JSONObject(result);
            boolean chenggong = true;
            if ("OK".equals(json.getString("status"))) {
                cardBean = GsonUtils.JsonToBean(result, CardBean.class);
                if (cardBean != null) {
                    if (cardBean.getData() != null) {
                        if (cardBean.getData().getItem() != null) {
                            CardBean.DataEntity.ItemEntity data = cardBean.getData().getItem();
                            if (data.getName() == null || "".equals(data.getName())) {
                                Toast.makeText(context, "请重新选择", Toast.LENGTH_SHORT).show();
                                loadingDialog.dismiss();
                                chenggong = false;
                            }

                            try {
                                if (!IDCardUtil.IDCardValidate(data.getCardno())) {
                                    Toast.makeText(context, "请重新选择", Toast.LENGTH_SHORT).show();
                                    loadingDialog.dismiss();
                                    chenggong = false;
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                                Toast.makeText(context, "请重新选择", Toast.LENGTH_SHORT).show();
                                loadingDialog.dismiss();
                                chenggong = false;
                            }

                            if (data.getAddress() == null || "".equals(data.getAddress())) {
                                Toast.makeText(context, "请重新选择", Toast.LENGTH_SHORT).show();
                                loadingDialog.dismiss();
                                chenggong = false;
                            }

                            if (chenggong) {
                                imginterface.card(data.getName(), data.getCardno(), data.getAddress());
                            }
                        } else {
                            Toast.makeText(context, "请重新选择", Toast.LENGTH_SHORT).show();
                            loadingDialog.dismiss();
                            chenggong = false;
                        }
                    } else {
                        Toast.makeText(context, "请重新选择", Toast.LENGTH_SHORT).show();
                        loadingDialog.dismiss();
                        chenggong = false;
                    }
                } else {
                    Toast.makeText(context, "请重新选择", Toast.LENGTH_SHORT).show();
                    loadingDialog.dismiss();
                    chenggong = false;
                }
            } else {
                String info = json.getString("info");
                Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
                chenggong = false;
            }
            if (chenggong) {
                Log.e("-----------------", "555555555555555555555555555555");

                // Uploads zhaoxiang, the gallery JPEG saved in onActivityResult, not the static
                // bytes.
                String base = Base64.encodeToString(zhaoxiang, Base64.DEFAULT);
                Log.e("-------------------", base + "");
                loadData(context, base, "UserPhotos");
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static String extension;
    /**
     * Action name passed to HttpUtil.getSendXML when building the scan request.
     */
    public static final String action = "idcard.scan";
    /**
     * Static so the static startScan can read it; it holds the most recent JPEG from either
     * source.
     */
    private static byte[] bytes;// 图像
    private byte[] zhaoxiang;// 图像

    /**
     * Runs startScan off the main thread; onPostExecute runs on the main thread, so handleResult
     * can show toasts and call the callback there.
     */
    class MyAsynTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            Log.e("===================", "1111111111111111111111");
        }

        // 这个方法不能操作UI
        @Override
        protected String doInBackground(Void... params) {
            Log.e("===================", "1111111111111111111111");
            String returnXMLString = startScan();
            return returnXMLString;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.e("===================", "1111111111111111111111");
            System.out.println("result:   " + result);
            // A null reply is treated as a failed scan: retry toast, dialog closed.
            if (result != null) {
                Log.e("===================", "1111111111111111111111");
                handleResult(result);//  把返回值放到显示界面中
            } else {
                Toast.makeText(context, "请重新选择", Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
            }
        }

    }

    /**
     * Builds the request XML from action and extension, then sends it together with the static
     * image bytes; returns the raw reply, which MyAsynTask passes on.
     */
    private static String startScan() {
        String xml = HttpUtil.getSendXML(action, extension);
        String returnMessage = HttpUtil.send(xml, bytes);
        return returnMessage;
    }


    /**
     * Receives upload outcomes from the network callback: what 1 closes the dialog and delivers
     * upLoadBean's data with mapmap, and what 2 only closes the dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    loadingDialog.dismiss();
                    imginterface.img(upLoadBean.getData(), mapmap);
                    break;
                case 2:
                    loadingDialog.dismiss();
                    break;
            }
        }
    };
    /**
     * Written by onSuccess just before message 1 is sent, then read by the Handler.
     */
    private UpLoadBean upLoadBean;

    /**
     * Sends {"pic": base64, "type": 1} as a POST to the upload endpoint, and turns the reply into
     * a Handler message.
     */
    private void loadData(Context context, String base64, String savePath) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pic", base64);
            jsonObject.put("type", 1);
            Log.e("上传图片", jsonObject.toString());
            HttpUtils.post(context,
                    "https://www.service.example/index.php/Home/Vip/imgs",
                    jsonObject, new TextCallBack() {
                        @Override
                        protected void onSuccess(String text) {
                            Log.e("text", text);
                            upLoadBean = GsonUtils.JsonToBean(text, UpLoadBean.class);
                            // A status of 1 means success; any other value is reported as message
                            // 2.
                            if (upLoadBean.getStatus() ==1) {
                                Message message = new Message();
                                message.what = 1;
                                handler.sendMessage(message);
                            }else{
                                Message message = new Message();
                                message.what = 2;
                                handler.sendMessage(message);
                            }
                        }

                        @Override
                        protected void onFailure(TextCallBack.ResponseException e) {
                            e.printStackTrace();
                            // Network failure is reported the same way as a rejected upload: the
                            // dialog is closed and img() is not called.
                            handler.sendEmptyMessage(2);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
