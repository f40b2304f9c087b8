/*
 * Encrypts and decrypts values with AES under a fixed key, turning ciphertext into lowercase hex
 * text and back. encryptAES followed by byteToString produces the stored form, and the decrypt
 * readers reverse both steps. Every failure path returns null, or 0 from the numeric readers, so a
 * caller cannot tell an error from a stored zero.
 */
package app.core;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for the values of the SD-card database. It is deterministic (fixed key, ECB), because
 * encrypted WHERE arguments are compared with the stored ciphertext. Ciphertext is kept as hex
 * text. Null or undecodable input gives null, or 0 for the numeric readers.
 */
public class AesUtil {
    private static final byte[] KEY = "quabedor.webusin".getBytes();
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /**
     * Creates a fresh Cipher on each call, so concurrent callers share no cipher state. Any
     * exception, including bad padding from the wrong input, becomes null.
     */
    private static byte[] run(int mode, byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, new SecretKeySpec(KEY, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] encryptAES(byte[] data) {
        return run(Cipher.ENCRYPT_MODE, data);
    }

    public static String byteToString(byte[] data) {
        if (data == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // Masking with 0xff stops negative bytes from sign-extending, so every byte gives
            // exactly two hex digits; for example, -1 gives "ff".
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }

    public static String decryptAESString(String hex) {
        // Text of odd length cannot be whole bytes, so it is rejected before any parsing.
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        byte[] data = new byte[hex.length() / 2];
        try {
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
            }
        } catch (NumberFormatException e) {
            return null;
        }
        byte[] plain = run(Cipher.DECRYPT_MODE, data);
        return plain == null ? null : new String(plain);
    }

    public static int decryptAESInteger(String hex) {
        // The cast keeps only the low 32 bits, so a stored value above Integer.MAX_VALUE wraps
        // around.
        return (int) decryptAESLong(hex);
    }

    public static long decryptAESLong(String hex) {
        String value = decryptAESString(hex);
        try {
            // trim lets padded digits parse. Null or non-numeric plaintext gives 0.
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
