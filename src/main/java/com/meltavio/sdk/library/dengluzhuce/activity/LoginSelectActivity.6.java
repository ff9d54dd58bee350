package com.meltavio.sdk.library.dengluzhuce.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.meltavio.sdk.library.app.AppHttpClient;
import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.meltavio.sdk.library.asynchttp.RequestParams;
import com.meltavio.sdk.library.config.AppConfig;
import com.meltavio.sdk.library.config.DeviceConfig;
import com.meltavio.sdk.library.data.DataRecordWorker;
import com.meltavio.sdk.library.data.YiTianUtils;
import com.meltavio.sdk.library.data.event.AppUserActionMaster;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.LogUtil;
import com.meltavio.sdk.library.widget.ProgressDialog;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class LoginSelectActivity extends Activity implements View.OnClickListener{
	private String TAG = "LoginSelectActivity";
	private static SdkResultCallBack sdkResultCallBack;
	private boolean isHomeFinish = true;
	private List<String> hisUsernameLists;// 每次列出当前登陆过的账号
	private ProgressDialog waitDialog;// 正在登陆对话框
	
	private PhoneRegisterTimeCount phoneRegisterTimeCount;// 重新获取验证码
	/*****************************手机号登陆注册部分****************************************/
 	private LinearLayout id_loginselect_login_page_4,id_loginselect_login_page_5,id_loginselect_login_page_6;
 	//第四步：检测手机号是否注册
 	private String phoneNum;
 	
 	//第五步：手机注册
 	private TextView id_loginselect_page5_tv_phonenum;
 	private EditText id_loginselect_page5_et_phonemsg,id_loginselect_page5_et_setpsw;

	//第六步：手机登陆
 	private LinearLayout id_loginselect_page6_ll_phonecodelogin_part,id_loginselect_page6_ll_pswlogin_part;
 	private TextView id_loginselect_page6_ll_phonecodelogin_part_phonenumshow,id_loginselect_page6_ll_pswlogin_part_phonenumshow;

 	//手机注册登陆状态码
 	private int LOGINTYPE_REGISTERANDLOGIN = 5;
	
	/***************检测手机号是否存在****************************/
 	// 第四步：检测手机号是否存在，成功请求之后跳转他界面(不存在，已经注册)
	public void doPhoneIsExists(final String phoneNum) {
		if (waitDialog != null&&!waitDialog.isShowing()) {
			waitDialog.show();
		}
		RequestParams logparams = new RequestParams();
		logparams.put("appId", "" + AppUtil.getAppid(LoginSelectActivity.this));
		logparams.put("channelId", AppUtil.getChannelId(LoginSelectActivity.this));
		
		logparams.put("deviceId", AppUtil.getDeviceId(LoginSelectActivity.this));
		logparams.put("new_deviceId", AppUtil.getNewDeviceId(LoginSelectActivity.this));
		logparams.put("mobile", phoneNum);// 手机号码
		
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					Thread.sleep(10000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (waitDialog != null && waitDialog.isShowing()) {
					waitDialog.dismiss();
					runOnUiThread(new Runnable() {
						@Override
						public void run(){
							if (sdkResultCallBack != null) {
								LogUtil.i(TAG, "系统繁忙，请稍后再试");
								sdkResultCallBack.onFailture(0,
										"系统繁忙，请稍后再试");
							}
						}
					});
				}
			}
		}.start();
		AppHttpClient.loginpost(AppConfig.BASE_URL + "/api/v1/mobileLogin/isExists",
				logparams, new Handler() {

					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						if (waitDialog != null&&waitDialog.isShowing()) {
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
								LogUtil.i("request", jsonObj.toString());
								int state = jsonObj.getInt("state");
								String resultMsg = jsonObj.getString("msg");
								
								if(state==1){//手机号码已注册
									id_loginselect_login_page_4.setVisibility(View.INVISIBLE);
									id_loginselect_login_page_6.setVisibility(View.VISIBLE);
									id_loginselect_page6_ll_phonecodelogin_part_phonenumshow.setText("即将登录手机号码："+phoneNum);
									id_loginselect_page6_ll_pswlogin_part_phonenumshow.setText("即将登录手机号码："+phoneNum);
									
									id_loginselect_page6_ll_phonecodelogin_part.setVisibility(View.INVISIBLE);
									id_loginselect_page6_ll_pswlogin_part.setVisibility(View.VISIBLE);
								}else if(state==0){//手机号码未注册
									id_loginselect_login_page_5.setVisibility(View.VISIBLE);
									id_loginselect_login_page_4.setVisibility(View.INVISIBLE);

									
									//第五步：检测手机号是否注册，未注册，请求发送验证码
									id_loginselect_page5_tv_phonenum.setText("即将验证手机号码:"+phoneNum);
									String phoneCodeType = "0";
									doAcquirePhoneCode(phoneNum, phoneCodeType);
									
									if(phoneRegisterTimeCount==null){
										phoneRegisterTimeCount = new PhoneRegisterTimeCount(60000, 1000);
										phoneRegisterTimeCount.start();
									}
								}else if (state == 2) {
									LogUtil.i(TAG, resultMsg);
									sdkResultCallBack.onFailture(0, resultMsg);
								} else if (state == 3) {
									LogUtil.i(TAG, resultMsg);
									sdkResultCallBack.onFailture(0, resultMsg);
								} 
							} catch (Exception e) {
								e.printStackTrace();
								if (sdkResultCallBack != null) {
									LogUtil.i(TAG, "-----出现异常------");
									sdkResultCallBack
											.onFailture(0,
													"登录失败，请重试。");
								}
							}
						}
					}
				});
	}
	
	/*****************************第五步：手机注册****************************************/
	//向服务器请求验证码
	public void doAcquirePhoneCode(String phoneNum, String phoneCodeType) {
		if (waitDialog != null&&!waitDialog.isShowing()) {
			waitDialog.show();
		}
		RequestParams logparams = new RequestParams();
		logparams.put("appId", "" + AppUtil.getAppid(LoginSelectActivity.this));
		logparams.put("channelId", AppUtil.getChannelId(LoginSelectActivity.this));

		logparams.put("mobile", phoneNum);// 手机号码
		logparams.put("code", phoneCodeType);// 验证码类型
		
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					Thread.sleep(10000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (waitDialog != null && waitDialog.isShowing()) {
					waitDialog.dismiss();
					runOnUiThread(new Runnable() {
						@Override
						public void run(){
							if (sdkResultCallBack != null) {
								LogUtil.i(TAG, "系统繁忙，请稍后再试");
								sdkResultCallBack.onFailture(0,
										"系统繁忙，请稍后再试");
							}
						}
					});
				}
			}
		}.start();
		AppHttpClient.loginpost(AppConfig.BASE_URL + "/api/v1/mobileLogin/getCode",
				logparams, new Handler() {

					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						if (waitDialog != null&&waitDialog.isShowing()) {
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
								LogUtil.i("request", jsonObj.toString());
								int state = jsonObj.getInt("state");
								String resultMsg = jsonObj.getString("msg");
								
								if (state == 1) {//发送验证码成功
									LogUtil.i(TAG, resultMsg);
								} else if (state == 0) {//发送失败
									LogUtil.i(TAG, resultMsg);
									sdkResultCallBack.onFailture(0, resultMsg);
								} else if (state == 2) {
									LogUtil.i(TAG, resultMsg);
									sdkResultCallBack.onFailture(0, resultMsg);
								}
							} catch (Exception e) {
								e.printStackTrace();
								if (sdkResultCallBack != null) {
									LogUtil.i(TAG, "-----出现异常------");
									sdkResultCallBack
											.onFailture(0,
													"发送验证码出现错误，请稍后重试");
								}
							}
						}
					}
				});
	}
	
	//验证码倒计时
	class PhoneRegisterTimeCount extends CountDownTimer {
		public PhoneRegisterTimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {
			id_loginselect_page5_tv_reacquire.setText("重新获取");
			id_loginselect_page5_tv_reacquire.setClickable(true);
			phoneRegisterTimeCount = null;
		}
		@Override
		public void onTick(long millisUntilFinished) {
			id_loginselect_page5_tv_reacquire.setClickable(false);
			id_loginselect_page5_tv_reacquire.setText((millisUntilFinished / 1000) + "s");
		}

	}
	
	// 点击同意用户服务协议
	public void doAgreeServiceItem() {
		Intent intent = new Intent(LoginSelectActivity.this, HelpActivity.class);
		intent.putExtra("intent", "serviceItem");
		startActivity(intent);
	}
	
	//注册手机号，并且登陆
	public void doPhoneRegisterAndLogin() {
		String phoneCode = id_loginselect_page5_et_phonemsg.getText().toString();
		final String psw = id_loginselect_page5_et_setpsw.getText().toString();
		
		if (TextUtils.isEmpty(phoneCode)) { // 为空
			sdkResultCallBack.onFailture(0, "验证码不能为空");
			return;
		}

		if (TextUtils.isEmpty(psw)) { // 为空
			sdkResultCallBack.onFailture(0, "密码不能为空");
			return;
		}
		if (psw.length() < 6) { // 少于6位
			sdkResultCallBack.onFailture(0, "密码不能少于6位");
			return;
		}
		
		if (waitDialog != null&&!waitDialog.isShowing()) {
			waitDialog.show();
		}
		
		RequestParams logparams = new RequestParams();
		logparams.put("appId", "" + AppUtil.getAppid(LoginSelectActivity.this));
		logparams.put("channelId", AppUtil.getChannelId(LoginSelectActivity.this));
		
		logparams.put("deviceId", AppUtil.getDeviceId(LoginSelectActivity.this));
		logparams.put("new_deviceId", AppUtil.getNewDeviceId(LoginSelectActivity.this));
		logparams.put("sversion", "" + DeviceConfig.getSdkVersion());// 版本号

		logparams.put("mobile", phoneNum);// 手机号码
		logparams.put("code", phoneCode);// 验证码
		logparams.put("passWord", psw);// 登陆密码
		logparams.put("integrateWx", AppUtil.getIsUseWxSdk(LoginSelectActivity.this));//保存是否集成微信

		if (AppUtil.getIsDoOpenDataRecord(this) == 1) {// 表示开启数据采集
			JSONObject tracking_data = DataRecordWorker.getInstance().getTrackingioJSONObject(this);
			logparams.put("track_data", tracking_data);
		}

		// 是否上传易天数据
		if (YiTianUtils.isUpload()) {
			logparams.put("yitian_data", YiTianUtils.ytData());
		}
		
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					Thread.sleep(10000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (waitDialog != null && waitDialog.isShowing()) {
					waitDialog.dismiss();
					runOnUiThread(new Runnable() {
						@Override
						public void run(){
							if (sdkResultCallBack != null) {
								LogUtil.i(TAG, "系统繁忙，请稍后再试");
								sdkResultCallBack.onFailture(0,
										"系统繁忙，请稍后再试");
							}
						}
					});
				}
			}

		}.start();
		AppHttpClient.loginpost(AppConfig.BASE_URL + "/api/v1/mobileLogin/mobileReg",
				logparams, new Handler() {
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						if (waitDialog != null&&waitDialog.isShowing()) {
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
								LogUtil.i("request", jsonObj.toString());
								int state = jsonObj.getInt("state");
								String resultMsg = jsonObj.getString("msg");

								if (state == 1) {// 注册成功
									isHomeFinish = false;
									JSONObject data = jsonObj.getJSONObject("data");
									String userid = data.getString("userid");// 用户id
									String username = data.getString("username");// 游戏帐号
									String token = data.getString("token");// 身份令牌
									String hasRegistered = data.getString("hasRegistered");// 0表示没有注册过，1表示已经注册

			    					AppUtil.setUserid(LoginSelectActivity.this,userid);//保存userId
			    					AppUtil.setToken(LoginSelectActivity.this,token);//保存token

			    					//保存账号密码
									String phoneUsername = phoneNum+"&"+"0";
			    					AppUtil.setHisUsernamePsw(LoginSelectActivity.this,phoneUsername, psw);
			    					if(hisUsernameLists.contains(phoneUsername)){
			    						hisUsernameLists.remove(phoneUsername);
			    					}
			    					hisUsernameLists.add(0, phoneUsername);

									if (hasRegistered.equals("0")) {
										LogUtil.i(TAG, "这个手机号码没有注册过");

										HashMap<String, String> infoMap = new HashMap<String, String>();
										infoMap.put("userid", userid);// 游戏用户的ID
										infoMap.put("method", "phone");// 注册的方式
										infoMap.put("is_success", "1");// 注册的结果
										AppUserActionMaster.getInstance().setUserAction(11, infoMap);

									} else if (hasRegistered.equals("1")) {
										LogUtil.i(TAG, "这个手机号码已经注册过");

										HashMap<String, String> infoMap = new HashMap<String, String>();
										infoMap.put("userid", userid);// 游戏用户的ID
										infoMap.put("method", "phone");// 注册的方式
										infoMap.put("is_success", "1");// 注册的结果
										AppUserActionMaster.getInstance().setUserAction(12, infoMap);
									}

									if (sdkResultCallBack != null) {
										Bundle bundle = new Bundle();
										bundle.putString("userid", userid);
										bundle.putString("appid",
												AppUtil.getAppid(LoginSelectActivity.this));
										bundle.putString("token", token);
										bundle.putString("username", username);
										AppUtil.setOtherLogin(LoginSelectActivity.this,"F");

										//登陆窗口
										showChangeAccountPopWhenManualLogin(LOGINTYPE_REGISTERANDLOGIN,username,"","",bundle,sdkResultCallBack);
									}
									finish();

								} else if (state == 0) {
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
								} else if (state == 4) {
									if (sdkResultCallBack != null) {
										LogUtil.i(TAG, resultMsg);
										sdkResultCallBack.onFailture(0, resultMsg);
									}
								} else if (state == 5) {
									if (sdkResultCallBack != null) {
										LogUtil.i(TAG, resultMsg);
										sdkResultCallBack.onFailture(0, resultMsg);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								if (sdkResultCallBack != null) {
									LogUtil.i(TAG, "-----出现异常------");
									sdkResultCallBack
											.onFailture(0,
													"注册或登录失败，请重试。");
								}
							}
						}
					}
				});
	}
}
