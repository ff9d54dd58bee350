/*
 * Lazily created singleton that hands out ILogin objects keyed by a login type; the type is
 * captured when get is called and checked only when login runs. The tourist and WX types each
 * enqueue one server task on ServerWorker and execute it, and that task reports through the
 * caller's callback; any other type fails at once.
 */
package com.meltavio.sdk.cp.mqyy;

import android.app.Activity;

import com.meltavio.mutisdk.library.game.SdkGameParam;
import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.meltavio.sdk.library.rule.ILogin;
import com.meltavio.sdk.library.server.ServerLoginTouristTask;
import com.meltavio.sdk.library.server.ServerLoginWechatTask;
import com.meltavio.sdk.library.server.ServerWorker;
import com.meltavio.sdk.library.utils.LogUtil;

/**
 * 萌趣登录：按登录方式返回对应的 ILogin，请求交给 server 包的任务队列执行
 */
public class LoginWorker {

    private static final String TAG = "LoginWorker";

    private static volatile LoginWorker instance = null;

    private LoginWorker() {
    }

    public static LoginWorker getInstance() {
        if (instance == null) {
            synchronized (LoginWorker.class) {
                if (instance == null) {
                    instance = new LoginWorker();
                }
            }
        }
        return instance;
    }

    /**
     * get itself never rejects a type; an unsupported one shows up only when login is called, as
     * onFailture with code 0.
     */
    public ILogin get(final int type) {
        return new ILogin() {
            @Override
            public void login(Activity activity, SdkResultCallBack resultBack) {
                LogUtil.i(TAG, "login type=" + type);
                if (type == SdkGameParam.LOGIN_TOURIST) {
                    // 游客登录
                    ServerWorker.getInstance().interQueue(new ServerLoginTouristTask(activity, resultBack)).exec();
                } else if (type == SdkGameParam.LOGIN_WX) {
                    // 微信登录（先用 refToken 自动登录，失败再拉起微信授权）
                    ServerWorker.getInstance().interQueue(new ServerLoginWechatTask(activity, resultBack)).exec();
                } else {
                    resultBack.onFailture(0, "不支持的登录方式");
                }
            }
        };
    }
}
