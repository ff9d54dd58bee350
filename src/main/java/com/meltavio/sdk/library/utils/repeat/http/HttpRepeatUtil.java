/*
 * Shared entry point that starts one background retry thread per call and returns at once. Each
 * method picks the thread class and passes its arguments along without keeping a reference to the
 * thread, so calls made at the same time run independently.
 */
package com.meltavio.sdk.library.utils.repeat.http;

import android.os.Handler;

import com.meltavio.sdk.library.asynchttp.RequestParams;

public class HttpRepeatUtil {
    /**
     * The volatile field together with the double-checked lock in getInstance means only one
     * instance is created, even when the first calls race.
     */
    private static volatile HttpRepeatUtil instance=null;

    private static final String TAG = HttpRepeatUtil.class.getSimpleName();
    private HttpRepeatUtil(){}
    public static HttpRepeatUtil getInstance() {
        if(instance==null) {
            synchronized (HttpRepeatUtil.class) {
                if(instance==null) {
                    instance=new HttpRepeatUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 检测http状态
     */
    public void sendRepeat(String url, RequestParams requestParams, int repeatNum) {
            // Each call starts its own thread, so repeated calls with the same URL post in
            // parallel.
            HttpRepeatThread httpRepeatThread = new HttpRepeatThread(url, requestParams, repeatNum);
            httpRepeatThread.start();
    }

    /**
     * The handler is forwarded to the thread's constructor together with the other arguments.
     */
    public void sendRepeat_single(String url, RequestParams requestParams, int repeatNum, Handler handler) {
            HttpRepeatThread_single httpRepeatThread = new HttpRepeatThread_single(
                    url, requestParams, repeatNum, handler);
            httpRepeatThread.start();
    }
    public void sendRepeat_alipay(String url, RequestParams requestParams, int repeatNum) {
        HttpRepeatThread_alipay httpRepeatThread = new HttpRepeatThread_alipay(
                url, requestParams, repeatNum);
        httpRepeatThread.start();
    }
}
