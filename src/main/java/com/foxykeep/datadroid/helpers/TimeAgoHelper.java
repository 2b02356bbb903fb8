/*
 * Turns a past timestamp into a localized "time ago" phrase. inWordsMillis derives whole seconds,
 * minutes, hours, days, months of 30 days and years of 12 months from the gap to the current
 * clock. By threshold it picks either a singular resource string or a count followed by a plural
 * string. It then fills the prefix-order resource with that text and the "ago" suffix. inWordsSec
 * scales seconds to milliseconds first, and the timestamp methods read the clock.
 */
package com.foxykeep.datadroid.helpers;

import android.content.Context;

import com.foxykeep.datadroid.R;

import java.util.Calendar;
import java.util.TimeZone;

public class TimeAgoHelper {

    public final static int TIMEAGOCONSTANT = 96;
    public static final String GMT = "GMT";

    /**
     * Shared by every call and cleared to length 0 before each use.
     */
    public static StringBuilder sStringBuilder = new StringBuilder();

    public static String inWordsMillis(Context context, long givenDateMilis) {
        try {
            // Integer division truncates each unit. A gap of 100 minutes gives seconds 6000,
            // minutes 100 and hours 1, which fails the seconds and minutes < 45 tests and lands in
            // minutes < 120, giving the single-hour string. A time in the future gives a negative
            // gap and the seconds string.
            long seconds = (getCurrentTimestamp() - givenDateMilis) / 1000;
            long minutes = seconds / 60;
            long hours = minutes / 60;
            long days = hours / 24;
            // Months count 30-day blocks, so 400 days give months 13 and years 1, which lands in
            // the single-year branch.
            long months = days / 30;
            long years = months / 12;

            String r;

            if (seconds < 45) {
                r = context.getString(R.string.timeagohelper_seconds);
            } else if (seconds < 90) {
                r = context.getString(R.string.timeagohelper_minute);
            } else if (minutes < 45) {
                sStringBuilder.setLength(0);
                sStringBuilder.append(minutes).append(context.getString(R.string.timeagohelper_minutes));
                r = sStringBuilder.toString();
            } else if (minutes < 120) {
                r = context.getString(R.string.timeagohelper_hour);
            } else if (hours < 24) {
                sStringBuilder.setLength(0);
                sStringBuilder.append(hours).append(context.getString(R.string.timeagohelper_hours));
                r = sStringBuilder.toString();
            } else if (hours < 48) {
                r = context.getString(R.string.timeagohelper_day);
            } else if (days < 30) {
                sStringBuilder.setLength(0);
                sStringBuilder.append(days).append(context.getString(R.string.timeagohelper_days));
                r = sStringBuilder.toString();
            } else if (days < 60) {
                r = context.getString(R.string.timeagohelper_month);
            } else if (months < 12) {
                sStringBuilder.setLength(0);
                sStringBuilder.append(months).append(context.getString(R.string.timeagohelper_months));
                r = sStringBuilder.toString();
            } else if (months < 24) {
                r = context.getString(R.string.timeagohelper_year);
            } else {
                sStringBuilder.setLength(0);
                sStringBuilder.append(years).append(context.getString(R.string.timeagohelper_years));
                r = sStringBuilder.toString();
            }

            // The prefix-order resource takes the phrase and the suffix as its two arguments and
            // decides their order.
            return String.format(
                context.getString(R.string.timeagohelper_prefix_order),
                r,
                context.getString(R.string.timeagohelper_suffixAgo)
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returned only when building the phrase threw, for example on a missing resource or a
        // format mismatch; the stack trace has already been printed.
        return null;
    }

    public static String inWordsSec(Context context, long givenDateSecondes) {
        // For example, 90 seconds become 90000 ms, which inWordsMillis turns into the minutes
        // branch or later, depending on the current time.
        return inWordsMillis(context, givenDateSecondes * 1000);
    }

    /**
     * Returns milliseconds since the epoch, or 0 if reading the clock threw.
     */
    public static long getCurrentTimestamp() {
        long baseTime = 0;
        try {
            baseTime = Calendar.getInstance().getTime().getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseTime;
    }

    public static long getCurrentTimestampGMT() {
        long baseTime = 0;
        try {
            // The epoch value does not depend on the calendar's time zone, so this yields the same
            // kind of value as getCurrentTimestamp.
            baseTime = Calendar.getInstance(TimeZone.getTimeZone(GMT)).getTime().getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseTime;
    }

    public static long getCurrentTimestampSeconds() {
        long baseTime = 0;
        try {
            // Truncates to whole seconds, the unit inWordsSec expects.
            baseTime = Calendar.getInstance().getTime().getTime() / 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseTime;
    }
}
