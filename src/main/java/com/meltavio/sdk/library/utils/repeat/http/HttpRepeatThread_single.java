/*
 * Runs a result query as repeated posts on a worker thread until a main-looper Handler sees a what
 * 1 reply or the allowed retries are exhausted. The handler sets the shared isHttpOk flag and logs
 * what it finds. The worker loop reads that flag after each post and either stops or sleeps for
 * the pause that matches the new retry count. Pauses come from the static table, which covers
 * counts 1 to 4.
 */
package com.meltavio.sdk.library.utils.repeat.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meltavio.sdk.library.asynchttp.RequestParams;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HttpRepeatThread_single extends Thread{
    private final String TAG = HttpRepeatThread_single.class.getSimpleName();

    public HttpRepeatThread_single(String url, RequestParams requestParams, int repeatNum, Handler handler) {
        this.url = url;
        this.requestParams = requestParams;
        this.repeatNum = repeatNum;
    }

    private String url;
    private RequestParams requestParams;
    private int repeatNum;//最大请求次数
    private boolean isHttpOk;//当Http返回为code 为200
    /**
     * Milliseconds before the next post, keyed by how many retries have been counted so far.
     */
    private static Map<Integer,Long> waitTimeMap = new HashMap();
    static{//时间毫秒为单位
        waitTimeMap.put(1,5*1000L);
        waitTimeMap.put(2,10*1000L);
        waitTimeMap.put(3,30*1000L);
        waitTimeMap.put(4,60*1000L);
    }

    /**
     * Incremented before each comparison with repeatNum, so its first checked value is 1.
     */
    private int currentRepeatNum;//当前重试的次数

    @Override
    public void run() {
        super.run();
        isHttpOk = false;
        while(!isHttpOk) {
            // A fresh main-looper Handler is made for each pass, so every reply is handled on the
            // main thread.
            AppUtil.doAppHttpClientPost(url,requestParams, new Handler(Looper.getMainLooper()){
                @Override
                public void handleMessage(Message msg) {
                        super.handleMessage(msg);

                        if(msg.what == -1){
                            LogUtil.i(TAG, "单机支付查询结果失败1");
                            isHttpOk = false;
                        }else if(msg.what == 1){
                            // Once a what 1 reply arrives, the loop ends; the state value that
                            // follows is read only for logging.
                            isHttpOk = true;
                            try {
                                JSONObject jsonObj = new JSONObject(msg.obj.toString());
                                LogUtil.i(TAG, "dispatchMessage: " + msg.obj.toString());
                                int state = jsonObj.getInt("state");

                                if (state == 1) {
                                    LogUtil.i(TAG, "单机支付查询结果失败2");
                                } else if (state == 0) {
                                    LogUtil.i(TAG, "单机支付查询结果失败3");
                                }
                            } catch (Exception e) {
                                // A body that is not JSON or has no int state lands here with its
                                // message logged, and the loop still ends.
                                LogUtil.i(TAG, "单机支付查询结果失败4"+e.getMessage());
                            }
                        }else{//防止服务器响应的OK不是200,改为失败重试
                            isHttpOk = false;
                            LogUtil.i(TAG, "单机支付查询结果失败5");
                        }
                }
            });

            if(!isHttpOk){
                if(++currentRepeatNum<=repeatNum){//先要判断当前重试次数是否已达到最大
                    try {
                        // With repeatNum 3, the counts 1, 2 and 3 wait 5 s, 10 s and 30 s, and
                        // count 4 sets the flag to stop.
                        Thread.sleep(waitTimeMap.get(currentRepeatNum));
                        LogUtil.i(TAG,"当前重试的次数和等待时间:"+currentRepeatNum+"-->"+waitTimeMap.get(currentRepeatNum));
                    } catch (InterruptedException e) {
                        // After an interruption the loop goes straight to the next post.
                        e.printStackTrace();
                    }
                }else{
                    isHttpOk = true;
                }
            }
        }
        LogUtil.i(TAG,"重连结束");
    }
}
