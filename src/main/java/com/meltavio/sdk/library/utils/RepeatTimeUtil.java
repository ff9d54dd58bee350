package com.meltavio.sdk.library.utils;

/**
 * Wait before retry n of a request: 5 s, 10 s, 30 s, then 60 s for every later retry.
 */
public class RepeatTimeUtil {
    /**
     * Index 0 is the wait before the first retry; the last entry is reused for every retry past
     * the end of the array.
     */
    private static final long[] WAIT_TIMES = {5 * 1000L, 10 * 1000L, 30 * 1000L, 60 * 1000L};

    public static long getSleepTime(int repeatNum) {
        // Clamped on both sides: repeatNum 0 or negative gives 5 s, 1 gives 5 s, 3 gives 30 s, 4
        // or 7 gives 60 s.
        int index = Math.max(0, Math.min(repeatNum, WAIT_TIMES.length) - 1);
        return WAIT_TIMES[index];
    }
}
