package com.sydetec.dailycast.achilles.util;

import android.content.Context;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The body encoding of the app server protocol: AES/CBC with a random IV sent in front of the
 * data and an HMAC-SHA256 of IV and ciphertext behind it, so a body read with another key fails
 * instead of turning into garbage. The key is the SHA-256 of the package name (first half for
 * AES, second half for the MAC), which the app and the server both know.
 */
public class CipherUtils {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;
    private static final int MAC_LENGTH = 32;

    public static byte[] getAesKey(Context context) {
        return getAesKey(context.getPackageName());
    }

    public static byte[] getAesKey(String packageName) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(packageName.getBytes("UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] encrypt(byte[] data, byte[] key) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(data);

        byte[] result = new byte[IV_LENGTH + encrypted.length + MAC_LENGTH];
        System.arraycopy(iv, 0, result, 0, IV_LENGTH);
        System.arraycopy(encrypted, 0, result, IV_LENGTH, encrypted.length);
        byte[] mac = mac(key, result, IV_LENGTH + encrypted.length);
        System.arraycopy(mac, 0, result, IV_LENGTH + encrypted.length, MAC_LENGTH);
        return result;
    }

    public static byte[] decrypt(byte[] data, byte[] key) throws GeneralSecurityException {
        int length = data.length - MAC_LENGTH;
        if (length < IV_LENGTH + 16
                || !MessageDigest.isEqual(mac(key, data, length), Arrays.copyOfRange(data, length, data.length))) {
            throw new GeneralSecurityException("body was not encrypted with this key");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"),
                new IvParameterSpec(data, 0, IV_LENGTH));
        return cipher.doFinal(data, IV_LENGTH, length - IV_LENGTH);
    }

    private static byte[] mac(byte[] key, byte[] data, int length) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, 16, 16, "HmacSHA256"));
        mac.update(data, 0, length);
        return mac.doFinal();
    }
}
