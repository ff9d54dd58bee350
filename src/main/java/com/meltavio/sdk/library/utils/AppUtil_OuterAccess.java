/*
 * Static facade over the SDK's internal helpers. Most methods pass their arguments straight to the
 * AppUtil method of the same or a similar name and return its result. Others forward to singletons
 * such as DataRecordWorker, SdkRequest_prepay, SdkRequest_channelsxpay, HttpRepeatUtil,
 * CacheHandler, LogFileUtil and LogServerUtil. A few read Android APIs directly: Build for brand,
 * model and API level, WindowManager for screen size, and TelephonyManager for the SIM serial. Pay
 * type lives in the static ConfigController.PAY_PAYTYPE rather than per Context, so setPayType and
 * getPayType share one process-wide value.
 */
package com.meltavio.sdk.library.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import com.meltavio.mutisdk.library.game.SdkResultCallBack;
import com.meltavio.sdk.library.asynchttp.RequestParams;
import com.meltavio.sdk.library.common.SdkRequest_channelsxpay;
import com.meltavio.sdk.library.common.SdkRequest_prepay;
import com.meltavio.sdk.library.data.DataRecordWorker;
import com.meltavio.sdk.library.hmdatatrace.HmLoginTraceImpl;
import com.meltavio.sdk.library.hmdatatrace.IHmLoginTrace;
import com.meltavio.sdk.library.storage.CacheHandler;
import com.meltavio.sdk.library.utils.repeat.http.HttpRepeatUtil;

import java.sql.Timestamp;
import java.util.Properties;

import org.json.JSONException;

public class AppUtil_OuterAccess {
	
	/*PC渠道单独支付监听*/
	public static SdkResultCallBack singlePayOrderListener;

	public static void setToken(Context context, String token) {
		AppUtil.setToken(context, token);
	}
	
	public static String getToken(Context context) {
		return AppUtil.getToken(context);
	}
	
	/**
	 * The Hm-prefixed names map onto AppUtil's appid and appkey accessors, so setHmAppid and
	 * getHmAppid go through AppUtil.setAppid and AppUtil.getAppid.
	 */
	public static void setHmAppid(Context context, String hmAppid) {
		AppUtil.setAppid(context, hmAppid);
	}
	
	public static String getHmAppid(Context context) {
		return AppUtil.getAppid(context);
	}
	
	public static void setHmAppKey(Context context, String hmAppKey) {
		AppUtil.setAppkey(context, hmAppKey);
	}
	
	public static String getHmAppKey(Context context) {
		return AppUtil.getAppkey(context);
	}
	
	public static void setDataeyeId(Context context, String dataeyeId) {
		AppUtil.setDataeyeId(context, dataeyeId);
	}
	
	public static String getChannelAppid(Context context) {
		return AppUtil.getChannelAppid(context);
	}
	
	public static String getChannelAppKey(Context context) {
		return AppUtil.getChannelAppKey(context);
	}
	
	/**
	 * getDeviceId and getNewDeviceId call two separate AppUtil methods; UpApkVersion reports the
	 * value from getNewDeviceId.
	 */
	public static String getDeviceId(Context context){
		return AppUtil.getDeviceId(context);
	}

	public static String getNewDeviceId(Context context){
		return AppUtil.getNewDeviceId(context);
	}

	public static String getSdkVersion(Context context){
		return AppUtil.getSdkVersion(context);
	}
	
	public static void setChannelId(Context context, String channelId) {
		AppUtil.setChannelId(context, channelId);
	}
	
	public static String getChannelId(Context context) {
		return AppUtil.getChannelId(context);
	}
	
	/**
	 * Looks up a resource id by name, type and package through Resources.getIdentifier, which
	 * returns 0 when nothing matches; for example, getIdByName("missing", "layout", pkg, ctx)
	 * gives 0.
	 */
	public static int getIdByName(String idName, String type, String pName, Context context) {
		return context.getResources().getIdentifier(idName, type, pName);
	}
	
	public static String getDataeyeId(Context context) {
		return AppUtil.getDataeyeId(context);
	}
	
	public static String getIsUseWxSdk(Context context) {
		return AppUtil.getIsUseWxSdk(context);
	}
	
	public static void setIsDebug(Context context, boolean isDebug) {
		AppUtil.setIsDebug(context, isDebug);
	}
	
	public static boolean getIsDebug(Context context) {
		return AppUtil.getIsDebug(context);
	}
	
	public static String getBrand() {
		return Build.BRAND;
	}
	
	public static String getModel() {
		return Build.MODEL;
	}
	
