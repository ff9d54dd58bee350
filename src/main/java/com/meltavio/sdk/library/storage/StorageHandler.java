/*
 * Singleton, created at class load, that writes and reads a whole text file by name in the app's
 * external files directory. Both methods act only when external storage is mounted or not
 * removable; otherwise saving does nothing and reading returns an empty string. Saving replaces
 * the file with the string's bytes in the default charset, and reading decodes the file the same
 * way, so text round-trips on one device.
 */
package com.meltavio.sdk.library.storage;

import android.content.Context;
import android.os.Environment;

import com.meltavio.sdk.library.utils.AppUtil_OuterAccess;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class StorageHandler {
    private String TAG = "StorageHandler";

    private StorageHandler() {

    }

    private static StorageHandler INSTANCE = new StorageHandler();

    public static StorageHandler getInstance() {
        return INSTANCE;
    }

    public void saveToExternalStorageDirectory() {
    }

    public void saveToExternalFilesDir(Context context, String fileName, String content) throws Exception {
        String state = Environment.getExternalStorageState();
        // We can read and write the media
        if (Environment.MEDIA_MOUNTED.equals(state) || !Environment.isExternalStorageRemovable()) {
            File file = new File(context.getExternalFilesDir(""), fileName);
            FileOutputStream fos = null;
            try {
                // Opening without append truncates an existing file, so each save replaces the
                // whole content.
                fos = new FileOutputStream(file);
                byte[] bytes = content.getBytes();
                fos.write(bytes);
                fos.flush();
            } catch (Exception e) {
                // Errors from writing are logged and not rethrown, though close() in the finally
                // block can still throw to the caller.
                AppUtil_OuterAccess.writeLog2File("保存app外置SD卡设备文件：" + e.getMessage(), 0);
                e.printStackTrace();
            }finally {
                if(fos !=null){
                    fos.close();
                }
            }
        }
    }

    public void saveToFilesDir() {
    }

    /**
     * 从指定的文件获取内容
     *
     * @param fileName 文件名字（只有名字，无路径）
     */
    public String readFromExternalFilesDir(Context context, String fileName) throws Exception {
        // This value is returned unchanged when storage is unavailable or the file does not exist.
        String content = "";
        String state = Environment.getExternalStorageState();
        // We can read and write the media
        if (Environment.MEDIA_MOUNTED.equals(state) || !Environment.isExternalStorageRemovable()) {
            File file = new File(context.getExternalFilesDir(""), fileName);
            if (file.exists()) {
                FileInputStream inputStream = new FileInputStream(file);
                // The buffer is sized from available() and filled with a single read call, then
                // decoded with the default charset to match getBytes() in the save method.
                byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer, 0, buffer.length);
                content = new String(buffer);
                inputStream.close();
            }
        }
        return content;
    }
}
