package com.meltavio.sdk.library.utils;

import java.util.regex.Pattern;

public class regexUtil {

    /**
     * True when the whole input matches the pattern.
     */
    public static boolean validatePattern(String input, String regex) {
        // A null input gives false; the pattern is compiled again on every call.
        return input != null && Pattern.compile(regex).matcher(input).matches();
    }
}
