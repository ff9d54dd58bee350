/*
 * Returns the package or process name of whatever Android reports first as running, or an empty
 * string when nothing is reported.
 */
package com.meltavio.sdk.library.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.util.List;

public class CommonInfoUtil {

	private static final String TAG = "CommonInfoUtil";

	public static String getTopProcessName(Context context)  throws Exception {
		String packname = "";
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// On API 21 and above this takes the first entry of getRunningAppProcesses; on API 20 and
		// below it takes the top activity's package from the first running task.
		if(Build.VERSION.SDK_INT > 20){
			List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
			if(processes != null && processes.size()>0){
				packname = processes.get(0).processName;
			}
		}else{
			List<ActivityManager.RunningTaskInfo> appTasks = activityManager.getRunningTasks(1);
			if (appTasks != null && !appTasks.isEmpty()) {
				packname = appTasks.get(0).topActivity.getPackageName();
			}
		}

		return packname;
	}
}
