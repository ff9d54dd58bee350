/*
 * Holds the server base address and the endpoint paths the SDK requests. The relative paths start
 * with a slash, while the log-upload entry is a complete address of its own.
 */
package com.meltavio.mutisdk.library.game;

import com.meltavio.sdk.library.config.BaseUrl;

public class SdkUrls {

    /**
     * Set once from BaseUrl when the class is first loaded; it is not final, so other code may
     * reassign it later.
     */
    public static String BASE_URL = BaseUrl.getBASE_URL();

    /**
     * 游客登录接口地址
     */
    public static final String TOURIST_URL = "/api/v1/touristLogin";
    /**
     * 游戏服务器校验用户接口地址
     */
    public static final String VERIFYUSER_URL = "/api/check/user";

    /**
     * 订单接口地址
     */
    public static final String PAYORDER_URL = "/api/pay/order";

    /**
     * 角色信息收集接口地址
     */
    public static final String INGAME_URL = "/api/ingame";

    /**
     * post日志到统计后台 URL
     */
    public static final String UPLOAD_BASE_URL = "http://sdklog.example/sdk-log";
    public static final String ACTIVE_URL = "/api/active";// 新激活

    public static final String ONLINE_PAYORDER_URL = "/api/order/create";//创建支付订单

    public static final String ONLINE_VERIFYUSER_URL = "/api/login/thirdparty";//第三方登录

    /**
     * 应用宝Ysdk客户端通知
     */
    public static final String YSDKNOTIFY_URL = "/api/v1/ysdkClientNotify";
}
