/*
 * Opens a share popup for an activity and relays its outcome to the caller's result callback.
 * getInstance lazily creates and returns one shared instance. execute chooses a SharePop
 * constructor by shareType and wraps the caller's callback in an adapter of the app-library
 * callback type. It stores the popup in the shared sharePop field, so each call replaces the
 * previous reference.
 */
package com.meltavio.sdk.library.worker;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;

import com.meltavio.mutisdk.library.game.SdkResultCallBack;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.view.SharePop;

import java.util.HashMap;

public class ShareWorker {
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile ShareWorker instance = null;

    private SharePop sharePop;

    private ShareWorker() {
    }

    public static ShareWorker getInstance() {
        if (instance == null) {
            synchronized (ShareWorker.class) {
                if (instance == null)
                    instance = new ShareWorker();
            }
        }

        return instance;
    }

    public void execute(int shareType, int shareTag, int shareFromTag, Activity activity, String shareTitle, String shareIntroduce, String shareFriendzone, String shareWXUrl, String shareQQUrl, HashMap<String, String> shareExtralMap, SdkResultCallBack sdkResultCallBack) {
        // With no WeChat id configured, the method returns at once and the callback is never
        // invoked.
        if(TextUtils.isEmpty(AppUtil.getWxid(activity))){
            return;
        }
        // A shareType of 2, or any value other than 0 or 1, falls through with no popup and no
        // callback.
        if(shareType!=2){
            if(shareType==1){
                // Type 1 omits shareTag. The popup is given a reference to itself and shown
                // centered over its main view with no offset.
                sharePop = new SharePop(shareFromTag, activity,
                        shareTitle, shareIntroduce, shareFriendzone,
                        shareWXUrl, shareQQUrl,shareExtralMap, new com.meltavio.sdk.library.app.SdkResultCallBack() {
                    @Override
                    public void onSuccess(Bundle value) {
                        sdkResultCallBack.onSuccess(value);
                    }

                    @Override
                    public void onFailture(int errorCode, String errorMsg) {
                        sdkResultCallBack.onFailture(errorCode,errorMsg);
                    }
                });
                sharePop.setSharePop(sharePop);
                sharePop.showAtLocation(sharePop.getMainID(),
                        Gravity.CENTER, 0, 0);

            }else if(shareType==0){
                // Type 0 also passes shareTag to the constructor, ahead of the other arguments.
                sharePop = new SharePop(shareTag, shareFromTag, activity,
                        shareTitle, shareIntroduce, shareFriendzone,
                        shareWXUrl, shareQQUrl,shareExtralMap, new com.meltavio.sdk.library.app.SdkResultCallBack() {
                    @Override
                    public void onSuccess(Bundle value) {
                        sdkResultCallBack.onSuccess(value);
                    }

                    @Override
                    public void onFailture(int errorCode, String errorMsg) {
                        sdkResultCallBack.onFailture(errorCode,errorMsg);
                    }
                });
            }
        }

    }
}
