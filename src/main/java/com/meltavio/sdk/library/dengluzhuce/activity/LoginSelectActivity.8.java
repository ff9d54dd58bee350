package com.meltavio.sdk.library.dengluzhuce.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.meltavio.mutisdk.library.game.SdkHandler;
import com.meltavio.sdk.library.app.AppHttpClient;
import com.meltavio.sdk.library.app.SdkInit;
import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.meltavio.sdk.library.asynchttp.RequestParams;
import com.meltavio.sdk.library.config.AppConfig;
import com.meltavio.sdk.library.config.DeviceConfig;
import com.meltavio.sdk.library.data.DataRecordWorker;
import com.meltavio.sdk.library.data.YiTianUtils;
import com.meltavio.sdk.library.data.event.AppUserActionMaster;
import com.meltavio.sdk.library.storage.CacheHandler;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.LogFileUtil;
import com.meltavio.sdk.library.utils.LogUtil;
import com.meltavio.sdk.library.widget.ProgressDialog;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class LoginSelectActivity extends Activity implements View.OnClickListener {
    private String TAG = "LoginSelectActivity";

    private List<String> hisUsernameLists;

    private static SdkResultCallBack sdkResultCallBack;


    private LinearLayout id_loginselect_login_page_1;
    private LinearLayout id_loginselect_login_page_2;
    private LinearLayout id_loginselect_login_page_3;
    private LinearLayout id_loginselect_login_page_4;
    private LinearLayout id_loginselect_login_page_5;
    private LinearLayout id_loginselect_login_page_6;
    private LinearLayout id_loginselect_login_page_7;
    private LinearLayout id_loginselect_page7_ll_changeaccount;
    private ImageView id_loginselect_page7_iv_changeaccount_icon;
    private TextView id_loginselect_page7_tv_changeaccount_text;

    private ProgressDialog waitDialog;

    private boolean isHomeFinish = true;
    private PopupWindow hisUsernamePop;

    private View historicalUsernameView;
    private Set<String> hisUsernames;

    private int LOGINTYPE_CHANGEACCOUNTLOGIN_ACCOUNT = 8;
    private int LOGINTYPE_CHANGEACCOUNTLOGIN_WX = 9;

    private void doWxLogin(String username) {
        if (null != waitDialog && !waitDialog.isShowing()) {
            waitDialog.show();
        }

        final RequestParams logparams = new RequestParams();
        logparams.put("appid", "" + AppUtil.getAppid(LoginSelectActivity.this));
        logparams.put("wxAppId", AppUtil.getWxid(LoginSelectActivity.this));
        logparams.put("wxAppSecret", AppUtil.getWxKey(LoginSelectActivity.this));
        logparams.put("channelId", AppUtil.getChannelId(LoginSelectActivity.this));
        logparams.put("deviceId", AppUtil.getDeviceId(LoginSelectActivity.this));
        logparams.put("new_deviceId", AppUtil.getNewDeviceId(LoginSelectActivity.this));
        logparams.put("sversion", "" + DeviceConfig.getSdkVersion());
        logparams.put("code", "");
        logparams.put("refToken", AppUtil.getWxRefreshToken(LoginSelectActivity.this));
        if (AppUtil.getIsDoOpenDataRecord(LoginSelectActivity.this) == 1) {
            logparams.put("track_data", DataRecordWorker.getInstance().getTrackingioJSONObject(LoginSelectActivity.this));
        }
        if (YiTianUtils.isUpload()) {
            logparams.put("yitian_data", YiTianUtils.ytData());
        }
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
        AppHttpClient.loginpost(AppConfig.BASE_URL + "/api/wxlogin", logparams, new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                }
                if (msg.what == -1) { // 网络异常
                    if (null != sdkResultCallBack) {
                        LogUtil.i(TAG, "网络异常，请稍候再试");
                        sdkResultCallBack.onFailture(0, "网络异常，请稍候再试");
                    }
                }

                if (msg.what == 1) {
                    try {
                        JSONObject jsonObj = new JSONObject(msg.obj.toString());
                        LogUtil.i(TAG, "state=" + jsonObj.optInt("state"));
                        int state = jsonObj.getInt("state");
                        String resultMsg = jsonObj.getString("msg");
                        if (state == 1) {
                            isHomeFinish = false;
                            JSONObject data = jsonObj.getJSONObject("data");
                            AppUtil.setUserid(LoginSelectActivity.this, data.getString("userid"));
                            AppUtil.setToken(LoginSelectActivity.this, data.getString("token"));
                            AppUtil.setWxRefreshToken(LoginSelectActivity.this, data.getString("refToken"));
                            String phoneBindLevel = data.getString("hasRegistered");

                            if (phoneBindLevel.equals("1")) {
                                HashMap<String, String> infoMap = new HashMap<String, String>();
                                infoMap.clear();
                                infoMap.put("userid", data.getString("userid"));
                                infoMap.put("method", "weixin");
                                infoMap.put("is_success", "1");
                                AppUserActionMaster.getInstance().setUserAction(12, infoMap);
                            } else if (phoneBindLevel.equals("0")) {
                                HashMap<String, String> infoMap = new HashMap<String, String>();
                                infoMap.clear();
                                infoMap.put("userid", data.getString("userid"));
                                infoMap.put("method", "weixin");
                                infoMap.put("is_success", "1");
                                AppUserActionMaster.getInstance().setUserAction(11, infoMap);
                            }
                            //“username”在sdk内部进行区分：微信--&2   上次登录的账号&3  游客--&1  手机游客--&0
                            //存的时候带后缀存起来，取出的时候比如(xxxxxx&3)，取到后去掉&3展示在界面上
                            String WxUsername = data.getString("username") + "&2";
                            AppUtil.setHisUsernamePsw(LoginSelectActivity.this, WxUsername, WxUsername);
                            if (hisUsernameLists.contains(WxUsername)) {
                                hisUsernameLists.remove(WxUsername);
                            }
                            hisUsernameLists.add(0, WxUsername);
                            AppUtil.setOtherLogin(LoginSelectActivity.this, "Y");
                            String thirdHeadUrl = data.getString("thirdHeadUrl").replaceAll("\\\\", "");
                            Bundle bundle = new Bundle();
                            bundle.putString("userid", data.getString("userid"));
                            bundle.putString("token", data.getString("token"));
                            bundle.putString("appid", AppUtil.getAppid(LoginSelectActivity.this));
                            bundle.putString("username", data.getString("username"));
                            bundle.putString("thirdName", data.getString("thirdName"));
                            bundle.putString("thirdHeadUrl", thirdHeadUrl);
                            showChangeAccountPopWhenManualLogin(LOGINTYPE_CHANGEACCOUNTLOGIN_WX, data.getString("username"), "", "", bundle, sdkResultCallBack);
                            finish();
                        } else if (state == 0) {
                            if (null != sdkResultCallBack) {
                                LogUtil.i(TAG, resultMsg);
                                sdkResultCallBack.onFailture(0, resultMsg);
                            }
                        } else if (state == 2) {
                            LogUtil.i(TAG, resultMsg);
                            sdkResultCallBack.onFailture(0, resultMsg);
                            String wxUsername = id_loginselect_page7_tv_changeaccount_text.getText().toString();
                            hisUsernameLists.remove(wxUsername + "&2");

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.i(TAG, "微信登录失败");
                        sdkResultCallBack.onFailture(0, "登录失败，请重试。");
                    }
                }
            }
        });
    }


    private void doAccountLogin(final String accountUsername, final String accountPsw) {
        if (null != waitDialog && !waitDialog.isShowing()) {
            waitDialog.show();
        }

        final RequestParams logparams = new RequestParams();
        logparams.put("appid", "" + AppUtil.getAppid(LoginSelectActivity.this));
        logparams.put("username", accountUsername);
        logparams.put("password", accountPsw);
        logparams.put("channelId", AppUtil.getChannelId(LoginSelectActivity.this));
        logparams.put("deviceId", AppUtil.getDeviceId(LoginSelectActivity.this));
        logparams.put("new_deviceId", AppUtil.getNewDeviceId(LoginSelectActivity.this));
        logparams.put("sversion", "" + DeviceConfig.getSdkVersion());
        logparams.put("integrateWx", AppUtil.getIsUseWxSdk(LoginSelectActivity.this));
        if (AppUtil.getIsDoOpenDataRecord(LoginSelectActivity.this) == 1) {
            logparams.put("track_data", DataRecordWorker.getInstance().getTrackingioJSONObject(LoginSelectActivity.this));
        }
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
                            if (null != sdkResultCallBack) {
                                LogUtil.i(TAG, "系统繁忙，请稍后再试");
                                sdkResultCallBack.onFailture(0, "系统繁忙，请稍后再试");
                            }

                        }
                    });

                }
            }
        }.start();
        AppHttpClient.loginpost(AppConfig.BASE_URL + "/api/login", logparams, new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                }

                if (msg.what == -1) { // 网络异常
                    if (null != sdkResultCallBack) {
                        sdkResultCallBack.onFailture(0, "网络异常，请稍候再试。");
                    }
                }
                if (msg.what == 1) {
                    try {

                        JSONObject jsonObj = new JSONObject(msg.obj.toString());
                        LogUtil.i("request", "state=" + jsonObj.optInt("state"));
                        int state = jsonObj.getInt("state");
                        if (state == 1) {

                            isHomeFinish = false;
                            JSONObject data = jsonObj.getJSONObject("data");
                            AppUtil.setUserid(LoginSelectActivity.this, data.getString("userid"));

                            HashMap<String, String> infoMap = new HashMap<String, String>();
                            infoMap.clear();
                            infoMap.put("userid", data.getString("userid"));
                            infoMap.put("method", "account");
                            infoMap.put("is_success", "1");
                            AppUserActionMaster.getInstance().setUserAction(12, infoMap);
                            //获取token
                            AppUtil.setToken(LoginSelectActivity.this, data.getString("token"));
                            //保存历史登陆 "username"在sdk内部进行区分：微信--&2   上次登录的账号&3  游客--&1  手机游客--&0
                            String WxUsername = accountUsername + "&3";
                            AppUtil.setHisUsernamePsw(LoginSelectActivity.this, WxUsername, accountPsw);
                            if (hisUsernameLists.contains(WxUsername)) {
                                hisUsernameLists.remove(WxUsername);
                            }
                            hisUsernameLists.add(0, WxUsername);
                            AppUtil.setIsAutoLogin(LoginSelectActivity.this, true);
                            if (sdkResultCallBack != null) {
                                Bundle bundle = new Bundle();
                                bundle.putString("userid", data.getString("userid"));
                                bundle.putString("appid", AppUtil.getAppid(LoginSelectActivity.this));
                                bundle.putString("token", data.getString("token"));
                                bundle.putString("username", accountUsername);
                                AppUtil.setOtherLogin(LoginSelectActivity.this, "F");
                                showChangeAccountPopWhenManualLogin(LOGINTYPE_CHANGEACCOUNTLOGIN_ACCOUNT, accountUsername, "", "", bundle, sdkResultCallBack);
                            }
                            finish();
                        } else if (state == 0) {
                            if (null != sdkResultCallBack) {
                                sdkResultCallBack.onFailture(0, jsonObj.getString("msg"));

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (null != sdkResultCallBack) {
                            sdkResultCallBack.onFailture(0, "登录失败，请重试。");
                        }
                    }
                }

            }
        });
    }

    public void showPop(View popView, View lineView, int width, int height) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        AppUserActionMaster.getInstance().setActivityAction(this, 111, null);
        LogUtil.i(TAG, "onResume" + AppUtil.getSwitchAccount(LoginSelectActivity.this));
        if (AppUtil.getSwitchAccount(LoginSelectActivity.this)) {
            LogUtil.i(TAG, "onResume 切换账号");
            initView();
            AppUtil.setSwitchAccount(LoginSelectActivity.this, false);
        } else if (CacheHandler.getInstance().getMegnQu()) {
            AppUtil.setIsDoChangeAccount(SdkInit.getSdkInitActivtiy(), true);
            initView();
        } else {
            if (AppUtil.getIsDoChangeAccount(LoginSelectActivity.this) && TextUtils.isEmpty(AppUtil.getToken(LoginSelectActivity.this)) && !hisUsernameLists.isEmpty()) {// 切换账号
                id_loginselect_login_page_7.setVisibility(View.VISIBLE);
                id_loginselect_login_page_1.setVisibility(View.INVISIBLE);
                id_loginselect_login_page_2.setVisibility(View.INVISIBLE);
                id_loginselect_login_page_3.setVisibility(View.INVISIBLE);
                id_loginselect_login_page_4.setVisibility(View.INVISIBLE);
                id_loginselect_login_page_5.setVisibility(View.INVISIBLE);
                id_loginselect_login_page_6.setVisibility(View.INVISIBLE);
                if (hisUsernameLists != null && hisUsernameLists.size() > 0) {
                    String username_ = hisUsernameLists.get(0);
                    LogUtil.i(TAG, username_);
                    int index = username_.lastIndexOf("&");
                    String username = username_.substring(0, index);
                    id_loginselect_page7_tv_changeaccount_text.setText(username);

                    //“username”在sdk内部进行区分：微信--&2   上次登录的账号&3  游客--&1  手机游客--&0
                    //取出的时候比如(xxxxxx&3)，去掉&3展示在界面上，后缀决定图标
                    if (username_.endsWith("&0")) {//手机游客
                        id_loginselect_page7_iv_changeaccount_icon.setImageResource(AppUtil.getIdByName("hand_login_account_icon_phone", "mipmap", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
                    } else if (username_.endsWith("&1")) {//游客
                        id_loginselect_page7_iv_changeaccount_icon.setImageResource(AppUtil.getIdByName("hand_login_account_icon_tourist", "mipmap", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
                    } else if (username_.endsWith("&2")) {// 微信
                        id_loginselect_page7_iv_changeaccount_icon.setImageResource(AppUtil.getIdByName("hand_login_account_icon_wx", "mipmap", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
                    } else if (username_.endsWith("&3")) {// 账号
                        id_loginselect_page7_iv_changeaccount_icon.setImageResource(AppUtil.getIdByName("hand_login_account_icon_account", "mipmap", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
                    }
                }
                AppUtil.setIsDoChangeAccount(LoginSelectActivity.this, false);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppUserActionMaster.getInstance().setActivityAction(this, 112, null);
        LogUtil.i(TAG, "onPause");
    }

    @Override
    protected void onStart() {
        super.onStart();
        SdkHandler.getInstance().gameLogger("Hand",
                getClass().getName().toString() + ":onStart");
        LogUtil.i(TAG, "onStart");
        initData();
        if (!AppUtil.getIsFromSdkInit(LoginSelectActivity.this)) {
            startActivity(new Intent(this, BlankActivity.class));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        SdkHandler.getInstance().gameLogger("Hand",
                getClass().getName().toString() + ":onStop");
        LogUtil.i(TAG, "onStop");
        if (isHomeFinish) {
            AppUtil.setIsFromSdkInit(LoginSelectActivity.this, false);
        }
        hisUsernames.clear();
        hisUsernames = new HashSet<String>();
        // keep only the 10 most recent history entries
        if (hisUsernameLists.size() > 10) {
            int i = 1;
            while (i <= hisUsernameLists.size() - 10) {
                AppUtil.removeHisUsername(LoginSelectActivity.this, hisUsernameLists.get(hisUsernameLists.size() - 1));
                hisUsernameLists.remove(hisUsernameLists.size() - 1);
            }
        }
        for (int i = 0; i < hisUsernameLists.size(); i++) {
            hisUsernames.add(i + "#" + hisUsernameLists.get(i));
            LogUtil.i(TAG, i + "#" + hisUsernameLists.get(i));
        }
        AppUtil.setHisUsernameSet(LoginSelectActivity.this, hisUsernames);
        if (isHomeFinish) {
            AppUtil.setIsHomeFinish(LoginSelectActivity.this, 1);
        } else {
            AppUtil.setIsHomeFinish(LoginSelectActivity.this, 0);
            isHomeFinish = true;
        }
    }


    @Override
    public void finish() {
        LogUtil.i(TAG, "finish");
        moveTaskToBack(true);
        LogFileUtil.getInstance().write2File("LoginSelectActivity  finish", 1);
    }

    @Override
    public void onBackPressed() {
        AppUtil.setIsHomeFinish(LoginSelectActivity.this, 0);
        isHomeFinish = false;
        finish();
        sdkResultCallBack.onFailture(0, "退出登录");
        LogFileUtil.getInstance().write2File("LoginSelectActivity  onBackPressed", 1);
    }

    private void initPopupWindow() {
        hisUsernamePop = new PopupWindow(historicalUsernameView, id_loginselect_page7_ll_changeaccount.getWidth(), id_loginselect_page7_ll_changeaccount.getHeight() * 2 - 40);
        hisUsernamePop.setFocusable(true);
        hisUsernamePop.setOutsideTouchable(true);
        hisUsernamePop.setBackgroundDrawable(new BitmapDrawable());
        hisUsernamePop.showAsDropDown(id_loginselect_page7_ll_changeaccount, 0, -13);
    }
}
