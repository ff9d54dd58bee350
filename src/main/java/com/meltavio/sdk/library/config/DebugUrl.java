/*
 * Holds one process-wide URL string, which is null until setUrl is first called.
 */
package com.meltavio.sdk.library.config;

public class DebugUrl {
    private static String debug_url;

    public static String getUrl() {
        return debug_url;
    }

    public static void setUrl(String url) {
        debug_url = url;
    }
}
