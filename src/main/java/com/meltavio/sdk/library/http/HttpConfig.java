/*
 * Default read and connect timeout values, each 8 * 1000 = 8000.
 */
package com.meltavio.sdk.library.http;

public class HttpConfig {

	public static final int DEFAULT_READ_TIMEOUT = 8 * 1000;
	public static final int DEFAULT_CONNECT_TIMEOUT = 8 * 1000;
}
