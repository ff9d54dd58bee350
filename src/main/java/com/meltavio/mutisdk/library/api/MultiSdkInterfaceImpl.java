/*
 * Holds the one MultiSdkInterface that the rest of the code calls through, as a lazily created
 * singleton. MultiSdkInterfaceUtil.setMultiSdkInterface installs the channel implementation, and
 * callers read it back with getMultiSdkInterface.
 */
package com.meltavio.mutisdk.library.api;

/**
 * SDKインターフェースを管理するシングルトンです
 */
public class MultiSdkInterfaceImpl {
    private MultiSdkInterface multiSdkInterface;
    //二重チェックロックでインスタンスを生成する
    private static volatile MultiSdkInterfaceImpl instance = null;

    private MultiSdkInterfaceImpl() {
    }

    //インスタンスを取得する
    public static MultiSdkInterfaceImpl getInstance() {
        if (instance == null) {
            synchronized (MultiSdkInterfaceImpl.class) {
                if (instance == null) {
                    instance = new MultiSdkInterfaceImpl();
                }
            }
        }
        return instance;
    }

    // 未設定の場合は空の実装を返す
    public MultiSdkInterface getMultiSdkInterface() {
        // Until a setter call stores a value, each call builds a new MultiSdkInterfaceNull, so
        // callers can invoke methods on the result without a null check.
        if (multiSdkInterface == null) {
            return new MultiSdkInterfaceNull();
        }
        return multiSdkInterface;
    }

    public void setMultiSdkInterface(MultiSdkInterface multiSdkInterface) {
        this.multiSdkInterface = multiSdkInterface;
    }
}
