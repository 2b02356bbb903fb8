/*
 * Stores one on/off setting in the app's private preferences file and reads the device's Android
 * ID from system secure settings; every method is static and needs a Context.
 */
package com.galvimex.andpush.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

public class AlertHelper {

    public static final String PREFS = "PREFS";
    public static final String UUID_PREF = "UUID_PREF";
    public static final String ALERTS_FIRST_TIME_PREF = "ALERTS_FIRST_TIME_PREF";
    public static final String MANUAL_ALERTS = "MANUAL_ALERTS";

    public static String getUUID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void setManualAlerts(Context context, boolean receive) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(MANUAL_ALERTS, receive);
        // commit writes to disk synchronously before returning, and the success result it returns
        // is ignored.
        editor.commit();
    }

    public static boolean getManualAlerts(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);

        // If the flag has never been written, this returns true, so manual alerts stay on until
        // setManualAlerts(context, false) is called.
        return prefs.getBoolean(MANUAL_ALERTS, true);
    }
}
