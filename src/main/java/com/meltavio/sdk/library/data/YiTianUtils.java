/*
 * Decides whether a separate data upload is enabled and builds its JSON payload. Upload is on only
 * when AppUtil returns a non-empty key. ytData serialises that key with fixed OS type 1, device
 * identifiers read through the application context and a fixed MAC string.
 */
package com.meltavio.sdk.library.data;

import android.text.TextUtils;

import com.meltavio.sdk.library.app.GameApplication;
import com.meltavio.sdk.library.config.DeviceConfig;
import com.meltavio.sdk.library.utils.AppUtil;

import org.json.JSONObject;

public class YiTianUtils {
    public static final String KEY = "yitian_data";
    private static final String APP_KEY = "appKey";
    private static final String OS_TYPE = "osType";
    private static final String IMEI = "imei";
    private static final String OAID = "oaid";
    private static final String ANDROID_ID = "androidId";
    private static final String MAC = "mac";

    public static boolean isUpload() {
        if (!TextUtils.isEmpty(AppUtil.getYtAppKey())) {
            return true;
        }
        return false;
    }

    public static String ytData() {
        try {
            JSONObject jo = new JSONObject();
            jo.put(APP_KEY, AppUtil.getYtAppKey());
            jo.put(OS_TYPE, 1);
            jo.put(IMEI, AppUtil.getDeviceId(GameApplication.getAppContext()));
            jo.put(OAID, DeviceConfig.getUnionDeviceId());
            jo.put(ANDROID_ID, DeviceConfig.getAndroidId(GameApplication.getAppContext()));
            jo.put(MAC, "0:0:0:0");
            return jo.toString();
        }catch (Exception e) {
        }
        // Reached only when building the object throws, so callers must handle a null payload.
        return null;
    }
}
