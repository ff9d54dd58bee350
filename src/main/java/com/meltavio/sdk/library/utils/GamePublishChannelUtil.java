package com.meltavio.sdk.library.utils;

public class GamePublishChannelUtil {
	/**
	 * Maps a numeric channel to its name. Channels 1, 9-12 and any unlisted value map to "", as do
	 * negatives.
	 */
	public static String getGamePublishChannel(int pChannel) {
		String hand_channelid = "";
		if(pChannel==0)
			hand_channelid = "meltavio";
		else if(pChannel==2)
			hand_channelid = "UC";
		else if(pChannel==3)
			hand_channelid = "YYB";
		else if(pChannel==4)
			hand_channelid = "OPPO";
		else if(pChannel==5)
			hand_channelid = "VIVO";
		else if(pChannel==6)
			hand_channelid = "HUAWEI";
		else if(pChannel==7)
			hand_channelid = "MEIZU";
		else if(pChannel==8)
			hand_channelid = "360";
		else if(pChannel==13)
			hand_channelid = "BAIDU";
		else if(pChannel==14)
			hand_channelid = "XIAOMI";
		else
			hand_channelid = "";

		return hand_channelid;
	}
}
