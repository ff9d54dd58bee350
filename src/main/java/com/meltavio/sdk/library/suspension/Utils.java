/*
 * Holds one mutable static int flag, IS_REGISTER, which starts at 0.
 */
package com.meltavio.sdk.library.suspension;

public class Utils {
    public static int IS_REGISTER = 0;
}
