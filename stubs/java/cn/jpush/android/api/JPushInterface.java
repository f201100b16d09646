// Stand-in for the JPush SDK (no push service here): it only logs what the app asks of it.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static final String TAG = "JPushInterface";

    public static void stopPush(Context context) {
        Log.i(TAG, "push stopped");
    }

    public static void resumePush(Context context) {
        Log.i(TAG, "push resumed");
    }

    public static void setAlias(Context context, int sequence, String alias) {
        Log.i(TAG, "alias " + sequence + " = " + alias);
    }
}
