// Stand-in for Kuaishou Turbo SDK, not the vendor's code; only the members this project calls.
package com.kwai.monitor.log;

import android.util.Log;

/**
 * Events are written to the log; before init they are dropped.
 */
public class TurboAgent {
    private static final String TAG = "TurboAgent";
    private static volatile TurboConfig config;

    public static void init(TurboConfig turboConfig) {
        config = turboConfig;
        Log.i(TAG, "init " + turboConfig);
    }

    public static void onAppActive() {
        report("active");
    }

    public static void onRegister() {
        report("register");
    }

    public static void onPay(double amount) {
        report("pay " + amount);
    }

    private static void report(String event) {
        if (config == null) {
            Log.w(TAG, "not initialised, dropped: " + event);
            return;
        }
        Log.i(TAG, event);
    }
}
