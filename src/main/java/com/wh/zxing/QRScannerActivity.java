/*
 * Scans QR codes through the SurfaceHolder callbacks. surfaceCreated opens the camera and binds it
 * to the holder, surfaceChanged sets orientation and focus and starts the preview with a one-shot
 * frame callback, and surfaceDestroyed releases the camera. Each frame goes to onPreviewFrame,
 * which either asks for another frame or returns the decoded text and finishes. The camera field
 * is the shared state: null means no open camera, and surfaceChanged and closeCamera check it
 * before use.
 */
package com.wh.zxing;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.wh.app.BaseActivity;
import com.wh.app.R;

import java.io.IOException;
import java.util.List;

/**
 * 扫一扫：后置相机预览到 SurfaceView，每一帧预览画面用 zxing 解码二维码。
 * 解出后把文字放在 "key" 里 setResult(RESULT_OK) 并关闭页面；相机打不开时提示后关闭。
 */
public class QRScannerActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private LinearLayout back;
    private TextView title;
    private SurfaceView surfaceView;
    /**
     * Null whenever no camera is open; closeCamera sets it back to null after release.
     */
    private Camera camera;
    /**
     * One reader serves every frame; decode resets it after each attempt.
     */
    private QRCodeReader reader;
    private Context context;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_qrscanner);
        context = this;
        back = (LinearLayout) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        title.setText("扫一扫");
        surfaceView = (SurfaceView) findViewById(R.id.qrscanner_preview);
    }

    @Override
    protected void initData() {
        reader = new QRCodeReader();
        // 相机在 surface 建好后才打开
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open() with no argument opens the first back-facing camera and throws
            // RuntimeException if the camera is busy or cannot be accessed.
            camera = Camera.open();
            if (camera != null) {
                camera.setPreviewDisplay(holder);
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            // Releases a camera that opened but could not take the holder and nulls the field, so
            // the check below ends the page.
            closeCamera();
        }
        // 没有后置相机时 open 返回 null
        if (camera == null) {
            Toast.makeText(context, R.string.camera_open_error, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (camera == null) {
            return;
        }
        // surfaceChanged can run again while the preview is already running, so it is stopped
        // before the settings change and restarted at the end.
        camera.stopPreview();
        // 页面竖屏，预览画面转 90 度
        camera.setDisplayOrientation(90);
        Camera.Parameters parameters = camera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            // Parameters are written back only when continuous-picture focus is supported;
            // otherwise the camera keeps its default focus mode.
            camera.setParameters(parameters);
        }
        // 每次只要一帧，解不出来再要下一帧
        camera.setOneShotPreviewCallback(this);
        camera.startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        closeCamera();
    }

    /**
     * 预览帧是 NV21，前 width × height 个字节就是亮度，直接交给 zxing
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The preview size is read on each frame to get the dimensions of the buffer; display
        // rotation does not change the byte order of callback frames.
        Camera.Size size = camera.getParameters().getPreviewSize();
        String text = decode(data, size.width, size.height);
        if (text == null) {
            // No code found in this frame, so exactly one more is requested; only one frame is in
            // flight at a time.
            camera.setOneShotPreviewCallback(this);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("key", text);
        // The text goes back under the "key" extra with RESULT_OK; once the surface goes away,
        // surfaceDestroyed frees the camera.
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 解出二维码的文字，画面里没有二维码时返回 null
     */
    private String decode(byte[] data, int width, int height) {
        // The crop is the whole frame, at offset (0, 0) with full width and height, and false
        // means no mirroring; only the first width × height bytes, the Y plane, are read.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            return reader.decode(bitmap).getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            // Runs on success and on failure, so the next frame starts with a reset reader.
            reader.reset();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // Removes the frame callback, then stops and releases in that order; release comes
            // last because the Camera object cannot be used after it.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
