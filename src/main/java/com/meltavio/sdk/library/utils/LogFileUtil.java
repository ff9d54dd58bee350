/*
 * Keeps an in-memory log of timestamped lines and mirrors each entry into a text file under the
 * configured log path. init seeds the buffer with app version fields and the static fields of
 * android.os.Build. write2File is the entry point: it appends to the buffer, then acts on the
 * timing code. For submit it dumps the whole buffer into the file and hands the file to
 * FilePostWorker for upload; for clear it empties the buffer; for normal it does nothing more. It
 * then writes the single line to the file. init must run before write2File, because until then the
 * buffer is null and every entry is dropped.
 */
package com.meltavio.sdk.library.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.format.DateFormat;

import com.meltavio.sdk.library.upload.FilePostWorker;
import com.meltavio.sdk.library.upload.LogFileConf;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 该类主要实现日志文件读写操作
 */
public class LogFileUtil {

    private static final String TAG = LogFileUtil.class.getSimpleName();

    /**
     * Target file, set by init to hmlog.txt inside the directory from LogFileConf.getLogPath;
     * writeLine, saveToFile and the upload all use it.
     */
    private File logFile;
    private static volatile  LogFileUtil instance = null;
    private Context context;
    private LogFileUtil() {
    }

    public static LogFileUtil getInstance(){
        if(instance == null){
            synchronized (LogFileUtil.class){
                if(instance == null){
                    instance = new LogFileUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Each call creates a fresh buffer, so calling init again discards any pending entries. Device
     * info is collected only after the buffer exists, since collectDeviceInfo returns early on a
     * null buffer. Returns the shared instance for chaining.
     */
    public LogFileUtil init(Context context){
        this.context = context;
        logFile = new File(LogFileConf.getLogPath(this.context) + "//hmlog.txt");
        stringBuffer = new StringBuffer();
        collectDeviceInfo(this.context);
        return instance;
    }

    /**
     * Null until init runs; write2File, appendLog and collectDeviceInfo all treat null as not
     * initialised and do nothing.
     */
    private StringBuffer stringBuffer;

    /**
     * 记录一条日志；timingPoint 为 1 时上传日志文件，为 2 时清空缓存的日志
     */
    synchronized public void write2File(String logContent,int timingPoint){
        // Skips both buffering and the file write when init has not been called.
        if(stringBuffer == null){
            return;
        }
        appendLog(logContent);
        switch (timingPoint){
            case LogFileConf.CODE_SUBMIT:
                // When the upload flag is not 1 the method returns here, so the line is neither
                // uploaded nor written to the file by writeLine.
                if(AppUtil.getIsDoOpenLogUpload(context)!=1){
                    return;//如果打开日志上传开关不为1 
                }
                // saveToFile returns true on failure, so a failed dump stops before the upload and
                // before writeLine. On success the buffer is appended to the file but not cleared,
                // so the next submit writes it again.
                if(saveToFile(stringBuffer.toString())){
                    return;
                }
                FilePostWorker.getInstance().httpPost(context,logFile);
                break;
            case LogFileConf.CODE_CLEAR:
                // Empties the buffer only; the file on disk keeps its contents.
                stringBuffer.setLength(0);
                break;
            case LogFileConf.CODE_NORMAL:

                break;
        }
        // Reached for submit after the upload call, and for clear, normal and any other timing
        // code.
        writeLine(logContent);

    }
    private void writeLine(String logContent){
        //在需要记录日志的地方通过FileWriter读写日志文件
        FileWriter fileWriter = null;
        try {
            // Content exactly equal to "ok" opens the file without append, truncating it so that
            // it holds only this line; any other content is appended.
            fileWriter = new FileWriter(logFile, !"ok".equals(logContent));//是否接着前一次写入的内容继续写入
            Long tsLong = System.currentTimeMillis();
            String ts = DateFormat.format("yyyy-MM-dd kk.mm.ss", tsLong).toString();
            fileWriter.write(ts + "  " + logContent);
            fileWriter.write("\r\n");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileWriter != null) {
                    fileWriter.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }




    /**
     * 保存日志
     * @param logContent
     * @return 写入失败时返回 true
     */
    public boolean saveToFile(String logContent) {
        // Writes the string's bytes in the platform default charset, appending to logFile. Any
        // failure on open, write, flush or close sets result to true, so true means failure and
        // false means success.
        FileOutputStream fos = null;
        boolean result = false;
        try {
            fos = new FileOutputStream(logFile, true);
            fos.write(logContent.getBytes());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
            result = true;
        }finally{
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                result = true;
            }
        }
        return result;
    }

    /**
     * Uses the same timestamp format as writeLine but ends lines with \n instead of \r\n; it does
     * nothing while the buffer is null.
     */
    private void appendLog(String logContent) {

        if (stringBuffer != null) {
            Long tsLong = System.currentTimeMillis();
            String ts = DateFormat.format("yyyy-MM-dd kk.mm.ss", tsLong).toString();
            stringBuffer.append(ts + "  " + logContent+"\n");
        }
    }

    /**
     * Adds a header, a timestamp and key=value lines for versionName, versionCode and each
     * readable static field of Build, in HashMap iteration order rather than declaration order. A
     * missing package only logs, and the Build fields are still collected.
     */
    public void collectDeviceInfo(Context ctx)
    {
        if(stringBuffer == null)return;
        stringBuffer.append("***************设备相关信息****************"+"\n");
        Map<String, String> infos = new HashMap<String, String>();
        try
        {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null)
            {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                infos.put("versionName", versionName);
                infos.put("versionCode", versionCode);
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            LogUtil.i(TAG,"an error occured when collect package info e="+e.getMessage());
        }
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields)
        {
            try
            {
                field.setAccessible(true);
                // field.get(null) reads static values; a null value throws on toString and is
                // caught below, so that field is just skipped.
                infos.put(field.getName(), field.get(null).toString());
            }
            catch (Exception e)
            {
                LogUtil.i(TAG,"an error occured when collect crash info e="+e.getMessage());
            }
        }
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sDateFormat.format(new Date());
        stringBuffer.append("\r\n" + date + "\n");
        for (Map.Entry<String, String> entry : infos.entrySet())
        {
            String key = entry.getKey();
            String value = entry.getValue();
            stringBuffer.append(key + "=" + value + "\n");
        }
        stringBuffer.append("\n\n");
    }


}
