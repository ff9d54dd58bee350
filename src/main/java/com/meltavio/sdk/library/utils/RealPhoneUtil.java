/*
 * Classifies the device as physical or emulator by matching lowercased Build fields against known
 * emulator markers; any single match means emulator.
 */
package com.meltavio.sdk.library.utils;

import android.content.Context;
import android.os.Build;

/**
 * 判断是否真机（模拟器返回 false）
 */
public class RealPhoneUtil {

	private static final String TAG = "RealPhoneUtil";

	public static boolean isRealPhone(Context context) {
		String fingerprint = Build.FINGERPRINT.toLowerCase();
		String model = Build.MODEL.toLowerCase();
		String hardware = Build.HARDWARE.toLowerCase();
		String product = Build.PRODUCT.toLowerCase();
		// Build.MANUFACTURER is compared case-sensitively, unlike the lowercased fields, so
		// "Genymotion" must match exactly; e.g. hardware "ranchu" returns false.
		boolean isEmulator = fingerprint.startsWith("generic")
				|| fingerprint.contains("vbox")
				|| model.contains("google_sdk")
				|| model.contains("emulator")
				|| model.contains("android sdk built for")
				|| Build.MANUFACTURER.contains("Genymotion")
				|| hardware.contains("goldfish")
				|| hardware.contains("ranchu")
				|| hardware.contains("vbox")
				|| hardware.contains("nox")
				|| product.startsWith("sdk")
				|| product.contains("vbox");
		// Prints only while LogUtil.isDebug is true.
		LogUtil.i(TAG, "isRealPhone: " + !isEmulator + " hardware=" + hardware + " model=" + model);
		return !isEmulator;
	}
}
