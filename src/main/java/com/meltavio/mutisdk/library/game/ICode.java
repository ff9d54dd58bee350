/*
 * Callback codes as boxed Integer constants, implicitly public static final.
 */
package com.meltavio.mutisdk.library.game;

/**
 * コールバックコードの定数
 */
public interface ICode {
    Integer _1001 = 1001;

    Integer _1002 = 1002;

    Integer _1003 = 1003;
}
