/*
 * Keeps the running application in a static field during onCreate so getSDKType can read the
 * manifest's integer "channelId" meta-data and return it as a string; call getSDKType only after
 * onCreate.
 */
package org.cocos2dx.javascript;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.meltavio.mutisdk.library.api.HandApplication;

public class Application extends HandApplication {

	private static Application app;

	//获取渠道id
	public static String getSDKType() {
		// Returned empty if the package lookup fails.
		String channelId = "";
		try {
			ApplicationInfo appInfo = app.getPackageManager().getApplicationInfo(app.getPackageName(),
					PackageManager.GET_META_DATA);
			int id = appInfo.metaData.getInt("channelId");
			// Ids up to 99999 are zero-padded to six digits, so 42 gives "000042"; larger ids are
			// appended unpadded.
			if (id <= 99999) {
				channelId = String.format("%06d", id);
			} else {
				channelId = channelId + id;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return channelId;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
	}
}
