/*
 * Encrypts and decrypts with AES in ECB mode with PKCS5 padding. Both directions go through
 * doFinal with a new Cipher for each call.
 */
package com.brinonex.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding, 密钥为 16 个 ASCII 字符
 */
public class AesUtil {

    public static byte[] encode(String key, byte[] data) throws GeneralSecurityException {
        return doFinal(Cipher.ENCRYPT_MODE, key, data);
    }

    public static byte[] decode(String key, byte[] data) throws GeneralSecurityException {
        return doFinal(Cipher.DECRYPT_MODE, key, data);
    }

    private static byte[] doFinal(int mode, String key, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key's UTF-8 bytes are used as they are, without hashing: 16 bytes give AES-128, 24
        // or 32 give longer keys, and other lengths make init throw.
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        // Encryption pads up to a multiple of 16 bytes, e.g. 20 input bytes give 32. Decrypting
        // data with bad padding throws.
        return cipher.doFinal(data);
    }
}
