/*
 * Builds the shared parameter set for a payment request. It includes the app id, amount, token,
 * pass-through object, server id, signature, no-login flag, channel id, SDK version, the host
 * app's version code and the pay type. It only assembles and logs them; goodsId, goodName, sname
 * and the callback are not used.
 */
package com.meltavio.sdk.library.common;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.meltavio.mutisdk.library.game.SdkResultCallBack;
import com.meltavio.sdk.library.asynchttp.RequestParams;
import com.meltavio.sdk.library.config.DeviceConfig;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.LogUtil;

public class SdkRequest_prepay {

    private static volatile SdkRequest_prepay instance = null;

    private SdkRequest_prepay() {
    }

    public static SdkRequest_prepay getInstance() {
        if (instance == null) {
            synchronized (SdkRequest_prepay.class) {
                if (instance == null) {
                    instance = new SdkRequest_prepay();
                }
            }
        }
        return instance;
    }

    public RequestParams getRequestParams(Activity activity, String goodsId, String goodName, double money , String object ,String sid , String sname,int payType , int noLogin, final SdkResultCallBack sdkResultCallBack, final String TAG) throws PackageManager.NameNotFoundException {

        RequestParams params = new RequestParams();
        params.put("appid", AppUtil.getAppid(activity));
        // Numbers are turned into strings by concatenation, so a double money of 6 is sent as
        // "6.0".
        params.put("money", "" + money);
        params.put("token", AppUtil.getToken(activity));
        params.put("object", object);// 游戏那边透传回来的参数
        params.put("sid", sid);
        // The signature is AppUtil.Md5 of the app key, an underscore and the token; key "k" with
        // token "t" hashes "k_t".
        params.put("sign", AppUtil.Md5(AppUtil.getAppkey(activity) + "_" + AppUtil.getToken(activity)));
        params.put("nologin", "" + noLogin);
        params.put("channelid", AppUtil.getChannelId(activity));
        params.put("sversion", DeviceConfig.getSdkVersion());
        // The version code comes from the app's own package; NameNotFoundException is declared
        // rather than caught, so callers must handle it.
        int versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        params.put("aversion", "" + versionCode);
        params.put("ptype", "" + payType);

        LogUtil.i(TAG, "拼接的共有请求" + params.toString());
        return  params;
    }

}
