/*
 * Starts a WeChat Pay request from a JSON order string through the WeChat Open SDK. The caller's
 * callback and the app id are handed to WXPayEntryActivity before the request goes out, because
 * the payment result arrives there rather than as a return value. pay itself reports only early
 * failures.
 */
package com.meltavio.sdk.library.wxpay;

import android.app.Activity;

import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.meltavio.sdk.library.utils.LogUtil;
import com.meltavio.sdk.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class WxPayExecutor {

    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile WxPayExecutor instance = null;
    private String TAG = "WxPayExecutor";

    private WxPayExecutor() {
    }

    public static WxPayExecutor getInstance() {
        if (instance == null) {
            synchronized (WxPayExecutor.class) {
                if (instance == null)
                    instance = new WxPayExecutor();
            }
        }

        return instance;
    }

    public void pay(Activity activity, String json,boolean isWxPayQTG, SdkResultCallBack sdkResultCallBack) {

        try {
            // Set before parsing so the entry activity holds this call's callback when WeChat
            // returns.
            WXPayEntryActivity.setSdkResultCallback(sdkResultCallBack);
            JSONObject jsonObject = new JSONObject(json);
            IWXAPI wxapi = WXAPIFactory.createWXAPI(activity, null);
            // optString yields an empty string for a missing key, so absent fields do not throw.
            // Only malformed JSON or SDK errors reach the catch block.
            wxapi.registerApp(jsonObject.optString("appid"));

            // minimum WeChat API level that supports payment
            if (wxapi.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT) {

                // The installed WeChat reports a support level below the SDK's payment minimum, so
                // failure code 0 is reported and no request is sent.
                sdkResultCallBack.onFailture(0, "当前微信版本不支持");
                return;
            }
            WXPayEntryActivity.setWxAppid(jsonObject.optString("appid"));
            PayReq request = new PayReq();
            request.appId = jsonObject.optString("appid");
            request.partnerId = jsonObject.optString("partnerid");
            request.prepayId = jsonObject.optString("prepayid");
            request.packageValue = jsonObject.optString("package");
            request.nonceStr = jsonObject.optString("noncestr");
            request.timeStamp = jsonObject.optString("timestamp");
            request.sign = jsonObject.optString("sign");
            LogUtil.i(TAG, "==========wxpay: " + request.appId);
            wxapi.sendReq(request);

        } catch (Exception e) {
            // Any exception is logged and reported as code 0, with its message appended.
            LogUtil.i(TAG,"exception:"+e.getMessage());
            sdkResultCallBack.onFailture(0, "调用微信支付出现异常:"+e.getMessage());
            e.printStackTrace();
        }
    }
}
