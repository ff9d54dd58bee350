// Stand-in for Huawei AppGallery Connect crash SDK, not the vendor's code; only the members this project calls.
package com.huawei.agconnect.crash;

import android.util.Log;

public class AGConnectCrash {
    private static volatile AGConnectCrash instance;

    private boolean collectionEnabled;

    private AGConnectCrash() {
    }

    public static AGConnectCrash getInstance() {
        if (instance == null) {
            synchronized (AGConnectCrash.class) {
                if (instance == null) {
                    instance = new AGConnectCrash();
                }
            }
        }
        return instance;
    }

    public void enableCrashCollection(boolean enable) {
        // Only stores the flag and logs it; AGConnect really starts or stops crash collection.
        collectionEnabled = enable;
        Log.i("AGConnectCrash", "crash collection " + (enable ? "on" : "off"));
    }
}
