/*
 * Login and binding type codes. The binding codes reuse the login values, so BINDING_WX equals
 * LOGIN_WX at 12 and BINDING_PHONE equals LOGIN_PHONE at 15.
 */
package com.meltavio.mutisdk.library.game;

public class SdkGameParam {
    /**
     * デフォルト
     */
    public static final Integer LOGIN_DEFAULT = 0;

    /**
     * QQログイン
     */
    public static final Integer LOGIN_QQ = 11;

    /**
     * WeChatログイン
     */
    public static final Integer LOGIN_WX = 12;

    /**
     * 観光客ログイン
     */
    public static final Integer LOGIN_TOURIST = 13;


    /**
     * 携帯電話番号ログイン
     */
    public static final Integer LOGIN_PHONE = 15;
    
    
    /**
     * WeChatのバインド
     */
    public static final Integer BINDING_WX = LOGIN_WX;

    /**
     * 携帯電話番号のバインド
     */
    public static final Integer BINDING_PHONE = LOGIN_PHONE;

    /**
     * A plain int, unlike its neighbours; its value is BINDING_PHONE times ten plus one, so 15
     * becomes 151.
     */
    public static final int BINDING_PHONE_DEL_X = 151;

    /**
     * 携帯電話番号と身分証のバインド
     */
    public static final Integer BINDING_PHONE_IDCARD = 16;

    public static final int BINDING_PHONE_IDCARD_DEL_X = 161;
}
