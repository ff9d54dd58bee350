/*
 * Attempts a silent WeChat login by sending the stored WeChat refresh token to the server. On a
 * state of 1 it saves the reply's userid, token and new refresh token. It then passes a Bundle
 * with account and WeChat profile fields to onSuccess and marks the login as third-party. Message
 * code -1, any state other than 1, and a parse error each clear the stored token and fall back to
 * WechatWorker's interactive login with the same callback. Unlike the other tasks shown, run()
 * never calls httpTimeout().
 */
package com.meltavio.sdk.library.server;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.meltavio.sdk.library.app.AppHttpClient;
import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.meltavio.sdk.library.asynchttp.RequestParams;
import com.meltavio.sdk.library.config.AppConfig;
import com.meltavio.sdk.library.config.DeviceConfig;
import com.meltavio.sdk.library.data.DataRecordWorker;
import com.meltavio.sdk.library.data.YiTianUtils;
import com.meltavio.sdk.library.third.wechat.WechatWorker;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.LogUtil;

import org.json.JSONObject;

public class ServerLoginWechatTask extends ServerTask {

    public ServerLoginWechatTask(Activity activity, SdkResultCallBack sdkResultCallBack) {
        super(activity, sdkResultCallBack);
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                showProgressBar();
                RequestParams logparams = new RequestParams();
                logparams.put("appid", "" + AppUtil.getAppid(activity));
                logparams.put("wxAppId", AppUtil.getWxid(activity));
                logparams.put("channelId", AppUtil.getChannelId(activity));
                logparams.put("deviceId", AppUtil.getDeviceId(activity));
                logparams.put("new_deviceId", AppUtil.getNewDeviceId(activity));
                logparams.put("sversion", "" + DeviceConfig.getSdkVersion());
                // code is always sent empty, so refToken is the only WeChat credential in this
                // request.
                logparams.put("code", "");
                logparams.put("refToken", AppUtil.getWxRefreshToken(activity));
                if(AppUtil.getIsDoOpenDataRecord(activity)==1){
                    logparams.put("track_data", DataRecordWorker.getInstance().getTrackingioJSONObject(activity));
                }
                if(YiTianUtils.isUpload()) {
                    logparams.put("yitian_data", YiTianUtils.ytData());
                }
                String url = AppConfig.BASE_URL + "/api/wxlogin";
                // The Handler is bound to the main looper explicitly, so closeProgressBar and the
                // fallback login run on the UI thread.
                AppHttpClient.loginpost(url, logparams, new Handler(activity.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        closeProgressBar();
                        // -1 with a callback triggers the fallback; any message code other than 1
                        // and -1 only closes the progress bar.
                        if (-1 == msg.what && sdkResultCallBack != null) {
                            AppUtil.setToken(activity, "");
                            WechatWorker.getInstance().login(activity, sdkResultCallBack);
                            LogUtil.i(TAG, "网络异常");
                        }
                        if (1 == msg.what) {
                            try {
                                JSONObject jsonObj = new JSONObject(msg.obj.toString());
                                LogUtil.i(TAG, jsonObj.toString());
                                int state = jsonObj.getInt("state");
                                if (state == 1) {
                                    JSONObject data = jsonObj.getJSONObject("data");
                                    AppUtil.setUserid(activity, data.getString("userid"));
                                    AppUtil.setToken(activity, data.getString("token"));
                                    AppUtil.setWxRefreshToken(activity, data.getString("refToken"));

                                    // The regex \\\\ matches a single backslash, and replaceAll
                                    // removes every one, for example a\/b.png becomes a/b.png.
                                    String thirdHeadUrl = data.getString("thirdHeadUrl").replaceAll("\\\\", "");
                                    Bundle bundle = new Bundle();
                                    bundle.putString("userid", data.getString("userid"));
                                    bundle.putString("token", data.getString("token"));
                                    bundle.putString("appid", AppUtil.getAppid(activity));
                                    bundle.putString("username", data.getString("username"));
                                    bundle.putString("thirdName", data.getString("thirdName"));
                                    bundle.putString("thirdHeadUrl", thirdHeadUrl);
                                    sdkResultCallBack.onSuccess(bundle);
                                    // This runs only after onSuccess returns, so an exception
                                    // thrown by the callback lands in the catch below and starts
                                    // the fallback login.
                                    AppUtil.setOtherLogin(activity, "Y");
                                } else if (state == 0) {
                                    LogUtil.i(TAG, "微信自动登录失败--state == 0");
                                    if (sdkResultCallBack != null) {
                                        AppUtil.setToken(activity, "");
                                        WechatWorker.getInstance().login(activity, sdkResultCallBack);
                                    }

                                } else if (state == 2) {
                                    LogUtil.i(TAG, "微信自动登录失败--state == 2");
                                    if (sdkResultCallBack != null) {
                                        AppUtil.setToken(activity, "");
                                        WechatWorker.getInstance().login(activity, sdkResultCallBack);
                                    }
                                } else {
                                    if (sdkResultCallBack != null) {
                                        AppUtil.setToken(activity, "");
                                        WechatWorker.getInstance().login(activity, sdkResultCallBack);
                                    }
                                }
                            } catch (Exception e) {
                                // A malformed reply or a missing field, such as thirdHeadUrl, ends
                                // in the same fallback as a failed state.
                                e.printStackTrace();
                                LogUtil.i(TAG, "handleMessage: =====微信自动登录异常======end");
                                if (sdkResultCallBack != null) {
                                    AppUtil.setToken(activity, "");
                                    WechatWorker.getInstance().login(activity, sdkResultCallBack);
                                }

                            }
                        }
                    }
                });
            }
        });
    }
}
