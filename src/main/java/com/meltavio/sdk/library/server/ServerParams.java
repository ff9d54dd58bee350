/*
 * Holds static phone-login values that the phone tasks read when they build requests.
 */
package com.meltavio.sdk.library.server;

public class ServerParams {
	public static String PHONE_NUM;
	public static String PHONE_CODE_TYPE;
	public static String PHONE_CODE;

}
