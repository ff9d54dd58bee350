/*
 * Lazily creates the single shared DataRecordWorker; the volatile field and double-checked lock
 * let concurrent getInstance callers all receive the same object.
 */
package com.meltavio.sdk.library.data.jrtt;

public class DataRecordWorker {
    private static volatile DataRecordWorker instance = null;

    private DataRecordWorker() {
    }

    /**
     * 获取单例
     */
    public static DataRecordWorker getInstance() {
        //双重判断单例模式
        if (instance == null) {
            synchronized (DataRecordWorker.class) {
                if (instance == null) {
                    instance = new DataRecordWorker();
                }
            }
        }

        return instance;
    }



}