	/**
	 * Returns the string "windows" when RealPhoneUtil judges the device not to be a real phone,
	 * and "1" otherwise; an exception from that check is printed and also yields "1".
	 */
	public static String getOs(Activity activity) {  
		// 0:windows平台  1:安卓   3:ios
		try {
			if (!RealPhoneUtil.isRealPhone(activity)) {
				return "windows";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "1"; 
	}
	
	/**
	 * Gives the width in pixels of the default display as returned by Display.getWidth; getHpi
	 * does the same for the height.
	 */
	public static int getWpi(Context context) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
        Display display = windowManager.getDefaultDisplay();  
        return display.getWidth();
	}
	
	public static int getHpi(Context context) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
        Display display = windowManager.getDefaultDisplay();  
        return display.getHeight();
	}
	
	public static int getSysversion() {
		return 	Build.VERSION.SDK_INT; 
	}
	
	/**
	 * Timestamp.toString formats the current time in the default time zone as yyyy-mm-dd hh:mm:ss
	 * plus fractional seconds, so 123 ms past the second ends in ".123".
	 */
	public static String getTimestamp() {
		Timestamp ts=new Timestamp(System.currentTimeMillis());
		return ts.toString();
	}
	
	public static String getIMEI(Context context) {
		return AppUtil.getIMEI(context);
	}
	
