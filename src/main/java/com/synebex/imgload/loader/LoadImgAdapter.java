package com.synebex.imgload.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.lang.ref.SoftReference;

/**
 * Decodes local images scaled down for the picker screens.
 */
public class LoadImgAdapter {

    /**
     * Decodes path with the largest power-of-two sample size that keeps it at least reqWidth x
     * reqHeight; null when the file is missing or not an image.
     */
    public static SoftReference<Bitmap> decodeSampledBitmapFromPath(String path, int reqWidth, int reqHeight) {
        if (path == null) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        Bitmap bm = BitmapFactory.decodeFile(path, options);
        return bm == null ? null : new SoftReference<Bitmap>(bm);
    }
}
