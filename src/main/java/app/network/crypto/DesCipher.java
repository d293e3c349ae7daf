/*
 * Encrypts strings for transport: encrypt turns text into URL-safe Base64 of DES/ECB/PKCS5
 * ciphertext, and decrypt reverses that. Both string methods build the key the same way from the
 * static secretKey, cutting or padding its bytes to eight, and then call the byte-level helpers.
 * Any failure is swallowed and reported as null. secretKey is a mutable static, so changing it
 * affects every later call from any thread.
 */
package app.network.crypto;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.StringUtils;

public final class DesCipher {
    /**
     * Only the first eight bytes of this value, in the platform default charset, take part, so
     * both sides must agree on those bytes.
     */
    public static String secretKey = "YOUR_DES_KEY";

    // DES keys are 8 bytes long; longer input is cut, shorter input is zero-padded
    public static byte[] truncateToDesKey(final byte[] key) {
        return Arrays.copyOf(key, 8);
    }

    public static Key makeKey(final byte[] key) {
        return new SecretKeySpec(key, "DES");
    }

    public static byte[] encryptBytes(final byte[] data, final byte[] key)
            throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        if (data == null) {
            throw new IllegalArgumentException("Specified data must not be null");
        }
        if (key == null) {
            throw new IllegalArgumentException("Specified key must not be null");
        }
        // With PKCS5 padding the output length is the input rounded up to the next multiple of 8,
        // with a full extra block when the input is already aligned: 5 bytes give 8, and 8 bytes
        // give 16.
        final Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, makeKey(key));
        return cipher.doFinal(data);
    }

    public static byte[] decryptBytes(final byte[] data, final byte[] key)
            throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        if (data == null) {
            throw new IllegalArgumentException("Specified data must not be null");
        }
        if (key == null) {
            throw new IllegalArgumentException("Specified key must not be null");
        }
        final Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, makeKey(key));
        // Ciphertext whose length is not a multiple of 8 raises IllegalBlockSizeException, and a
        // wrong key usually fails the padding check with BadPaddingException.
        return cipher.doFinal(data);
    }

    public static String encrypt(String decrypted) {
        try {
            byte[] truncatedSecret = truncateToDesKey(secretKey.getBytes(Charset.defaultCharset()));
            // The flags ask for unchunked, URL-safe Base64, so the text has no line breaks, uses
            // '-' and '_' and carries no '=' padding; the plaintext bytes use the default charset,
            // not UTF-8.
            return StringUtils.newStringUtf8(Base64.encodeBase64(encryptBytes(decrypted.getBytes(Charset.defaultCharset()), truncatedSecret), false, true));
        } catch (Exception e) {
            // Any exception, including the NullPointerException from a null input, becomes null,
            // so callers must null-check the result.
            return null;
        }
    }

    public static String decrypt(String encrypted) {
        try {
            byte[] truncatedSecret = truncateToDesKey(secretKey.getBytes(Charset.defaultCharset()));
            // decodeBase64 accepts both the standard and the URL-safe alphabet, so output from
            // encrypt decodes back here.
            byte[] bytes = decryptBytes(Base64.decodeBase64(encrypted), truncatedSecret);
            if (bytes == null) {
                return null;
            }
            return new String(bytes, Charset.defaultCharset());
        } catch (Exception e) {
            return null;
        }
    }
}
