/*
 * RSA helpers built around a public key made from decimal modulus and exponent strings. encrypt
 * and decrypt cut content into slices of the cipher's block size, run doFinal once per slice and
 * join the results. Every checked failure is swallowed and reported as null.
 */
package com.tordavio.android.gmip.support;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;

public class RsaCipher {
    private static final String CIPHER_RSA = "RSA";

    /**
     * Both strings are parsed as base-10 BigIntegers. Non-numeric text throws
     * NumberFormatException, which is not caught here.
     */
    public static RSAPublicKey buildPublicKey(String modulus, String exponent) {
        RSAPublicKey publicKey = null;
        try {
            KeyFactory keyFactory = KeyFactory.getInstance(CIPHER_RSA);
            publicKey = (RSAPublicKey) keyFactory.generatePublic(
                    new RSAPublicKeySpec(new BigInteger(modulus), new BigInteger(exponent)));
        } catch (NoSuchAlgorithmException | InvalidKeySpecException ignored) {
        }

        return publicKey;
    }

    public static byte[] encrypt(byte[] content, RSAPublicKey key) {
        byte[] ret = null;
        try {
            Cipher cy2 = Cipher.getInstance(CIPHER_RSA);
            cy2.init(Cipher.ENCRYPT_MODE, key);

            // Each input slice of up to blockSize bytes becomes one output block of outputSize
            // bytes in ret, at offset i * outputSize.
            int blockSize = cy2.getBlockSize();
            int outputSize = cy2.getOutputSize(content.length);

            // The block count rounds up. For example, 250 bytes with a block size of 117 give 250
            // / 117 = 2, plus 1 for the 16-byte remainder, so ret holds 3 * outputSize bytes.
            int blocks = content.length / blockSize;
            if (content.length % blockSize != 0) {
                blocks += 1;
            }
            ret = new byte[blocks * outputSize];

            int i = 0;
            // Full slices are encrypted while more than blockSize bytes remain. The last call
            // takes what is left, which can itself be a full block.
            while (content.length - i * blockSize > 0) {
                if (content.length - i * blockSize > blockSize) {
                    cy2.doFinal(content, i * blockSize, blockSize,
                            ret, i * outputSize);
                } else {
                    cy2.doFinal(content, i * blockSize, content.length - i * blockSize,
                            ret, i * outputSize);
                }
                i++;
            }
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | IllegalBlockSizeException | BadPaddingException | InvalidKeyException | ShortBufferException ignored) {
        }

        return ret;
    }

    public static byte[] decrypt(byte[] content, RSAPublicKey key) {
        byte[] ret = null;
        try {
            Cipher cy2 = Cipher.getInstance(CIPHER_RSA);
            cy2.init(Cipher.DECRYPT_MODE, key);

            // Each blockSize slice is decrypted separately, and the plaintexts are appended in
            // input order.
            int blockSize = cy2.getBlockSize();

            // 64 is only the starting capacity; the stream grows as blocks are written.
            ByteArrayOutputStream out = new ByteArrayOutputStream(64);
            int i = 0;
            while (content.length - i * blockSize > 0) {
                byte[] temp = cy2.doFinal(content, i * blockSize, blockSize);
                out.write(temp);
                i++;
            }
            ret = out.toByteArray();
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IllegalBlockSizeException | BadPaddingException | IOException ignored) {
        }

        return ret;
    }
}
