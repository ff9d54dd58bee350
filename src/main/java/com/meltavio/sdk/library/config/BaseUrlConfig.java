package com.meltavio.sdk.library.config;

/**
 * BASEURL,区分变量正式，预览
 *
 */
public class BaseUrlConfig {
    /**
     * 此处为正式环境
     */
    public static final String BASE_URL_RELEASE = "https://sdks.vendor.example";
    /**
     * 此处为预览环境
     */
    public static final String BASE_URL_PRE = "http://203.0.113.10:10164";


    /**
     * 此处为调试环境
     */
    public static final String BASE_URL_DEBUG = "http://192.168.1.113";

}
