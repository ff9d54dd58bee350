/*
 * Chooses the server root. getBASE_URL returns BASE_URL_SINGLE when
 * ConfigController.USE_SINGLE_SDK is 1; otherwise it returns the mutable BASE_URL, which
 * setBASE_URL replaces.
 */
package com.meltavio.sdk.library.config;

import com.meltavio.sdk.library.utils.ConfigController;

public class BaseUrl {
    public static String BASE_URL = "https://sdks.vendor.example";
    public static String BASE_URL_SINGLE = "https://singlesdk.vendor.example/single-sdk";
    public static String getBASE_URL() {
        if(ConfigController.USE_SINGLE_SDK==1){
         return BASE_URL_SINGLE;
        }else {
            return BASE_URL;
        }
    }

    /**
     * Has no effect on the result while single-SDK mode is on.
     */
    public static void setBASE_URL(String BASE_URL) {
        BaseUrl.BASE_URL = BASE_URL;
    }
}
