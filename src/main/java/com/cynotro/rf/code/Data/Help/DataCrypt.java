package com.cynotro.rf.code.Data.Help;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding keyed by the SHA-256 hash of a key string. The output is a random 16-byte
 * IV followed by the cipher text.
 */
public class DataCrypt {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    public static byte[] Encrypt(String key, byte[] data) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);

        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(data);

        byte[] result = new byte[IV_LENGTH + encrypted.length];
        System.arraycopy(iv, 0, result, 0, IV_LENGTH);
        System.arraycopy(encrypted, 0, result, IV_LENGTH, encrypted.length);
        return result;
    }

    /**
     * A wrong key almost always fails the padding check and throws; in the rare case it does not,
     * the returned bytes are garbage that the callers fail to parse.
     */
    public static byte[] Decrypt(String key, byte[] data) throws GeneralSecurityException {
        if (data.length < IV_LENGTH) {
            throw new GeneralSecurityException("Data too short");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new IvParameterSpec(data, 0, IV_LENGTH));
        return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
    }

    private static SecretKeySpec secretKey(String key) throws GeneralSecurityException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] hash = digest.digest(key.getBytes(Charset.forName("UTF-8")));
        return new SecretKeySpec(hash, "AES");
    }
}
