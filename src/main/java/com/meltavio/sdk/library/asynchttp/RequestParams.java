/*
 * Ordered form-field container: put stores pairs in a LinkedHashMap, getParamString builds the
 * encoded POST body, and toString gives the same pairs without encoding.
 */
package com.meltavio.sdk.library.asynchttp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form fields of a POST, kept in the order they were put.
 */
public class RequestParams {
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public RequestParams() {
    }

    public void put(String key, String value) {
        // Null keys or values are dropped silently; putting an existing key replaces its value but
        // keeps its first position.
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

    /**
     * The body as sent: key=value pairs URL-encoded in UTF-8 and joined with '&'.
     */
    public String getParamString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // URLEncoder turns a space into '+' and '&' into %26, so put("q", "a b&c") is sent
                // as q=a+b%26c.
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java runtime must support, so this only turns the checked
            // exception into an unchecked one.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }
}
