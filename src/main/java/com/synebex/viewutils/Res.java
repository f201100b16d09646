/*
 * Keeps the application context rather than the one passed in, so no activity is held in a static
 * field.
 */
package com.synebex.viewutils;

import android.content.Context;

/**
 * 选图界面共用的应用上下文
 */
public class Res {
    private static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext();
    }
}
