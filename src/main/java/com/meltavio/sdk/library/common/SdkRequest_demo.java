/*
 * Only a lazily created singleton with double-checked locking and a private constructor; it holds
 * no other state or behavior.
 */
package com.meltavio.sdk.library.common;

public class SdkRequest_demo {
    private static volatile SdkRequest_demo instance = null;
    private SdkRequest_demo() {
    }
    public static SdkRequest_demo getInstance() {
        if (instance == null) {
            synchronized (SdkRequest_demo.class) {
                if (instance == null) {
                    instance = new SdkRequest_demo();
                }
            }
        }
        return instance;
    }

}
