// Stand-in for ByteDance Hume SDK, not the vendor's code; only the members this project calls.
package com.bytedance.hume.readapk;

import android.content.Context;

/**
 * The sub-channel is written into a packed APK by the vendor's tool; a build without one has none.
 */
public class HumeSDK {
    public static String getChannel(Context context) {
        // Never reads the APK, unlike Hume, which reads the channel from the installed package.
        return "";
    }
}
