/*
 * Watches in a loop for a change of calendar day and, when the day has advanced and a login token
 * exists, runs the SDK login again on the activity's UI thread. Each pass of getIsNextDay compares
 * today with the date kept in DateConf, then saves today's date. It sleeps until near the end of
 * the day and fires the login if needed. Then it calls itself, so the calling thread stays inside
 * it. ISNEXTDAY is static and is rewritten on every pass.
 */
package com.meltavio.sdk.library.date;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.meltavio.mutisdk.library.api.MultiSdkInterface;
import com.meltavio.mutisdk.library.game.SdkResultCallBack;
import com.meltavio.sdk.library.upload.LogFileConf;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.AppUtil_OuterAccess;
import com.meltavio.sdk.library.utils.LogUtil;

import java.util.Calendar;

/**
 * 时间处理
 *
 */
public class DateWorker {


    /**
     * True when the current date counted as newer than the date stored on the previous pass.
     */
    public static boolean ISNEXTDAY = false;

    private final static String TAG = "DateWorker";


    private static volatile DateWorker instance = null;

    private DateWorker() {
    }


    /**
     * 获取单例
     */
    public static DateWorker getInstance() {
        //双重判断单例模式
        if (instance == null) {
            synchronized (DateWorker.class) {
                if (instance == null) {
                    instance = new DateWorker();
                }
            }
        }

        return instance;
    }

    /**
     * 判断是否第二天调用登录
     */
    public void getIsNextDay(final MultiSdkInterface sdkapi,
                             final Activity activity, final int selectType,
                             final SdkResultCallBack sdkResultCallBack) {

        // 获取当前的时间  
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12, matching what is stored in
        // DateConf.
        int month = calendar.get(Calendar.MONTH) + 1;// 获取当前月份  
        int day = calendar.get(Calendar.DAY_OF_MONTH);// 获取当日期  
        int hour = calendar.get(Calendar.HOUR_OF_DAY);// 小时  
        int minute = calendar.get(Calendar.MINUTE);// 分钟  


        // On the first pass DateConf still holds -1, so no day change can be seen yet and
        // ISNEXTDAY stays false.
        if (DateConf.YEAR != -1 && DateConf.MONTH != -1
                && DateConf.DAY != -1) {


            // Each field is compared on its own, so any single greater field counts as a new day;
            // for example, stored day 14 and current day 15 with equal year and month gives true.
            if (year > DateConf.YEAR || month > DateConf.MONTH
                    || day > DateConf.DAY) {
                ISNEXTDAY = true;
            } else {
                ISNEXTDAY = false;
            }

        } else {
            ISNEXTDAY = false;
        }


        // Saved after the comparison so that the next pass compares against this pass's date.
        DateConf.YEAR = year;
        DateConf.MONTH = month;
        DateConf.DAY = day;


        try {

            Thread.sleep(1000 * 2);

        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // In the first minute of hour 0 with no day change seen, the pass waits only one extra
        // second instead of the long sleep.
        if (hour == 0 && minute < 1 && !ISNEXTDAY) {

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        } else {


            if (!ISNEXTDAY) {

                try {


                    // Sleeps until about 23:59 of the current day: at 22:30 this is 3600000 ms
                    // plus 1740000 ms. At 23:59 both values are 0, so passes repeat about every
                    // two seconds until the date changes. Every hour 0 to 23 and minute 0 to 59 is
                    // a key, so get never returns null here.
                    Thread.sleep(DateConf.hourMap.get(hour));
                    Thread.sleep(DateConf.minuteMap.get(minute));

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }


        // The login runs again only on a detected day change and only when AppUtil still holds a
        // non-empty token for this activity.
        if (ISNEXTDAY && !TextUtils.isEmpty(AppUtil.getToken(activity))) {

            AppUtil_OuterAccess.writeLog2File(TAG + "   ***start***", LogFileConf.CODE_CLEAR);
            AppUtil_OuterAccess.writeLog2File(TAG + "   触发隔天调用登录", LogFileConf.CODE_NORMAL);
            // gameLogin is posted to the activity's UI thread rather than run on the caller's
            // thread, which spends most of its time asleep.
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // The outcome is only logged and written to the log file with CODE_SUBMIT.
                    sdkapi.gameLogin(activity, selectType, new SdkResultCallBack() {
                        @Override
                        public void onSuccess(Bundle bundle) {
                            LogUtil.i(TAG, "****隔天调用登录成功****");
                            AppUtil_OuterAccess.writeLog2File(TAG + "   ****隔天调用登录成功****", LogFileConf.CODE_SUBMIT);
                        }

                        @Override
                        public void onFailture(int code, String message) {
                            LogUtil.i(TAG, "****隔天调用登录失败****");
                            AppUtil_OuterAccess.writeLog2File(TAG + "  ****隔天调用登录失败****", LogFileConf.CODE_SUBMIT);

                        }
                    });
                }
            });


        }

        // Calls itself unconditionally to start the next pass, so the method does not return while
        // passes continue.
        getIsNextDay(sdkapi, activity,selectType,sdkResultCallBack);
    }

}
