// Stands in for the JPush Android SDK's JPushInterface (cn.jpush.android.api), which no registry
// serves: push is a remote service, so this only logs the calls.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

    private static final String TAG = "JPushInterface";
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        if (debugMode) {
            Log.d(TAG, "init");
        }
    }

    public static void resumePush(Context context) {
        if (debugMode) {
            Log.d(TAG, "resumePush");
        }
    }

    public static void stopPush(Context context) {
        if (debugMode) {
            Log.d(TAG, "stopPush");
        }
    }
}
