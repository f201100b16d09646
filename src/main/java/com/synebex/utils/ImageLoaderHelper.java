/*
 * Creates one shared set of display options on first request, after making sure the global image
 * loader is configured. RGB_565 stores two bytes per pixel with no alpha, and EXACTLY decodes the
 * bitmap down to the target view's size.
 */
package com.synebex.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 图片显示参数
 */
public class ImageLoaderHelper {
    private static ImageLoaderHelper instance;
    private final DisplayImageOptions options;

    private ImageLoaderHelper(Context context) {
        ApplicationUtil.configImageLoader(context);
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).build();
    }

    /**
     * Only the first context passed is used; later ones are ignored.
     */
    public static ImageLoaderHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoaderHelper(context);
        }
        return instance;
    }

    public DisplayImageOptions getDisplayOptions() {
        return options;
    }
}
