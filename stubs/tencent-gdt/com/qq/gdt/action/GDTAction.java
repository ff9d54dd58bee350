// Stand-in for Tencent GDT action SDK, not the vendor's code; only the members this project calls.
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

/**
 * Actions are written to the log; before init they are dropped.
 */
public class GDTAction {
    static final String TAG = "GDTAction";
    private static volatile String userActionSetId;

    public static void init(Context context, String actionSetId, String appSecretKey, String channelId) {
        userActionSetId = actionSetId;
        Log.i(TAG, "init " + actionSetId + " channel=" + channelId);
    }

    public static void logAction(String actionType) {
        report(actionType);
    }

    static void report(String action) {
        if (userActionSetId == null) {
            Log.w(TAG, "not initialised, dropped: " + action);
            return;
        }
        Log.i(TAG, action);
    }
}
