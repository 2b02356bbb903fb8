/*
 * Adds events to the device calendar through the Android calendar content provider, using column
 * names and URIs spelled out as strings. getCalendarId picks a calendar row's _id. addEvent then
 * writes that id as calendar_id on a new event row, filled from an Event's start, end, name and
 * place.
 */
package com.galvimex.andunss.helpers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.galvimex.andunss.model.Event;

import java.util.TimeZone;

public class CalendarHelper {

    public static final String AUTHORITY = "com.android.calendar";

    public static final String CALENDARS_ID = "_id";
    public static final String CALENDAR_ID = "calendar_id";
    public static final String TITLE = "title";
    public static final String DTSTART = "dtstart";
    public static final String DTEND = "dtend";
    public static final String EVENT_TIMEZONE = "eventTimezone";
    public static final String EVENT_LOCATION = "eventLocation";

    public static final Uri CALENDARS_CONTENT_URI =
            Uri.parse("content://" + AUTHORITY + "/calendars");
    public static final Uri EVENTS_CONTENT_URI =
            Uri.parse("content://" + AUTHORITY + "/events");

    /**
     * Returns the _id of the first row the provider returns, with no sort order given. Returns 0
     * when the cursor has no rows.
     */
    public static long getCalendarId(final Context context) {
        long calendarId = 0;
        final ContentResolver cr = context.getContentResolver();
        final Cursor cursor = cr.query(CALENDARS_CONTENT_URI, new String[]{CALENDARS_ID}, null, null, null);
        if (cursor.moveToFirst()) {
            final int idColumn = cursor.getColumnIndex(CALENDARS_ID);
            calendarId = cursor.getLong(idColumn);
        }
        cursor.close();
        return calendarId;
    }

    public static void addEvent(final Context context, long calendarId, final Event event) {
        final ContentResolver cr = context.getContentResolver();
        final ContentValues values = new ContentValues();
        // Start and end are converted to epoch milliseconds by the utils DateUtils, not the
        // helpers class of the same name.
        values.put(DTSTART, com.galvimex.andunss.utils.DateUtils.toMilliseconds(event.getStart()));
        values.put(DTEND, com.galvimex.andunss.utils.DateUtils.toMilliseconds(event.getEnd()));
        values.put(TITLE, event.getName());
        values.put(CALENDAR_ID, calendarId);
        // Stores the device's default time zone ID with the event.
        values.put(EVENT_TIMEZONE, TimeZone.getDefault().getID());
        // The place's toString() text becomes the event location. A null place throws a
        // NullPointerException.
        values.put(EVENT_LOCATION, event.getPlace().toString());
        // The URI of the inserted row is not returned to the caller.
        cr.insert(EVENTS_CONTENT_URI, values);
    }
}
