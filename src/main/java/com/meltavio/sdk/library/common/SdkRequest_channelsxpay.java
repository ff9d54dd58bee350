/*
 * Forwards a game payment to SdkInit.gamePay and maps its result onto the caller's callback.
 * Failure is always reported with code 0 and fixed text, and success passes a new empty Bundle
 * instead of the one received. goodsId and payType are accepted but not passed on.
 */
package com.meltavio.sdk.library.common;

import android.app.Activity;
import android.os.Bundle;

import com.meltavio.mutisdk.library.game.SdkResultCallBack;
import com.meltavio.mutisdk.library.utils.MultiLogUtil;
import com.meltavio.sdk.library.app.SdkInit;
import com.meltavio.sdk.library.utils.AppUtil;

public class SdkRequest_channelsxpay {

    private static volatile SdkRequest_channelsxpay instance = null;
    private SdkRequest_channelsxpay() {
    }
    public static SdkRequest_channelsxpay getInstance() {
        if (instance == null) {
            synchronized (SdkRequest_channelsxpay.class) {
                if (instance == null) {
                    instance = new SdkRequest_channelsxpay();
                }
            }
        }
        return instance;
    }

    public void execute(Activity activity, String goodsId,String goodName,double money ,String object ,String sid ,String sname,int payType , int noLogin, final SdkResultCallBack sdkResultCallBack, final String TAG){


        // 通过 SdkInit 发起支付
        SdkInit sdkInit = new SdkInit(activity);


        // Token and app id are read and written back unchanged through AppUtil before the pay
        // call.
        AppUtil.setToken(activity, AppUtil.getToken(activity));
        AppUtil.setAppid(activity, AppUtil.getAppid(activity));


        sdkInit.gamePay(activity, goodName, money, object, sid, sname, noLogin,new com.meltavio.sdk.library.app.SdkResultCallBack() {
            @Override
            public void onFailture(int code, String msg) {
                MultiLogUtil.i(TAG,"gamePay: 调用handmobisdk失败");
                sdkResultCallBack.onFailture(0,"支付失败");
            }

            @Override
            public void onSuccess(Bundle bundle) {
                MultiLogUtil.i(TAG,"gamePay: 调用handmobisdk支付成功");
                sdkResultCallBack.onSuccess(new Bundle());
            }
        });
    }


}
