/*
 * Screen size and density conversions used by the camera screen.
 */
package com.synebex.camera.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * Screen size helpers for the camera screen.
 */
public class DisplayUtil {

    public static Point getScreenMetrics(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Sizes are in pixels for the current orientation, for example 1080x1920 in portrait.
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    /**
     * Height divided by width, e.g. 1920/1080 = 1.78.
     */
    public static float getScreenRate(Context context) {
        Point p = getScreenMetrics(context);
        return (float) p.y / p.x;
    }

    public static int dip2px(Context context, float dipValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 15dp at density 1.5 is 22.5,
        // which gives 23.
        return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
