/*
 * Voice operations that produce a result report it through an SdkVoiceCallBack, while starting or
 * stopping recording or playback return nothing.
 */
package com.meltavio.sdk.library.voice;

import android.content.Context;

/**
 * 语音接口
 */
public interface SdkVoiceHandler {

	void init(Context context);

	void applyMessageKey(SdkVoiceCallBack sdkVoiceCallBack);

	void startRecord();

	void stopRecord();

	void uploadVoice(SdkVoiceCallBack sdkVoiceCallBack);

	void downloadVoice(String fileID, SdkVoiceCallBack sdkVoiceCallBack);

	void playVoice(SdkVoiceCallBack sdkVoiceCallBack);

	void stopPlay();
}
