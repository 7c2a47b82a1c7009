/*
 * Computes MD5 digests as 32-character lowercase hex. The String form hashes its UTF-8 bytes.
 */
package com.ld.sdk.account.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 as lowercase hex; null in, null out.
 */
public class HashUtils {

    public static String hash(String text) {
        if (text == null) {
            return null;
        }
        return hash(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String hash(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff makes the signed byte 0..255, so %02x always gives two digits:
                // -1 becomes ff, 10 becomes 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
