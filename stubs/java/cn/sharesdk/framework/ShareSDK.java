// Stand-in for the ShareSDK social sharing library (not served by any registry).
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    static Context appContext;

    /**
     * Stores only the application context; ShareSDK's own init also loads its platform
     * configuration.
     */
    public static void initSDK(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void stopSDK(Context context) {
        appContext = null;
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    public static Platform getPlatform(Context context, String name) {
        if (appContext == null) {
            initSDK(context);
        }
        return new Platform(name);
    }
}
