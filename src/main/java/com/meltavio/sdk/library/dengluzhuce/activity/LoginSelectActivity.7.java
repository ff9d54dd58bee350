package com.meltavio.sdk.library.dengluzhuce.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import com.meltavio.sdk.library.app.AppHttpClient;
import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.meltavio.sdk.library.asynchttp.RequestParams;
import com.meltavio.sdk.library.config.AppConfig;
import com.meltavio.sdk.library.config.DeviceConfig;
import com.meltavio.sdk.library.data.DataRecordWorker;
import com.meltavio.sdk.library.data.YiTianUtils;
import com.meltavio.sdk.library.data.event.AppUserActionMaster;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.DebugController;
import com.meltavio.sdk.library.utils.LogUtil;
import com.meltavio.sdk.library.widget.ProgressDialog;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class LoginSelectActivity extends Activity implements View.OnClickListener{
  
    private static SdkResultCallBack sdkResultCallBack;
    private String TAG = "LoginSelectActivity";

    private boolean isHomeFinish=true;
    private List<String> hisUsernameLists;
    private ProgressDialog waitDialog;
    private int LOGINTYPE_INPUTACCOUNT = 1; //账号登录
    private int LOGINTYPE_PHONELOGINBYPSWORCODE = 4; //手机描述密码登录


    private EditText id_loginselect_page6_ll_pswlogin_part_input; //登陆输入框

    //添加的账号登陆
    private EditText id_loginselect_page3_et_username;
    private EditText id_loginselect_page3_et_psw;

    private Button id_loginselect_page6_ll_pswlogin_part_login; //登陆按钮


    /*
     * 手机登陆方法分两种：
     * 一种是直接填写手机号和密码登陆；
     * 一种是在填写手机号后获取验证码登陆；
     */

    /**
     * 手机登陆
     * @param phoneNumString 电话号码
     * @param loginPswString 密码或者验证码
     * @param type 登陆方式，作为 loginType 传给服务端（"0" 或 "1"）
     */
    public void doPhoneLoginByPsw(final String phoneNumString , final String loginPswString , final String type){
        if(waitDialog!=null&&!waitDialog.isShowing()){
            waitDialog.show();
        }
        //if test mq ,lock send btn
        if(DebugController.testPhoneLoginMengqu){
            id_loginselect_page6_ll_pswlogin_part_login.setClickable(false);
        }

        RequestParams logparams=new RequestParams();
        logparams.put("appId", ""+AppUtil.getAppid(LoginSelectActivity.this));
        logparams.put("channelId",AppUtil.getChannelId(LoginSelectActivity.this));
        logparams.put("deviceId",AppUtil.getDeviceId(LoginSelectActivity.this));
        logparams.put("new_deviceId",AppUtil.getNewDeviceId(LoginSelectActivity.this));
        logparams.put("sversion", ""+DeviceConfig.getSdkVersion());
        logparams.put("integrateWx", AppUtil.getIsUseWxSdk(LoginSelectActivity.this));

        logparams.put("mobile", phoneNumString); // 手机号
        if(type.equals("0")){
            logparams.put("code",loginPswString);
            logparams.put("loginType", type);
        }
        else if(type.equals("1")){
            logparams.put("code",loginPswString);
            logparams.put("loginType", type);
        }

        if (AppUtil.getIsDoOpenDataRecord(LoginSelectActivity.this) == 1) {
            logparams.put("track_data",DataRecordWorker.getInstance().getTrackingioJSONObject(LoginSelectActivity.this));
        }
        //yitian data
        if(YiTianUtils.isUpload()){
            logparams.put("yitian_data",YiTianUtils.ytData());
        }


        // 10 秒后仍在等待则提示系统繁忙
        new Thread(){
            @Override
            public void run() {
                super.run();

                try {
                    sleep(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if(waitDialog!=null&&waitDialog.isShowing())
                {
                    waitDialog.dismiss();
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if(sdkResultCallBack!=null)
                            {
                                LogUtil.i(TAG, "系统繁忙，请稍后再试");
                                sdkResultCallBack.onFailture(0, "系统繁忙，请稍后再试");
                                //if test mq ,unlock send btn
                                if(DebugController.testPhoneLoginMengqu){
                                    id_loginselect_page6_ll_pswlogin_part_login.setClickable(true);
                                }
                            }
                        }
                    });
                }
            }

        }.start();

        AppHttpClient.loginpost(AppConfig.BASE_URL+"/api/v1/mobileLogin/login", logparams,
                new Handler() {
                    public void handleMessage(android.os.Message msg) {
                        super.handleMessage(msg);

                        if (waitDialog != null && waitDialog.isShowing()) {
                            waitDialog.dismiss();
                        }
                        //if test mq ,unlock send btn
                        if(DebugController.testPhoneLoginMengqu){
                            id_loginselect_page6_ll_pswlogin_part_login.setClickable(true);
                            id_loginselect_page6_ll_pswlogin_part_input.setText("");
                        }

                        if (msg.what == -1) {
                            if(sdkResultCallBack!=null){
                                LogUtil.i(TAG, "网络异常，请稍候再试");
                                sdkResultCallBack.onFailture(0, "网络异常，请稍候再试");
                            }
                        }
                        if (msg.what == 1) {
                            try {
                                isHomeFinish = false;
                                JSONObject jsonObj = new JSONObject(msg.obj.toString());
                                LogUtil.i("request", "state: " + jsonObj.opt("state"));
                                int state = jsonObj.getInt("state");
                                String resultMsg = jsonObj.getString("msg");

                                if (state == 1) {

                                    JSONObject data = jsonObj.getJSONObject("data");
                                    String userid = data.getString("userid"); // 用户id
                                    String username = data.getString("username"); // 账号
                                    String token = data.getString("token"); // 登陆token
                                    String hasRegistered = data.getString("hasRegistered"); // 是否已经注册过

                                    AppUtil.setUserid(LoginSelectActivity.this,userid);
                                    AppUtil.setToken(LoginSelectActivity.this,token);

                                    if(type.equals("1")){
                                        String phoneLoginType = "0"; //0是手机登陆
                                        String accountString =   phoneNumString + "&" + phoneLoginType;
                                        AppUtil.setHisUsernamePsw(LoginSelectActivity.this, accountString,loginPswString);

                                        //将手机登陆的账号放在首位
                                        if (hisUsernameLists.contains(accountString)) {
                                            hisUsernameLists.remove(accountString);
                                        }
                                        hisUsernameLists.add(0, accountString);
                                    }

                                    //开始统计
                                    if (hasRegistered.equals("0")) {
                                        LogUtil.i(TAG,"这个手机号码没有注册过");
                                        HashMap<String, String> infoMap = new HashMap<String, String>();
                                        infoMap.put("userid", userid);
                                        infoMap.put("method", "phone");
                                        infoMap.put("is_success", "1");
                                        AppUserActionMaster.getInstance().setUserAction(11, infoMap);
                                    } else if (hasRegistered.equals("1")) {
                                        LogUtil.i(TAG,"这个手机号码已经注册过");
                                        HashMap<String, String> infoMap = new HashMap<String, String>();
                                        infoMap.put("userid", userid);
                                        infoMap.put("method", "phone");
                                        infoMap.put("is_success", "1");
                                        AppUserActionMaster.getInstance().setUserAction(12, infoMap);
                                    }
                                    if (sdkResultCallBack != null){

                                        //LoginResult
                                        Bundle bundle = new Bundle();
                                        bundle.putString("userid", userid);
                                        bundle.putString("appid", AppUtil.getAppid(LoginSelectActivity.this));
                                        bundle.putString("token", token);
                                        bundle.putString("username", username);

                                        AppUtil.setOtherLogin(LoginSelectActivity.this, "F");
                                        showChangeAccountPopWhenManualLogin(LOGINTYPE_PHONELOGINBYPSWORCODE,phoneNumString,loginPswString,type,bundle,sdkResultCallBack);

                                    }

                                    finish();
                                }
                                else if (state == 0) {
                                    if (sdkResultCallBack != null) {
                                        LogUtil.i(TAG, resultMsg);
                                        sdkResultCallBack.onFailture(0, resultMsg);
                                    }
                                } else if (state == 2) {
                                    if (sdkResultCallBack != null) {
                                        LogUtil.i(TAG, resultMsg);
                                        sdkResultCallBack.onFailture(0, resultMsg);
                                    }
                                } else if (state == 3) {
                                    if (sdkResultCallBack != null) {
                                        LogUtil.i(TAG, resultMsg);
                                        sdkResultCallBack.onFailture(0, resultMsg);
                                    }
                                }
                          } catch (Exception e) {
                                e.printStackTrace();
                                if (sdkResultCallBack != null) {
                                    LogUtil.i(TAG, "-----出现异常------");
                                    sdkResultCallBack.onFailture(0, "登录失败，请重试。");
                                }
                            }
                        }
                    }
                });
    }



    /*
     * 账号登陆
     * 就是直接输入账号和密码登陆
     */
    public void doLoginByInputAccount(){

        /**
         * 新账号登陆
         */
        String inputUsername = id_loginselect_page3_et_username.getText().toString();
        String inputPassword = id_loginselect_page3_et_psw.getText().toString();
        if(TextUtils.isEmpty(inputUsername)){
            sdkResultCallBack.onFailture(0, "用户名不能为空");
            return;
        }
        if(TextUtils.isEmpty(inputPassword)){
            sdkResultCallBack.onFailture(0, "密码不能为空");
            return;
        }

        if(waitDialog!=null&&!waitDialog.isShowing()){
            waitDialog.show();
        }
        RequestParams logparams=new RequestParams();
        logparams.put("appid", ""+AppUtil.getAppid(LoginSelectActivity.this));
        logparams.put("channelId",AppUtil.getChannelId(LoginSelectActivity.this));
        logparams.put("deviceId",AppUtil.getDeviceId(LoginSelectActivity.this));
        logparams.put("new_deviceId",AppUtil.getNewDeviceId(LoginSelectActivity.this));
        logparams.put("sversion", ""+DeviceConfig.getSdkVersion());
        logparams.put("username", inputUsername);
        logparams.put("password", inputPassword);
        logparams.put("integrateWx", AppUtil.getIsUseWxSdk(LoginSelectActivity.this));
        if (AppUtil.getIsDoOpenDataRecord(LoginSelectActivity.this) == 1) {
            logparams.put("track_data",
                    DataRecordWorker.getInstance().getTrackingioJSONObject(
                            LoginSelectActivity.this));
        }
        LogUtil.i(TAG, "onClick: " + AppUtil.getChannelId(LoginSelectActivity.this));
        // 10 秒后仍在等待则提示系统繁忙
        new Thread(){
            @Override
            public void run() {
                super.run();

                try {
                    sleep(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if(waitDialog!=null&&waitDialog.isShowing())
                {
                    waitDialog.dismiss();
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if(sdkResultCallBack!=null)
                            {
                                LogUtil.i(TAG, "系统繁忙，请稍后再试");
                                sdkResultCallBack.onFailture(0, "系统繁忙，请稍后再试");
                            }
                        }
                    });
                }
            }

        }.start();

        AppHttpClient.loginpost(AppConfig.BASE_URL+"/api/login", logparams,
                new Handler() {
                    public void handleMessage(android.os.Message msg) {
                        super.handleMessage(msg);

                        if (waitDialog != null && waitDialog.isShowing()) {
                            waitDialog.dismiss();
                        }

                        if (msg.what == -1) {
                            if(sdkResultCallBack!=null) 
                            {
                                LogUtil.i(TAG, "网络异常，请稍候再试");
                                sdkResultCallBack.onFailture(0, "网络异常，请稍候再试");
                            }
                        }

                        if (msg.what == 1) {
                            try {
                                JSONObject jsonObj = new JSONObject(msg.obj.toString());

                                LogUtil.i("quick", "state: " + jsonObj.opt("state"));

                                int state = jsonObj.getInt("state");
                                String resultMsg = jsonObj.getString("msg");

                                if (state == 1) {

                                    isHomeFinish = false;
                                    JSONObject data = jsonObj.getJSONObject("data");
                                    String userid = data.getString("userid"); // 用户id
                                    String token = data.getString("token");
                                    AppUtil.setUserid(LoginSelectActivity.this,userid);
                                    AppUtil.setToken(LoginSelectActivity.this,token);

                                    //新账号登陆开始添加历史数据
                                    if (hisUsernameLists.contains(inputUsername+"&0")) { //重复
                                        hisUsernameLists.remove(inputUsername+"&0");
                                        hisUsernameLists.add(0,inputUsername+"&0");
                                        //账号密码
                                        String accountUsername = inputUsername +"&0";
                                        AppUtil.setHisUsernamePsw(LoginSelectActivity.this, accountUsername, inputPassword);

                                    }else if(hisUsernameLists.contains(inputUsername+"&1")){ //重复
                                        hisUsernameLists.remove(inputUsername+"&1");
                                        hisUsernameLists.add(0,inputUsername+"&1");

                                        String accountUsername = inputUsername +"&1";
                                        AppUtil.setHisUsernamePsw(LoginSelectActivity.this, accountUsername, inputPassword);

                                    }else if(hisUsernameLists.contains(inputUsername+"&2")){ //重复
                                        hisUsernameLists.remove(inputUsername+"&2");
                                        hisUsernameLists.add(0,inputUsername+"&2");

                                        String accountUsername = inputUsername +"&2";
                                        AppUtil.setHisUsernamePsw(LoginSelectActivity.this, accountUsername, inputPassword);

                                    }else if(hisUsernameLists.contains(inputUsername+"&3")) { //重复
                                        hisUsernameLists.remove(inputUsername+"&3");
                                        hisUsernameLists.add(0,inputUsername+"&3");

                                        String accountUsername = inputUsername +"&3";
                                        AppUtil.setHisUsernamePsw(LoginSelectActivity.this, accountUsername, inputPassword);
                                    }else{ ///如果这是个新账号
                                        hisUsernameLists.add(0, inputUsername + "&3");

                                        String accountUsername = inputUsername + "&3";
                                        AppUtil.setHisUsernamePsw(LoginSelectActivity.this, accountUsername, inputPassword);
                                    }

                                    HashMap<String, String> infoMap = new HashMap<String, String>();
                                    infoMap.put("userid", data.getString("userid"));
                                    infoMap.put("method", "acount");
                                    infoMap.put("is_success", "1");
                                    AppUserActionMaster.getInstance().setUserAction(12, infoMap);
                                    if (sdkResultCallBack != null){

                                        //LoginResult
                                        Bundle bundle = new Bundle();
                                        bundle.putString("userid", userid);
                                        bundle.putString("appid", AppUtil.getAppid(LoginSelectActivity.this));
                                        bundle.putString("token", token);
                                        bundle.putString("username", inputUsername);

                                        AppUtil.setOtherLogin(LoginSelectActivity.this, "F");

                                        showChangeAccountPopWhenManualLogin(LOGINTYPE_INPUTACCOUNT,inputUsername,"","",bundle,sdkResultCallBack);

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



}
