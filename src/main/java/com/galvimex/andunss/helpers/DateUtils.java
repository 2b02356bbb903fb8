/*
 * Formats a timestamp as a relative label such as "just now", N minutes or hours ago, "yesterday"
 * or N days ago, using string and plural resources.
 */
package com.galvimex.andunss.helpers;

import android.content.Context;
import android.content.res.Resources;

import com.galvimex.andunss.R;

public class DateUtils {
    
    private static final int _A_SECOND =1000;
    private static final int _A_MINUTE = 1000 * 60;
    private static final int _AN_HOUR = 1000 * 60 * 60;
    private static final int _A_DAY = 1000 * 60 * 60 * 24;

    public static String getTimeAgo(long r_date, Context context) {
        String parsedDate = "";
        // Values below 10^12 are treated as seconds. For example, 1,400,000,000 becomes
        // 1,400,000,000,000 ms.
        if(r_date < 1000000000000L) {
            // if timestamp given in seconds, convert to millis
            r_date *= 1000;
        }

        long now = System.currentTimeMillis();
        // Future and non-positive timestamps give an empty string.
        if (r_date > now || r_date <= 0) {
            return parsedDate;
        }

        final Resources res = context.getResources();
        final long time_difference = now - r_date;
        if (time_difference < _A_MINUTE) {
            parsedDate = res.getString(R.string.just_now);
        } else if (time_difference < 60* _A_MINUTE) {
            // For example, a difference of 150,000 ms gives 150,000 / 60,000 = 2 minutes. The cast
            // applies before the division, which is fine here because the difference is under one
            // hour.
            parsedDate = res.getString(R.string.time_ago, res.getQuantityString(R.plurals.minutes, (int)time_difference/_A_MINUTE, (int)time_difference/_A_MINUTE));
        } else if (time_difference < _A_DAY) {
            parsedDate = res.getString(R.string.time_ago, res.getQuantityString(R.plurals.hours, (int)time_difference/_AN_HOUR, (int)time_difference/_AN_HOUR));
        } else if (time_difference < 2 * _A_DAY) {
            parsedDate = res.getString(R.string.yesterday);
        } else {
            // Dividing before the cast keeps large differences from overflowing. For example,
            // 260,000,000 ms gives 3 days.
            parsedDate = res.getString(R.string.time_ago, res.getQuantityString(R.plurals.days, (int)(time_difference/_A_DAY), (int)(time_difference/_A_DAY)));
        }

        return parsedDate;
    }
}
