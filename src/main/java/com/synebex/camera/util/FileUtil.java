/*
 * Writes camera bitmaps as JPEG files into the DCIM Camera folder, and scans a folder for image
 * files to build an ImageFloder summary. getImageFolderByDir relies on getImageNames for both the
 * first image and the count.
 */
package com.synebex.camera.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.synebex.imgload.bean.ImageFloder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Saves camera shots into the picture folder and describes an image folder.
 */
public class FileUtil {
    private static final String TAG = "FileUtil";

    /**
     * The folder the camera screen saves into.
     */
    public static String getPicPath() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").getAbsolutePath();
    }

    public static boolean saveBitmap(Bitmap b) {
        if (b == null) return false;
        File dir = new File(getPicPath());
        // Creates the folder when it is missing; if that fails, nothing is written and the method
        // returns false.
        if (!dir.exists() && !dir.mkdirs()) return false;
        // Each file is named by the current time in milliseconds plus .jpg.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality is 90 out of 100, the result of compress is returned, and the stream is
            // closed either way.
            return b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.e(TAG, "save failed", e);
            return false;
        }
    }

    /**
     * Names of the jpg/jpeg/png files in dir, sorted.
     */
    public static List<String> getImageNames(File dir) {
        List<String> names = new ArrayList<String>();
        // list returns null when dir is not a readable directory, and the result is then empty.
        String[] all = dir.list();
        if (all != null) {
            // Sorting uses plain String order before filtering, so uppercase comes first: A.jpg,
            // a.txt, b.PNG yields A.jpg and b.PNG.
            Arrays.sort(all);
            for (String name : all) {
                // Extensions are matched ignoring case, but the original name is the one kept.
                String n = name.toLowerCase();
                if (n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png")) names.add(name);
            }
        }
        return names;
    }

    /**
     * The folder's first image (by name) and its image count.
     */
    public static ImageFloder getImageFolderByDir(File dir) {
        ImageFloder floder = new ImageFloder();
        floder.setDir(dir.getAbsolutePath());
        List<String> names = getImageNames(dir);
        // With no images, the first path is null and the count is 0.
        floder.setFirstImagePath(names.isEmpty() ? null : new File(dir, names.get(0)).getAbsolutePath());
        floder.setCount(names.size());
        return floder;
    }
}
