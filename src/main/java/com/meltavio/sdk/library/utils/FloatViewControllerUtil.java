/*
 * Declares an empty public class with no fields or methods.
 */
package com.meltavio.sdk.library.utils;

public class FloatViewControllerUtil {

}
