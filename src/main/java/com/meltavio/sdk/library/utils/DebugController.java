/*
 * Keeps global test switches as public static booleans that are not final, so assigning one at
 * runtime changes it for the whole process. Some start as true and others as false. The field
 * comments give the meaning of several of them.
 */
package com.meltavio.sdk.library.utils;

public class DebugController {
	
	/**
	 * 是否使用正式支付宝
	 */
	public static boolean testAlipay = false;
	/**
	 * 是否关闭日志
	 */
	public static boolean testLogger = false;
	/**
	 * 是否使用新的DeviceIdSDK
	 */
	public static boolean testDeviceIdSDK = true;

	public static boolean testJsIpaynowWxH5Pay = false;
	
	// 测试今日头条的渠道_CEC
	public static boolean testJinRiTouTiao2 = true;
	/**
	 * 是否测试模拟器
	 */
	public static boolean testMuMuEmulator = false;

	/**
	 * 防止非法登陆，不允许支付
	 */
	public static boolean testLogNotAutoLogin = false; 
			
	/**
	 * Like the other flags, this one has no final modifier, so an assignment takes effect for
	 * every later read in the process.
	 */
	public static boolean testSetLoginTypeWhenNoUseLoginDialogAndAutoLogin = false;
	
	public static boolean testIsHaiWangBuYuPackage = false;
	/**
	 * 是否关闭手机登录密码校验
	 */
	public static boolean testCancelCertAutoTouristLogin = false;
	
	public static boolean testStroge = true;
	
	/**
	 * 测试游客绑定微信
	 */
	public static boolean testTouristBingingWechat = true;

	// 测试渠道特制类
	public static boolean testChannelSdkClass = true;

	public static boolean testIngameFailAutoCall = true;

	public static boolean testDownloadByBrower = true;

	public static boolean testDownloadByBrowerNew = true;

	/**
	 * 测试下载不关闭了登录页
	 */
	public static boolean testDownloadCloseLogin = true;

	public static boolean testPhoneLoginMengqu = true;

	public static boolean testIsWxH5PayEnterShouldOverrideUrlLoading = true;
	
	public static boolean testMengquAddSdkVersion = true;
	
	public static boolean testIngameFailNotShowDialog = true;
	
	public static boolean testPayController = false;
	
	public static boolean testDeviceIdLogTxt = true;
	
	public static boolean testZip2Json = true;
}
