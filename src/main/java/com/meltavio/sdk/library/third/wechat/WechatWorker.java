/*
 * Starts a WeChat OAuth login through the WeChat OpenSDK. getInstance hands out one lazily created
 * worker, using double-checked locking on a volatile field. login first resets the static login
 * state on WXEntryActivity and sets a pause flag through AppUtil. It then either reports a missing
 * WeChat app to the callback or sends a SendAuth request with a fixed scope and state.
 */
package com.meltavio.sdk.library.third.wechat;

import android.app.Activity;

import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

//@doc 微信模块工作类
public class WechatWorker {

	public static final String TAG = "WechatWorker";

	private static volatile WechatWorker instance = null;

	private WechatWorker(){}
	
	public static WechatWorker getInstance(){
		if(instance == null){
			synchronized(WechatWorker.class){
				if(instance == null){
					instance = new WechatWorker();
				}
			}
		}
		return instance;
	}
	
	/**
	 * isBind is optional: with no value the bind flag is 0, otherwise only the first value counts,
	 * so login(a, cb, 1, 5) sets 1.
	 */
	public void login(Activity activity, SdkResultCallBack sdkResultCallBack, Integer ... isBind) {
		WXEntryActivity.isBind = 0;
		if (isBind.length > 0) {
			WXEntryActivity.isBind = isBind[0];
		}
		WXEntryActivity.setSdkResultCallBack(sdkResultCallBack);
		WXEntryActivity.setHisUsernameLists(new ArrayList<String>());
		WXEntryActivity.setLoginSelectActivity(null);
		// 锁住插入显示信息
		AppUtil.setIsWeixinPauseShowView(activity, 1);
		
		// The pause flag is set before this install check, so it stays at 1 when the not-installed
		// branch returns early. The false argument turns off signature checking in createWXAPI.
		IWXAPI api =WXAPIFactory.createWXAPI(activity, AppUtil.getWxid(activity), false);
		if (!api.isWXAppInstalled()) {
			sdkResultCallBack.onFailture(0, "请安装微信或者升级新版微信");
			return;
		}
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "wechat_sdk_demo_test";
		api.sendReq(req);
	}


}
