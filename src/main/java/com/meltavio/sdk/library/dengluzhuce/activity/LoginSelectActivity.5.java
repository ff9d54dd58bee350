package com.meltavio.sdk.library.dengluzhuce.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.meltavio.mutisdk.library.game.SdkGameParam;
import com.meltavio.mutisdk.library.game.SdkHandler;
import com.meltavio.sdk.library.app.AppHttpClient;
import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.meltavio.sdk.library.asynchttp.RequestParams;
import com.meltavio.sdk.library.config.AppConfig;
import com.meltavio.sdk.library.config.DeviceConfig;
import com.meltavio.sdk.library.data.DataRecordWorker;
import com.meltavio.sdk.library.data.YiTianUtils;
import com.meltavio.sdk.library.data.event.AppUserActionMaster;
import com.meltavio.sdk.library.storage.CacheHandler;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.DebugController;
import com.meltavio.sdk.library.utils.LogFileUtil;
import com.meltavio.sdk.library.utils.LogUtil;
import com.meltavio.sdk.library.widget.ProgressDialog;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Login screen that offers several sign-in paths, including tourist login against
 * /api/v2/touristLogin and phone-code countdowns. Results go to the static sdkResultCallBack, so
 * it must be set before the activity starts; when it is null, every success and failure is
 * silently dropped.
 */
public class LoginSelectActivity extends Activity implements View.OnClickListener {
    private String TAG = "LoginSelectActivity";
    private boolean isHomeFinish = true;
    private List<String> hisUsernameLists;
    private static int selectLoginType;

    private boolean isShowTouristAlert = true;//游客账号登录是否弹出绑定提示框
    private int LOGINTYPE_TOURIST_SHOWALTER = 2;
    private int LOGINTYPE_TOURIST_NOTSHOWALTER = 3;

    /**
     * Static, so it outlives this activity and holds whatever callback was last registered; it is
     * shared by every instance.
     */
    private static SdkResultCallBack sdkResultCallBack;


    /**
     * Counts down the resend delay for the phone-registration code. While it ticks, the resend
     * view stays unclickable and shows whole seconds left.
     */
    class PhoneRegisterTimeCount extends CountDownTimer {

