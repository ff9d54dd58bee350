/*
 * Holds process-wide SDK switches as public static ints and one boolean. Each starts at 0 or
 * false, and any code can overwrite it. AppUtil_OuterAccess.setPayType and getPayType write and
 * read PAY_PAYTYPE.
 */
package com.meltavio.sdk.library.utils;

public class ConfigController {

    /**
     * 0表示支付平台  1表示充值平台
     */
    public static int    PAY_PAYTYPE                    = 0;
	/**
	 * 是否包版, 默认不包（0-不包版；1-包版）
	 */
    public static int    PACKAGE_DONOTUPDATE            = 0;
	/**
	 * 限制在更新包里是否要允许登陆,默认为0,此时登陆不需要限制;1-必须更新后才能登陆
	 */
    public static int   LOGIN_FAIL_WHEN_UPDATE = 0;
	/**
	 * 是否为单机游戏     0网游  1单机
	 */
    public static int    GAME_ISONLYSINGLE              = 0;
	/**
	 * 单机游戏对应的标记,拿这个标记去调删除角色信息
	 */
    public static int GAME_ISONLYSINGLE_SIGN         = 0;
    /**
     * 单机游戏是否在支付界面点击
     */
    public static boolean GAME_ISONLYSINGLE_PAY_CLICK         = false;

	/**
	 * 是否使用极简6SDK,默认不使用
	 */
	public static int    USE_SINGLE_SDK                 = 0;
}
