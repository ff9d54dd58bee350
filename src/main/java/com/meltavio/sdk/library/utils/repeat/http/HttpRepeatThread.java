/*
 * Posts a request in a background thread and posts it again after growing pauses until a reply
 * handler marks it done or the retry budget runs out. Each pass hands the URL and parameters to
 * AppUtil.doAppHttpClientPost with a Handler on the main looper. That handler writes the shared
 * isHttpOk flag and shows toasts, and the loop then reads the flag to decide whether to sleep and
 * post again. The static table maps the retry count to the pause before the next post.
 */
package com.meltavio.sdk.library.utils.repeat.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.meltavio.sdk.library.app.SdkInit;
import com.meltavio.sdk.library.asynchttp.RequestParams;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HttpRepeatThread extends Thread{
    private final String TAG = HttpRepeatThread.class.getSimpleName();

    public HttpRepeatThread(String url, RequestParams requestParams,int repeatNum) {
        this.url = url;
        this.requestParams = requestParams;
        this.repeatNum = repeatNum;
    }

    private String url;
    private RequestParams requestParams;
    /**
     * Retries allowed after the first post; for example repeatNum 2 allows three posts, the second
     * after 5 s and the third after 10 s more.
     */
    private int repeatNum;//最大请求次数
    /**
     * Also serves as the loop's exit flag: it is set true by a reply with what 1 and again when
     * the retries are used up.
     */
    private boolean isHttpOk;//当Http返回为code 为200
    private static Map<Integer,Long> waitTimeMap = new HashMap();
    static{//时间毫秒为单位
        waitTimeMap.put(1,5*1000L);
        waitTimeMap.put(2,10*1000L);
        waitTimeMap.put(3,30*1000L);
        waitTimeMap.put(4,60*1000L);
    }

    private int currentRepeatNum;//当前重试的次数

    @Override
    public void run() {
        // The thread is built without a Runnable, so super.run() does nothing here.
        super.run();
        isHttpOk = false;
        while(!isHttpOk) {
            // Binding the Handler to the main looper makes handleMessage run on the main thread,
            // which is what allows the Toast calls.
            AppUtil.doAppHttpClientPost(url,requestParams, new Handler(Looper.getMainLooper()){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    int RESULT_SUCCESS = 1;
                    int RESULT_FAILED = 0;
                    Toast.makeText(SdkInit.getSdkInitActivtiy(),"HttpRepeatUtil",Toast.LENGTH_LONG).show();


                    // Both -1 and any value other than 1 leave the flag false, so the loop goes on
                    // to retry.
                    if(msg.what == -1){
                        LogUtil.i(TAG, "交互支付失败");
                        isHttpOk = false;
                        Toast.makeText(SdkInit.getSdkInitActivtiy(),"fail",Toast.LENGTH_LONG).show();

                    }else if(msg.what == 1){
                        // A what 1 reply ends the loop whatever the body's state is; parse errors
                        // are only logged.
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
                            LogUtil.i(TAG, "交互支付失败");
                        }
                    }else{//防止服务器响应的OK不是200,改为失败重试
                        isHttpOk = false;
                        LogUtil.i(TAG, "交互支付失败");
                        Toast.makeText(SdkInit.getSdkInitActivtiy(),"fail",Toast.LENGTH_LONG).show();


                    }
                }
            });

            if(!isHttpOk){
                // Pre-increment: the first failure makes the count 1 before it is compared, so
                // with repeatNum 2 the counts 1 and 2 sleep and count 3 stops the loop.
                if(++currentRepeatNum<=repeatNum){//先要判断当前重试次数是否已达到最大
                    try {
                        Thread.sleep(waitTimeMap.get(currentRepeatNum));
                        LogUtil.i(TAG,"当前重试的次数和等待时间:"+currentRepeatNum+"-->"+waitTimeMap.get(currentRepeatNum));
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }else{
                    // Setting the flag here is the only thing that stops the loop once the retries
                    // are spent.
                    isHttpOk = true;
                }
            }
        }
        LogUtil.i(TAG,"重连结束");
    }
}
