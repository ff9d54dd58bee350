/*
 * Holds the registry that turns an integer channel code into the fully qualified name of an SDK
 * adapter class, which MultiSdkReflUtil.getMultiSdkInstance then loads by reflection. The string
 * constants serve as Class.forName targets. The static block fills multiSdkMap once, when the
 * class is first initialized, so the map is complete before any lookup can read it.
 */
package com.meltavio.sdk.library.reflect;

import java.util.HashMap;
import java.util.Map;

public class MultiSdkReflConfig {
    /**
     * Each name must match a real class character for character, package included, because it is
     * resolved only at run time. A mismatch still compiles and shows up later as
     * ClassNotFoundException, which the loader turns into a toast and a MultiSdkInterfaceNull.
     */
    public static final String CLASS_SDK_MELTAVIO = "com.meltavio.mutisdk.library.api.sdk.MeltaVioSdk";
    public static final String CLASS_SDK_UC = "com.meltavio.mutisdk.library.api.sdk.UCsdk";
    public static final String CLASS_SDK_YSDK = "com.meltavio.mutisdk.library.api.sdk.YingYongBaoSdk";
    public static final String CLASS_SDK_OPPO = "com.meltavio.mutisdk.library.api.sdk.OppoSdk";
    public static final String CLASS_SDK_VIVO = "com.meltavio.mutisdk.library.api.sdk.VivoSdk";
    public static final String CLASS_SDK_HUAWEI = "com.meltavio.mutisdk.library.api.sdk.HUAWEISdk";
    public static final String CLASS_SDK_MEIZU = "com.meltavio.mutisdk.library.api.sdk.MeizuSdk";
    public static final String CLASS_SDK__360 = "com.meltavio.mutisdk.library.api.sdk._360";
    public static final String CLASS_SDK_BAIDU = "com.meltavio.mutisdk.library.api.sdk.BaiduSdk";
    public static final String CLASS_SDK_XIAOMI = "com.meltavio.mutisdk.library.api.sdk.XiaoMISdk";
    public static final String CLASS_SDK_SAMSUNG = "com.meltavio.mutisdk.library.api.sdk.SumsungSdk";
    public static final String CLASS_SDK_JINLI = "com.meltavio.mutisdk.library.api.sdk.JinliSdk";
    public static final String CLASS_SDK_SOGOU = "com.meltavio.mutisdk.library.api.sdk.SogouSdk";
    public static final String CLASS_SDK_NUBIA = "com.meltavio.mutisdk.library.api.sdk.NubiaSdk";
    public static final String CLASS_SDK_PPTV = "com.meltavio.mutisdk.library.api.sdk.PPTVSdk";
    public static final String CLASS_SDK_YOUYI = "com.meltavio.mutisdk.library.api.sdk.YouyiSdk";
    public static final String CLASS_SDK_COOLPAD = "com.meltavio.mutisdk.library.api.sdk.CoolpadSdk";
    public static final String CLASS_SDK_YESHEN = "com.meltavio.mutisdk.library.api.sdk.YeShenSdk";
    public static final String CLASS_SDK_4399 = "com.meltavio.mutisdk.library.api.sdk.M4399Sdk";
    public static final String CLASS_SDK_MUMAYI = "com.meltavio.mutisdk.library.api.sdk.MuMaYiSdk";
    public static final String CLASS_SDK_LENOVO = "com.meltavio.mutisdk.library.api.sdk.LenovoSdk";
    public static final String CLASS_SDK_GAMEFAN = "com.meltavio.mutisdk.library.api.sdk.GameFanSdk";
    public static final String CLASS_SDK_BILIBILI = "com.meltavio.mutisdk.library.api.sdk.BibiSdk";
    public static final String CLASS_SDK_XINLANG = "com.meltavio.mutisdk.library.api.sdk.XinLangSdk";
    public static final String CLASS_SDK_AIQIYI = "com.meltavio.mutisdk.library.api.sdk.AiQiYiSdk";
    public static final String CLASS_SDK_LEIDIAN = "com.meltavio.mutisdk.library.api.sdk.LeiDianSdk";
    public static final String CLASS_SDK_XIAO7 = "com.meltavio.mutisdk.library.api.sdk.Xiao7Sdk";
    public static final String CLASS_SDK_ZHONGQINGBAO = "com.meltavio.mutisdk.library.api.sdk.ZhongQingBaoSdk";
    public static final String CLASS_SDK_XIAGAI = "com.meltavio.mutisdk.library.api.sdk.XiaGaiSdk";
    public static final String CLASS_SDK_SY233 = "com.meltavio.mutisdk.library.api.sdk.Sy233Sdk";
    /**
     * This is the target for code -1. The class is loaded the same way as every other entry rather
     * than special-cased, so it must exist and have a public constructor taking an Activity.
     */
    public static final String CLASS_SDK_NULL = "com.meltavio.mutisdk.library.api.sdk.NullSdk";
    public static final String CLASS_SDK_QUICKSDK = "com.meltavio.mutisdk.library.api.sdk.QuickSdk";
    public static final String CLASS_SDK_LIZHI = "com.meltavio.mutisdk.library.api.sdk.LizhiSdk";
    public static final String CLASS_SDK_YDMM = "com.meltavio.mutisdk.library.api.sdk.YdmmSDK";

