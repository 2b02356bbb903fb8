/*
 * Reads the device's Android ID, and stores or reads a favorite skipper ID in the private "PREFS"
 * shared preferences file.
 */
package com.galvimex.andunss.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

public class PrefsHelper {

    public static final String PREFS = "PREFS";
    public static final String FAV_DIALOG = "FAV_DIALOG";
    public static final String FAV_DIALOG_BIS = "FAV_DIALOG_BIS";
    public static final String SKIPPER_ID = "SKIPPER_ID";

    public static String getUUID(final Context context) {
        // Returns the ANDROID_ID value from secure settings, not a freshly generated UUID.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void setFavoriteSkipperId(final Context context, final long skipperId) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        final SharedPreferences.Editor edit = prefs.edit();
        edit.putLong(SKIPPER_ID, skipperId);
        // commit() writes to disk synchronously on the calling thread.
        edit.commit();
    }

    public static long getFavoriteSkipperId(final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Returns -1 when no favorite skipper has been saved.
        return prefs.getLong(SKIPPER_ID, -1);
    }
}
