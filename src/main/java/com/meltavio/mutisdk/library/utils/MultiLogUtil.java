package com.meltavio.mutisdk.library.utils;

import android.util.Log;

/**
 * Debug log of the mutisdk layer: prints only while isDebug is on (set from the config).
 */
public class MultiLogUtil {
    public static boolean isDebug = false;

    public static void i(String tag, String msg) {
        if (isDebug) {
            // String.valueOf logs a null message as "null"; Log.i throws on a null message.
            Log.i(tag, String.valueOf(msg));
        }
    }
}
