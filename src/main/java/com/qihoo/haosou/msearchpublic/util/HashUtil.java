/*
 * Hashes text with MD5 and writes the digest out as hex.
 */
package com.qihoo.haosou.msearchpublic.util;

import java.security.MessageDigest;

public class HashUtil {
    /**
     * MD5 of the UTF-8 text as 32 lower-case hex digits.
     */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("utf-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking gives an int from 0 to 255, so byte -1 becomes 255 and prints as the two
                // digits ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            Logger.logException(e);
            return "";
        }
    }
}
