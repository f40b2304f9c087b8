/*
 * Two independent helpers: generateKey makes a random 32-character hex key (a UUID without its
 * four dashes), and encode encrypts text under a key hashed from a caller's string and returns
 * AesUtil's text form of the result.
 */
package app.core;

import java.security.MessageDigest;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Makes a device id when the device gives none: a random key, encoded with a caller's key
 * (AES under the MD5 of that key, as hex). Returns "" when encoding fails.
 */
public class CryptoUtils {

    public static String generateKey() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String encode(String text, String key) {
        try {
            // MD5 always gives 16 bytes, so any key string becomes an AES-128 key; a null key or
            // text throws inside the try and ends as "".
            byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
            return AesUtil.byteToString(cipher.doFinal(text.getBytes("UTF-8")));
        } catch (Exception e) {
            return "";
        }
    }
}
