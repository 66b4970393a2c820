/*
 * Wraps the legacy Camera API for one capture screen. openCamera must come first, then
 * setPreviewSize and initPreView; requestFocuse triggers a shot that pictureCallback writes to
 * disk and reports through handler. closeCamera stops and releases the device and clears the
 * reference. Every other method uses camera directly, so none may be called before openCamera or
 * after closeCamera.
 */
package com.wh.tools;

import android.content.Context;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 拍照用的相机（android.hardware.Camera）：打开并预览到 SurfaceHolder，对焦后拍照，照片存到 strDir。
 * 结果用 handler 的消息告诉页面：0 拍照失败，5 照片已保存（obj 为文件路径），6 没有存储卡。
 */
public class CameraManager {
    /**
     * 照片保存的文件夹
     */
    public static String strDir = Environment.getExternalStorageDirectory().getPath() + "/wh_camera";

    private Handler handler;
    private Camera camera;

    public CameraManager(Context context, Handler handler) {
        this.handler = handler;
    }

    /**
     * 打开后置相机，预览画面输出到 holder
     */
    public void openCamera(SurfaceHolder holder) throws IOException {
        camera = Camera.open();
        // The preview display is attached here, but frames only flow after initPreView calls
        // startPreview.
        camera.setPreviewDisplay(holder);
    }

    public boolean isSupportFlash(String flashMode) {
        List<String> modes = camera.getParameters().getSupportedFlashModes();
        // A camera without flash reports a null list, which is treated as unsupported rather than
        // throwing.
        return modes != null && modes.contains(flashMode);
    }

    /**
     * 相机当前的闪光灯模式，不支持闪光灯时为 null
     */
    public String getDefaultFlashMode() {
        return camera.getParameters().getFlashMode();
    }

    public void setCameraFlashMode(String flashMode) {
        // A null mode, such as getDefaultFlashMode returns on a camera without flash, is ignored
        // and the parameters are left unchanged.
        if (flashMode == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(flashMode);
        camera.setParameters(parameters);
    }

    /**
     * 选支持的预览尺寸中宽高与 width × height 相差最小的一个
     */
    public void setPreviewSize(int width, int height) {
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty()) {
            return;
        }
        // 预览尺寸按横屏给出，竖屏的 surface 宽高对调后再比较
        int w = Math.max(width, height);
        int h = Math.min(width, height);
        Camera.Size best = sizes.get(0);
        for (Camera.Size size : sizes) {
            if (Math.abs(size.width - w) + Math.abs(size.height - h)
                    < Math.abs(best.width - w) + Math.abs(best.height - h)) {
                best = size;
            }
        }
        parameters.setPreviewSize(best.width, best.height);
        camera.setParameters(parameters);
    }

    /**
     * 开始（或重新开始）预览
     */
    public void initPreView() {
        camera.startPreview();
    }

    /**
     * 对焦后拍照；相机不支持自动对焦时直接拍
     */
    public void requestFocuse() {
        List<String> focusModes = camera.getParameters().getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            // The picture is taken whether focus succeeded or not; the success flag is not
            // checked.
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    camera.takePicture(null, null, pictureCallback);
                }
            });
        } else {
            camera.takePicture(null, null, pictureCallback);
        }
    }

    /**
     * 把 JPEG 存成 strDir 下以时间命名的文件
     */
    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                handler.sendEmptyMessage(6);
                return;
            }
            if (data == null || data.length == 0) {
                handler.sendEmptyMessage(0);
                return;
            }
            // The file is named by milliseconds since the epoch, e.g. 1525536000000.jpg. mkdirs
            // creates strDir on the first save.
            File file = new File(strDir, System.currentTimeMillis() + ".jpg");
            file.getParentFile().mkdirs();
            try {
                FileOutputStream out = new FileOutputStream(file);
                try {
                    out.write(data);
                } finally {
                    out.close();
                }
                // Code 5 is sent only after the stream has been closed, so the file at obj is
                // complete.
                handler.sendMessage(handler.obtainMessage(5, file.getPath()));
            } catch (IOException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(0);
            }
        }
    };

    public void closeCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            // Clearing the field makes repeated closeCamera calls do nothing.
            camera = null;
        }
    }
}
