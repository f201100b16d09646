/*
 * Writes a bitmap as JPEG at quality 90 to picName.JPEG in the app cache directory and returns the
 * absolute path. On an IOException it deletes the partial file and returns null.
 */
package com.synebex.viewutils;

import android.graphics.Bitmap;

import org.xutils.x;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 保存图片到文件，返回文件路径
 */
public class ImgFileUtils {
    public static String saveBitmap(Bitmap bm, String picName) {
        // A file with the same name is overwritten, because FileOutputStream truncates it.
        File file = new File(x.app().getCacheDir(), picName + ".JPEG");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            return null;
        }
        return file.getAbsolutePath();
    }
}
