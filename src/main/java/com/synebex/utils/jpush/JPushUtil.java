package com.synebex.utils.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * Binds the logged-in user's id as the push alias, so pushes reach this account.
 */
public class JPushUtil {
    private static JPushUtil instance;
    private static int sequence = 0;
    private Context mContext;

    private JPushUtil(Context context) {
        mContext = context.getApplicationContext();
    }

    public static JPushUtil getInstance(Context context) {
        if (instance == null) {
            instance = new JPushUtil(context);
        }
        return instance;
    }

    public void bindAlias(String alias) {
        JPushInterface.setAlias(mContext, ++sequence, alias);
    }
}
