/*
 * String keys for role information. The first six values match the parameter names of the
 * six-argument submitRoleInfo, while balance, vip and type have no matching parameter.
 */
package com.meltavio.mutisdk.library.game;

/**
 *ロール情報のキーフィールド
 */
public class RoleInfoKey {

    public static final String ROLE_ID = "roleid";
    public static final String ROLE_NAME = "rolename";
    public static final String ROLE_CTIME = "rolectime";
    public static final String ROLE_LEVEL = "rolelevel";
    public static final String SERVER_ID = "zoneid";
    public static final String SERVER_NAME = "zonename";
    public static final String BALANCE = "balance";
    public static final String USER_VIP = "vip";
    public static final String STATUS_TYPE = "type"; // 提交角色信息类型
}
