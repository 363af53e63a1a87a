package com.tordavio.android.gmip.support;

import java.security.SecureRandom;

/**
 * Makes the 16-character session key that is sent as type 5 and used as the AES-128 key.
 */
public class KeyUtil {
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String generateKey() {
        StringBuilder sb = new StringBuilder(16);
        for (int i = 0; i < 16; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    public static String generateAccount() {
        return generateKey();
    }

    public static String generateKeyString() {
        return generateKey();
    }
}
