/*
 * Declares an empty class with no fields or methods.
 */
package com.meltavio.sdk.library.config;

public class SdkDataSpUtil {
}