    // sdkMap
    public static Map<Integer, String> multiSdkMap = new HashMap<Integer, String>();

    static {
        // Codes are not contiguous: 1 and 9 to 12 have no entry, so get returns null for them and
        // for any other unlisted code. For example, usesdk 10 gives null, and the loader shows its
        // configuration error unless the debug override supplies a class. Keys are autoboxed, so
        // get with an int finds them by value.
        multiSdkMap.put(-1, CLASS_SDK_NULL);
        // The map is public, static and not final, so a put from other code changes what every
        // later lookup returns.
        multiSdkMap.put(0, CLASS_SDK_MELTAVIO);
        multiSdkMap.put(2, CLASS_SDK_UC);
        multiSdkMap.put(3, CLASS_SDK_YSDK);
        multiSdkMap.put(4, CLASS_SDK_OPPO);
        multiSdkMap.put(5, CLASS_SDK_VIVO);
        multiSdkMap.put(6, CLASS_SDK_HUAWEI);
        multiSdkMap.put(7, CLASS_SDK_MEIZU);
        multiSdkMap.put(8, CLASS_SDK__360);
        multiSdkMap.put(13, CLASS_SDK_BAIDU);
        multiSdkMap.put(14, CLASS_SDK_XIAOMI);
        multiSdkMap.put(15, CLASS_SDK_SAMSUNG);
        multiSdkMap.put(16, CLASS_SDK_JINLI);
        multiSdkMap.put(17, CLASS_SDK_SOGOU);
        multiSdkMap.put(18, CLASS_SDK_NUBIA);
        multiSdkMap.put(19, CLASS_SDK_PPTV);
        multiSdkMap.put(20, CLASS_SDK_YOUYI);
        multiSdkMap.put(21, CLASS_SDK_COOLPAD);
        multiSdkMap.put(22, CLASS_SDK_YESHEN);
        multiSdkMap.put(23, CLASS_SDK_4399);
        multiSdkMap.put(24, CLASS_SDK_MUMAYI);
        multiSdkMap.put(25, CLASS_SDK_LENOVO);
        multiSdkMap.put(26, CLASS_SDK_GAMEFAN);
        multiSdkMap.put(27, CLASS_SDK_BILIBILI);
        multiSdkMap.put(28, CLASS_SDK_XINLANG);
        multiSdkMap.put(29, CLASS_SDK_AIQIYI);
        multiSdkMap.put(30, CLASS_SDK_LEIDIAN);
        multiSdkMap.put(31, CLASS_SDK_XIAO7);
        multiSdkMap.put(32, CLASS_SDK_ZHONGQINGBAO);
        multiSdkMap.put(33, CLASS_SDK_XIAGAI);
        multiSdkMap.put(34, CLASS_SDK_SY233);
        multiSdkMap.put(35, CLASS_SDK_QUICKSDK);
        multiSdkMap.put(36, CLASS_SDK_LIZHI);
        // Adding a channel takes one put here. Reusing an existing key replaces the earlier class
        // without any error, because a HashMap keeps only the last value for each key.
        multiSdkMap.put(37, CLASS_SDK_YDMM);
    }
}
