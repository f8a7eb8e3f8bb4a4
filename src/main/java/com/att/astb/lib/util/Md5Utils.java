/*
 * Computes the lowercase hex MD5 digest of a string's UTF-8 bytes, returning null for null input
 * or when MD5 is unavailable.
 */
package com.att.astb.lib.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class Md5Utils {

    public static String md5(String text) {
        if (text != null) {
            return toHexDigest(text.getBytes(StandardCharsets.UTF_8));
        }
        return null;
    }

    private static synchronized String toHexDigest(byte[] data) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(data);
            byte[] bytes = md.digest();
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                // OR-ing with 0xFFFFFF00 forces eight hex digits so substring(6) keeps two,
                // zero-padded: byte 0x0A gives "ffffff0a", then "0a"; the 16 digest bytes yield 32
                // characters.
                builder.append(Integer.toHexString((b & 0xFF) | 0xFFFFFF00).substring(6));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }
}
