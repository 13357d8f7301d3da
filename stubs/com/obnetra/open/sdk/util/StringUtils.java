/*
 * Stand-in for the Mostone SDK's string helpers (the SDK is not served).
 */
package com.obnetra.open.sdk.util;

public class StringUtils {
    /** Returns the path with exactly one leading "/": "a/b" and "//a/b" both give "/a/b". */
    public static String formatUrl(String path) {
        int i = 0;
        while (i < path.length() && path.charAt(i) == '/') {
            i++;
        }
        return "/" + path.substring(i);
    }
}
