/*
 * Holds the last date stored by DateWorker, which is -1 until the first check, plus two lookup
 * tables that map an hour or minute to the milliseconds left until hour 23 or minute 59.
 */
package com.meltavio.sdk.library.date;

import java.util.HashMap;
import java.util.Map;

public class DateConf {


    public static int YEAR = -1;
    public static int MONTH = -1;
    public static int DAY = -1;

    public static int HOUR = -1;
    public static int MINUTE = -1;

    public static int HOUR_24 = 23;
    public static int MINUTE_60 = 59;

    public static Map<Integer, Integer> hourMap = new HashMap<Integer, Integer>();
    public static Map<Integer, Integer> minuteMap;


    static {


        for (int i = 0; i <= HOUR_24; i++) {
            // For example, hour 22 maps to (23-22)*3600000 = 3600000 ms, and hour 23 maps to 0;
            // minute 30 below maps to 29*60000 = 1740000 ms.
            hourMap.put(i, (HOUR_24 - i) * 1000 * 60 * 60);
        }
        minuteMap = new HashMap<Integer, Integer>();
        for (int i = 0; i <= MINUTE_60; i++) {
            minuteMap.put(i, (MINUTE_60 - i) * 1000 * 60);
        }

    }


}
