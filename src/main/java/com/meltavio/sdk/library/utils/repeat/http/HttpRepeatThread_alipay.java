/*
 * Retries a post on a background thread, using Handler messages on the main looper to record
 * whether a reply with what 1 arrived. After each post the loop reads the shared isHttpOk flag. If
 * it is still false, the loop counts a retry, sleeps for the pause the static table gives for that
 * count, and posts again. It stops once the flag is true, the retry count passes repeatNum, or the
 * sleep throws.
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

public class HttpRepeatThread_alipay extends Thread{
    private final String TAG = "HttpRepeatThread_alipay";

    public HttpRepeatThread_alipay(String url, RequestParams requestParams, int repeatNum) {
        this.url = url;
        this.requestParams = requestParams;
        this.repeatNum = repeatNum;
    }

    private String url;
    private RequestParams requestParams;
    private int repeatNum;//最大请求次数
    private boolean isHttpOk;//当Http返回为code 为200
    /**
     * Pauses of 5, 10, 30 and 60 seconds, keyed by retry counts 1 to 4.
     */
    private static Map<Integer,Long> waitTimeMap = new HashMap();
    static{//时间毫秒为单位
        waitTimeMap.put(1,5*1000L);
        waitTimeMap.put(2,10*1000L);
        waitTimeMap.put(3,30*1000L);
        waitTimeMap.put(4,60*1000L);
    }

    /**
     * Starts at 0 and only grows, so each instance spends its retry budget once.
     */
    private int currentRepeatNum;//当前重试的次数

    @Override
    public void run() {
        super.run();
        isHttpOk = false;
        while(!isHttpOk) {
            // The handler runs on the main thread and writes the flag that the worker loop reads
            // after the post call.
            AppUtil.doAppHttpClientPost(url,requestParams, new Handler(Looper.getMainLooper()){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    int RESULT_SUCCESS = 1;
                    int RESULT_FAILED = 0;

                    if(msg.what == -1){
                        LogUtil.i(TAG, "上报支付宝支付失败");
                        isHttpOk = false;
                    }else if(msg.what == 1){
                        // Any what 1 reply stops the retries, even when state is 0 or the body
                        // fails to parse.
                        isHttpOk = true;
                        try {
                            JSONObject jsonObj = new JSONObject(msg.obj.toString());
                            LogUtil.i(TAG, "dispatchMessage: " + msg.obj.toString());
                            int state = jsonObj.getInt("state");

                            if (state == RESULT_SUCCESS) {
                                LogUtil.i(TAG, "交互支付成功");
                            } else if (state == RESULT_FAILED) {
                                LogUtil.i(TAG, "交互支付失败");
                            }
                        } catch (Exception e) {
                            LogUtil.i(TAG, "交互支付异常");
                        }
                    }else{//防止服务器响应的OK不是200,改为失败重试
                        isHttpOk = false;
                        LogUtil.i(TAG, "交互支付失败");
                    }
                }
            });

            if(!isHttpOk){
                // For example, with repeatNum 1 the first failure sleeps 5 s and posts again, and
                // a second failure makes the count 2, which ends the loop.
                if(++currentRepeatNum<=repeatNum){//先要判断当前重试次数是否已达到最大
                    try {
                        Thread.sleep(waitTimeMap.get(currentRepeatNum));
                        LogUtil.i(TAG,"当前重试的次数和等待时间:"+currentRepeatNum+"-->"+waitTimeMap.get(currentRepeatNum));
                    } catch (Exception e) {
                        // Any exception from the sleep, including interruption, ends the retries
                        // instead of posting again.
                        isHttpOk = true;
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
