/*
 * Static AES helpers: one makes a 128-bit key with the platform KeyGenerator, and the other two
 * encrypt or decrypt in a single javax.crypto Cipher call. Each method swallows its checked
 * exceptions and returns null instead, so callers must check for null.
 */
package com.tordavio.android.gmip.support;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class AesCipher {
    /**
     * Returns null if no provider offers AES.
     */
    public static SecretKey generateKey() {
        javax.crypto.SecretKey secretKey = null;
        try {
            KeyGenerator keygen = KeyGenerator.getInstance("AES");
            keygen.init(128);
            secretKey = keygen.generateKey();
        } catch (NoSuchAlgorithmException ignored) {
        }

        return secretKey;
    }

    public static byte[] encrypt(byte[] content, SecretKey secretKey) {
        byte[] enCodeFormat = null;
        try {
            Cipher cy2 = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cy2.init(Cipher.ENCRYPT_MODE, secretKey);
            // PKCS5 padding makes the output a whole number of 16-byte blocks; for example, 20
            // bytes encrypt to 32.
            enCodeFormat = cy2.doFinal(content);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IllegalBlockSizeException | BadPaddingException ingnored) {
        }

        return enCodeFormat;
    }

    public static byte[] decrypt(byte[] content, SecretKey key) {
        byte[] buf = null;
        try {
            // With no padding, the input length must be a multiple of 16. Otherwise doFinal throws
            // IllegalBlockSizeException and null is returned.
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            buf = cipher.doFinal(content);
        } catch (IllegalBlockSizeException | BadPaddingException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException ignored) {
        }
        return buf;
    }
}
