/*
 * Runs as a sticky companion service that keeps FloatWindowService running. On creation and on
 * memory trimming it starts that service if AppUtil does not find it running. A background thread
 * repeats the check until this service is destroyed, sending each miss through the main-thread
 * handler. Binding returns a StrongService stub whose methods let another component start or stop
 * FloatWindowService.
 */
package com.meltavio.sdk.library.widget;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import com.meltavio.sdk.library.aidl.StrongService;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.LogUtil;

public class KeepFloatWindowService extends Service {

	private static final String TAG = "KeepFloatWindowService";
	/**
	 * Volatile so that the watcher thread sees the flag set in onDestroy.
	 */
	private volatile boolean destroyed;

	@Override
	public void onTrimMemory(int level) {
		startFloatWindowService();
	}

	@Override
	public void onCreate() {
		LogUtil.i(TAG, "onCreate");
		startFloatWindowService();
		new Thread() {

			@Override
			public void run() {
				// The loop checks every 1 ms until the service is destroyed. Each miss posts a
				// message, so one outage can queue many start requests.
				while (!destroyed) {
					boolean isRun = AppUtil
							.isServiceWork(
									KeepFloatWindowService.this,
									"com.meltavio.sdk.library.widget.FloatWindowService");
					if (!isRun) {
						Message msg = Message.obtain();
						msg.what = 1;
						handler.sendMessage(msg);
					}
					try {
						Thread.sleep(1);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		destroyed = true;
	}

	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				startFloatWindowService();
			}
		};
	};

	/**
	 * Checks first so that a service already running is not sent another start. The start goes
	 * through the same stub that binding clients receive.
	 */
	private void startFloatWindowService() {
		boolean isRun = AppUtil.isServiceWork(KeepFloatWindowService.this,
				"com.meltavio.sdk.library.widget.FloatWindowService");
		if (!isRun) {
			try {
				strongService.startService();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return strongService;
	}

	/**
	 * Exceptions raised while starting or stopping are caught and logged, so a remote caller never
	 * sees a failure.
	 */
	private StrongService.Stub strongService = new StrongService.Stub() {

		@Override
		public void stopService() throws RemoteException {
			try {
				Intent i = new Intent(KeepFloatWindowService.this
						.getBaseContext(), FloatWindowService.class);
				KeepFloatWindowService.this.getBaseContext().stopService(i);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void startService() throws RemoteException {
			try {
				Intent i = new Intent(KeepFloatWindowService.this
						.getBaseContext(), FloatWindowService.class);
				KeepFloatWindowService.this.getBaseContext().startService(i);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Sticky, so the system recreates this watcher after it is killed.
		return START_STICKY;
	}
}
