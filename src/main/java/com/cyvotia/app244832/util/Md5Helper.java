/*
 * Hashes text with MD5 into 32 lowercase hex digits, using one MessageDigest held in a static
 * field.
 */
package com.cyvotia.app244832.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.cyvotia.app244832.exception.ErrorLogger;

public final class Md5Helper {
    private static MessageDigest md5Digest = null;

    static {
        try {
            // If this fails the field stays null, and md5Hex tries to create the digest again on
            // each call.
            md5Digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            ErrorLogger.logException(e);
        }
    }

    public static String md5Hex(String text) {
        String hashtext = text;
        try {
            if (md5Digest == null) {
                md5Digest = MessageDigest.getInstance("MD5");
            }
            byte[] md5hash = md5Digest.digest(text.getBytes());
            // Signum 1 makes the digest read as a positive number, so the hex string has no minus
            // sign.
            BigInteger bi = new BigInteger(1, md5hash);
            hashtext = bi.toString(16);
            // toString(16) drops leading zero digits: a digest starting with byte 0x00 gives 30 or
            // fewer digits, and this loop pads it back to 32.
            while (hashtext.length() < 32) {
                hashtext = "0" + hashtext;
            }
        } catch (NoSuchAlgorithmException e) {
            ErrorLogger.logException(e);
        }
        // When MD5 cannot be created, the input text is returned unchanged.
        return hashtext;
    }

}
