/*
 * Replacement for DigestUtils of the Trinea Android Common library (cn.trinea.android.common),
 * which no registry reached here serves. Own code, written from the app's calls.
 */
package cn.trinea.android.common.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lowercase hex; the app names cached picture files with them.
 */
public class DigestUtils {

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    private DigestUtils() {
    }

    /**
     * Returns the MD5 of the UTF-8 bytes of the text as 32 lowercase hex digits, or null for null.
     */
    public static String md5(String text) {
        if (text == null) {
            return null;
        }
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        byte[] bytes = digest.digest(text.getBytes(Charset.forName("UTF-8")));
        char[] hex = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            hex[i * 2] = HEX_DIGITS[(bytes[i] >> 4) & 0x0f];
            hex[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0x0f];
        }
        return new String(hex);
    }
}
