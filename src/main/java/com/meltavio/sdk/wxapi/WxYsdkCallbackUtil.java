/*
 * One lazily created instance, made under double-checked locking on a volatile field, holds a
 * single share callback, and each set replaces the previous one.
 */
package com.meltavio.sdk.wxapi;

import com.meltavio.sdk.library.app.SdkResultCallBack;

/**
 * Holds the WeChat share callback for the YSDK (Tencent) channel build.
 */
public class WxYsdkCallbackUtil {

    private static volatile WxYsdkCallbackUtil instance = null;
    private SdkResultCallBack sdkResultCallBack;

    private WxYsdkCallbackUtil() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static WxYsdkCallbackUtil getInstance() {
        if (instance == null) {
            synchronized (WxYsdkCallbackUtil.class) {
                if (instance == null) {
                    instance = new WxYsdkCallbackUtil();
                }
            }
        }
        return instance;
    }

    public void setSdkResultCallBack(SdkResultCallBack sdkResultCallBack) {
        this.sdkResultCallBack = sdkResultCallBack;
    }
}
