/*
 * Creates a centre-cropped ImageView and starts loading the URL into it with the shared options;
 * the image arrives after the view is returned.
 */
package com.synebex.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 轮播图的一页
 */
public class ViewFactory {
    public static ImageView getImageView(Context context, String url) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().displayImage(url, imageView, ImageLoaderHelper.getInstance(context).getDisplayOptions());
        return imageView;
    }
}
