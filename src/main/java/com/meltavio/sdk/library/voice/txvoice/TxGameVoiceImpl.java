/*
 * Implements the voice handler on top of GCloudVoiceEngine as a lazily created singleton. init
 * must run first: it sets up the engine, attaches one TxGameVoiceNotify, and starts a timer that
 * calls the engine's Poll on the UI thread. Engine results reach the notify object through those
 * Poll calls. Each async operation first hands its callback to that notify object, so only the
 * most recent callback gets results. Recording writes recording.dat and playback reads
 * download.dat, both in the app's files directory, so a clip is uploaded and downloaded before it
 * is played.
 */
package com.meltavio.sdk.library.voice.txvoice;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.meltavio.sdk.library.voice.SdkVoiceCallBack;
import com.meltavio.sdk.library.voice.SdkVoiceConfig;
import com.meltavio.sdk.library.voice.SdkVoiceHandler;
import com.tencent.gcloud.voice.GCloudVoiceEngine;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 腾讯语音
 */

public class TxGameVoiceImpl implements SdkVoiceHandler {
	/**
	 * Volatile so that the double-checked locking in getInstance gives other threads a fully built
	 * object.
	 */
	private static volatile TxGameVoiceImpl instance = null;

	private GCloudVoiceEngine gCloudVoiceEngine;
	private File recordingFile;
	private File downloadFile;
	private TxGameVoiceNotify txGameVoiceNotify;
	private Timer timer;

	private TxGameVoiceImpl() {
	}

	public static TxGameVoiceImpl getInstance() {
		if (instance == null) {
			synchronized (TxGameVoiceImpl.class) {
				if (instance == null) {
					instance = new TxGameVoiceImpl();
				}
			}
		}
		return instance;
	}

	/**
	 * The context must be an Activity, because getActivity casts it directly and an application
	 * context would throw ClassCastException.
	 */
	@Override
	public void init(final Context context) {
		gCloudVoiceEngine = GCloudVoiceEngine.getInstance();
		gCloudVoiceEngine.init(getActivity(context).getApplicationContext(),
				getActivity(context));
		gCloudVoiceEngine.SetAppInfo("YOUR_GCLOUD_APP_ID",
				"YOUR_GCLOUD_APP_KEY",
				Long.toString(System.currentTimeMillis()));

		// 初始化GCloudVoice引擎
		gCloudVoiceEngine.Init();
		// 设置语音模式
		gCloudVoiceEngine.SetMode(2);
		// 设置消息通知
		txGameVoiceNotify = new TxGameVoiceNotify();

		gCloudVoiceEngine.SetNotify(txGameVoiceNotify);

		// Both files have fixed names, so each recording overwrites the previous one and each
		// download replaces the last.
		recordingFile = new File(context.getFilesDir(),
				"recording.dat");

		downloadFile = new File(context.getFilesDir(),
				"download.dat");

		// 创建一个Timer并执行GCloudVoice引擎的Poll函数

		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				// Poll runs on the UI thread of the Activity captured at init, not on the timer's
				// own thread.
				getActivity(context).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						gCloudVoiceEngine.Poll();
					}
				});

			}
		};

		// The daemon timer polls every 500 ms after a 500 ms delay. A new init() call cancels the
		// previous timer, so only the latest context is polled.
		if (timer != null) timer.cancel();
		timer = new Timer(true);
		timer.schedule(task, 500, 500);

	}

	/**
	 * Unchecked cast: any Context that is not an Activity fails here.
	 */
	private Activity getActivity(Context context) {
		return (Activity) context;
	}

	/**
	 * Needs init first, otherwise txGameVoiceNotify is null; the callback hears the outcome
	 * through OnApplyMessageKey.
	 */
	@Override
	public void applyMessageKey(SdkVoiceCallBack sdkVoiceCallBack) {
		txGameVoiceNotify.setSdkVoiceCallBack(sdkVoiceCallBack);
		gCloudVoiceEngine.ApplyMessageKey(SdkVoiceConfig.SDKVOICECONS_TIMEOUT_10);
	}

	@Override
	public void startRecord() {
		gCloudVoiceEngine.StartRecording(recordingFile.getAbsolutePath());
	}

	@Override
	public void stopRecord() {
		gCloudVoiceEngine.StopRecording();
	}

	@Override
	public void uploadVoice(SdkVoiceCallBack sdkVoiceCallBack) {
		txGameVoiceNotify.setSdkVoiceCallBack(sdkVoiceCallBack);
		gCloudVoiceEngine.UploadRecordedFile(recordingFile.getAbsolutePath(),
				SdkVoiceConfig.SDKVOICECONS_TIMEOUT_10);
	}

	@Override
	public void downloadVoice(String fileID, SdkVoiceCallBack sdkVoiceCallBack) {
		txGameVoiceNotify.setSdkVoiceCallBack(sdkVoiceCallBack);
		// A null or empty fileID falls back to the ID kept from the last successful upload, so
		// uploading and then downloading with an empty ID fetches the clip just sent. Downloads
		// use the 5 s timeout and uploads the 10 s one.
		gCloudVoiceEngine.DownloadRecordedFile(
				TextUtils.isEmpty(fileID) ? txGameVoiceNotify
						.getUploadFileID() : fileID, downloadFile
						.getAbsolutePath(),
				SdkVoiceConfig.SDKVOICECONS_TIMEOUT_5);
	}

	@Override
	public void playVoice(SdkVoiceCallBack sdkVoiceCallBack) {
		txGameVoiceNotify.setSdkVoiceCallBack(sdkVoiceCallBack);
		// Plays whatever download.dat currently holds, that is, the most recently downloaded clip.
		gCloudVoiceEngine.PlayRecordedFile(downloadFile.getAbsolutePath());
	}

	@Override
	public void stopPlay() {
		// The only method here that tolerates being called before init.
		if (gCloudVoiceEngine != null)
			gCloudVoiceEngine.StopPlayFile();
	}

	public void joinHome(String homeName, int code) {

	}

}
