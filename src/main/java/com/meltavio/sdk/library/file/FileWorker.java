/*
 * Lazily creates a single shared instance with double-checked locking on a volatile field; the
 * class has no other state or behavior.
 */
package com.meltavio.sdk.library.file;

public class FileWorker {
    private static final String TAG = FileWorker.class.getSimpleName();

    private volatile static FileWorker instance = null;

    private FileWorker(){}

    public static FileWorker getInstance() {
        if(instance == null) {
            synchronized (FileWorker.class) {
                if(instance == null) {
                    instance = new FileWorker();
                }
            }
        }
        return instance;
    }

}
