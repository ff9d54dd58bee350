/*
 * Maps an integer publish-channel code to its channel name string through a chain of comparisons.
 */
package com.meltavio.sdk.library.utils;

public class GamePublishChannelUtil {
	public static String getGamePublishChannel(int pChannel) {
		String channelName = "";
		// Only codes 0, 2 to 8, 13 and 14 have names; any other value, such as 1, 9 or -1, returns
		// an empty string.
		if(pChannel==0)
			channelName = "meltavio";
		else if(pChannel==2)
			channelName = "UC";
		else if(pChannel==3)
			channelName = "YYB";
		else if(pChannel==4)
			channelName = "OPPO";
		else if(pChannel==5)
			channelName = "VIVO";
		else if(pChannel==6)
			channelName = "HUAWEI";
		else if(pChannel==7)
			channelName = "MEIZU";
		else if(pChannel==8)
			channelName = "360";
		else if(pChannel==13)
			channelName = "BAIDU";
		else if(pChannel==14)
			channelName = "XIAOMI";
		else
			channelName = "";

		return channelName;
	}
}
