/*
 * Runs a camera screen that takes a photo, shrinks it, and either uploads it for recognition or
 * returns straight to the caller. The surface callbacks open, size and close the camera through
 * CameraManager, which reports back through mHandler by message number. Message 5 carries a saved
 * image path; the image is re-encoded and passed on as message 1. The worker thread for message 1
 * checks size and network, then posts 3 on failure or 4 on success. Message 4 ends the activity
 * with the result text and image path, while messages 0, 3 and 6 restart the preview so another
 * shot can be taken.
 */
package com.wh.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.net.HttpUtil;
import com.wh.net.NetUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class ACameraActivity extends BaseActivity implements SurfaceHolder.Callback {
    protected static final String tag = "ACameraActivity";
    /**
     * Holds the latest encoded photo from message 1. It is static, so it outlives this activity
     * instance, and the upload thread reads it.
     */
    public static byte[] jpegData = null;
    /**
     * Request type that Scan receives when flag is 1.
     */
    public static final String action = "idcard.scan";
    private ProgressBar pb;
    private Camera camera;
    private SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    private ImageButton mShutter;
    private CameraManager mCameraManager;
    /**
     * Requested flash mode. surfaceCreated replaces it with the camera's default mode when it is
     * null or not supported.
     */
    private String flashModel = "off";
    private Context context;

    /**
     * Path of the last image from message 5, returned to the caller with message 4. It is null
     * until a message 5 arrives.
     */
    private String imgpath;

    @Override
    protected void initView() {
        setContentView(R.layout.ocr_camera);
        context = ACameraActivity.this;
        // The dialog only asks the user to shoot in landscape; its button does nothing beyond
        // closing it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage("请横屏拍摄");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();

        // CameraManager posts its outcomes to mHandler, which field initialisation has already
        // created by the time initView runs.
        mCameraManager = new CameraManager(context, mHandler);
        // A flag of 1 makes a capture upload to the server. Any other value, including a missing
        // extra, returns an empty result.
        flag = getIntent().getIntExtra("flag", 0);

        // Without mounted external storage the photo directory cannot be used, so the activity
        // finishes after a toast.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Toast.makeText(context, "请插入存储卡", Toast.LENGTH_SHORT).show();
            finish();
        }
        File dir = new File(CameraManager.strDir);
        if (!dir.exists()) {
            // mkdir creates only the last path segment, so the parent of strDir must already
            // exist.
            dir.mkdir();
        }
    }

    @Override
    protected void initData() {

        pb = (ProgressBar) findViewById(R.id.reco_recognize_bar);

        mSurfaceView = (SurfaceView) findViewById(R.id.camera_preview);
        mShutter = (ImageButton) findViewById(R.id.camera_shutter);


        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.addCallback(this);
        // Push buffers lets the camera feed the preview surface directly; newer Android versions
        // ignore this setting.
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // The shutter stays disabled after a press. Only messages 0, 3, 4 and 6 enable it again.
        mShutter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The press only asks CameraManager to focus; what follows arrives as numbered
                // messages in mHandler.
                mCameraManager.requestFocuse();
                mShutter.setEnabled(false);
            }

        });

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Any RuntimeException or IOException from opening or from flash setup ends in a
            // single toast, and the screen stays open.
            mCameraManager.openCamera(mSurfaceHolder);
            // The requested mode falls back to the camera default when it is unset or unsupported,
            // for example "off" on a camera without that mode.
            if (flashModel == null
                    || !mCameraManager.isSupportFlash(flashModel)) {
                flashModel = mCameraManager.getDefaultFlashMode();
            }
            mCameraManager.setCameraFlashMode(flashModel);
        } catch (RuntimeException | IOException e) {
            Toast.makeText(context, R.string.camera_open_error,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        // The new surface size is passed on before the preview restarts, so the preview uses the
        // current dimensions.
        mCameraManager.setPreviewSize(width, height);
        mCameraManager.initPreView();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releases the camera whenever the surface goes away, so surfaceCreated must open it again
        // when the surface returns.
        mCameraManager.closeCamera();
    }

    /**
     * Builds the request XML from the type and extension, then sends it with the image bytes. The
     * returned string is either the reply or an error text that the message 1 worker checks for.
     */
    public static String Scan(String type, byte[] file, String ext) {
        String xml = HttpUtil.getSendXML(type, ext);
        return HttpUtil.send(xml, file);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isConsumed = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back returns RESULT_OK with no data, so the caller gets neither a result nor
            // imgpath.
            setResult(RESULT_OK);
            this.finish();
            isConsumed = true;
        } else {
            isConsumed = super.onKeyDown(keyCode, event);
        }
        return isConsumed;

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Copied from the launch intent in initView and read later by the upload thread.
     */
    int flag = 0;

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Toast.makeText(context, "拍照失败", Toast.LENGTH_SHORT).show();
                    mCameraManager.initPreView();
                    mShutter.setEnabled(true);
                    break;
                case 1:
                    // Message 1 carries the re-encoded JPEG bytes produced by message 5.
                    jpegData = (byte[]) msg.obj;
                    Log.e("拍照的数据", "jpegData=" + jpegData);
                    if (jpegData != null && jpegData.length > 0) {
                        // The spinner stays visible until message 3 or 4 hides it.
                        pb.setVisibility(View.VISIBLE);
                        new Thread(new Runnable() {

                            @Override
                            public void run() {

                                // The limit is 5 * 1024 * 1000 = 5,120,000 bytes, so a
                                // 6,000,000-byte photo ends in message 3 without any upload.
                                if (jpegData.length > 5 * 1024 * 1000) {
                                    mHandler.sendMessage(mHandler.obtainMessage(
                                            3, getResources().getString(
                                                    R.string.photo_too_lage)));

                                } else {

                                    // This runs on the worker thread, so the network check and
                                    // upload do not block the main thread; every outcome returns
                                    // through the handler.
                                    boolean isavilable = NetUtil
                                            .isNetworkConnectionActive(ACameraActivity.this);

                                    if (isavilable) {

                                        if (flag == 1) {

                                            String result = Scan(action, jpegData, "jpg");
                                            Log.e("tag", "<----->>" + result);
                                            // Scan reports a timeout as "-2". That value and the
                                            // connection-error text both become message 3, and any
                                            // other reply is treated as the recognition result.
                                            if (result.equals("-2")) {
                                                result = "连接超时！";

                                                mHandler.sendMessage(mHandler
                                                        .obtainMessage(3, result));
                                            } else if ("确认网络连接是否正常！"
                                                    .equals(result)) {
                                                mHandler.sendMessage(mHandler
                                                        .obtainMessage(3, result));
                                            } else {

                                                mHandler.sendMessage(mHandler
                                                        .obtainMessage(4, result));

                                            }
                                        } else {
                                            // Without upload the caller still gets RESULT_OK, with
                                            // an empty result plus the image path.
                                            mHandler.sendMessage(mHandler
                                                    .obtainMessage(4, ""));
                                        }
                                    } else {
                                        mHandler.sendMessage(mHandler
                                                .obtainMessage(3,
                                                        "无网络，请确定网络是否连接!"));
                                    }
                                }

                            }
                        }).start();
                    }
                    break;
                case 3:
                    pb.setVisibility(View.GONE);
                    // Concatenating with "" turns a null obj into the text "null".
                    final String no_data = msg.obj + "";

                    Toast.makeText(getBaseContext(), no_data, Toast.LENGTH_SHORT)
                            .show();

                    // The specific reason shows first, then a generic failure toast, and the
                    // camera returns to preview for another try.
                    Toast.makeText(context, "拍照失败", Toast.LENGTH_SHORT).show();
                    mCameraManager.initPreView();
                    mShutter.setEnabled(true);
                    break;
                case 4:
                    mShutter.setEnabled(true);
                    pb.setVisibility(View.GONE);

                    final String result = msg.obj + "";
                    Intent intent = new Intent();
                    // imgpath comes from the preceding message 5.
                    intent.putExtra("result", result);
                    intent.putExtra("imgpath", imgpath);
                    ACameraActivity.this.setResult(RESULT_OK, intent);
                    ACameraActivity.this.finish();
                    break;
                case 5:
                    final String filePath = msg.obj + "";
                    imgpath = filePath;

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // The image is decoded with sampling aimed at 360 by 740, then re-encoded at
                    // JPEG quality 100. The upload size therefore depends on the reduced bitmap,
                    // not on the saved file.
                    Bitmap tu = BitmapCompressor.decodeSampledBitmapFromFile(
                            filePath, 360, 740);
                    tu.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    byte[] data = baos.toByteArray();
                    Log.e(tag, "data length:" + data.length + "=======================================");
                    if (data != null && data.length > 0) {
                        // Non-empty bytes move on to message 1; an empty encoding is reported as
                        // message 0.
                        mHandler.sendMessage(mHandler.obtainMessage(1, data));
                    } else {

                        mHandler.sendMessage(mHandler
                                .obtainMessage(0));

                    }
                    break;
                case 6:
                    // Reports missing storage and returns to preview, instead of finishing the way
                    // initView does.
                    Toast.makeText(getBaseContext(), "请插入存储卡！", Toast.LENGTH_SHORT).show();
                    mCameraManager.initPreView();
                    mShutter.setEnabled(true);
                    break;
            }
        }
    };
}
