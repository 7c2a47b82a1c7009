/*
 * Both directions build their cipher through one factory, so a string round-trips only when
 * encrypt and decrypt get the same key string.
 */
package com.ld.sdk.common.util;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 商店APP登录结果的加解密：AES/ECB/PKCS5Padding，密钥为 key 的MD5，密文为 Base64
 */
public class CryptoUtil {
    public static String KEY = "ld_store_login_k";

    private static Cipher cipher(int mode, String key) throws Exception {
        // The MD5 digest is 16 bytes, so a key string of any length becomes an AES-128 key.
        byte[] raw = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(raw, "AES"));
        return cipher;
    }

    public static String encrypt(String data, String key) throws Exception {
        byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes("UTF-8"));
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String data, String key) throws Exception {
        // Malformed Base64 makes decode throw, and a mismatched key usually makes doFinal throw,
        // instead of returning text.
        byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.NO_WRAP));
        return new String(out, "UTF-8");
    }
}
