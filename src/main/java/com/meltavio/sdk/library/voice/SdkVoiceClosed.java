/*
 * Implements the voice handler interface with every method left empty, so choosing this handler
 * turns voice off: each call returns at once and no callback passed in is ever invoked.
 */
package com.meltavio.sdk.library.voice;

import android.content.Context;

/**
 * 关闭语音
 */

public class SdkVoiceClosed implements SdkVoiceHandler {

	@Override
	public void init(Context context)  {
	}

	@Override
	public void applyMessageKey(SdkVoiceCallBack sdkVoiceCallBack)  {
	}

	@Override
	public void startRecord() {
	}

	@Override
	public void stopRecord()  {
	}

	@Override
	public void uploadVoice(SdkVoiceCallBack sdkVoiceCallBack) {
	}

	@Override
	public void downloadVoice(String fileID, SdkVoiceCallBack sdkVoiceCallBack) {
	}

	@Override
	public void playVoice(SdkVoiceCallBack sdkVoiceCallBack) {
	}

	@Override
	public void stopPlay()  {
	}

}
