/*
 * Holds the shared int action codes and String map keys that callers pass to
 * AppUserActionMaster.setUserAction and setActivityAction, together with the login method values
 * and payment field names.
 */
package com.meltavio.sdk.library.data.event;

public class AppUserActionConf {


    //渠道，1-今日头条
    public static final int DATA_CHANNEL_JRTT = 1;

    /**
     * 初始化action
     */
    public static final int ACTION_INIT = 0;

    //注册
    public static final int ACTION_REGISTER = 11;

    /**
     * 用户登入
     */
    public static final int ACTION_LOGIN = 12;

    /**
     * 用户支付
     */
    public static final int ACTION_PAY = 13;

    //Activity 生命周期
    public static final int ACTION_ACTIVITY_ONRESUME = 111;
    public static final int ACTION_ACTIVITY_ONPAUSE = 112;
    public static final int ACTION_ACTIVITY_ONCREATE = 113;
    /**
     * No branch in setActivityAction matches this code, so passing it does nothing.
     */
    public static final int ACTION_ACTIVITY_ONDESTROY = 114;


    //注册+付费
    public static final String USERINFO_USERID = "userid";
    /**
     * The register handler reads this as a string; only the exact value "1" counts as success, and
     * any other value or a missing key means false.
     */
    public static final String USERINFO_ISSUCCESS = "is_success";//0-false 1-true
    //注册
    public static final String USERINFO_ACCESS_METHOD = "method";


    //注册 登入 具体方式
    public static final String USERLOGINMETHOD_PHONE = "phone";
    /**
     * Values expected under USERINFO_ACCESS_METHOD; the register handler forwards the string
     * unchanged as the registration type.
     */
    public static final String USERLOGINMETHOD_ACCOUNT = "account";
    public static final String USERLOGINMETHOD_WX = "wx";
    public static final String USERLOGINMETHOD_TOURIST = "tourist";


    ////付费
    //一级内容ID
    public static final String USERINFO_PAY_CONTENT_TYPE = "content_type";
    //二级内容ID
    public static final String USERINFO_PAY_CONTENT_ID = "content_id";
    //内容名称
    public static final String USERINFO_PAY_CONTENT_NAME = "content_name";
    //数量
    public static final String USERINFO_PAY_CONTENT_NUM = "content_num";
    //支付渠道
    public static final String USERINFO_PAY_CHANNEL = "pay_channel";
    //交易货币
    public static final String USERINFO_PAY_CURRENCY = "pay_currency";
    //金额
    public static final String USERINFO_PAY_CURRENCY_AMOUNT = "pay_amount";
    //交易是否成功
    public static final String USERINFO_PAY_IS_SUCCESS = "pay_is_success";
}
