/*
 * Gathers device facts for the SDK: telephony identifiers, build brand and model, screen size, API
 * level, timestamps and several fallback identifiers. The identifier getters try the telephony
 * service first and drop to generated values when it returns nothing usable or throws.
 * getUniquePsuedoID derives a stable 32-character hex id from build fields.
 * getUniquePsuedoIDFixRandom6 prefixes part of that id with six random digits and hands the result
 * to AppUtil to store. devOaid is shared static state: setUnionDeviceId fills it, and
 * getActiveUnique prefers it after the telephony id and before the Android ID.
 */
package com.meltavio.sdk.library.config;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.meltavio.mutisdk.library.utils.MultiLogUtil;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.AppUtil_OuterAccess;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.Timestamp;
import java.util.UUID;

public class DeviceConfig {
    /**
     * Empty until setUnionDeviceId is called. getActiveUnique treats an empty value as unset.
     */
    static String devOaid = "";

    public static String getDeviceId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // An empty id or the fifteen-zero value falls through to the pseudo ID, so the caller
            // always gets a non-null string.
            if ((!TextUtils.isEmpty(tm.getDeviceId())) && (!tm.getDeviceId().equals("000000000000000"))) {
                return tm.getDeviceId();
            }
            return DeviceConfig.getUniquePsuedoID();
        } catch (Exception e) {
            MultiLogUtil.i("DeviceConfig","getDeviceId:hell");
            e.printStackTrace();
        }
        // Reached only after any exception from the telephony calls.
        return DeviceConfig.getUniquePsuedoID();
    }

    public static String getDeviceIdNew(Context context) {
        return "";
    }

    public static String getSdkVersion() {
        return "130";
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static int getOs() {
        return 1;
    }

    /**
     * Returns the default display's width in pixels. getHpi gets the height the same way.
     */
    public static int getWpi(Context context) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        return display.getWidth();
    }

    public static int getHpi(Context context) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        return display.getHeight();
    }

    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Only null is rejected, so an empty id is returned as is. AppUtil.getDeviceId is used
            // on null or on any exception.
            if (tm.getDeviceId() != null) {
                return tm.getDeviceId();
            }
        } catch (Exception e) {
            AppUtil_OuterAccess.writeLog2File(
                    "DeviceConfig   getIMEI:" + e.getMessage(), 0);
            e.printStackTrace();
        }
        return AppUtil.getDeviceId(context);
    }

    public static String getIMSI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (tm.getSubscriberId() != null) {
                return tm.getSubscriberId();
            }
        } catch (Exception e) {
            AppUtil_OuterAccess.writeLog2File(
                    "DeviceConfig   getIMSI:" + e.getMessage(), 0);
            e.printStackTrace();
        }
        // Falls back to the same AppUtil.getDeviceId value that getIMEI uses.
        return AppUtil.getDeviceId(context);
    }

    public static String getProvidersName(Context context) {
        String providersName = null;
        String imsi = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            imsi = telephonyManager.getSubscriberId();
        } catch (Exception e) {
            AppUtil_OuterAccess.writeLog2File(
                    "DeviceConfig   获取手机运营商名称不被允许:" + e.getMessage(), 0);
            return "unknown";
        }

        // A refused telephony query and a missing subscriber id both yield the unencoded
        // "unknown".
        if (imsi == null) {
            return "unknown";
        }

        // Prefixes are compared in this order, and 46000 and 46002 map to the same name. A matched
        // name is percent-encoded as UTF-8 below.
        if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
            providersName = "中国移动";
        } else if (imsi.startsWith("46001")) {
            providersName = "中国联通";
        } else if (imsi.startsWith("46003")) {
            providersName = "中国电信";
        }
        try {
            // With an unmatched prefix, providersName is null, so + "" makes the string "null" and
            // that is what gets encoded.
            providersName = URLEncoder.encode(providersName + "", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return providersName;
    }

    /**
     * 获取手机当前API级别
     */
    public static int getSysversion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    /**
     * 获取当前时间戳
     */
    public static String getTimestamp() {
        Timestamp timeStamp = new Timestamp(System.currentTimeMillis());
        // Timestamp.toString gives local time as yyyy-mm-dd hh:mm:ss followed by a fraction of up
        // to nine digits.
        return timeStamp.toString();
    }

    /**
     * 获取andrid_id
     */
    public static String getAndroidId(Context context) {
        return Settings.System.getString(
                context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getUniqueKey() {
        long currentTime = System.currentTimeMillis();
        String subTime = String.valueOf(currentTime);

        // random lies in [1, 10), so randomInt is 1000 to 9999. With a 13-digit millisecond clock
        // the key is 19 digits: "10", then the time, then four random digits.
        double random = Math.random() * 9 + 1;
        int randomInt = (int) (random * 1000);
        return "10" + subTime + randomInt;
    }
    /**
     * Each build field contributes only its length mod 10, so a BRAND of "google" adds the digit
     * 6.
     */
    public static String getUniquePsuedoID() {
        // 由设备硬件信息拼出的ID，与序列号一起生成UUID
        String m_szDevIDShort = "35"
                + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
                + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10)
                + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10)
                + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10)
                + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10)
                + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10)
                + (Build.USER.length() % 10); // 13 digits

        String serial = null;
        try {
            serial = android.os.Build.class
                    .getField("SERIAL").get(null).toString();
            // UUID takes the two int hash codes, sign-extended, as its high and low longs.
            // Removing the hyphens leaves 32 hex digits, and the same fields and serial give the
            // same id on every call.
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString().replace("-", "");
        } catch (Exception e) {
            // 取不到序列号时使用固定值
            serial = "serial";
        }

        // Reached when reading SERIAL throws. The fixed string keeps the result stable for the
        // same build fields.
        return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString().replace("-", "");
    }

    public static String getUnionDeviceId() {
        return devOaid;
    }

    public static void setUnionDeviceId(String unionDeviceId) {
        DeviceConfig.devOaid = unionDeviceId;
    }

    public static String getActiveUnique(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {

            // Preference order is: the telephony device id (non-empty and not fifteen zeros), then
            // devOaid, then the Android ID, then the stored or generated id.
            if ((!TextUtils.isEmpty(tm.getDeviceId())) && (!tm.getDeviceId().equals("000000000000000"))) {
                return tm.getDeviceId();
            } else if (!TextUtils.isEmpty(devOaid)) {
                return devOaid;
            } else {
                if (!TextUtils.isEmpty(getAndroidId(context))) {
                    return getAndroidId(context);
                } else {
                    return DeviceConfig.getUniquePsuedoIDFixRandom6(context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only if the telephony lookup threw. It repeats the same chain without the
        // telephony id.
        try {
            if (!TextUtils.isEmpty(devOaid)) {
                return devOaid;
            } else {
                if (!TextUtils.isEmpty(getAndroidId(context))) {
                    return getAndroidId(context);
                } else {
                    return DeviceConfig.getUniquePsuedoIDFixRandom6(context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Even if reading the Android ID throws, a generated id is still returned.
            return DeviceConfig.getUniquePsuedoIDFixRandom6(context);
        }
    }

    public static String getUniquePsuedoIDFixRandom6(Context context) {

        // A previously stored id wins, so a random part is drawn only while AppUtil returns empty.
        String devid = AppUtil.getActiveUniqueId(context);
        if (!TextUtils.isEmpty(devid)) {
            return devid;
        }
        try {
            // r is 100000 to 999999, six digits. Joined with the pseudo ID minus its first six
            // characters, it keeps 32 characters, for example "123456" followed by 26 hex digits.
            int r = (int) ((Math.random() * 9 + 1) * 100000);
            AppUtil.setActiveUniqueId(context, (r + DeviceConfig.getUniquePsuedoID().substring(6)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Re-read from AppUtil rather than returned directly, so the caller gets whatever AppUtil
        // holds after the store attempt.
        return AppUtil.getActiveUniqueId(context);
    }
}
