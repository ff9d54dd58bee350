/*
 * A single shared instance, created lazily with double-checked locking. Before and after a login
 * attempt, it runs a SdkRequest_Login request: type 1 with an empty message before, and type 2
 * with the caller's failure text after.
 */
package com.meltavio.sdk.library.hmdatatrace;

import android.app.Activity;

import com.meltavio.sdk.library.common.SdkRequest_Login;
import com.meltavio.sdk.library.utils.LogUtil;

public class HmLoginTraceImpl implements IHmLoginTrace {
    private static final String TAG = HmLoginTraceImpl.class.getSimpleName();

    private volatile static HmLoginTraceImpl instance = null;

    private HmLoginTraceImpl(){}

    public static HmLoginTraceImpl getInstance() {
        if(instance == null) {
            synchronized (HmLoginTraceImpl.class) {
                if(instance == null) {
                    instance = new HmLoginTraceImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void onBefore(Activity activity) {
        LogUtil.i(TAG,"登录前");
        new SdkRequest_Login().init(activity, 1, "").execute();
    }

    @Override
    public void onAfter(Activity activity, String failMsg) {
        LogUtil.i(TAG,"渠道登录后");
        // failMsg is passed on unchanged as the third argument to init.
        new SdkRequest_Login().init(activity, 2, failMsg).execute();
    }
}
