/*
 * Keeps a process-wide login-finished flag in a static field; the getter returns it only while
 * AppUtil holds a non-empty token for the context, and false otherwise.
 */
package com.meltavio.sdk.library.control;

import android.content.Context;
import android.text.TextUtils;

import com.meltavio.sdk.library.utils.AppUtil;

public class LoginBeforePayUtil {

    private static boolean isFinishLogin;

    public static void setIsFinishLogin(boolean isFinishLogin){
        LoginBeforePayUtil.isFinishLogin = isFinishLogin;
    }

    public static boolean getIsFinishLogin(Context context){
        if(TextUtils.isEmpty(AppUtil.getToken(context))){
            return false;
        }
        return isFinishLogin;
    }
}
