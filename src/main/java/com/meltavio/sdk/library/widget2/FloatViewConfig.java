/*
 * Keeps an in-memory starting location in one lazily created instance and saves the last left and
 * top positions as integers in a private preferences file. The position methods are static and go
 * to storage on each call, so they need only a Context.
 */
package com.meltavio.sdk.library.widget2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Float view config
 */
public class FloatViewConfig {
	/**
	 * Volatile so the double-checked creation in getInstance publishes a fully built object to
	 * other threads.
	 */
	private static volatile FloatViewConfig instance = null;
	private static final String FG_PREFS = "quavivex_prefs";

	private FloatViewConfig() {
	}

	public static FloatViewConfig getInstance() {
		if (instance == null) {
			synchronized (FloatViewConfig.class) {
				if (instance == null) {
					instance = new FloatViewConfig();
				}
			}
		}

		return instance;
	}

	/**
	 * Held only in memory and never saved, so it goes back to 4 in each new process.
	 */
	private int initLocation = 4;

	public int getInitLocation() {
		return initLocation;
	}

	public void setInitLocation(int initLocation) {
		this.initLocation = initLocation;
	}

	public static void setLastLocation_left(Context context, int location) {
		SharedPreferences uiState = context.getSharedPreferences(FG_PREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = uiState.edit();
		editor.putInt("LASTLOCATION_LEFT", location);
		editor.commit();
	}

	public static int getLastLocation_left(Context context) {
		SharedPreferences uiState = context.getSharedPreferences(FG_PREFS, Context.MODE_PRIVATE);
		// With no saved value, this yields minus FloatViewHandler.FLOATVIEW_SIZE, and the top
		// getter does the same.
		return uiState.getInt("LASTLOCATION_LEFT", -FloatViewHandler.FLOATVIEW_SIZE);
	}

	public static void setLastLocation_top(Context context, int location) {
		SharedPreferences uiState = context.getSharedPreferences(FG_PREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = uiState.edit();
		editor.putInt("LASTLOCATION_TOP", location);
		editor.commit();
	}

	public static int getLastLocation_top(Context context) {
		SharedPreferences uiState = context.getSharedPreferences(FG_PREFS, Context.MODE_PRIVATE);
		return uiState.getInt("LASTLOCATION_TOP", -FloatViewHandler.FLOATVIEW_SIZE);
	}

}
