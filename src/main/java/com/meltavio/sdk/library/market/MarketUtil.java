package com.meltavio.sdk.library.market;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.meltavio.sdk.library.app.SdkResultCallBack;

/**
 * 应用市场相关
 * 
 */
public class MarketUtil {

    private static volatile MarketUtil instance = null;

    private MarketUtil() {
    }

    public static MarketUtil getInstance() {
        if (instance == null) {
            synchronized (MarketUtil.class) {
                if (instance == null) {
                    instance = new MarketUtil();
                }

            }
        }
        return instance;
    }
    
    /**
     * 跳转到市场, 一般这里只写当前app的包名
     * @param activity
     * @param packageName 包名
     * @param callBack
     */
    public void goToMarket(Activity activity, String packageName, SdkResultCallBack callBack) {
        try {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            activity.startActivity(intent);
            callBack.onSuccess(new Bundle());
        } catch (Exception e) {
        	// Any exception in the try, including one thrown by callBack.onSuccess, is reported
        	// here with code 0.
        	callBack.onFailture(0,"跳转失败，可能没安装对应的应用市场");
            e.printStackTrace();
        }
    }

}
