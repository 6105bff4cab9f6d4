/*
 * Tests whether a string has no content.
 */
package com.cyvotia.app244832.util;

public final class StringUtils {
    public static final boolean isBlank(String value) {
        return value == null || value.trim().length() == 0;
    }
    
    public static final boolean isBlankOrNull(String value) {
        // Also true for the text "null" in any case, trimmed, such as " NULL ".
        return isBlank(value) || value.trim().equalsIgnoreCase("null");
    }
}
