/*
 * Collects server path constants and the push-delay setting for the SDK. Most constants are paths
 * with no host, while SINGLE_URL and GAMELOGBASE_URL carry their own scheme and host. BASE_URL is
 * fixed once, when the class is first initialized, from BaseUrl.getBASE_URL. getPushDelay and
 * setPushDelay share one preferences file and key. setPushDelay stores hours converted to
 * milliseconds, and getPushDelay reads them back or falls back to DELAY_MILLIS.
 */
package com.meltavio.sdk.library.config;

import android.content.Context;
import android.content.SharedPreferences;

@SuppressWarnings("deprecation")
public class AppConfig {

    /**
     * Not a compile-time constant, so it is computed once during class initialization. Changes to
     * ConfigController.USE_SINGLE_SDK or BaseUrl.setBASE_URL made after AppConfig is first used
     * never reach this value.
     */
    public static final String BASE_URL = BaseUrl.getBASE_URL();
    /**
     * 3 × 60 × 60 × 1000 = 10,800,000 ms, which is three hours. This is the value getPushDelay
     * returns when nothing has been stored.
     */
    public static final int DELAY_MILLIS = 3 * 60 * 60 * 1000;// 发数据间隔时间，单位毫秒
    public static final int Theme_NoTitleBar_Fullscreen = android.R.style.Theme_NoTitleBar_Fullscreen; // 全屏

    public static final String AGREEMENT_URL = "/help/agreement.action"; // 协议地址
    public static final String FORGETPASSWORD_URL = "/account/forgetPassword.action"; // 忘记密码
    public static final String GIFT_URL = "/gift/gift.action"; // 礼包
    public static final String HELP_URL = "/help/help.action"; // 帮助
    public static final String REALNAME_URL = "/user/safeCenter_realname.action"; // 实名
    public static final String RECOMMEND_URL = "/recommend/recommend.action"; // 推荐
    public static final String SAFECENTER_URL = "/user/safeCener.action"; // 安全中心
    public static final String SUBMITORDER_URL = "/pay/order_submit.action"; // 提交订单
    public static final String USERCENTER_URL = "/user/userCenter.action"; // 用户中心
    public static final String REGISTER_URL = "/api/register"; // 注册
    public static final String LAUNCHLOGIN_URL = "/api/launchlogin"; // 登陆
    public static final String LOGIN_URL = "/api/login"; // 登陆
    public static final String USER_APKVERSION_URL = "/api/userApkVersion"; // 检查用户安装是否是最新包
    public static final String CHECKTOKEN_URL = "/api/check/token"; // token验证
    public static final String QUICK_REG_URL = "/api/quickreg"; // 快速注册
    public static final String PAY_URL = "/pay/pay.action"; // 支付
    public static final String ACTIVE_URL = "/api/active"; // 激活
    public static final String ONLINE_ACTIVE_DEVICE = "/api/device";//激活
    public static final String INGAME_URL = "/api/ingame"; // 游戏在线
    public static final String GAMELOG_URL = "/api/gameLog"; // 日志
    public static final String GAMEPAYLOG_URL = "/api/payLog"; // 支付日志
    public static final String IDCARD_AUTH_URL = "/api/realNameNew";
    public static final String IDCARD_AUTH_JUDGE_URL = "/api/judgeRealNameAuth";
    public static final String GAMELOGSWITCH_URL = "/api/gameLog/switch"; // 日志
    public static final String LOGINFAIL_THIRD_URL = "/api/thirdparty/loginfail"; // 第三方，微信登陆失败后向服务器反馈
    public static final String BINGING_WECHAT = "/api/sdk/bindWeChat"; // 绑定微信
    public static final String TOURIST_URL = "/api/v2/touristLogin"; // 游客登陆

    public static final String PHONEEXIST_URL = "/api/v1/mobileLogin/isExists"; // 判断手机号是否注册过
    public static final String GETPHONECODE_URL = "/api/v1/mobileLogin/getCode"; // 获取短信验证码
    public static final String PHONEREG_URL = "/api/v1/mobileLogin/mobileReg"; // 手机注册
    public static final String PHONELOGIN_URL = "/api/v1/mobileLogin/login"; // 手机号登录

