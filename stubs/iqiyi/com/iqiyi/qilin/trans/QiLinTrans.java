// Stand-in for iQiyi QiLin SDK, not the vendor's code; only the members this project calls.
package com.iqiyi.qilin.trans;

import android.content.Context;
import android.util.Log;

/**
 * Events are written to the log; before init they are dropped.
 */
public class QiLinTrans {
    private static final String TAG = "QiLinTrans";
    private static volatile String appId;

    public static void setDebug(TransParam.LogLevel level, boolean debug, String tag) {
        Log.i(TAG, "debug " + level + " " + debug);
    }

    public static void init(Context context, String id) {
        appId = id;
        Log.i(TAG, "init " + id);
    }

    public static void uploadTrans(String event) {
        if (appId == null) {
            Log.w(TAG, "not initialised, dropped: " + event);
            return;
        }
        Log.i(TAG, event);
    }
}
