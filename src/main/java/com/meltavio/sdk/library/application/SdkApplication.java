/*
 * On creation, this Application subclass stores the device id through AppUtil and logs it; an
 * exception while storing is printed, and the log line still runs.
 */
package com.meltavio.sdk.library.application;

import android.app.Application;

import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.LogUtil;

@Deprecated
public class SdkApplication extends Application {
    private static final String TAG = SdkApplication.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            AppUtil.setDeviceId(this);
        } catch (Exception e){
            e.printStackTrace();
        }
        LogUtil.i(TAG, AppUtil.getDeviceId(this) + "====================");
    }
}
