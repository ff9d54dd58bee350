// Stand-in for Huawei HMS SDK, not the vendor's code; only the members this project calls.
package com.huawei.hms.analytics;

import android.os.Bundle;
import android.util.Log;

/**
 * Events go nowhere; with HiAnalyticsTools.enableLog they are written to the log.
 */
public class HiAnalyticsInstance {
    private static final String TAG = "HiAnalytics";

    HiAnalyticsInstance() {
    }

    public void onEvent(String eventId, Bundle params) {
        if (HiAnalyticsTools.logEnabled) {
            Log.i(TAG, "onEvent " + eventId + " " + (params == null ? "{}" : params.keySet()));
        }
    }
}
