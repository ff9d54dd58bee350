// Stand-in for Gism SDK, not the vendor's code; only the members this project calls.
package com.gism.sdk;

import android.util.Log;

/**
 * Events are written to the log; before init they are dropped.
 */
public class GismSDK {
    private static final String TAG = "GismSDK";
    private static volatile GismConfig config;

    public static void init(GismConfig gismConfig) {
        config = gismConfig;
        Log.i(TAG, "init " + gismConfig);
    }

    public static void onLaunchApp() {
        report("launch");
    }

    public static void onEvent(GismEvent event) {
        report(String.valueOf(event));
    }

    private static void report(String event) {
        if (config == null) {
            Log.w(TAG, "not initialised, dropped: " + event);
            return;
        }
        Log.i(TAG, event);
    }
}
