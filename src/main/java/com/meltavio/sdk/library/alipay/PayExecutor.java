/*
 * Singleton that init loads with the activity, callback, order string and loading flag; init
 * returns this, so init(...).pay() chains. pay reads the stored fields, logs the flag and order,
 * and posts a failure to the UI thread through the stored activity.
 */
package com.meltavio.sdk.library.alipay;

import android.app.Activity;

import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.meltavio.sdk.library.utils.LogUtil;

/**
 * 支付宝支付：init(...).pay()
 * 本包未集成支付宝 SDK，无法调起支付宝，支付结果一律按未支付走失败回调。
 */
public class PayExecutor {

    private static final String TAG = "PayExecutor";

    private static volatile PayExecutor instance = null;

    /**
     * These fields are shared by every caller of the singleton; a second init before pay runs
     * replaces the first caller's activity and callback.
     */
    private Activity activity;
    private SdkResultCallBack sdkResultCallBack;
    private String orderInfo;
    private boolean isShowPayLoading;

    private PayExecutor() {
    }

    public static PayExecutor getInstance() {
        if (instance == null) {
            synchronized (PayExecutor.class) {
                if (instance == null)
                    instance = new PayExecutor();
            }
        }
        return instance;
    }

    /**
     * @param orderInfo        服务器返回的支付宝订单串
     * @param isShowPayLoading 网页收银台调用时为 true
     */
    public PayExecutor init(Activity activity, SdkResultCallBack sdkResultCallBack, String orderInfo, boolean isShowPayLoading) {
        this.activity = activity;
        this.sdkResultCallBack = sdkResultCallBack;
        this.orderInfo = orderInfo;
        this.isShowPayLoading = isShowPayLoading;
        return this;
    }

    public void pay() {
        // Copied into a local so the posted Runnable keeps this call's callback even if init runs
        // again before the Runnable executes.
        final SdkResultCallBack callBack = sdkResultCallBack;
        LogUtil.i(TAG, "pay: showLoading=" + isShowPayLoading + " orderInfo=" + orderInfo);
        // 无支付宝 SDK，无法完成支付：按未支付在主线程回调失败
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onFailture(0, "支付失败");
                }
            }
        });
    }
}
