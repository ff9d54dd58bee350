package com.meltavio.sdk.library.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.meltavio.sdk.library.upload.LogFileConf;

public class GameChannelUtil {
	/**
	 * Reads the hand_channelid meta-data and returns "MELTAVIO" when that key is missing. If the
	 * meta-data bundle is null or the lookup throws, "_ERROR_" is returned.
	 */
	public static String getGamePublishChannel(Context context) {
		String hand_channelid = "_ERROR_";
		try {
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA);
			hand_channelid = ai.metaData.getString("hand_channelid", "MELTAVIO");
		} catch (Exception e) {
			AppUtil_OuterAccess.writeLog2File("GameChannelUtil  getGamePublishChannel==" + e.getMessage(), LogFileConf.CODE_NORMAL);
			e.printStackTrace();
		}
		return hand_channelid;
	}
}
