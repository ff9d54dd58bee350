/*
 * Shows and removes a single floating view over other apps through the WindowManager, keeping all
 * state in static fields. showBbs builds the layout params once, placing the view at the corner or
 * edge chosen by AppUtil.getIsShowMoveView. It then creates a MoveView and adds it. A non-null
 * moveView is what marks the window as showing. removeBbsView takes the view away and clears that
 * field, so the next showBbs creates a fresh view; the update methods push new params to the view
 * already added.
 */
package com.meltavio.sdk.library.widget;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.meltavio.sdk.library.utils.AppUtil;

public class FloatWindowManager {

	private static WindowManager mWindowManager;
	private static ActivityManager mActivityManager;
	private static MoveView moveView;
	/**
	 * Refreshed from the default display by getWidth and showBbs.
	 */
	public static int screenWidth = 0;
	private static LayoutParams smallWindowParams;

	public static int getWidth(Context context) {
		if (mWindowManager == null)
			mWindowManager = getWindowManager(context);
		screenWidth = mWindowManager.getDefaultDisplay().getWidth();
		return screenWidth;
	}

	public static void showBbs(Context context) {
		if (mWindowManager == null) {
			mWindowManager = getWindowManager(context);
		}


		try {
			screenWidth = mWindowManager.getDefaultDisplay().getWidth();
			int screenHeight = mWindowManager.getDefaultDisplay().getHeight();

			if (moveView == null) {

				// The params are built on the first show only and then reused, so a later change
				// to the position setting is not applied to them.
				if (smallWindowParams == null) {
					smallWindowParams = new LayoutParams(
							LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
					smallWindowParams.type = LayoutParams.TYPE_PHONE;
					smallWindowParams.format = PixelFormat.RGBA_8888;
					smallWindowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
							| LayoutParams.FLAG_NOT_TOUCH_MODAL;

					// Setting 1 means bottom-left, 2 bottom-right, 3 top-right, 4 top-left and 5
					// left-middle; any other value keeps the default gravity.
					if (AppUtil.getIsShowMoveView(context) == 1) {
						smallWindowParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
					} else if (AppUtil.getIsShowMoveView(context) == 2) {
						smallWindowParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
					} else if (AppUtil.getIsShowMoveView(context) == 3) {
						smallWindowParams.gravity = Gravity.RIGHT | Gravity.TOP;
					} else if (AppUtil.getIsShowMoveView(context) == 4) {
						smallWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
					} else if (AppUtil.getIsShowMoveView(context) == 5) {
						smallWindowParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
					}
					smallWindowParams.x = 0;
					smallWindowParams.y = 0;

				}

				moveView = new MoveView(context);
				moveView.initView();

				// A tap on the container makes the inner move view visible and forwards the click
				// to it.
				moveView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						moveView.move.setVisibility(View.VISIBLE);
						moveView.move.performClick();
					}
				});

				// Reset to wrap content on every show, replacing the fill-parent size given at
				// construction.
				smallWindowParams.width = LayoutParams.WRAP_CONTENT;
				smallWindowParams.height = LayoutParams.WRAP_CONTENT;
				moveView.setParams(smallWindowParams);

				mWindowManager.addView(moveView, smallWindowParams);
			}
		} catch (Exception e) {
			// Clearing the field on any failure lets the next call start again from scratch.
			moveView = null;
			e.printStackTrace();
		}


	}

	public static void removeBbsView(Context context) {

		if (moveView != null) {
			try {
				if (mWindowManager == null) {
					mWindowManager = getWindowManager(context);
				}
				mWindowManager.removeView(moveView);
				// Stays set if removeView throws, so isWindowShowing still reports true.
				moveView = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reapplies the stored params whatever show is. mWindowManager is set whenever moveView is
	 * non-null, because showBbs sets it first.
	 */
	public static void updateSize(boolean show) {
		if(moveView == null) return;
		mWindowManager.updateViewLayout(moveView, smallWindowParams);
	}

	public static boolean isWindowShowing() {
		return moveView != null;
	}

	/**
	 * Any failure is caught and logged, including a call made while no view is added.
	 */
	public static void updateWindow(LayoutParams layoutParams) {
		try {
			mWindowManager.updateViewLayout(moveView, layoutParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Caches the system service so that every later call shares one WindowManager.
	 */
	private static WindowManager getWindowManager(Context context) {
		if (mWindowManager == null) {
			mWindowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
		}
		return mWindowManager;
	}

}
