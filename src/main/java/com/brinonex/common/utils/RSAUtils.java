/*
 * Decrypts RSA data with a PKCS#8-encoded private key, building the key and a new cipher on each
 * call.
 */
package com.brinonex.common.utils;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtils {

    /**
     * RSA/ECB/PKCS1Padding 解密, 私钥为 PKCS#8 编码
     */
    public static byte[] decryptByPrivateKey(byte[] data, byte[] privateKey) throws Exception {
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(privateKey));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        // With PKCS1 padding the input must be exactly one block the size of the key's modulus,
        // e.g. 256 bytes for a 2048-bit key; otherwise doFinal throws.
        return cipher.doFinal(data);
    }
}
