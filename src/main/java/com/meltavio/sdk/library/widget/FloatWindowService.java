/*
 * Runs as a sticky background service that checks every 100 ms whether the floating view should be
 * shown or removed. It pairs with KeepFloatWindowService so that each one restarts the other.
 * RefreshTask reads the stored settings, the login token and which package is in front. It then
 * posts showBbs or removeBbsView to the main-thread handler, where window changes are made.
 * onCreate starts a thread that watches whether the companion service is running, and onDestroy
 * stops the timer, removes the view and asks for this service to start again.
 */
package com.meltavio.sdk.library.widget;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.CommonInfoUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FloatWindowService extends Service {
	/**
	 * Created while the service is built on the main thread, so the Runnables posted to it run
	 * there.
	 */
	private Handler handler = new Handler();
	private Timer timer;
	/**
	 * Volatile so that the watcher thread sees the flag set in onDestroy and leaves its loop.
	 */
	private volatile boolean destroyed;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Repeated start commands reuse the same timer instead of scheduling a second one.
		if (timer == null) {
			timer = new Timer();
			timer.scheduleAtFixedRate(new RefreshTask(), 0, 100);
		}
		// Asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		destroyed = true;
		try {
			// If this throws, for example because timer is still null when onDestroy runs before
			// onStartCommand, the steps after it are skipped, including the restart request.
			timer.cancel();
			timer = null;
			FloatWindowManager
					.removeBbsView(FloatWindowService.this.getApplicationContext());
			// Requests a fresh start of this same service right after it is destroyed.
			startService(new Intent(FloatWindowService.this,
					FloatWindowService.class));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	class RefreshTask extends TimerTask {

		@Override
		public void run() {

			// 根据当前界面和设置决定显示或移除悬浮窗
			int isShowMoveViewInt = AppUtil
					.getIsShowMoveView(FloatWindowService.this);
			// Becomes true only when the position setting is 1 to 5 and MoveView's animation state
			// is 0 or 1.
			boolean isShowMoveviewBoolean = false;
			if (isShowMoveViewInt == 1 || isShowMoveViewInt == 2
					|| isShowMoveViewInt == 3 || isShowMoveViewInt == 4
					|| isShowMoveViewInt == 5) {
				if (MoveView.getShowViewInitPositionAnimation() == 0
						|| MoveView.getShowViewInitPositionAnimation() == 1) {
					isShowMoveviewBoolean = true;
				}
			}

			// Shows the view only when this app's own package is on top, a token is stored, and no
			// top setting, pay page or pause flag blocks it.
			if (!isHome() && !AppUtil.getSettingIsTop(FloatWindowService.this)
					&& (isMyself())
					&& (!TextUtils.isEmpty(AppUtil.getToken(FloatWindowService.this)))
					&& !AppUtil.getIsPayWebActivity(FloatWindowService.this)
					&& isShowMoveviewBoolean
					&& AppUtil.getIsHomePauseShowView(FloatWindowService.this) == 0
					&& AppUtil.getIsWeixinPauseShowView(FloatWindowService.this) == 0) {

				handler.post(new Runnable() {

					@Override
					public void run() {
						FloatWindowManager
								.showBbs(FloatWindowService.this.getApplicationContext());
					}
				});
			} else if (isHome() || AppUtil.getSettingIsTop(FloatWindowService.this)
					|| AppUtil.getIsPayWebActivity(FloatWindowService.this)
					|| (TextUtils.isEmpty(AppUtil.getToken(getApplicationContext())))
					|| AppUtil.getIsShowMoveView(FloatWindowService.this) == 0
					|| AppUtil.getIsHomePauseShowView(FloatWindowService.this) == 1
					|| AppUtil.getIsWeixinPauseShowView(FloatWindowService.this) == 1) {

				// Removal has its own condition, so a state that matches neither test, such as
				// another app on top, leaves the view unchanged.
				handler.post(new Runnable() {

					@Override
					public void run() {
						FloatWindowManager
								.removeBbsView(FloatWindowService.this.getApplicationContext());
					}
				});

			}
		}
	}

	/**
	 * Counts the top process as the launcher when it matches any package that answers the HOME
	 * intent; any error also counts as home, which leads to the view being removed.
	 */
	private boolean isHome() {
		try {
			List<String> homes = getHomes();
			String topProcessName = CommonInfoUtil.getTopProcessName(this);
			return homes.contains(topProcessName);
		} catch (Exception e) {
			return true;
		}

	}

	private boolean isshowView() {
		return false;
	}

	private boolean isself() {

		try {
			String topProcessName = CommonInfoUtil
					.getTopProcessName(FloatWindowService.this);
			if (getPackageName().equals(topProcessName)) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			ActivityManager manager = (ActivityManager) FloatWindowService.this
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<RunningTaskInfo> runningTaskInfos = manager
					.getRunningTasks(1);
			RunningTaskInfo task = runningTaskInfos.get(0);
			String packageName = task.topActivity.getPackageName();
			if (getPackageName().equals(packageName)) {
				return true;
			} else {
				return false;
			}
		}

	}

	/**
	 * Collects the package name of every activity that handles the HOME intent.
	 */
	private List<String> getHomes() throws Exception {
		List<String> names = new ArrayList<String>();
		PackageManager packageManager = this.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(
				intent, PackageManager.MATCH_DEFAULT_ONLY);
		for (ResolveInfo ri : resolveInfo) {
			names.add(ri.activityInfo.packageName);
		}
		return names;
	}

	/**
	 * Compares this app's package with the top process name. If that lookup throws, it falls back
	 * to the top activity of the most recent running task.
	 */
	private boolean isMyself() {
		try {
			String topProcessName = CommonInfoUtil.getTopProcessName(this);
			if (getPackageName().equals(topProcessName)) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {

			ActivityManager manager = (ActivityManager) this
					.getSystemService(Context.ACTIVITY_SERVICE);

			List<RunningTaskInfo> runningTaskInfos = manager
					.getRunningTasks(1);
			RunningTaskInfo task = runningTaskInfos.get(0);
			String packageName = task.topActivity.getPackageName();

			if (getPackageName().equals(packageName)) {
				return true;
			} else {
				return false;
			}
		}
	}

	@Override
	public void onTrimMemory(int level) {
		startKeepFloatWindowService();
	}

	@Override
	public void onCreate() {
		startKeepFloatWindowService();

		// This thread checks every 1 ms until the service is destroyed. It posts a message whenever
		// the companion service is not running.
		new Thread() {

			@Override
			public void run() {
				while (!destroyed) {
					boolean isRun = AppUtil.isServiceWork(
							FloatWindowService.this,
							"com.meltavio.sdk.library.widget.KeepFloatWindowService");
					if (!isRun) {
						Message msg = Message.obtain();
						msg.what = 1;
						serviceHandler.sendMessage(msg);
					}
					try {
						Thread.sleep(1);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}.start();

	}

	private void startKeepFloatWindowService() {

		AppUtil.isServiceWork(FloatWindowService.this,
				"com.meltavio.sdk.library.widget.KeepFloatWindowService");
	}

	/**
	 * Main-thread handler that receives the watcher thread's what=1 messages.
	 */
	private Handler serviceHandler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				startKeepFloatWindowService();
			}
		};
	};

}
