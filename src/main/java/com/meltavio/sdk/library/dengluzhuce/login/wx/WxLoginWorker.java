/*
 * Logs a user in through WeChat, choosing between two paths based on whether a token is stored.
 * With a stored token, it posts the saved WeChat refresh token to the "/api/wxlogin" endpoint. If
 * that succeeds, it saves the returned user id, token and refresh token. If it fails in any way,
 * it clears the token and falls back to the authorization path. The authorization path hands the
 * callback and activity to WXEntryActivity statics, then sends a SendAuth request through the
 * WeChat OpenSDK.
 */
package com.meltavio.sdk.library.dengluzhuce.login.wx;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.meltavio.sdk.library.app.AppHttpClient;
import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.meltavio.sdk.library.asynchttp.RequestParams;
import com.meltavio.sdk.library.config.AppConfig;
import com.meltavio.sdk.library.config.DeviceConfig;
import com.meltavio.sdk.library.data.DataRecordWorker;
import com.meltavio.sdk.library.data.YiTianUtils;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.LogUtil;
import com.meltavio.sdk.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 微信登录 Worker
 */
public class WxLoginWorker {
    private static final String TAG = "WxLoginWorker";

    /**
     * volatile makes a fully built instance visible to other threads in the double-checked locking
     * below.
     */
    private volatile static WxLoginWorker instance = null;
    private WxLoginWorker() {
    }
    public static WxLoginWorker getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both passed the outer check from each creating one.
        if(instance == null) {
            synchronized (WxLoginWorker.class) {
                if(instance == null) {
                    instance = new WxLoginWorker();
                }
            }
        }
        return instance;
    }

    /**
     * 登录入口
     * @param act
     * @param sdkResultCallBack
     */
    public void login(Activity act, SdkResultCallBack sdkResultCallBack){
        // Any non-empty stored token takes the auto path, even if it has expired; a rejected token
        // ends up on the authorization path through the handler below.
        if (!TextUtils.isEmpty(AppUtil.getToken(act))) {
            autoLogin(act,sdkResultCallBack);
        }else{
            authLogin(act,0, sdkResultCallBack);
        }
    }

    /**
     * 授权登录
     * @param isBind
     * @param sdkResultCallBack
     */
    public void authLogin(Activity act,int isBind,SdkResultCallBack sdkResultCallBack){
        authLogin2(act,isBind, sdkResultCallBack);
    }

    /**
     * 自动登录
     */
    private void autoLogin(Activity activity, final SdkResultCallBack sdkResultCallBack){
        autoLogin2(activity, sdkResultCallBack);
    }

    /**
     * 自动 - 第二步
     * @param activity
     * @param sdkResultCallBack
     */
    private void autoLogin2(final Activity activity, final SdkResultCallBack sdkResultCallBack) {
        RequestParams logparams = new RequestParams();
        // Appending "" converts the app id to a String for the request parameters.
        logparams.put("appid", AppUtil.getAppid(activity) + "");
        logparams.put("wxAppId", AppUtil.getWxid(activity));

        logparams.put("channelId", AppUtil.getChannelId(activity));
        logparams.put("deviceId", AppUtil.getDeviceId(activity));
        logparams.put("new_deviceId", AppUtil.getNewDeviceId(activity));
        logparams.put("sversion", DeviceConfig.getSdkVersion() + "");

        //自动登录
        logparams.put("code", "");
        logparams.put("refToken", AppUtil.getWxRefreshToken(activity));

        // Tracking data is attached only when the stored flag equals exactly 1.
        if (AppUtil.getIsDoOpenDataRecord(activity) == 1) {
            logparams.put("track_data", DataRecordWorker.getInstance().getTrackingioJSONObject(activity));
        }

        if (YiTianUtils.isUpload()) {
            logparams.put("yitian_data", YiTianUtils.ytData());
        }

        // The Handler is bound to the activity's main looper, so every branch below, including the
        // callback calls, runs on the UI thread.
        AppHttpClient.loginpost(AppConfig.BASE_URL + "/api/wxlogin", logparams, new Handler(activity.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // what == -1 means the request failed at the network level; clearing the token
                // makes the next login() skip the auto path.
                if (msg.what == -1) {
                    if (sdkResultCallBack != null) {
                        // 网络异常
                        AppUtil.setToken(activity, "");
                        authLogin2(activity, 0, sdkResultCallBack);
                        LogUtil.i(TAG, "网络异常");
                    }
                }
                // Only what == 1 is parsed; any other what value is ignored, and the callback is
                // not called.
                if (msg.what == 1) {
                    try {
                        JSONObject jsonObj = new JSONObject(msg.obj.toString());
                        LogUtil.i(TAG, jsonObj.toString());
                        int state = jsonObj.getInt("state");
                        // userid, token and refToken are saved before the Bundle is built, so they
                        // are stored even if onSuccess throws.
                        if (state == 1) {
                            JSONObject data = jsonObj.getJSONObject("data");

                            AppUtil.setUserid(activity, data.getString("userid"));
                            AppUtil.setToken(activity, data.getString("token"));

                            AppUtil.setWxRefreshToken(activity, data.getString("refToken"));

                            Bundle bundle = new Bundle();
                            bundle.putString("userid", data.getString("userid"));
                            bundle.putString("token", data.getString("token"));
                            bundle.putString("appid", AppUtil.getAppid(activity));
                            bundle.putString("username",data.getString("username"));
                            bundle.putString("thirdName",data.getString("thirdName"));
                            bundle.putString("thirdHeadUr",data.getString("thirdHeadUr"));

                            sdkResultCallBack.onSuccess(bundle);
                            // The other-login flag is set only after onSuccess returns.
                            AppUtil.setOtherLogin(activity, "Y");


                        } else if (state == 0) {
                            LogUtil.i(TAG, "微信自动登录失败--state == 0");
                            if (sdkResultCallBack != null) {
                                AppUtil.setToken(activity, "");
                                authLogin2(activity, 0, sdkResultCallBack);
                            }
                        } else if (state == 2) {
                            LogUtil.i(TAG, "微信自动登录失败--state == 2");
                            if (sdkResultCallBack != null) {
                                AppUtil.setToken(activity, "");
                                authLogin2(activity, 0, sdkResultCallBack);
                            }
                        } else {
                            if (sdkResultCallBack != null) {
                                AppUtil.setToken(activity, "");
                                authLogin2(activity, 0, sdkResultCallBack);
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.i(TAG, "handleMessage: =====微信自动登录异常======end");

                        if (sdkResultCallBack != null) {
                            AppUtil.setToken(activity, "");
                            authLogin2(activity, 0, sdkResultCallBack);
                        }
                    }
                }
            }
        });
    }

    /**
     * 授权登录 - 第二步
     * @param act
     * @param isBind 默认传 0
     * @param sdkResultCallBack
     */
    private void authLogin2(Activity act, int isBind,SdkResultCallBack sdkResultCallBack) {
        // Each of these values is set before sendReq, so they are in place before any response to
        // this request can come back.
        AppUtil.setIsHomeFinish(act, 5);
        WXEntryActivity.isBind = isBind;
        WXEntryActivity.setSdkResultCallBack(sdkResultCallBack);
        WXEntryActivity.setLoginContextActivity(act);
        WXEntryActivity.setHisUsernameLists(new ArrayList<String>());
        WXEntryActivity.setLoginSelectActivity(null);
        AppUtil.setIsWeixinPauseShowView(act,1);
        // The API is created with the stored WeChat app id, and signature checking is turned off.
        IWXAPI api = WXAPIFactory.createWXAPI(act, AppUtil.getWxid(act), false);
        // If WeChat is not installed, the callback gets failure code 0 and no request is sent.
        if (!api.isWXAppInstalled()) {
            sdkResultCallBack.onFailture(0, "请安装微信或者升级新版微信");
        } else {
            SendAuth.Req req = new SendAuth.Req();
            // snsapi_userinfo asks WeChat for authorization that includes the user's profile info.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            api.sendReq(req);
        }
    }

}
