/*
 * A test screen that drives the SDK through SdkHandler. It initializes the SDK in onCreate and has
 * view-taking handlers for login, payment, the exit dialog and the login-selection screen. Every
 * SDK call passes this activity and a callback whose onSuccess and onFailture only show a toast.
 */
package com.meltavio.sdk.library.dengluzhuce.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.meltavio.sdk.library.app.SdkHandler;
import com.meltavio.sdk.library.app.SdkInit;
import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.ToastUtils;

/**
 * 基础activity
 */
public class HomeActivity extends Activity {

    private static final String TAG = "HomeActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppUtil.getIdByName("hand_activity_home", "layout", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        // Initialization runs on every onCreate, including when the activity is recreated, using
        // the appid and appkey read through AppUtil.
        SdkHandler.getInstance().gameInit(HomeActivity.this, AppUtil.getAppid(HomeActivity.this), AppUtil.getAppkey(HomeActivity.this), new SdkResultCallBack() {
            @Override
            public void onSuccess(Bundle bundle) {
                ToastUtils.showToast(HomeActivity.this, "初始化成功");
            }

            @Override
            public void onFailture(int code, String msg) {
                ToastUtils.showToast(HomeActivity.this, "初始化失败");
            }
        });
    }

    public void loginSelect(View view) {
        // Only opens the selection screen; no SDK call is made here.
        startActivity(new Intent(HomeActivity.this, LoginSelectActivity.class));
    }

    public void login(View view) {
        // Select type 0. The success toast shows the returned Bundle's toString, and the failure
        // toast shows the SDK's message.
        SdkHandler.getInstance().gameLogin(HomeActivity.this, 0, new SdkResultCallBack() {
            @Override
            public void onSuccess(Bundle bundle) {
                ToastUtils.showToast(HomeActivity.this, bundle.toString());
            }

            @Override
            public void onFailture(int code, String msg) {
                ToastUtils.showToast(HomeActivity.this, msg);
            }
        });
    }

    public void gameInit(View view) {

    }

    public void pay(View view) {
        // Fixed test values, including an amount of 0.01. Success only means the request was
        // started; the toast text says the server decides the final result.
        SdkHandler.getInstance().gamePay(this, "goodName", 0.01, "test", "sid", "sname", 1, new SdkResultCallBack() {
            @Override
            public void onSuccess(Bundle bundle) {
                ToastUtils.showToast(HomeActivity.this, "成功发起充值请求(充值结果以服务端为准)");
            }

            @Override
            public void onFailture(int code, String msg) {
                ToastUtils.showToast(HomeActivity.this, code + " " + msg);
            }
        });
    }

    public void gameExit(View view) {
        // Going by the toast texts, onSuccess means the user chose to exit and onFailture means
        // they went back to the game.
        SdkHandler.getInstance().showExitDialog(this, new SdkResultCallBack() {
            @Override
            public void onSuccess(Bundle bundle) {
                ToastUtils.showToast(HomeActivity.this, "成功退出");
            }

            @Override
            public void onFailture(int code, String msg) {
                ToastUtils.showToast(HomeActivity.this, "继续游戏");
            }
        });
    }

    public void autoLogin(View view) {
        // Same call as login, also with select type 0.
        SdkHandler.getInstance().gameLogin(HomeActivity.this, 0, new SdkResultCallBack() {
            @Override
            public void onSuccess(Bundle bundle) {
                ToastUtils.showToast(HomeActivity.this, bundle.toString());
            }

            @Override
            public void onFailture(int code, String msg) {
                ToastUtils.showToast(HomeActivity.this, msg);
            }
        });
    }


}
