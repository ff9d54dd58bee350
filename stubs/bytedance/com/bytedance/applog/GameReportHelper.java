// Stand-in for ByteDance AppLog SDK, not the vendor's code; only the members this project calls.
package com.bytedance.applog;

import android.util.Log;

/**
 * Events are written to the log; before AppLog.init they are dropped.
 */
public class GameReportHelper {

    public static void onEventRegister(String method, boolean isSuccess) {
        report("register method=" + method + " success=" + isSuccess);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        report("purchase " + contentType + "/" + contentName + "/" + contentId + " x" + contentNumber
                + " channel=" + paymentChannel + " amount=" + currencyAmount + currency + " success=" + isSuccess);
    }

    private static void report(String event) {
        if (AppLog.config == null) {
            Log.w(AppLog.TAG, "not initialised, dropped: " + event);
            return;
        }
        Log.i(AppLog.TAG, event);
    }
}
