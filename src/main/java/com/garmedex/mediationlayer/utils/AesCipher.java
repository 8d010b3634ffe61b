/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, keyed by hashing a text
 * key. Both directions derive the same 16-byte key from the first 16 hex characters of the key's
 * SHA-256 digest. They share one format: Base64 of a 16-byte IV followed by the ciphertext.
 * Failures are caught and turned into fixed return strings instead of exceptions.
 */
package com.garmedex.mediationlayer.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    public static final int INIT_VECTOR_LENGTH = 16;
    private static final char[] hexArray = "0123456789ABCDEF".toCharArray();

    public static String encrypt(final String key, final String value) {
        try {
            final SecureRandom secureRandom = new SecureRandom();
            // Generate 16 bytes of randomly generated, Hexadecimal characters
            final byte[] initVector = new byte[INIT_VECTOR_LENGTH/2];
            secureRandom.nextBytes(initVector);
            // Each random byte becomes two hex characters, so 8 bytes give 16 ASCII bytes, which
            // is exactly the AES block size needed for the IV. decrypt reads the IV back as the
            // first INIT_VECTOR_LENGTH bytes.
            final byte[] ivParameterSpec = bytesToHex(initVector).getBytes("UTF-8");

            final IvParameterSpec iv = new IvParameterSpec(ivParameterSpec);

            // Sixteen hex characters encoded as UTF-8 make 16 bytes, which selects AES-128.
            byte[] passwordHex = generateHex(key).substring(0, 16).getBytes("UTF-8");
            final SecretKeySpec skeySpec = new SecretKeySpec(passwordHex, "AES");

            final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);

            final byte[] encrypted = cipher.doFinal(value.getBytes("UTF-8"));

            ByteBuffer byteBuffer = ByteBuffer.allocate(ivParameterSpec.length + encrypted.length);
            byteBuffer.put(ivParameterSpec);
            byteBuffer.put(encrypted);

            return Base64.encodeToString(byteBuffer.array(), Base64.DEFAULT);
        } catch (Throwable t) {
            t.printStackTrace();
            return "";
        }
    }

    public static String decrypt(final String key, final String encoded) {
        try {
            final byte[] encrypted = Base64.decode(encoded, Base64.DEFAULT);

            final IvParameterSpec iv = new IvParameterSpec(encrypted, 0, INIT_VECTOR_LENGTH);

            final byte[] passwordHex = generateHex(key).substring(0, 16).getBytes("UTF-8");
            final SecretKeySpec skeySpec = new SecretKeySpec(passwordHex, "AES");

            final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);

            // Decrypts everything after the leading IV bytes. Decoded input shorter than 16 bytes
            // fails here or earlier and falls to the catch. The plaintext is built with the
            // platform default charset.
            byte[] result = cipher.doFinal(encrypted, INIT_VECTOR_LENGTH, encrypted.length - INIT_VECTOR_LENGTH);
            return new String(result);
        } catch (Throwable t) {
            t.printStackTrace();
            // On any failure this fixed text is returned in place of the plaintext.
            return "Service unavailable";
        }
    }

    public static String generateHex (String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(text.getBytes("UTF-8"));
            byte[] digest = md.digest();
            // Signum 1 keeps the digest unsigned, and %064x pads with leading zeros, so the result
            // is always 64 lowercase hex digits, even when the digest starts with zero bytes.
            return String.format("%064x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            // Masking turns a negative byte into the range 0 to 255. For example, -81 becomes 175,
            // which gives 'A' from the high nibble 10 and 'F' from the low nibble 15.
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }
}
