/*
 * Reports a game role's ID, name, level and server to the backend's role-collection endpoint. A
 * lazily created singleton keeps the Context passed to init, and submit reads the app ID, token
 * and channel ID through it, so init must run before any submit. The two submitRoleInfo overloads
 * only copy their inputs into a RoleInfoBean and hand it to submit. submit builds the request
 * parameters and posts them, with a main-thread handler that logs the outcome.
 */
package com.meltavio.sdk.library.roleinfo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.meltavio.mutisdk.library.game.SdkUrls;
import com.meltavio.mutisdk.library.utils.MultiLogUtil;
import com.meltavio.sdk.library.asynchttp.RequestParams;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.AppUtil_OuterAccess;
import com.meltavio.sdk.library.utils.LogUtil;

import java.util.HashMap;

public class RoleInfoWorker {

    private final static String TAG = "RoleInfoWorker";

    /**
     * volatile makes the double-checked locking in getInstance hand other threads a fully
     * constructed object.
     */
    private volatile static RoleInfoWorker instance = null;

    public static RoleInfoWorker getInstance(){
        if(instance ==null){
            synchronized (RoleInfoWorker.class){
                if(instance ==null){
                    instance = new RoleInfoWorker();
                }
            }
        }
        return instance;
    }

    private Context context;

    private RoleInfoWorker() {
    }

    /**
     * Returns the shared instance so calls can be chained. Calling it again replaces the stored
     * context for every user of the singleton.
     */
    public RoleInfoWorker init(Context con) {
        context = con;
        return instance;
    }

    public void submit(RoleInfoBean roleInfoBean) {
        LogUtil.i(TAG,">>>>>>>>>>>>>>");
        try {
            RequestParams logparams = new RequestParams();
            logparams.put("appId", AppUtil.getAppid(context));
            logparams.put("token", AppUtil.getToken(context));
            // A missing or empty token marks the report as made without login ("1"); otherwise it
            // is "0".
            logparams.put("noLogin", TextUtils.isEmpty(AppUtil.getToken(context)) ? "1" : "0");
            logparams.put("roleId", roleInfoBean.getRoleId());
            logparams.put("roleLevel", roleInfoBean.getRoleLevel());
            logparams.put("roleName", roleInfoBean.getRoleName());
            logparams.put("realmId", roleInfoBean.getRealmId());
            logparams.put("realmName", roleInfoBean.getRealmName());
            logparams.put("ext", AppUtil.getChannelId(context));
            // The handler is bound to the main looper, so the result callback runs on the main
            // thread. A what of 1 counts as success and anything else as failure; in both cases
            // the result is only logged.
            AppUtil_OuterAccess.doAppHttpClientPost(SdkUrls.BASE_URL + "/api/collect/roleInfo", logparams, new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 1) {
                        LogUtil.i(TAG, "角色上报成功");
                    } else {
                        LogUtil.i(TAG, "角色上报失败");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.i(TAG, e.getMessage());
        }
    }

    /**
     * @param roleInfo 键为 roleid、rolename、rolelevel、zoneid、zonename
     */
    public void submitRoleInfo(HashMap roleInfo) {
        // Each value is turned into text with + "", so an absent key becomes the string "null"
        // rather than null. For example, a map without "zoneid" sends realmId "null", and a
        // numeric level 30 becomes "30".
        MultiLogUtil.i(TAG,"-------submitRoleInfo---------");
        try {
            /*
            * roleId = 角色ID;
            * roleLevel = 角色等级;
            * roleName = 角色名称;
            * realmId = 游戏区服ID;
            * realmName =游戏区服名;
            * */
            RoleInfoBean roleInfoBean = new RoleInfoBean();
            roleInfoBean.setRoleId(roleInfo.get("roleid") + "");
            roleInfoBean.setRoleName(roleInfo.get("rolename") + "");
            roleInfoBean.setRoleLevel(roleInfo.get("rolelevel") + "");
            roleInfoBean.setRealmId(roleInfo.get("zoneid") + "");
            roleInfoBean.setRealmName(roleInfo.get("zonename") + "");
            submit(roleInfoBean);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.i(TAG, e.getMessage());
        }
    }

    /**
     * The level is converted to its decimal text, so 45 becomes "45". The string arguments pass
     * through unchanged, so unlike the map overload a null stays null. roleCTime is not copied
     * into the bean.
     */
    public void submitRoleInfo(String roleId, String roleName,long roleLevel,long roleCTime,String zoneId,String zoneName) {
        MultiLogUtil.i(TAG,"-------submitRoleInfo2---------");
        try {
            /*
            * roleId = 角色ID;
            * roleLevel = 角色等级;
            * roleName = 角色名称;
            * realmId = 游戏区服ID;
            * realmName =游戏区服名;
            * */
            RoleInfoBean roleInfoBean = new RoleInfoBean();
            roleInfoBean.setRoleId(roleId);
            roleInfoBean.setRoleName(roleName);
            roleInfoBean.setRoleLevel(roleLevel+"");
            roleInfoBean.setRealmId(zoneId);
            roleInfoBean.setRealmName(zoneName);
            submit(roleInfoBean);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.i(TAG, e.getMessage());
        }
    }
}
