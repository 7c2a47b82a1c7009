/*
 * Converts between raw bytes and standard or URL-safe Base64 using the JDK codecs, with the string
 * variants writing and reading the encoded text as UTF-8.
 */
package com.brinonex.common.utils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public abstract class Base64Utils {
    private static final Charset DEFAULT_CHARSET = StandardCharsets.UTF_8;

    public static byte[] encode(byte[] source) {
        // An empty array is handed back as the same instance rather than as a new array, and a
        // null source throws NullPointerException.
        return source.length != 0 ? Base64.getEncoder().encode(source) : source;
    }

    public static byte[] decode(byte[] source) {
        // Malformed Base64 makes the JDK decoder throw IllegalArgumentException.
        return source.length != 0 ? Base64.getDecoder().decode(source) : source;
    }

    public static byte[] encodeUrlSafe(byte[] source) {
        return source.length != 0 ? Base64.getUrlEncoder().encode(source) : source;
    }

    public static byte[] decodeUrlSafe(byte[] source) {
        return source.length != 0 ? Base64.getUrlDecoder().decode(source) : source;
    }

    public static String encodeToString(byte[] source) {
        return source.length == 0 ? "" : new String(encode(source), DEFAULT_CHARSET);
    }

    public static byte[] decodeFromString(String encodedString) {
        return encodedString.isEmpty() ? new byte[0] : decode(encodedString.getBytes(DEFAULT_CHARSET));
    }

    /**
     * Empty input needs no special case here, because encodeUrlSafe returns the empty array and it
     * becomes an empty string.
     */
    public static String encodeToUrlSafeString(byte[] source) {
        return new String(encodeUrlSafe(source), DEFAULT_CHARSET);
    }

    public static byte[] decodeFromUrlSafeString(String encodedString) {
        return decodeUrlSafe(encodedString.getBytes(DEFAULT_CHARSET));
    }
}
