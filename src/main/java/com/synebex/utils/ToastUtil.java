package com.synebex.utils;

import android.content.Context;

/**
 * ToastManager under the name most screens use.
 */
public class ToastUtil extends ToastManager {
    public static void show(Context context, String text) {
        makeToast(context, text);
    }
}
