/*
 * Holds the millisecond timeouts that the voice handler passes to the voice engine.
 */
package com.meltavio.sdk.library.voice;

public class SdkVoiceConfig {

	/**
	 * 设置超时时间为10秒
	 */
	public static final int SDKVOICECONS_TIMEOUT_10 = 10000;

	/**
	 * 设置超时时间为5秒
	 */
	public static final int SDKVOICECONS_TIMEOUT_5 = 5000;

}
