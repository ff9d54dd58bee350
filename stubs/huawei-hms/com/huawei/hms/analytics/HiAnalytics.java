// Stand-in for Huawei HMS SDK, not the vendor's code; only the members this project calls.
package com.huawei.hms.analytics;

import android.content.Context;

public class HiAnalytics {
    private static volatile HiAnalyticsInstance instance;

    public static HiAnalyticsInstance getInstance(Context context) {
        if (instance == null) {
            synchronized (HiAnalytics.class) {
                if (instance == null) {
                    instance = new HiAnalyticsInstance();
                }
            }
        }
        return instance;
    }
}
