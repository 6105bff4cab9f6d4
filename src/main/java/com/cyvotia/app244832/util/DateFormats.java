/*
 * Shared date patterns. The RFC and Atom formats use Locale.ENGLISH, so day and month names parse
 * the same on any device locale. The other three follow the default locale.
 */
package com.cyvotia.app244832.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateFormats {

    public static final DateFormat rfcDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
    /**
     * Parses the RFC 3339 dates of Atom feeds, such as "2006-01-02T15:04:05Z" or
     * "2006-01-02T15:04:05+01:00".
     */
    public static final DateFormat atomDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.ENGLISH);
    /**
     * Formats as day, short month, year, then a 12-hour clock with AM/PM marker.
     */
    public static final DateFormat dateTimeFormat = new SimpleDateFormat("dd MMM yyyy h:mm a");
    private static DateFormat timeFormat = new SimpleDateFormat("h:mm a");
    private static DateFormat shortDateFormat = new SimpleDateFormat("MM/dd h:mm a");
}
