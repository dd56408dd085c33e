/*
 * Encrypts and decrypts strings with Triple DES in ECB mode with PKCS5 padding, and carries the
 * ciphertext as uppercase hex text. Both public methods derive the key the same way from the
 * passphrase: the MD5 digest is written as hex, and its first 24 characters become the 24 key
 * bytes. A string from Encrypt therefore decrypts only with the same passphrase.
 */
package com.IxmeRex.sdk_android.helpers.secure;

import java.math.BigInteger;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class DES {
    public static String Encrypt(String skey, String data) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");

        MessageDigest md = MessageDigest.getInstance("MD5");
        md.update(skey.getBytes(), 0, skey.length());
        // BigInteger with signum 1 reads the digest as a positive number, and toString(16) gives
        // lowercase hex without leading zeros.
        String md5 = new BigInteger(1, md.digest()).toString(16);

        skey = md5.substring(0, 24);
        SecretKey key = new SecretKeySpec(skey.getBytes(), "DESede ");

        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] ciphertext = cipher.doFinal(data.getBytes());
        return bintohex(ciphertext);
    }

    public static String Decrypt(String skey, String data) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");

        MessageDigest md = MessageDigest.getInstance("MD5");
        md.update(skey.getBytes(), 0, skey.length());
        String md5 = new BigInteger(1, md.digest()).toString(16);

        skey = md5.substring(0, 24);
        SecretKey key = new SecretKeySpec(skey.getBytes(), "DESede ");

        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] plainText = cipher.doFinal(hextobin(data));
        return new String(plainText);
    }

    private static byte[] hextobin(String strhex) {

        int len = strhex.length();
        // Two hex characters make one byte, so an odd length is rejected before any decoding.
        if ((len & 0x01) == 1) {
            throw new IllegalArgumentException();
        }
        len = len / 2;
        byte[] buffer = new byte[len];
        for (int i = 0; i < len; i++) {
            int high = Character.digit(strhex.charAt(i * 2), 16);
            int low = Character.digit(strhex.charAt(i * 2 + 1), 16);
            // Character.digit returns -1 for a character that is not a hex digit, so any such pair
            // throws.
            if (0 <= high && 0 <= low)
                buffer[i] = (byte) (high << 4 | low);
            else
                throw new IllegalArgumentException();
        }
        return buffer;
    }

    private static String bintohex(byte[] buffer) {
        int i;
        char binhex[] = new char[(buffer.length * 2)];
        for (i = 0; i < buffer.length; i++) {

            // Example: byte 0xAF (-81 as signed) gives high 10 and low 15, written as 'A' then
            // 'F'. Masking before the shift keeps the sign bits out.
            int high = (buffer[i] & 0xF0) >>> 4;
            int low = buffer[i] & 0x0F;
            if (high < 10) {
                binhex[i * 2] = (char) ('0' + high);
            } else {
                binhex[i * 2] = (char) ('A' + high - 10);
            }
            if (low < 10) {
                binhex[i * 2 + 1] = (char) ('0' + low);
            } else {
                binhex[i * 2 + 1] = (char) ('A' + low - 10);
            }
        }
        return new String(binhex);
    }
}
