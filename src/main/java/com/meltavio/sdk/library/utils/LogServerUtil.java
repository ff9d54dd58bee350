/*
 * Sends SDK log events to a remote logging service as form posts built from the app id, the
 * channel id and, for log lines, the device id. submit posts, drops or queues each event according
 * to log_data_upload, which setLogSwitch_log and setLogSwitch_log_force set. While that flag is
 * -1, events pile up in requestParamsList; setting it to 1 starts PendingLogThread to post that
 * backlog. setApplication must supply a Context first, since submit, logSwitch and logPay return
 * without doing anything while it is null. logSwitch fetches a server-side switch into
 * logSwitch_log, while logPay and logSdkStart post single events and ignore the reply.
 */
package com.meltavio.sdk.library.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.meltavio.mutisdk.library.utils.MultiLogUtil;
import com.meltavio.sdk.library.asynchttp.RequestParams;
import com.meltavio.sdk.library.storage.CacheHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 日志上传至服务端
 */
public class LogServerUtil {

    private Context context;
    private static volatile  LogServerUtil instance = null;
    /**
     * Created together with the singleton; a Thread object can be started only once.
     */
    private PendingLogThread pendingLogThread = new PendingLogThread();

    /**
     * Backlog of events queued while the upload flag is -1. submit fills it on the caller's thread
     * and PendingLogThread drains it on its own thread.
     */
    List<RequestParams> requestParamsList = new ArrayList<>();
    private LogServerUtil() {

    }

    public static LogServerUtil getInstance(){
        if(instance == null){
            synchronized (LogServerUtil.class){
                if(instance == null){
                    instance = new LogServerUtil();
                }
            }
        }
        return instance;
    }

    private int logSwitch_log = -1;
    private int logSwitch_file = -1;
    /**
     * Upload state: -1 undecided (queue), 0 off (discard), 1 on (post at once).
     */
    private int log_data_upload = -1;
    public void setLogSwitch_log(int uploadSwitch){
        log_data_upload = uploadSwitch;
        try {
            // Only the value 1 starts the backlog thread. If the thread has already run and
            // finished, isAlive is false and start throws IllegalThreadStateException, which the
            // catch below absorbs.
            if (uploadSwitch == 1 && pendingLogThread != null && !pendingLogThread.isAlive()) {
                pendingLogThread.start();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void setLogSwitch_log_force(){
        // Turns an undecided state into off but leaves an explicit 0 or 1 alone; the next submit
        // then clears the backlog.
        if(log_data_upload==-1){
            log_data_upload = 0;
        }
    }
    public void setApplication(Context context){
        this.context = context;
    }
    public void submit(String tag,String content){
        try {

            if(context==null){
                return;
            }
            // Off also discards any queued backlog, so events stored while the flag was undecided
            // are lost once it becomes 0.
            if(log_data_upload==0){//数据上报按钮关闭
                if(requestParamsList!=null && requestParamsList.size()>0){
                    requestParamsList.clear();
                }
                return;
            }
            RequestParams requestParams = new RequestParams();
            requestParams.put("appId",  AppUtil.getAppid(context));
            requestParams.put("channelId", AppUtil.getChannelId(context));
            // An empty or null device id is sent as unknown.
            requestParams.put("deviceId",  TextUtils.isEmpty(CacheHandler.getInstance().getNewDeviceId()) ? "unknown" : CacheHandler.getInstance().getNewDeviceId());
            requestParams.put("tag",tag);
            requestParams.put("content",content);
            if(log_data_upload==1){//数据上报按钮打开
                AppUtil_OuterAccess.doAppHttpClientPost("http://sdklog.example/sdk-log/api/gameLogNew",requestParams, null);
            }else {//log_data_upload==-1,数据上报按钮没有点击过，此时不能传给服务器，将本次上传数据存入集合，当点击数据上报按钮时，把集合中数据全部发送至服务器
                requestParamsList.add(requestParams);
                // The cap clears the whole queue rather than trimming it: the 101st queued event
                // empties the list, so at most 100 events wait at a time.
                if(requestParamsList.size()>100){
                    requestParamsList.clear();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void logSwitch(){
        if(context==null){
            return;
        }
        MultiLogUtil.i("LogServerUtil","*******1************");

        RequestParams requestParams = new RequestParams();
        requestParams.put("appId", AppUtil.getAppid(context));
        requestParams.put("channelId", AppUtil.getChannelId(context));
        // The reply arrives on the main thread through this Handler; msg.what 1 marks success and
        // msg.obj carries the JSON body.
        AppUtil_OuterAccess.doAppHttpClientPost("http://sdklog.example/sdk-log/api/gameLog/switch",requestParams, new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    if(msg.obj==null){
                        return;
                    }
                    MultiLogUtil.i("LogServerUtil","222:"+msg.obj.toString());
                    if (msg.what == 1) {//表示执行成功操作
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        int code = jsonObject.optInt("code");
                        // Only code 0 updates the switch. A missing data object sets it to 0;
                        // otherwise it takes data.logSwitch, which optInt defaults to 0 when
                        // absent.
                        if (code == 0) {//调用接口成功
                            JSONObject data = jsonObject.optJSONObject("data");
                            if (data == null) {
                                logSwitch_log = 0;
                                return;
                            }
                            logSwitch_log = data.optInt("logSwitch");
                            MultiLogUtil.i("LogServerUtil",""+logSwitch_log);
                        }

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    public void logPay(Integer payWay,Integer payState,Integer prePayState){
        if(context==null){
            return;
        }
        MultiLogUtil.i("LogServerUtil","*******1************");
        RequestParams requestParams = new RequestParams();
        requestParams.put("appId", AppUtil.getAppid(context));
        requestParams.put("channelId", AppUtil.getChannelId(context));
        requestParams.put("userId", AppUtil.getUserid(context));
        requestParams.put("payWay", ""+payWay);
        requestParams.put("payState", ""+payState);
        requestParams.put("prePayState", ""+prePayState);
        // Pay values are sent as decimal strings; a null Integer becomes the text null.
        AppUtil_OuterAccess.doAppHttpClientPost("http://sdklog.example/sdk-log/api/payLog",requestParams, new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

            }
        });

    }

    /**
     * Uses the passed context rather than the stored one, so it works before setApplication.
     */
    public void logSdkStart(Context context){
        if(context==null){
            return;
        }
        MultiLogUtil.i("LogServerUtil","*******1************");

        RequestParams requestParams = new RequestParams();
        requestParams.put("appId", AppUtil.getAppid(context));
        requestParams.put("channelId", AppUtil.getChannelId(context));
        requestParams.put("deviceId",  TextUtils.isEmpty(CacheHandler.getInstance().getNewDeviceId()) ? "unknown" : CacheHandler.getInstance().getNewDeviceId());
        requestParams.put("tag","application");
        requestParams.put("content","welcome");
        // Posts a fixed application/welcome event to the same endpoint submit uses, whatever
        // log_data_upload holds.
        AppUtil_OuterAccess.doAppHttpClientPost("http://sdklog.example/sdk-log/api/gameLogNew",requestParams, new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

            }
        });
    }
    class PendingLogThread extends Thread {
        @Override
        public void run() {
            // Posts every queued event with no reply handler, one try per event so a single
            // failure does not stop the rest, then clears the list.
            if(requestParamsList!=null&&requestParamsList.size()>0){
                for(RequestParams requestParams:requestParamsList){
                    try {
                        AppUtil_OuterAccess.doAppHttpClientPost("http://sdklog.example/sdk-log/api/gameLogNew", requestParams, null);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                requestParamsList.clear();
            }
        }
    }



}
