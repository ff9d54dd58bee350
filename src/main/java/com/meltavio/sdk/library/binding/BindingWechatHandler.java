/*
 * Binds a WeChat account to the current SDK user. binding posts the app id, SDK version, token,
 * WeChat app id and the cached WeChat login code to the bindWeChat endpoint, and the Handler turns
 * the reply into a callback. When errCode is 1, the returned userId is stored as the tourist id
 * and onSuccess receives an empty Bundle. Any other outcome calls onFailture, and most outcomes
 * also show a toast.
 */
package com.meltavio.sdk.library.binding;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.meltavio.mutisdk.library.game.SdkResultCallBack;
import com.meltavio.sdk.library.asynchttp.RequestParams;
import com.meltavio.sdk.library.config.AppConfig;
import com.meltavio.sdk.library.config.DeviceConfig;
import com.meltavio.sdk.library.storage.CacheHandler;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.AppUtil_OuterAccess;
import com.meltavio.sdk.library.utils.LogUtil;

import org.json.JSONObject;

/**
 * 绑定微信
 */
public class BindingWechatHandler {

    private static final String TAG = BindingWechatHandler.class.getSimpleName();
    public static void binding(final Activity activity, final SdkResultCallBack sdkResultCallBack) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("appId", AppUtil.getAppid(activity));
        requestParams.put("sversion", DeviceConfig.getSdkVersion());
        requestParams.put("token", AppUtil.getToken(activity));

        requestParams.put("wxAppId", AppUtil.getWxid(activity));
        // The login code is read from CacheHandler at call time, so it has to be stored there
        // before binding runs.
        requestParams.put("code", CacheHandler.getInstance().getWechatLoginCode());

        // The Handler is built with the no-argument constructor, so it attaches to the calling
        // thread's Looper and that thread needs one; the toasts are posted with runOnUiThread
        // regardless.
        AppUtil_OuterAccess.doAppHttpClientPost(AppConfig.BASE_URL + "/api/sdk/bindWeChat", requestParams, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A what value of 1 means a response body is in msg.obj; every other value is
                // treated as a network failure.
                if (msg.what == 1) {
                    try {
                        LogUtil.i(TAG, "bind:" + msg.obj.toString());
                        JSONObject jsonObj = new JSONObject(msg.obj.toString());
                        // getInt and getString throw when errCode or msg is missing. That lands in
                        // the catch below, which reports failure without showing a toast.
                        int errCode = jsonObj.getInt("errCode");
                        final String errorMsg = jsonObj.getString("msg");
                        if (errCode == 1) { //成功
                            //绑定成功后，用服务器返回的id作为游客id存储
                            try {
                                // optString passes an empty string when userId is absent; if
                                // storing fails, the error is only printed and success is still
                                // reported.
                                CacheHandler.getInstance().setUniqueIdTourist(activity ,jsonObj.optString("userId"));
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            sdkResultCallBack.onSuccess(new Bundle());
                        } else {
                            // The callback receives fixed text, while the server's msg is shown
                            // only in the toast.
                            sdkResultCallBack.onFailture(0,"请求失败，请重试");
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(activity, ""+ errorMsg, Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        sdkResultCallBack.onFailture(0,"请求失败，请重试");
                    }
                } else {
                    sdkResultCallBack.onFailture(0,"网络不好，请重试");
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "网络不好，请重试", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }
        );
    }
}
