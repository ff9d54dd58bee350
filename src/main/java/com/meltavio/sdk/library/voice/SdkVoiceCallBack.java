/*
 * Results of voice operations: a Bundle on success, or a code and message.
 */
package com.meltavio.sdk.library.voice;

import android.os.Bundle;

/**
 * 语音操作结果回调
 */
public interface SdkVoiceCallBack {

	void onSuccess(Bundle bundle);

	void onFailure(int code, String msg);
}
