/*
 * Builds the active channel SDK adapter by reflection, returning either a new instance of the
 * chosen class or a MultiSdkInterfaceNull after a toast. The class name comes from
 * MultiSdkReflConfig.multiSdkMap. If DebugController.testChannelSdkClass is on and CacheHandler
 * holds a non-empty class name, that cached name is used instead.
 */
package com.meltavio.sdk.library.reflect;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.meltavio.mutisdk.library.api.MultiSdkInterface;
import com.meltavio.mutisdk.library.api.MultiSdkInterfaceNull;
import com.meltavio.sdk.library.storage.CacheHandler;
import com.meltavio.sdk.library.utils.DebugController;
import com.meltavio.sdk.library.utils.LogUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class MultiSdkReflUtil {
	
    /**
     * The class needs a public constructor whose only parameter is exactly Activity, because
     * getConstructor matches parameter types exactly.
     */
    @SuppressWarnings("unchecked")
    public static MultiSdkInterface getMultiSdkInstance(final int usesdk, final Activity activity) {
        LogUtil.i("MultiSdkReflUtil", MultiSdkReflConfig.multiSdkMap.get(usesdk)+"--"+CacheHandler.getInstance().getChannelSdkClass());
        // Gives up early only when the map has no name for usesdk and no override applies, for
        // example usesdk 10 with the debug flag off. With the flag on and a cached class set, an
        // unmapped code still goes ahead.
        if(TextUtils.isEmpty(MultiSdkReflConfig.multiSdkMap.get(usesdk)) && (!DebugController.testChannelSdkClass || TextUtils.isEmpty(CacheHandler.getInstance().getChannelSdkClass()))) {
            // The toast is posted to the UI thread, so it can be shown even when this method runs
            // on another thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "配置usesdk有误", Toast.LENGTH_LONG).show();
                }
            });
            return new MultiSdkInterfaceNull();
        }
        try {
            // 获取类
            Class sdkClass = Class.forName(DebugController.testChannelSdkClass && !TextUtils.isEmpty(CacheHandler.getInstance().getChannelSdkClass()) ? CacheHandler.getInstance().getChannelSdkClass() :
            	MultiSdkReflConfig.multiSdkMap.get(usesdk));
            // 设置参数类型
            Class[] argsClass = new Class[] { Activity.class };
            // 获取构造方法
            Constructor constructor = sdkClass.getConstructor(argsClass);
            // 设置参数
            Object[] args = new Object[] { activity };
            // 执行构造方法获取实例
            return (MultiSdkInterface) constructor
                    .newInstance(args);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // Reached after any caught reflection failure, including InvocationTargetException, which
        // wraps an exception thrown inside the adapter's constructor.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, "usesdk实例异常", Toast.LENGTH_LONG).show();
            }
        });
        return new MultiSdkInterfaceNull();
    }
}
