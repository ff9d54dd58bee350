// Stand-in for Huawei HMS SDK, not the vendor's code; only the members this project calls.
package com.huawei.hmf.tasks;

/**
 * Makes settled tasks for the other stand-ins; the project never calls it.
 */
public final class Tasks {
    private Tasks() {
    }

    public static <TResult> Task<TResult> fromResult(TResult result) {
        return new Task<>(result, null);
    }

    public static <TResult> Task<TResult> fromException(Exception e) {
        return new Task<>(null, e);
    }
}
