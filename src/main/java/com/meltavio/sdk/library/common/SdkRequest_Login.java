/*
 * Reports a login attempt to the server and only logs the reply. init stores the activity, the
 * phase and the failure text, and must come before execute, which reads them. execute posts the
 * app, channel and device ids plus the SDK version: to the launch-login URL for BEFORE_LOGIN,
 * otherwise to the third-party login-fail URL. No result is passed back to the caller.
 */
package com.meltavio.sdk.library.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.meltavio.sdk.library.app.AppHttpClient;
import com.meltavio.sdk.library.asynchttp.RequestParams;
import com.meltavio.sdk.library.config.AppConfig;
import com.meltavio.sdk.library.config.DeviceConfig;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.LogUtil;

import org.json.JSONObject;

public class SdkRequest_Login {
    private static final String TAG = "test2";
    private Activity activity;
    /**
     * These are instance fields, not static ones. Any action other than BEFORE_LOGIN selects the
     * fail URL, but only AFTER_LOGIN adds the msg parameter.
     */
    public final int BEFORE_LOGIN = 1;
    public final int AFTER_LOGIN = 2;
    private int loginAction ;
    private String loginFailMsg ;

    public SdkRequest_Login() {
    }

    /**
     * @param action BEFORE_LOGIN or AFTER_LOGIN
     */
    public SdkRequest_Login init(Activity act , int action , String failMsg){
        this.activity = act ;
        this.loginAction = action ;
        this.loginFailMsg = failMsg ;
        return this;
    }

    public void execute() {
        LogUtil.i(TAG, "execute");
        RequestParams logparams = new RequestParams();
        logparams.put("app_id", AppUtil.getAppid(activity));
        logparams.put("channel_id", AppUtil.getChannelId(activity));
        logparams.put("device_id", AppUtil.getNewDeviceId(activity));
        logparams.put("sversion", DeviceConfig.getSdkVersion());
        if(loginAction == AFTER_LOGIN){
            // The message is cut to its first 32 characters; a 40-character message sends
            // characters 0 to 31. A null failMsg throws here.
            if(loginFailMsg.length()>32){
                loginFailMsg = loginFailMsg.substring(0, 32);
            }
            logparams.put("msg",loginFailMsg);
        }
        AppHttpClient.loginpost(AppConfig.BASE_URL+(loginAction==BEFORE_LOGIN?AppConfig.LAUNCHLOGIN_URL:AppConfig.LOGINFAIL_THIRD_URL), logparams,
                new Handler(activity.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        LogUtil.i(TAG, "BEFORE_LOGIN onresponse code="+msg.what);
                        super.handleMessage(msg);
                        // A what of -1 means a network error, and 1 means a body in msg.obj whose
                        // state is 1 for success or 0 for failure. Other state or what values are
                        // only logged.
                        if (msg.what == -1) {
                            LogUtil.i(TAG, "网络异常");
                        } else if (msg.what == 1) {
                            try {
                                LogUtil.i(TAG, "handleMessage: "+msg.obj.toString());
                                JSONObject jsonObj = new JSONObject(msg.obj.toString());
                                LogUtil.i(TAG, jsonObj.toString());
                                int state = jsonObj.getInt("state");
                                if (state == 1) {
                                    LogUtil.i(TAG, "成功");
                                } else if (state == 0) {
                                    LogUtil.i(TAG, "失败");
                                }
                            } catch (Exception e) {
                                LogUtil.i(TAG, "异常");
                                e.printStackTrace();
                            }
                        }else{
                            LogUtil.i(TAG, "未知错误");
                        }
                    }
                });
    }

}
