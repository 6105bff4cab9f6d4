package com.cyvotia.app244832.util;

import android.util.Base64;

import com.cyvotia.app244832.exception.ErrorLogger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtils {

    /**
     * Returns the lowercase 32-character MD5 hex of the bytes, or "" if MD5 is unavailable.
     */
    public static final String hash(byte[] data) {
        final StringBuilder hexString = new StringBuilder();
        try {
            final byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            for (int i = 0; i < digest.length; i++) {
                // OR-ing with 0x100 keeps the leading zero. Byte 0x0A gives "10a", and
                // substring(1) leaves "0a". Without it, bytes below 16 would give one digit and
                // the hex would be shorter than 32.
                hexString.append(Integer.toHexString(0x100 | (0xFF & digest[i])).substring(1));
            }
        } catch (NoSuchAlgorithmException e) {
            ErrorLogger.logException(e);
            return "";
        }
        return hexString.toString();
    }

    /**
     * Base64 on one line, without line breaks, as the cache files keep one record per line.
     */
    public static final String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Same as {@link #encode(byte[])}, as ASCII bytes.
     */
    public static final byte[] encodeBytes(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    /**
     * Decodes Base64; line breaks such as the trailing "\n" of a line read back are skipped.
     */
    public static final byte[] decode(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }

    /**
     * Decodes Base64 into a string in the platform charset, the one the writers encode with.
     */
    public static final String decodeString(String data) {
        return new String(decode(data));
    }
}
