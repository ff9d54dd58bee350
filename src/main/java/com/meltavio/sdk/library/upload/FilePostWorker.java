/*
 * Singleton that uploads one log file per call. httpPost collects appId, channelId and deviceId on
 * the calling thread; a new Thread then writes them and the file as multipart parts and reads the
 * reply for logging. The log file is cleared through LogFileUtil only on a 2xx status. Failures
 * are logged and dropped, and the caller gets no result.
 */
package com.meltavio.sdk.library.upload;

import android.content.Context;

import com.meltavio.sdk.library.config.AppConfig;
import com.meltavio.sdk.library.http.HttpConfig;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.LogFileUtil;
import com.meltavio.sdk.library.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * SDK 客户端日志上传：把日志文件以 multipart/form-data 方式 POST 到 /api/upload/clientlog
 */
public class FilePostWorker {

    private static final String TAG = "FilePostWorker";
    /**
     * Fixed boundary string; it must not occur in the field values or the log file's bytes,
     * because the server splits parts on it.
     */
    private static final String BOUNDARY = "----HandLogBoundary";

    private static volatile FilePostWorker instance = null;

    private FilePostWorker() {
    }

    public static FilePostWorker getInstance() {
        if (instance == null) {
            synchronized (FilePostWorker.class) {
                if (instance == null) {
                    instance = new FilePostWorker();
                }
            }
        }
        return instance;
    }

    public void httpPost(final Context context, final File logFile) {
        // The fields are read before the thread starts, so the context is used only on the calling
        // thread; LinkedHashMap keeps their part order.
        final Map<String, String> fields = new LinkedHashMap<String, String>();
        fields.put("appId", AppUtil.getAppid(context));
        fields.put("channelId", AppUtil.getChannelId(context));
        fields.put("deviceId", AppUtil.getNewDeviceId(context));
        new Thread() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(AppConfig.BASE_URL + AppConfig.LOGUPLOAD_URL).openConnection();
                    conn.setConnectTimeout(HttpConfig.DEFAULT_CONNECT_TIMEOUT);
                    conn.setReadTimeout(HttpConfig.DEFAULT_READ_TIMEOUT);
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
                    DataOutputStream out = new DataOutputStream(conn.getOutputStream());
                    for (Map.Entry<String, String> field : fields.entrySet()) {
                        // Each text part is "--" plus the boundary, a Content-Disposition line
                        // naming the field, a blank line, then the value and CRLF.
                        out.write(("--" + BOUNDARY + "\r\n"
                                + "Content-Disposition: form-data; name=\"" + field.getKey() + "\"\r\n\r\n"
                                + field.getValue() + "\r\n").getBytes("UTF-8"));
                    }
                    out.write(("--" + BOUNDARY + "\r\n"
                            + "Content-Disposition: form-data; name=\"file\"; filename=\"" + LogFileConf.LOGFILENAME + "\"\r\n"
                            + "Content-Type: text/plain\r\n\r\n").getBytes("UTF-8"));
                    // A missing or unreadable file throws here, after the text parts are written;
                    // the catch logs it and the log is not cleared.
                    InputStream in = new FileInputStream(logFile);
                    byte[] buffer = new byte[4096];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    in.close();
                    // Closing delimiter: CRLF ends the file content, then the boundary with a
                    // trailing "--" marks the last part.
                    out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
                    out.flush();
                    out.close();

                    int code = conn.getResponseCode();
                    // Codes below 400 read the normal stream and the rest read the error stream,
                    // which may be null and then leaves the logged body empty.
                    InputStream resp = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    if (resp != null) {
                        while ((len = resp.read(buffer)) != -1) {
                            body.write(buffer, 0, len);
                        }
                        resp.close();
                    }
                    LogUtil.i(TAG, "upload code=" + code + " response=" + body.toString("UTF-8"));
                    // Only a 2xx status clears the log, so after any other status the file keeps
                    // its content.
                    if (code >= 200 && code < 300) {
                        // 上传成功后清空日志（"ok" 会覆盖写日志文件）
                        LogFileUtil.getInstance().write2File("ok", LogFileConf.CODE_CLEAR);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.i(TAG, "upload failed: " + e.getMessage());
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }.start();
    }
}
