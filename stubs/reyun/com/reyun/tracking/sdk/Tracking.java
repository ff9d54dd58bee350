// Stand-in for Reyun Tracking SDK, not the vendor's code; only the members this project calls.
package com.reyun.tracking.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Events are written to the log; before init or after exitSdk they are dropped.
 */
public class Tracking {
    private static final String TAG = "Tracking";
    private static volatile String appKey;

    public static void initWithKeyAndChannelId(Context context, String key, String channelId) {
        appKey = key;
        Log.i(TAG, "init " + key + " channel=" + channelId);
    }

    public static void setRegisterWithAccountID(String accountId) {
        report("register " + accountId);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        report("login " + accountId);
    }

    public static void exitSdk() {
        appKey = null;
        Log.i(TAG, "exit");
    }

    private static void report(String event) {
        if (appKey == null) {
            Log.w(TAG, "not initialised, dropped: " + event);
            return;
        }
        Log.i(TAG, event);
    }
}
