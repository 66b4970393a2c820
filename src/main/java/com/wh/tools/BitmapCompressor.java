/*
 * Decodes an image file at a reduced, power-of-two sample size chosen from its bounds. It makes
 * two passes over the same Options object.
 */
package com.wh.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 按需要的宽高缩小采样读取图片，避免大图占满内存
 */
public class BitmapCompressor {

    /**
     * 先只读图片尺寸，算出采样率（2 的幂，缩小后仍不小于 reqWidth × reqHeight），再按采样率读取
     */
    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        if (options.outHeight > reqHeight || options.outWidth > reqWidth) {
            int halfHeight = options.outHeight / 2;
            int halfWidth = options.outWidth / 2;
            // Example: a 4000×3000 file with a 1000×750 target gives halves of 2000×1500. The test
            // passes at 1 and 2 and fails at 4, so the sample size is 4 and the decoded bitmap is
            // 1000×750.
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
