/*
 * Computes the size of the left-docked settings window from the current display as a two-element
 * list: the width comes first and is 90% of the screen width in portrait or 60% in landscape, and
 * the full screen height comes second. One lazily created instance is shared, made under
 * double-checked locking on a volatile field.
 */
package com.meltavio.sdk.library.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置页（靠左停靠）窗口尺寸：返回 [宽, 高]，横竖屏都有值
 */
public class SettingActDisplayUtil {

    private static final String TAG = SettingActDisplayUtil.class.getSimpleName();
    private static volatile SettingActDisplayUtil instance = null;

    private SettingActDisplayUtil() {

    }

    public static SettingActDisplayUtil getInstance() {
        if (instance == null) {
            synchronized (SettingActDisplayUtil.class) {
                if (instance == null) {
                    instance = new SettingActDisplayUtil();
                }
            }
        }
        return instance;
    }

    public List<Integer> getDisplayMetrics(Activity activity, boolean isPortrait) {
        List<Integer> intList = new ArrayList<Integer>();
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        LogUtil.i(TAG, "屏幕尺寸: " + screenWidth + "--" + screenHeight + " isPortrait=" + isPortrait);
        // 竖屏占屏宽的 90%，横屏与 SettingViewHandler 相同占 60%；高度都为全屏
        if (isPortrait) {
            // The cast truncates toward zero, so a 1001-pixel-wide screen gives 900 in portrait
            // (900.9) and 600 in landscape (600.6).
            intList.add((int) (screenWidth * 0.9));
        } else {
            intList.add((int) (screenWidth * 0.6));
        }
        intList.add(screenHeight);
        return intList;
    }
}