    public static final String SUBMITROLEINFO_URL = "/api/collect/roleInfo";//角色登入后服务器要在上报
    public static final String SUBMIT_REGISTER_URL = "/api/collect/notAccessSdkRoleInfo";//角色登入后服务器要在上报
    public static  final String PAY_PARAM_URL = "/api/getPayParams"; // 请求支付参数

    public static final String GAMELOGUPLOAD_URL = "/api/gameLogNew";//游戏日志上传
    public static final String LOGUPLOAD_URL = "/api/upload/clientlog";//SDK客户端日志上传
    public static final String WXLOGIN_URL = "/api/wxlogin";//微信登陆
    public static final String LOGIN_PHONE_BINDING_GETMOBILECODE = "/api/getMobileCode";
    public static final String LOGIN_PHONE_BINDING_BINDMOBILE = "/api/sdk/bindMobile";
    public static final String LOGIN_PHONE_BINDING_QUERYBINDSTATUS = "/api/sdk/queryBindStatus";

    // 单机登陆
    public static final String SINGLE_URL = "https://singlesdk.vendor.example/sdk-login";
    // 日志发送
    public static final String GAMELOGBASE_URL = "http://log.vendorlog.example/sdk-log";

    public static final String ONLINE_LOGIN_PHONENUMBER_LOGIN = "/api/login/phoneLogin";
    public static final String ONLINE_LOGIN_PHONENUMBER_GETCODE = "/api/login/getVerificationCode";
    public static final String ONLINE_LOGIN_PHONENUMBER_REGISTER = "/api/login/phoneRegister";
    public static final String ONLINE_LOGIN_ACCOUNTREGISTER = "/api/login/register";
    public static final String ONLINE_LOGIN_ACCOUNTLOGIN = "/api/login/normalLogin";
    public static final String ONLINE_LOGIN_PASSWORD_RESET = "/api/login/resetPassword";
    public static final String ONLINE_LOGIN_QUICKREGISTER = "/api/login/quickRegister";
    public static final String ONLINE_LOGIN_AUTO = "/api/login/auto";
    public static final String ONLINE_LOGIN_PHONENUMBER_EXISTS = "/api/login/existsByPhoneNumber";
    public static final String ONLINE_PAGE_USERCENTER = "/web/userCenter"; // 网页用户中心地址
    public static final String ONLINE_PAY_WEB = "/web/pay"; // 网页支付地址
    public static final String ONLINE_PAY_CREATE = "/api/order/create";
    public static final String ONLINE_REALNAME_AUTH = "/api/login/realNameAuth";
    public static final String ONLINE_BINDING_PHONE = "/api/login/bindPhone";
    public static final String ONLINE_LOGIN_WECHAT_LOGIN = "/api/login/wechatLogin";

    // 支付服务器通知查询
    public static final String CALL_RESULT_PAY_ALIPAY = "/alipay/tradeQuery";//支付宝支付

    public static long getPushDelay(Context context){

        // The file and key must stay the same as in setPushDelay.
        SharedPreferences sp = context.getSharedPreferences("push_delay",Context.MODE_PRIVATE);
        // Returns the stored millisecond value, or DELAY_MILLIS (10,800,000) when the key has
        // never been written.
        return sp.getLong("delay",DELAY_MILLIS);

    }
    /**
     * Takes the delay in hours, while getPushDelay returns milliseconds.
     */
    public static void setPushDelay(Context context,int delay){

        SharedPreferences sp = context.getSharedPreferences("push_delay",Context.MODE_PRIVATE);
        // Zero leaves any stored value untouched, so getPushDelay keeps returning the previous
        // delay or the default. Negative values are not filtered and get stored.
        if (delay == 0){
            return;
        }
        SharedPreferences.Editor editor = sp.edit();
        // The product is computed in int before widening to long. A delay of 2 stores 7,200,000,
        // but any delay above 596 exceeds Integer.MAX_VALUE and wraps around.
        editor.putLong("delay",delay * 60 * 60 * 1000);
        // commit writes synchronously and blocks until the preference file is saved.
        editor.commit();
    }
}
