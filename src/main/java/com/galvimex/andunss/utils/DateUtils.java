/*
 * Converts between seconds and milliseconds, and builds a Date from a count of seconds.
 */
package com.galvimex.andunss.utils;

import java.util.Date;

public class DateUtils {

    public static long toMilliseconds(long seconds) {
        return seconds * 1000;
    }

    public static Date toDate(long seconds) {
        return new Date(toMilliseconds(seconds));
    }

    /**
     * Integer division truncates, so 1999 ms gives 1 second.
     */
    public static long toSeconds(final long millis) {
        return millis / 1000;
    }
}
