/*
 * Holds a starting location in memory on a single lazily built instance and writes the last left
 * and top positions as integers to a private preferences file. Position access is static and reads
 * or writes storage on every call, so only a Context is required.
 */
package com.meltavio.sdk.library.widget2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Float view config
 */
public class FloatViewConfig_copy {
	/**
	 * Volatile so threads that pass the unlocked check in getInstance never see a half-built
	 * object.
	 */
	private static volatile FloatViewConfig_copy instance = null;
	private static final String FG_PREFS = "quavivex_prefs";

	private FloatViewConfig_copy() {
	}

	public static FloatViewConfig_copy getInstance() {
		if (instance == null) {
			synchronized (FloatViewConfig_copy.class) {
				if (instance == null) {
					instance = new FloatViewConfig_copy();
				}
			}
		}

		return instance;
	}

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
		// commit writes synchronously, so the value is stored before this method returns.
		editor.commit();
	}

	public static int getLastLocation_left(Context context) {
		SharedPreferences uiState = context.getSharedPreferences(FG_PREFS, Context.MODE_PRIVATE);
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
		// Unsaved positions read back as minus FloatViewHandler.FLOATVIEW_SIZE, as in the left
		// getter.
		return uiState.getInt("LASTLOCATION_TOP", -FloatViewHandler.FLOATVIEW_SIZE);
	}

}
