/*
 * Shared integer codes and relative request paths; orderUrl and bindUserId are not final, so any
 * code may reassign them.
 */
package com.meltavio.mutisdk.library.api.sdk;

public class Constants {

	public static final int SIGN_IN_INTENT = 3000;


	public static final int REQ_CODE_BUYWITHPRICE = 4001;

	
	public  static  String orderUrl = "/async/sdk/6";

	public static int BIND_SDK_USERID=5001;
	public  static  String bindUserId = "/api/bindSdkUserId";
	
}
