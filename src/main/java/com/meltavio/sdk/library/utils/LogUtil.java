package com.meltavio.sdk.library.utils;

import android.util.Log;

/**
 * Debug log of the sdk layer: prints only while isDebug is on (set from the config).
 */
public class LogUtil {
    public static boolean isDebug = false;

    public static void i(String tag, String msg) {
        if (isDebug) {
            // String.valueOf lets a null message print as "null" instead of failing.
            Log.i(tag, String.valueOf(msg));
        }
    }
}
