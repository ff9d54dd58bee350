/*
 * TreeMap of request fields, so iteration is sorted by key. The constructor adds appid, channelId,
 * deviceId and sversion from the context; callers add their own fields, then call putSign.
 */
package com.meltavio.sdk.library.onlinegame.conf;

import android.content.Context;

import com.meltavio.sdk.library.config.DeviceConfig;
import com.meltavio.sdk.library.utils.AppUtil;

import java.util.Map;
import java.util.TreeMap;

/**
 * 网游接口的请求参数：按 key 排序，构造时带上公共参数，putSign() 追加签名
 */
public class RequestParamsMap extends TreeMap<String, String> {

	private Context context;

	public RequestParamsMap(Context context) {
		this.context = context;
		put("appid", AppUtil.getAppid(context));
		put("channelId", AppUtil.getChannelId(context));
		put("deviceId", AppUtil.getNewDeviceId(context));
		put("sversion", DeviceConfig.getSdkVersion());
	}

	/**
	 * sign = Md5(按 key 排序的 k=v&k=v（不含 sign、跳过空值） + appkey)
	 */
	public void putSign() {
		// putSign must run last, because a field added afterwards is not covered by the signature;
		// for example, {appid=1, b=2} with appkey K is signed over "appid=1&b=2K".
		StringBuilder content = new StringBuilder();
		for (Map.Entry<String, String> entry : entrySet()) {
			if ("sign".equals(entry.getKey()) || entry.getValue() == null) {
				continue;
			}
			if (content.length() > 0) {
				content.append("&");
			}
			content.append(entry.getKey()).append("=").append(entry.getValue());
		}
		put("sign", AppUtil.Md5(content.toString() + AppUtil.getAppkey(context)));
	}
}
