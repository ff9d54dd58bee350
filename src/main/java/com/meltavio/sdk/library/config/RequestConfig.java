/*
 * Holds a shared boolean flag and a fixed request base URL.
 */
package com.meltavio.sdk.library.config;

/**
 * 此类用于管理请求相关的变量
 *
 */
public class RequestConfig {
	public static boolean flag;
	public static final String BASE_URL = "http://app.vendorapp.example";
}
