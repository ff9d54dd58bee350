/*
 * Computes a popup window size for portrait screens from the activity's display metrics. It
 * returns the size as a two-element list of width then height in pixels. getDisplayMetrics is the
 * entry point; in landscape it returns an empty list, so callers must check the size before
 * reading elements. The last computed size is also kept in the singleton's fields, which all calls
 * share.
 */
package com.meltavio.sdk.library.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.List;

public class LoginActDisplayUtil {

    private static final String TAG = LoginActDisplayUtil.class.getSimpleName();
    private static volatile LoginActDisplayUtil instance = null;

    /**
     * Last computed size; each portrait call overwrites it.
     */
    private int windowWidth;
    private int windowHeight;

    private LoginActDisplayUtil() {

    }

    public static LoginActDisplayUtil getInstance() {
        if (instance == null) {
            synchronized (LoginActDisplayUtil.class) {
                if (instance == null) {
                    instance = new LoginActDisplayUtil();
                }
            }
        }
        return instance;
    }




    /**
     * isPortrait comes from the caller and is not read from the display.
     */
    public List<Integer> getDisplayMetrics(Activity activity,boolean isPortrait) {
        List<Integer> intList = new ArrayList<Integer>();
        if (isPortrait) {
            return getPortraitMetrics(activity,intList);
        }else {
            return intList;
        }
    }

    private List<Integer> getPortraitMetrics(Activity activity, List<Integer> intList) {

        DisplayMetrics dm = new DisplayMetrics();
        // Reads the display's current pixel size into dm; widthPixels and heightPixels drive every
        // tier below.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth;
        int screenHeight;
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        LogUtil.i("屏幕尺寸", "onCreate: " + screenHeight + "--" + screenWidth);
        // Branches are tested top-down and the first match wins. Every branch yields 90% of the
        // width and 35% of the height, except the 470x790 tier, which uses 40% of the height.
        // Example: 1080x1920 matches this second condition set, giving 972 by 672.
        if (screenWidth >= 1440 && screenHeight >= 2400) {
            LogUtil.i(TAG, "onCreate: " + screenHeight + "--" + screenWidth);
            windowWidth = (int) (screenWidth * 0.9);
            windowHeight = (int) (screenHeight * 0.35);
        } else if (screenWidth >= 1080 && screenHeight >= 1920) {
            LogUtil.i(TAG, "onCreate: " + screenHeight + "--" + screenWidth);
            windowWidth = (int) (screenWidth * 0.9);
            windowHeight = (int) (screenHeight * 0.35);
        } else if (screenWidth >= 1080 && screenHeight >= 1770) {
            windowWidth = (int) (screenWidth * 0.9);
            windowHeight = (int) (screenHeight * 0.35);
        } else if (screenWidth >= 1080 && screenHeight >= 1670) {
            LogUtil.i(TAG, "onCreate: ================");
            windowWidth = (int) (screenWidth * 0.9);
            windowHeight = (int) (screenHeight * 0.35);
        } else if (screenWidth >= 1080 && screenHeight >= 1600) {
            windowWidth = (int) (screenWidth * 0.9);
            windowHeight = (int) (screenHeight * 0.35);
        } else if (screenWidth >= 720 && screenHeight >= 1200) {
            LogUtil.i(TAG, "onCreate: " + screenHeight + "--" + screenWidth);
            windowWidth = (int) (screenWidth * 0.9);
            windowHeight = (int) (screenHeight * 0.35);
        } else if (screenWidth >= 720 && screenHeight >= 1100) {
            windowWidth = (int) (screenWidth * 0.9);
            windowHeight = (int) (screenHeight * 0.35);
        } else if (screenWidth >= 720 && screenHeight >= 1000) {
            windowWidth = (int) (screenWidth * 0.9);
            windowHeight = (int) (screenHeight * 0.35);
        } else if (screenWidth >= 700 && screenHeight >= 900) {
            LogUtil.i(TAG, "onCreate: " + screenHeight + "--" + screenWidth);
            windowWidth = (int) (screenWidth * 0.9);
            windowHeight = (int) (screenHeight * 0.35);
        } else if (screenWidth >= 500 && screenHeight >= 900) {
            windowWidth = (int) (screenWidth * 0.9);
            windowHeight = (int) (screenHeight * 0.35);
        } else if (screenWidth >= 470 && screenHeight >= 790) {
            windowWidth = (int) (screenWidth * 0.9);
            windowHeight = (int) (screenHeight * 0.4);
        } else if (screenWidth >= 160 && screenHeight >= 140) {
            LogUtil.i(TAG, "onCreate: " + screenHeight + "--" + screenWidth);
            windowWidth = (int) (screenWidth * 0.9);
            windowHeight = (int) (screenHeight * 0.35);
        } else {
            LogUtil.i(TAG, "onCreate: " + screenHeight + "--" + screenWidth);
            windowWidth = (int) (screenWidth * 0.9);
            windowHeight = (int) (screenHeight * 0.35);
        }
        // Width is added first, then height. The int casts truncate, so a width of 721 gives 648.9
        // and is stored as 648.
        intList.add(windowWidth);
        intList.add(windowHeight);
        return  intList;
    }



}
