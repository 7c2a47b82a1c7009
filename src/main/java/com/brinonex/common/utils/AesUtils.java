package com.brinonex.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {

    // Derives a 128-bit AES key from the seed: the first 16 bytes of its SHA-256 digest, the same
    // on every platform.
    private  static SecretKey deriveKey(String seed) throws  NoSuchAlgorithmException {
        byte[] raw = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8)), 16);
        return new SecretKeySpec(raw, "AES");
    }

    /**
     * Returns the IV followed by the ciphertext. Returns null when any checked cipher exception is
     * raised, so callers must check for null.
     */
    public static byte[] encrypt(String seed, byte[] rawText) {
        try {
            SecretKey secretKey = deriveKey(seed);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            // PKCS5 always pads up to the next 16-byte block: 20 bytes become 32, and 16 bytes
            // also become 32.
            byte[] encryptedBytes = cipher.doFinal(rawText);
            // The random IV leads the ciphertext, so that it can be decrypted.
            byte[] iv = cipher.getIV();
            // Grows the IV copy to the full length, and the ciphertext fills the rest: 16 + 32 =
            // 48 bytes.
            byte[] ivAndEncrypted = Arrays.copyOf(iv, iv.length + encryptedBytes.length);
            System.arraycopy(encryptedBytes, 0, ivAndEncrypted, iv.length, encryptedBytes.length);
            return ivAndEncrypted;
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IllegalBlockSizeException | BadPaddingException e) {
            e.printStackTrace();
        }
        return null;
    }
}
