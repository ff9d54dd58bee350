// Stand-in for ByteDance AppLog SDK, not the vendor's code; only the members this project calls.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

public class AppLog {
    static final String TAG = "AppLog";
    static volatile InitConfig config;

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        Log.i(TAG, "init " + initConfig);
    }
}
