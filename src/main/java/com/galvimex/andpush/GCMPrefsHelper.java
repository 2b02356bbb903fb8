/*
 * Persists the push-registration state that GCMUtil reads and writes: the registration id and the
 * app version it was obtained for, the alerts server's answer, whether the Play Services dialog
 * was shown, and when the app version was last checked. Each method opens the same private
 * preferences file and reads or writes one key, so calls need only a Context and may come in any
 * order. A getter called before its setter returns the default written in that getter.
 */
package com.galvimex.andpush;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores push-registration state in the private "GCM_PREFS" file. Every write uses
 * commit(), so the value is on disk when the setter returns.
 */
public class GCMPrefsHelper {

    private static final String PREFS = "GCM_PREFS";

    /**
     * Holds a three-state int, not a boolean: -1 when no server answer is recorded (never set, or
     * reset after an app update), 0 when the server refused and 1 when it accepted.
     */
    private static final String IS_REGISTERED = "IS_REGISTERED";

    public static final String REGISTRATION_ID_VERSION = "registrationIdVersion";

    public static final String REGISTRATION_ID = "registrationId";

    public static final String DIALOG_SHOWN = "DIALOG_SHOWN";

    public static final String LAST_VERSION_CHECK = "lastVersionCheck";

    public static boolean needToRetryToSubscribe(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // True for both -1 and 0, so a missing answer and a refusal both lead to another server
        // report; only a stored 1 gives false.
        return prefs.getInt(IS_REGISTERED, -1) <= 0;
    }

    public static void setDialogShown(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(DIALOG_SHOWN, true).commit();
    }

    public static boolean getDialogShown(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return prefs.getBoolean(DIALOG_SHOWN, false);
    }

    public static void responseReceived(Context context, boolean result) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putInt(IS_REGISTERED, result ? 1 : 0).commit();
    }

    public static void resetResponseReceived(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putInt(IS_REGISTERED, -1).commit();
    }

    public static void setLastVersionCheck(Context context, long lastVersionCheck) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putLong(LAST_VERSION_CHECK, lastVersionCheck).commit();
    }

    public static long getLastVersionCheck(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Defaults to -1, so on the first launch the caller's current-minus-last difference is
        // larger than the current timestamp and the version check runs.
        return prefs.getLong(LAST_VERSION_CHECK, -1);
    }

    public static void setRegistrationId(Context context, String registrationId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putString(REGISTRATION_ID, registrationId).commit();
    }

    public static String getRegistrationId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return prefs.getString(REGISTRATION_ID, null);
    }

    public static void setRegistrationIdVersion(Context context, int version) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putInt(REGISTRATION_ID_VERSION, version).commit();
    }

    public static int getRegistrationIdVersion(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // -1 when no version has been stored.
        return prefs.getInt(REGISTRATION_ID_VERSION, -1);
    }

}
