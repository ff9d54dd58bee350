package com.meltavio.sdk.library.utils;

/**
 * State of the ingame request: 0 sent and pending, 1 success, -1 failed or timed out.
 */
public class StatusFlagUtil {
    private static volatile StatusFlagUtil instance;
    /**
     * Starts at 0 and is volatile, so a value set on a network thread is seen by readers on other
     * threads.
     */
    private volatile int flagIngame = 0;

    public static StatusFlagUtil getInstance() {
        if (instance == null) {
            synchronized (StatusFlagUtil.class) {
                if (instance == null) {
                    instance = new StatusFlagUtil();
                }
            }
        }
        return instance;
    }

    public int getFlagIngame() {
        return flagIngame;
    }

    public void setFlagIngame(int flagIngame) {
        this.flagIngame = flagIngame;
    }
}