	/**
	 * Returns the SIM serial, or an empty string when TelephonyManager reports null; the serial is
	 * read twice, once for the check and once for the value.
	 */
	private static String getSIM(Context context) { 
        String simSerial = ""; 
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); 
        if(telephonyManager.getSimSerialNumber()!=null){ 
            simSerial = telephonyManager.getSimSerialNumber(); 
        } 
        return simSerial; 
    }
	
	public static String getIMSI(Context context) {
		return AppUtil.getIMSI(context);
	}
	
	/**
	 * Callers in this SDK treat msg.what == 1 on the handler as success, with the response body in
	 * msg.obj, as UpApkVersion and DeviceIdUtil do.
	 */
	public static void doAppHttpClientPost(String url, RequestParams params, Handler handler) {
		AppUtil.doAppHttpClientPost(url, params, handler);
	}
	
	public static String Md5(String data) {
		return AppUtil.Md5(data);
	}
	
	/**
	 * The Ysdk user fields (login type, nickname, gender and picture) come in matching set and get
	 * pairs on AppUtil. setYsdkUserLoginType stores a String, while setYsdkLastLoginType further
	 * down stores an int.
	 */
	public static void setYsdkUserLoginType(Context context, String value) {
		AppUtil.setYsdkUserLoginType(context, value);
	}
	
	public static String getYsdkUserLoginType(Context context) {
		return AppUtil.getYsdkUserLoginType(context);
	}
	
	public static void setYsdkUserNickName(Context context, String userNickName) {
		AppUtil.setYsdkUserNickName(context, userNickName);
	}
	
	public static String getYsdkUserNickName(Context context) {
		return AppUtil.getYsdkUserNickName(context);
	}
	
	public static void setYsdkUserGender(Context context, String ysdkUserGender) {
		AppUtil.setYsdkUserGender(context, ysdkUserGender);
	}
	
	public static String getYsdkUserGender(Context context) {
		return AppUtil.getYsdkUserGender(context);
	}
	
	public static void setYsdkUserPictureMiddle(Context context, String ysdkUserPictureMiddle) {
		AppUtil.setYsdkUserPictureMiddle(context, ysdkUserPictureMiddle);
	}
	
	public static String getYsdkUserPictureMiddle(Context context) {
		return AppUtil.getYsdkUserPictureMiddle(context);
	}
	
	public static void setIsTestdemoDebug(Context context, boolean isTestdemoDebug) {
		AppUtil.setIsTestdemoDebug(context, isTestdemoDebug);
	}

	public static boolean getIsTestdemoDebug(Context context) {
		return AppUtil.getIsTestdemoDebug(context);
	}
	
	public static void setHasAlipay(Context context, int hasAlipay) {
		AppUtil.setHasAlipay(context, hasAlipay);
	}
	
	public static void setDoOpenTxLive(Context context, int doOpenTxLive) {
		AppUtil.setDoOpenTxLive(context, doOpenTxLive);
	}
	
	public static int getDoOpenTxLive(Context context) {
		return AppUtil.getDoOpenTxLive(context);
	}
	
	/**
	 * Forwards to HttpRepeatUtil with the number of send attempts given by repeatNum.
	 */
	public static void httpRepeat(String url, RequestParams params, int repeatNum) {
		HttpRepeatUtil.getInstance().sendRepeat(url, params, repeatNum);
	}
	
	/**
	 * Works like httpRepeat but also forwards a Handler, calling sendRepeat_single; repeatNum is
	 * passed on unchanged.
	 */
	public static void httpRepeat_single(String url, RequestParams params, int repeatNum, Handler handler) {
		HttpRepeatUtil.getInstance().sendRepeat_single(url, params, repeatNum, handler);
	}
	
	public static int getVersionCode(Context context) {
		return AppUtil.getVersionCode(context);
	}
	
	public static int getCurVersionCode(Context context) {
		return AppUtil.getCurVersionCode(context);
	}
	
	public static void setCurVersionCode(Context context, int vCode) {
		AppUtil.setCurVersionCode(context, vCode);
	}
	
	/**
	 * The setter takes an int code while the getter returns a String; both come from AppUtil.
	 */
	public static void setGamePublishChannel(Context context, int pChannel) {
		AppUtil.setGamePublishChannel(context, pChannel);
	}
	
	public static String getGamePublishChannel(Context context) {
		return AppUtil.getGamePublishChannel(context);
	}
	
	public static void setIsLandscape(Context context, int flag) {
		AppUtil.setIsLandscape(context, flag);
	}
	
	public static int getIsLandscape(Context context) {
		return AppUtil.getIsLandscape(context);
	}
	
	public static void setGameUseSdk(Context context, int flag) {
		AppUtil.setGameUseSdk(context, flag);
	}
	
	public static int getGameUseSdk(Context context) {
		return AppUtil.getGameUseSdk(context);
	}
	
	public static Properties readPropertites(Context context, String filepath) {
		return AppUtil.readPropertites(context, filepath);
	}
	
	public static int getIsDoAppUpdate(Context context) {
		return AppUtil.getIsDoAppUpdate(context);
	}
	
	public static int getIsDoOpenDataRecord(Context context) {
		return AppUtil.getIsDoOpenDataRecord(context);
	}
	
	/**
	 * Returns the DataRecordWorker JSON as a String; the _pay variant calls that worker's
	 * pay-specific method.
	 */
	public static String getTrackingioJSONObject(Context context) {
		return DataRecordWorker.getInstance().getTrackingioJSONObject(context);
	}
	
	public static String getTrackingioJSONObject_pay(Context context) {
		return DataRecordWorker.getInstance().getTrackingioJSONObject_pay(context);
	}
	
	/**
	 * Builds the prepay request parameters through the SdkRequest_prepay singleton; a missing
	 * package or malformed JSON reaches the caller as the declared checked exceptions.
	 */
	public static RequestParams getRequestParams_prepay(Activity context, String productid,
					String productname,  double money, String extInfo, String serverid, String servername, int payType, int singlePay, 
					SdkResultCallBack sdkResultCallBack, String fromMethod) throws 
	PackageManager.NameNotFoundException, JSONException {
		return SdkRequest_prepay.getInstance().getRequestParams(context, productid, productname, money, 
				extInfo, serverid, servername, payType, singlePay, sdkResultCallBack, fromMethod);
	}
	
	/**
	 * Unlike getRequestParams_prepay, this runs the SdkRequest_channelsxpay execute flow itself
	 * and declares no checked exceptions.
	 */
	public static void executeChannelSxpay(final Activity context, String productid,
			String productname, double money, String extInfo, String serverid, 
			String servername, int payType, int singlePay, SdkResultCallBack sdkResultCallBack, String fromMethod) {
		SdkRequest_channelsxpay.getInstance().execute(context, productid, 
				productname, money, extInfo, serverid, servername, payType, singlePay, sdkResultCallBack, fromMethod);
	}
	
	public static IHmLoginTrace getHmLoginTrace() {
		return HmLoginTraceImpl.getInstance();
	}
	
	/**
	 * type is one of the LogFileConf codes, CODE_NORMAL 0, CODE_SUBMIT 1 or CODE_CLEAR 2;
	 * LogFileConf and GameChannelUtil pass CODE_NORMAL.
	 */
	public static void writeLog2File(String content, int type) {
		LogFileUtil.getInstance().write2File(content, type);
	}
	
	private static void initHmApplication(final Application application) {
		AppUtil.initHmApplication(application);
	}
	
	public static String getMActName(Context context) {
		return AppUtil.getMainActName(context);
	}
	
    public static void setYsdkLastLoginType(Context context, int loginType) {
    	AppUtil.setYsdkLastLoginType(context, loginType);
    }

    public static int getYsdkLastLoginType(Context context) {
       return AppUtil.getYsdkLastLoginType(context);
    }
    
    /**
     * The Context is ignored and the value goes into the static ConfigController.PAY_PAYTYPE, so
     * after setPayType(ctxA, 1) a call to getPayType(ctxB) also returns 1.
     */
    public static void setPayType(Context context, int payType) {
    	ConfigController.PAY_PAYTYPE = payType;
    }
    
    public static int getPayType(Context context) {
    	
    	return ConfigController.PAY_PAYTYPE;
    }
    
    public static String getSelectLoginTypeNum_firstkind(Context context) {
    	return AppUtil.getSelectLoginTypeNum_firstkind(context);
    }
    
    public static boolean isChannelCloseTourist() {
    	return CacheHandler.getInstance().isChannelCloseTourist();
    }

    public static void logSdkStart(Context context){
		LogServerUtil.getInstance().logSdkStart(context);
	}

	/**
	 * 是否需要显示渠道sdk的实名制,true:需要显示
	 */
	public static boolean isShowChannelRealNameAuth() {
		return CacheHandler.getInstance().isShowChannelRealNameAuth();
	}
}