        public PhoneRegisterTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            id_loginselect_page5_tv_reacquire.setText("重新获取");
            id_loginselect_page5_tv_reacquire.setClickable(true);
            // Clearing the field lets a non-null check elsewhere tell whether a countdown is still
            // running; onDestroy only cancels timers that are still set.
            phoneRegisterTimeCount = null;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            id_loginselect_page5_tv_reacquire.setClickable(false);
            // Integer division truncates, so 59999 ms remaining shows as "59s" and the final
            // partial second shows as "0s".
            id_loginselect_page5_tv_reacquire.setText(millisUntilFinished / 1000 + "s");
        }
    }

    private PhoneRegisterTimeCount phoneRegisterTimeCount;

    private ProgressDialog waitDialog;



    public static void setSdkResultCallBack(SdkResultCallBack _sdkResultCallBack) {
        sdkResultCallBack = _sdkResultCallBack;
    }

    public static void setSdkLoginSelectType(int type) {
        LoginSelectActivity.selectLoginType = type;
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        SdkHandler.getInstance().gameLogger("Hand", this.getClass().getName().toString() + ":onDestroy");
        LogUtil.i(TAG, "onDestroy");
        if (phoneRegisterTimeCount != null) {
            phoneRegisterTimeCount.cancel();
        }
        if (phoneLoginTimeCount != null) {
            phoneLoginTimeCount.cancel();
        }
        AppUtil.setIsHomeFinish(this, 0);
        LogFileUtil.getInstance().write2File("LoginSelectActivity onDestroy", 1);
    }


    /**
     * 游客登录，并根据是否绑定手机记录是否需要弹出绑定提示
     */
    private void doTouristLoginIsShowAlert() {
        // The 10-second watchdog below and the reply handler both test isShowing() before
        // dismissing. Whichever runs first wins, and the other one skips its dismiss.
        if (waitDialog != null && !waitDialog.isShowing()) {
            waitDialog.show();

        }

        final RequestParams logparams = new RequestParams();
        logparams.put("appId", "" + AppUtil.getAppid(LoginSelectActivity.this));
        logparams.put("channelId", AppUtil.getChannelId(LoginSelectActivity.this));
        logparams.put("deviceId", AppUtil.getDeviceId(LoginSelectActivity.this));
        logparams.put("new_deviceId", AppUtil.getNewDeviceId(LoginSelectActivity.this));
        logparams.put("sversion", "" + DeviceConfig.getSdkVersion());
        logparams.put("integrateWx", AppUtil.getIsUseWxSdk(LoginSelectActivity.this));
        // Tracking data is attached only when data recording is switched on, which is a stored
        // value of 1.
        if(AppUtil.getIsDoOpenDataRecord(this)==1){
            logparams.put("track_data", DataRecordWorker.getInstance().getTrackingioJSONObject(this));
        }

        // The cached tourist uniqueId is sent only under this debug flag and only when it is
        // non-empty. An empty value is never sent.
        if(DebugController.testTouristBingingWechat){
            if(!TextUtils.isEmpty(CacheHandler.getInstance().getUniqueIdTourist(LoginSelectActivity.this))) {
                logparams.put("uniqueId", CacheHandler.getInstance().getUniqueIdTourist(LoginSelectActivity.this));
            }
        }

        if(YiTianUtils.isUpload()){
            logparams.put("yitian_data", YiTianUtils.ytData());
        }

        // 超过10秒未请求到数据，即可认为网络异常，关闭进度对话框，并提示用户
        new Thread() {
            public void run() {
                super.run();
                try {
                    sleep(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // This dismiss is called from the background thread, not the UI thread. Only the
                // callback is posted through runOnUiThread.
                if (waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (sdkResultCallBack != null) {
                                LogUtil.i(TAG, "系统繁忙，请稍后再试");
                                sdkResultCallBack.onFailture(0, "系统繁忙，请稍后再试");
                            }
                        }
                    });
                }
            }
        }.start();

        // The anonymous Handler is bound to the Looper of the calling thread, which is the UI
        // thread here, so handleMessage runs on the UI thread. In these handlers, a what value of
        // -1 means a network failure and 1 carries the response body in obj.
        AppHttpClient.loginpost(AppConfig.BASE_URL + "/api/v2/touristLogin", logparams, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                }
                if (msg.what == -1) {
                    if (sdkResultCallBack != null) {
                        LogUtil.i(TAG, "网络异常，请稍候再试");
                        sdkResultCallBack.onFailture(0, "网络异常，请稍候再试");
                    }
                }
                if (msg.what == 1) {
                    try {
                        // Any missing key or parse error in the reply falls through to the catch
                        // below and is reported as a generic login failure.
                        JSONObject jsonObj = new JSONObject(msg.obj.toString());
                        LogUtil.i("quick", jsonObj.toString());

                        int state = jsonObj.getInt("state");
                        String resultMsg = jsonObj.getString("msg");
                        if (state == 1) {
                            // Cleared as soon as the server reports success, before the account
                            // data is read.
                            isHomeFinish = false;
                            JSONObject data = jsonObj.getJSONObject("data");
                            // Despite the variable's name, 1 means a phone is bound and 0 means it
                            // is not. Any other value leaves both isShowTouristAlert and the
                            // stored flag unchanged.
                            final int isNotShowDialog = data.getInt("hasBindMobile");
                            if (isNotShowDialog == 0) {//0是未绑定
                                isShowTouristAlert = true;
                                AppUtil.setIsDoShowAlert(LoginSelectActivity.this,true);
                            } else if (isNotShowDialog == 1) {//1是绑定
                                isShowTouristAlert = false;
                                AppUtil.setIsDoShowAlert(LoginSelectActivity.this,false);
                            }
                            final String userid = data.getString("userid");
                            final String username = data.getString("username");
                            String token = data.getString("token");
                            if(DebugController.testTouristBingingWechat) {
                                try {
                                    CacheHandler.getInstance().setUniqueIdTourist(LoginSelectActivity.this,userid);
                                }catch (Throwable t){
                                    t.printStackTrace();
                                }
                            }

                            String hasRegistered = data.getString("hasRegistered");


                            AppUtil.setUserid(LoginSelectActivity.this, userid);
                            AppUtil.setToken(LoginSelectActivity.this, token);
                            // Tourist history entries are stored as "name&1" for both the username
                            // and the password slot. For example, "guest123" is stored as
                            // "guest123&1".
                            String username2 = username + "&1";
                            AppUtil.setHisUsernamePsw(LoginSelectActivity.this, username2, username2);
                            // Remove-then-insert keeps each entry unique and moves it to the front
                            // as the most recent. hisUsernameLists must already be initialised, or
                            // this line throws and the login is reported as failed even though the
                            // user id and token were already saved.
                            if (hisUsernameLists.contains(username2)) {
                                hisUsernameLists.remove(username2);
                            }
                            hisUsernameLists.add(0, username2);
                            // Reports action 11 for a first-time tourist and 12 for a returning
                            // one. If the value is neither "0" nor "1", no action is recorded.
                            if (hasRegistered.equals("0")) {
                                LogUtil.i(TAG, "游客这个账号没有注册过");
                                HashMap<String, String> infoMap = new HashMap<String, String>();
                                infoMap.put("userid", userid);
                                infoMap.put("method", "tourist");
                                infoMap.put("is_success", ""+1);
                                AppUserActionMaster.getInstance().setUserAction(11,infoMap);
                            } else if (hasRegistered.equals("1")) {
                                LogUtil.i(TAG, "游客这个账号已经注册过==========");
                                HashMap<String, String> infoMap = new HashMap<String, String>();
                                infoMap.put("userid", userid);
                                infoMap.put("method", "tourist");
                                infoMap.put("is_success", ""+1);
                                AppUserActionMaster.getInstance().setUserAction(12,infoMap);
                            }
                            if (sdkResultCallBack != null) {
                                Bundle bundle = new Bundle();
                                bundle.putString("userid", userid);
                                bundle.putString("appid", AppUtil.getAppid(LoginSelectActivity.this));
                                bundle.putString("token", token);
                                bundle.putString("username", username);
                                bundle.putString("logintype", String.valueOf(SdkGameParam.LOGIN_TOURIST));
                                // The "F" marker is written only when a callback exists, because
                                // it sits inside this branch.
                                AppUtil.setOtherLogin(LoginSelectActivity.this,"F");
                                showChangeAccountPopWhenManualLogin(LOGINTYPE_TOURIST_SHOWALTER, username, "", "", bundle, sdkResultCallBack);
                            }
                            // finish() runs even when no callback is set, so a successful login
                            // with no listener closes the screen without notifying anyone.
                            finish();
                        } else if (state == 0) {
                            if (sdkResultCallBack != null) {
                                LogUtil.i(TAG, resultMsg);
                                sdkResultCallBack.onFailture(0, resultMsg);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (sdkResultCallBack != null) {
                            LogUtil.i(TAG, "-----游客登录出现异常------");
                            sdkResultCallBack.onFailture(0, "登录失败，请重试。");
                        }
                    }
                }
            }
        });

    }


    /**
     * 游客登陆
     */
    private void doTouristLogin() {
        if (waitDialog != null && !waitDialog.isShowing()) {
            waitDialog.show();
        }

        final RequestParams logparams = new RequestParams();
        logparams.put("appId", "" + AppUtil.getAppid(LoginSelectActivity.this));
        logparams.put("channelId", AppUtil.getChannelId(LoginSelectActivity.this));
        logparams.put("deviceId", AppUtil.getDeviceId(LoginSelectActivity.this));
        logparams.put("new_deviceId", AppUtil.getNewDeviceId(LoginSelectActivity.this));
        logparams.put("sversion", "" + DeviceConfig.getSdkVersion());
        logparams.put("integrateWx", AppUtil.getIsUseWxSdk(LoginSelectActivity.this));
        if(AppUtil.getIsDoOpenDataRecord(this)==1){
            logparams.put("track_data", DataRecordWorker.getInstance().getTrackingioJSONObject(this));
        }
        if(DebugController.testTouristBingingWechat){
            if(!TextUtils.isEmpty(CacheHandler.getInstance().getUniqueIdTourist(LoginSelectActivity.this))) {
                logparams.put("uniqueId", CacheHandler.getInstance().getUniqueIdTourist(LoginSelectActivity.this));
            }
        }

        if(YiTianUtils.isUpload()){
            logparams.put("yitian_data", YiTianUtils.ytData());
        }

        // 超过10秒未请求到数据，即可认为网络异常，关闭进度对话框，并提示用户
        new Thread() {
            public void run() {
                super.run();
                try {
                    sleep(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (sdkResultCallBack != null) {
                                LogUtil.i(TAG, "系统繁忙，请稍后再试");
                                sdkResultCallBack.onFailture(0, "系统繁忙，请稍后再试");
                            }
                        }
                    });
                }
            }
        }.start();

        AppHttpClient.loginpost(AppConfig.BASE_URL + "/api/v2/touristLogin", logparams, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                }
                if (msg.what == -1) {
                    if (sdkResultCallBack != null) {
                        LogUtil.i(TAG, "网络异常，请稍候再试");
                        sdkResultCallBack.onFailture(0, "网络异常，请稍候再试");
                    }
                }
                if (msg.what == 1) {
                    try {
                        JSONObject jsonObj = new JSONObject(msg.obj.toString());
                        LogUtil.i("quick", jsonObj.toString());
                        int state = jsonObj.getInt("state");
                        String resultMsg = jsonObj.getString("msg");
                        if (state == 1) {
                            isHomeFinish = false;
                            JSONObject data = jsonObj.getJSONObject("data");
                            // The value is read and discarded. It still fails the whole login
                            // through the catch block if the key is missing or not an int.
                            data.getInt("hasBindMobile");
                            final String userid = data.getString("userid");
                            final String username = data.getString("username");
                            final String token = data.getString("token");
                            if(DebugController.testTouristBingingWechat) {
                                try {
                                    CacheHandler.getInstance().setUniqueIdTourist(LoginSelectActivity.this,userid);
                                }catch (Throwable t){
                                    t.printStackTrace();
                                }
                            }
                            String hasRegistered = data.getString("hasRegistered");


                            AppUtil.setUserid(LoginSelectActivity.this, userid);
                            AppUtil.setToken(LoginSelectActivity.this, token);
                            String username2 = username + "&1";
                            AppUtil.setHisUsernamePsw(LoginSelectActivity.this, username2, username2);
                            if (hisUsernameLists.contains(username2)) {
                                hisUsernameLists.remove(username2);
                            }
                            hisUsernameLists.add(0, username2);
                            if (hasRegistered.equals("0")) {
                                LogUtil.i(TAG, "游客这个账号没有注册过");
                                HashMap<String, String> infoMap = new HashMap<String, String>();
                                infoMap.put("userid", userid);
                                infoMap.put("method", "tourist");
                                infoMap.put("is_success", ""+1);
                                AppUserActionMaster.getInstance().setUserAction(11,infoMap);
                            } else if (hasRegistered.equals("1")) {
                                LogUtil.i(TAG, "游客这个账号已经注册过");
                                HashMap<String, String> infoMap = new HashMap<String, String>();
                                infoMap.put("userid", userid);
                                infoMap.put("method", "tourist");
                                infoMap.put("is_success", ""+1);
                                AppUserActionMaster.getInstance().setUserAction(12,infoMap);
                            }
                            if (sdkResultCallBack != null) {
                                Bundle bundle = new Bundle();
                                bundle.putString("userid", userid);
                                bundle.putString("appid", AppUtil.getAppid(LoginSelectActivity.this));
                                bundle.putString("token", token);
                                bundle.putString("username", username);
                                bundle.putString("logintype", String.valueOf(SdkGameParam.LOGIN_TOURIST));
                                AppUtil.setOtherLogin(LoginSelectActivity.this,"F");
                                showChangeAccountPopWhenManualLogin(LOGINTYPE_TOURIST_NOTSHOWALTER, username, "", "", bundle, sdkResultCallBack);
                            }
                            finish();
                        } else if (state == 0) {
                            if (sdkResultCallBack != null) {
                                LogUtil.i(TAG, resultMsg);
                                sdkResultCallBack.onFailture(0, resultMsg);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (sdkResultCallBack != null) {
                            LogUtil.i(TAG, "-----游客登录出现异常------");
                            sdkResultCallBack.onFailture(0, "登录失败，请重试。");
                        }
                    }
                }
            }
        });
    }


    /**
     * Resend countdown for the phone-code login page. It mirrors PhoneRegisterTimeCount but drives
     * the page-6 view.
     */
    class PhoneLoginTimeCount extends CountDownTimer{
        public PhoneLoginTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            id_loginselect_page6_ll_phonecodelogin_part_reacquire.setText("重新验证");
            id_loginselect_page6_ll_phonecodelogin_part_reacquire.setClickable(true);
            // The field is nulled so onDestroy skips a timer that has already finished and a new
            // one can be created.
            phoneLoginTimeCount = null;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            id_loginselect_page6_ll_phonecodelogin_part_reacquire.setClickable(false);
            id_loginselect_page6_ll_phonecodelogin_part_reacquire.setText(millisUntilFinished / 1000 + "s");
        }
    }
    private PhoneLoginTimeCount phoneLoginTimeCount;
}
