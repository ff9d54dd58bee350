package com.meltavio.sdk.library.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.List;

public class LoginActDisplayUtil {

    private static final String TAG = LoginActDisplayUtil.class.getSimpleName();
    private static volatile LoginActDisplayUtil instance = null;

    private int display_screen_width;
    private int display_screen_heigh;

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




    public List<Integer> getDisplayMetrics(Activity activity,boolean isPortrait) {
        List<Integer> intList = new ArrayList<Integer>();
        intList.clear();
        if (isPortrait) {
            return getPortraitMetrics(activity,intList);
        }else {
            return intList;
        }
    }

    private List<Integer> getPortraitMetrics(Activity activity, List<Integer> intList) {

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int display_screen_width2;
        int display_screen_height2;
        display_screen_width2 = dm.widthPixels;
        display_screen_height2 = dm.heightPixels;
        LogUtil.i("屏幕尺寸", "onCreate: " + display_screen_height2 + "--" + display_screen_width2);
        if (display_screen_width2 >= 1440 && display_screen_height2 >= 2400) {
            LogUtil.i(TAG, "onCreate: " + display_screen_height2 + "--" + display_screen_width2);
            display_screen_width = (int) (display_screen_width2 * 0.9);
            display_screen_heigh = (int) (display_screen_height2 * 0.35);
        } else if (display_screen_width2 >= 1080 && display_screen_height2 >= 1920) {
            LogUtil.i(TAG, "onCreate: " + display_screen_height2 + "--" + display_screen_width2);
            display_screen_width = (int) (display_screen_width2 * 0.9);
            display_screen_heigh = (int) (display_screen_height2 * 0.35);
        } else if (display_screen_width2 >= 1080 && display_screen_height2 >= 1770) {
            display_screen_width = (int) (display_screen_width2 * 0.9);
            display_screen_heigh = (int) (display_screen_height2 * 0.35);
        } else if (display_screen_width2 >= 1080 && display_screen_height2 >= 1670) {
            LogUtil.i(TAG, "onCreate: ================");
            display_screen_width = (int) (display_screen_width2 * 0.9);
            display_screen_heigh = (int) (display_screen_height2 * 0.35);
        } else if (display_screen_width2 >= 1080 && display_screen_height2 >= 1600) {
            display_screen_width = (int) (display_screen_width2 * 0.9);
            display_screen_heigh = (int) (display_screen_height2 * 0.35);
        } else if (display_screen_width2 >= 720 && display_screen_height2 >= 1200) {
            LogUtil.i(TAG, "onCreate: " + display_screen_height2 + "--" + display_screen_width2);
            display_screen_width = (int) (display_screen_width2 * 0.9);
            display_screen_heigh = (int) (display_screen_height2 * 0.35);
        } else if (display_screen_width2 >= 720 && display_screen_height2 >= 1100) {
            display_screen_width = (int) (display_screen_width2 * 0.9);
            display_screen_heigh = (int) (display_screen_height2 * 0.35);
        } else if (display_screen_width2 >= 720 && display_screen_height2 >= 1000) {
            display_screen_width = (int) (display_screen_width2 * 0.9);
            display_screen_heigh = (int) (display_screen_height2 * 0.35);
        } else if (display_screen_width2 >= 700 && display_screen_height2 >= 900) {
            LogUtil.i(TAG, "onCreate: " + display_screen_height2 + "--" + display_screen_width2);
            display_screen_width = (int) (display_screen_width2 * 0.9);
            display_screen_heigh = (int) (display_screen_height2 * 0.35);
        } else if (display_screen_width2 >= 500 && display_screen_height2 >= 900) {
            display_screen_width = (int) (display_screen_width2 * 0.9);
            display_screen_heigh = (int) (display_screen_height2 * 0.35);
        } else if (display_screen_width2 >= 470 && display_screen_height2 >= 790) {
            display_screen_width = (int) (display_screen_width2 * 0.9);
            display_screen_heigh = (int) (display_screen_height2 * 0.4);
        } else if (display_screen_width2 >= 160 && display_screen_height2 >= 140) {
            LogUtil.i(TAG, "onCreate: " + display_screen_height2 + "--" + display_screen_width2);
            display_screen_width = (int) (display_screen_width2 * 0.9);
            display_screen_heigh = (int) (display_screen_height2 * 0.35);
        } else {
            LogUtil.i(TAG, "onCreate: " + display_screen_height2 + "--" + display_screen_width2);
            display_screen_width = (int) (display_screen_width2 * 0.9);
            display_screen_heigh = (int) (display_screen_height2 * 0.35);
        }
        intList.add(display_screen_width);
        intList.add(display_screen_heigh);
        return  intList;
    }



}
