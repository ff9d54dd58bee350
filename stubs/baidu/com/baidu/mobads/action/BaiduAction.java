// Stand-in for Baidu action SDK, not the vendor's code; only the members this project calls.
package com.baidu.mobads.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/**
 * Actions are written to the log; before init they are dropped.
 */
public class BaiduAction {
    private static final String TAG = "BaiduAction";
    private static volatile long appId;
    private static volatile boolean printLog = true;
    private static volatile int privacyStatus;

    public static void init(Context context, long userActionSetId, String appSecretKey) {
        appId = userActionSetId;
        Log.i(TAG, "init " + userActionSetId);
    }

    public static void setPrintLog(boolean print) {
        printLog = print;
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "permissions " + permissions.length + " for " + requestCode);
    }

    public static void setPrivacyStatus(int status) {
        privacyStatus = status;
    }

    public static void logAction(String actionType, JSONObject actionParam) {
        if (appId == 0) {
            Log.w(TAG, "not initialised, dropped: " + actionType);
            return;
        }
        Log.i(TAG, "logAction " + actionType + " privacy=" + privacyStatus + (printLog ? " " + actionParam : ""));
    }
}
