/*
 * Builds a settings bean from a Properties set and copies most of the values into AppUtil storage
 * as a side effect. inflactBean is the entry point. With properties, it parses each key, applies
 * defaults for missing or empty ones, and sets the logging flag. Without properties, it returns
 * null but still stores the given appid and appkey plus the channel id. The public fields and
 * accessors just hold the parsed values.
 */
package com.meltavio.sdk.library.readconfig;

import android.content.Context;
import android.text.TextUtils;

import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.LogUtil;

import java.util.Properties;

public class SdkMultipropertyBean {
	/**
	 * inflactBean overwrites appid and appkey with the raw property, which is null when the key is
	 * absent, so these "" defaults do not survive it.
	 */
	public int usesdk = 0;
	public String appid = "";
	public String appkey = "";
	public String hmAppid = "";
	public String hmAdKey = "";
	public String hmAppKey = "";
	
	public int debug;

	private String isUseWxSdk;
	
	private String yybQQid;
	public int yybDebug;
	
	private static final String TAG = "InitBean";
	
	public static SdkMultipropertyBean inflactBean(Context context, Properties pros, String appid,
			String appkey) {
		// Stays null when pros is null, so callers must check the result.
		SdkMultipropertyBean bean = null;
		if (pros != null) {
			bean = new SdkMultipropertyBean();
			// A missing or empty usesdk gives 0; a non-numeric value throws NumberFormatException
			// out of this method.
			bean.setUsesdk(TextUtils.isEmpty(pros.getProperty("usesdk")) ? 0 : Integer.parseInt(pros
					.getProperty("usesdk")));

			bean.setAppid(pros.getProperty("appid"));
			bean.setAppkey(pros.getProperty("appkey"));
			bean.setHmAppid(pros.getProperty("hmappid"));
			bean.setHmAppKey(pros.getProperty("hmappkey"));
			// hmAdKey holds the channel id read through AppUtil, not a value from the properties.
			bean.setHmAdKey(AppUtil.readChannelId(context));
			LogUtil.i(TAG, "inflactBean: " + AppUtil.readChannelId(context));
			// The hm values, not appid and appkey, are the ones stored through AppUtil. The appid
			// and appkey arguments are used only when pros is null.
			AppUtil.setAppid(context, bean.getHmAppid());
			AppUtil.setAppkey(context, bean.getHmAppKey());
			AppUtil.setChannelId(context, bean.getHmAdKey());
			bean.setDebug(Integer.parseInt(TextUtils.isEmpty(pros.getProperty("isdebug")) ? "0" : pros
					.getProperty("isdebug")));

			// Only exactly 1 enables debug: isdebug "1" gives true, while "0", "2" or a missing
			// key give false.
			if (bean.getDebug() == 1) {
				LogUtil.isDebug = true;
				AppUtil.setIsDebug(context, true);
			} else {
				LogUtil.isDebug = false;
				AppUtil.setIsDebug(context, false);
			}

			// An empty or missing dataeyeid falls back to "DateEye"; dataeyead is read with the
			// same fallback but is only logged.
			String dataeyeId = TextUtils.isEmpty(pros.getProperty("dataeyeid")) ? "DateEye" : pros
					.getProperty("dataeyeid");
			String dataeyeAd = TextUtils.isEmpty(pros.getProperty("dataeyead")) ? "DateEye" : pros
					.getProperty("dataeyead");

			LogUtil.i(TAG, dataeyeId + "===============" + dataeyeAd);

			AppUtil.setDataeyeId(context, dataeyeId);

			String wxid = TextUtils.isEmpty(pros.getProperty("wxid")) ? "" : pros.getProperty("wxid");
			String wxkey = TextUtils.isEmpty(pros.getProperty("wxkey")) ? "" : pros.getProperty("wxkey");

			AppUtil.setWxid(context, wxid);
			AppUtil.setWxKey(context, wxkey);
			
			// isusewsdk defaults to "1" and is stored both on the bean and through AppUtil.
			bean.setIsUseWxSdk(TextUtils.isEmpty(pros.getProperty("isusewsdk")) ? "1" : pros.getProperty("isusewsdk"));
			AppUtil.setIsUseWxSdk(context, TextUtils.isEmpty(pros.getProperty("isusewsdk")) ? "1" : pros.getProperty("isusewsdk"));
			
			String hasAlipay = TextUtils.isEmpty(pros.getProperty("hasali")) ? "1" : pros.getProperty("hasali");
			// hasali defaults to 1; non-numeric text throws NumberFormatException.
			AppUtil.setHasAlipay(context, Integer.parseInt(hasAlipay));

			bean.setYybDebug(Integer.parseInt(TextUtils.isEmpty(pros.getProperty("yybdebug")) ? "0" : pros
					.getProperty("yybdebug")));
			
			bean.setYybQQid(TextUtils.isEmpty(pros.getProperty("qqid")) ? "" : pros
					.getProperty("qqid"));
		} else {
			// Without properties, only these three values are stored and no bean is built.
			AppUtil.setAppid(context, appid);
			AppUtil.setAppkey(context, appkey);
			AppUtil.setChannelId(context, AppUtil.readChannelId(context));
		}

		return bean;
	}

	public int getUsesdk() {
		return usesdk;
	}

	public void setUsesdk(int usesdk) {
		this.usesdk = usesdk;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getAppkey() {
		return appkey;
	}

	public void setAppkey(String appkey) {
		this.appkey = appkey;
	}
	
	public String getHmAppid() {
		return hmAppid;
	}

	public void setHmAppid(String hmAppid) {
		this.hmAppid = hmAppid;
	}
	
	public String getHmAdKey() {
		return hmAdKey;
	}

	public void setHmAdKey(String hmAdKey) {
		this.hmAdKey = hmAdKey;
	}
	
	public String getHmAppKey() {
		return hmAppKey;
	}

	public void setHmAppKey(String hmAppKey) {
		this.hmAppKey = hmAppKey;
	}

	public int getDebug() {
		return debug;
	}

	public void setDebug(int debug) {
		this.debug = debug;
	}

	public void setIsUseWxSdk(String isUseWxSdk) {
		this.isUseWxSdk = isUseWxSdk;
	}
	
	public String getIsUseWxSdk() {
		return this.isUseWxSdk;
	}

	public int getYybDebug() {
		return yybDebug;
	}

	public void setYybDebug(int yybDebug) {
		this.yybDebug = yybDebug;
	}

	public String getYybQQid() {
		return yybQQid;
	}

	public void setYybQQid(String yybQQid) {
		this.yybQQid = yybQQid;
	}
	
	

	
}
