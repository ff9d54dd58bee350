/*
 * Receives GCloudVoice engine events and turns upload, download, playback and key-application
 * results into success or failure calls on one stored SdkVoiceCallBack. TxGameVoiceImpl replaces
 * that callback before each request. The file ID from the last successful upload is kept for later
 * downloads. A join-room event opens the mic and speaker; the other room, speech and recording
 * events do nothing.
 */
package com.meltavio.sdk.library.voice.txvoice;

import android.os.Bundle;

import com.meltavio.sdk.library.voice.SdkVoiceCallBack;
import com.tencent.gcloud.voice.GCloudVoiceEngine;
import com.tencent.gcloud.voice.IGCloudVoiceNotify;

public class TxGameVoiceNotify implements IGCloudVoiceNotify {

	/**
	 * Set only on a successful upload and never cleared, so a failed upload leaves the earlier ID
	 * in place.
	 */
	private String uploadFileID;
	/**
	 * Must be set before any result arrives, since the handlers call it without a null check.
	 */
	private SdkVoiceCallBack sdkVoiceCallBack;

	@Override
	public void OnJoinRoom(int code, String roomName, int memberID) {
		GCloudVoiceEngine.getInstance().OpenMic(); // 打开麦克风
		GCloudVoiceEngine.getInstance().OpenSpeaker() ; // 打开扬声器
	}

	@Override
	public void OnStatusUpdate(int status, String roomName, int memberID) {
	}

	@Override
	public void OnQuitRoom(int code, String roomName) {
	}

	@Override
	public void OnMemberVoice(int[] members, int count) {
	}

	@Override
	public void OnUploadFile(int code, String filePath, String fileID) {
		// 11: 上传完成
		if (code == 11) {
			uploadFileID = fileID;
			Bundle bundle = new Bundle();
			bundle.putString("fileID", fileID);
			sdkVoiceCallBack.onSuccess(bundle);
		} else {
			// Every failure reports code 0 with a fixed message; the engine's own code is not
			// passed on.
			sdkVoiceCallBack.onFailure(0,
					"上传文件异常");
		}
	}

	@Override
	public void OnDownloadFile(int code, String filePath, String fileID) {
		// 13: 下载完成
		if (code == 13) {
			// Success sends an empty bundle; the file sits at the path that was given to
			// DownloadRecordedFile.
			Bundle bundle = new Bundle();
			sdkVoiceCallBack.onSuccess(bundle);
		} else {
			sdkVoiceCallBack.onFailure(0,
					"下载文件异常");
		}
	}

	@Override
	public void OnPlayRecordedFile(int code, String filePath) {
		// 21: 播放完成
		if (code == 21) {
			sdkVoiceCallBack.onSuccess(new Bundle());
		} else {
			sdkVoiceCallBack.onFailure(0,
					"录音播放异常");
		}
	}

	@Override
	public void OnRecording(char[] pAudioData, int nDataLength) {

	}

	@Override
	public void OnMemberVoice(String arg0, int arg1, int arg2) {

	}

	@Override
	public void OnRoleChanged(int arg0, String arg1, int arg2, int arg3) {

	}

	@Override
	public void OnApplyMessageKey(int code) {
		// 7: 授权成功
		if (code == 7) {
			sdkVoiceCallBack.onSuccess(new Bundle());
		} else {
			sdkVoiceCallBack.onFailure(0,
					"申请语音授权异常");
		}
	}

	@Override
	public void OnSpeechToText(int arg0, String arg1, String arg2) {

	}

	@Override
	public void OnStreamSpeechToText(int code, int arg1, String arg2,
			String arg3) {
	}

	public String getUploadFileID() {
		return uploadFileID;
	}

	public void setSdkVoiceCallBack(SdkVoiceCallBack sdkVoiceCallBack) {
		this.sdkVoiceCallBack = sdkVoiceCallBack;
	}

}
