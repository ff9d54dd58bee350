/*
 * Plain holder of five role fields, each a String with a matching getter and setter and no checks,
 * so each one stays null until set.
 */
package com.meltavio.sdk.library.roleinfo;

/**
 * 角色信息，由 RoleInfoWorker 填入并上报
 */
public class RoleInfoBean {

    private String roleId;     // 角色ID
    private String roleName;   // 角色名称
    /**
     * All fields, the level included, are Strings passed on as given, with no parsing or range
     * check.
     */
    private String roleLevel;  // 角色等级
    private String realmId;    // 游戏区服ID
    private String realmName;  // 游戏区服名

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRealmId() {
        return realmId;
    }

    public void setRealmId(String realmId) {
        this.realmId = realmId;
    }

    public String getRealmName() {
        return realmName;
    }

    public void setRealmName(String realmName) {
        this.realmName = realmName;
    }
}
