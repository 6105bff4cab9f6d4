/*
 * Hashes text with MD5 into 32 lowercase hex digits, using a new MessageDigest on each call.
 */
package com.cyvotia.app244832.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.cyvotia.app244832.exception.ErrorLogger;

public final class Md5Text {

    public static final String md5Hex(String textContent) {
        final StringBuilder hexString = new StringBuilder();
        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(textContent.getBytes());
            byte[] hash = digest.digest();
            
            for (int i = 0; i < hash.length; i++) {
                // Bytes below 0x10 get a leading "0" so each byte is two digits: 0x0a becomes
                // "0a", not "a".
                if ((0xff & hash[i]) < 0x10) {
                    hexString.append("0" + Integer.toHexString((0xFF & hash[i])));
                } else {
                    hexString.append(Integer.toHexString(0xFF & hash[i]));
                }
            }
        } catch (NoSuchAlgorithmException e) {
            ErrorLogger.logException(e);
            // An empty string marks that MD5 could not be created.
            return "";
        }
        return hexString.toString();
    }

}
