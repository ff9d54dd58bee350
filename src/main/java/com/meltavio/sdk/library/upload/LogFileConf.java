/*
 * Names the log file, defines the three write codes passed to writeLog2File, and picks the log
 * directory. getLogPath prefers the app's external files directory. If that lookup throws,
 * including a NullPointerException when getExternalFilesDir returns null, it logs the error and
 * returns the internal files directory instead.
 */
package com.meltavio.sdk.library.upload;

import android.content.Context;

import com.meltavio.sdk.library.utils.AppUtil_OuterAccess;

import java.io.File;

public class LogFileConf {
	
	public static final String LOGFILENAME = "hmlog.txt";
	
	public static final int CODE_NORMAL = 0;
	public static final int CODE_SUBMIT = 1;
	public static final int CODE_CLEAR = 2;
	
	public static String getLogPath(Context context) {
		String sdpath = "";
		try {
			sdpath = context.getExternalFilesDir("").getPath();
		} catch (Exception e) {
			AppUtil_OuterAccess.writeLog2File("日志保存路径         获取SD卡的路径:" + e.getMessage(), CODE_NORMAL);
			e.printStackTrace();
			File filesDir = context.getFilesDir();
			sdpath = filesDir.getAbsolutePath();
			return sdpath;
		}
		return sdpath;
	}
}
