package com.meltavio.sdk.library.utils;

/**
 * In-memory user of the multi-sdk layer; USERID is the key of the user id in the login Bundle.
 */
public class SdkCache {
    private static volatile SdkCache instance;
    public final String USERID = "userid";
    /**
     * Starts as an empty string, not null, so getUserId returns null only after setUserId(null).
     */
    private volatile String userId = "";

    /**
     * The double-checked locking relies on instance being volatile, so no thread sees a half-built
     * object.
     */
    public static SdkCache getInstance() {
        if (instance == null) {
            synchronized (SdkCache.class) {
                if (instance == null) {
                    instance = new SdkCache();
                }
            }
        }
        return instance;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
