/*
 * Only a lazily created singleton, using double-checked locking and a private constructor; it has
 * no other fields or methods, so getInstance does nothing more.
 */
package com.meltavio.sdk.library.common;

public class SdkRequest_LoginVerify {

    private static volatile SdkRequest_LoginVerify instance = null;

    private SdkRequest_LoginVerify() {
    }

    public static SdkRequest_LoginVerify getInstance() {
        if (instance == null) {
            synchronized (SdkRequest_LoginVerify.class) {
                if (instance == null) {
                    instance = new SdkRequest_LoginVerify();
                }
            }
        }
        return instance;
    }
}
