/*
 * Pairs a public image path with a Bitmap that stays null until setBitmap is called.
 */
package com.synebex.model;

import android.graphics.Bitmap;

/**
 * 选中的一张图片
 */
public class ImageItem {
    public String imagePath;
    private Bitmap bitmap;

    public String getImagePath() {
        return imagePath;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
