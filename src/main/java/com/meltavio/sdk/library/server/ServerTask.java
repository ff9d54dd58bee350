/*
 * Abstract Runnable base for server requests that keeps the activity, a wait dialog and a result
 * callback; subclasses supply run() and call these helpers around their request. Every failure
 * helper reports through onFailture with code 0 and a message, and does nothing when the callback
 * is null. httpTimeout blocks its thread for ten seconds and reports a busy failure only if the
 * dialog is still showing then, so code that handles a response first must dismiss the dialog to
 * stop that report.
 */
package com.meltavio.sdk.library.server;

import android.app.Activity;

import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.meltavio.sdk.library.utils.LogUtil;
import com.meltavio.sdk.library.widget.ProgressDialog;

public abstract class ServerTask implements Runnable {

    protected String TAG = "ServerTask";
    protected Activity activity;
    protected ProgressDialog waitDialog;
    protected SdkResultCallBack sdkResultCallBack;

    public ServerTask(Activity activity, SdkResultCallBack sdkResultCallBack) {
        this.activity = activity;
        this.sdkResultCallBack = sdkResultCallBack;
    }

    //显示等待对话框
    protected void showProgressBar() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is built inside the posted runnable, so waitDialog stays null until
                // the UI thread runs it, and each call replaces the previous reference.
                waitDialog = new ProgressDialog(activity, 0, false, 0);
                if (waitDialog != null && !waitDialog.isShowing()) {
                    waitDialog.show();
                }
            }
        });
    }

    //关闭等待对话框
    protected void closeProgressBar() {
        // Only a dialog that exists and is showing is dismissed, so a second call, or one made
        // before showProgressBar's posted work has run, does nothing.
        if (waitDialog != null &&  waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    //服务器返回超时
    protected void httpTimeout() {
        //等待后关闭仍在显示的对话框
        try {
            // 1000 * 10 gives 10,000 ms; an interrupt is printed and the dialog check below then
            // runs at once.
            Thread.sleep(1000 * 10);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();

            if (sdkResultCallBack != null) {
                LogUtil.i(TAG, "系统繁忙，请稍后再试");
                sdkResultCallBack.onFailture(0, "系统繁忙，请稍后再试");
            }
        }
    }

    //服务器返回成功
    protected void httpResponseOkAndSuccess() {

    }

    //服务器返回错误
    protected void httpResponeNotOk() {
        if (sdkResultCallBack != null) {
            LogUtil.i(TAG, "网络异常，请稍候再试");
            sdkResultCallBack.onFailture(0, "网络异常，请稍候再试");
        }
    }

    //服务器返回成功，但是code不是0
    protected void httpResponeOkAndFail(Integer code, String msg) {
        if (sdkResultCallBack != null) {
            LogUtil.i(TAG, msg);
            // The callback gets 0 rather than code, so only msg tells this case apart from the
            // other failures.
            sdkResultCallBack.onFailture(0, msg);
        }
    }

    //异常
    protected void exception() {
        if (sdkResultCallBack != null) {
            LogUtil.i(TAG, "-----出现异常------");
            sdkResultCallBack.onFailture(0, "登录出错，请重试。");
        }
    }

}
