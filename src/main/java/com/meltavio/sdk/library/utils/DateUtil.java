/*
 * Formats the current time with Android's DateFormat, using dots rather than colons between the
 * time fields.
 */
package com.meltavio.sdk.library.utils;

import android.text.format.DateFormat;

//@doc 获取当前的时间
public class DateUtil {

	public static String getCurDateTime() {
		long currentTime = System.currentTimeMillis();
		return DateFormat.format("yyyy-MM-dd kk.mm.ss", currentTime).toString();
	}
}
