/*
 * Converts dp to pixels, rounding to nearest: 10.3 dp at density 2 gives 21.
 */
package com.synebex.utils.suwy;

import android.content.Context;

import com.synebex.utils.ScreenUtils;

public class CommonUtil {
    public static int Dp2Px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }
}
