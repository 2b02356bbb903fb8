/*
 * Stores sessions in one private SharedPreferences file, with keys under a prefix built from the
 * configuration resource's name and a slot number. The session class must declare a static
 * CREATOR, read reflectively, which builds sessions from preferences or resources. A boolean under
 * the bare prefix marks saved data as valid. Saving sets it to true; clearing writes the resource
 * defaults and sets it to false. Loading uses the resource defaults unless the flag is true and
 * the preferences yield a session.
 */
package com.zalvetia.android.social.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalvetia.android.social.Session;

import java.lang.reflect.Field;

class SessionManager
{
    private static final String PREFERENCES_NAME = SessionManager.class.getName();

    private static <S extends Session> Session.Creator<S> getCreator(Class<S> cls)
    {
        try
        {
            // getDeclaredField searches only the class itself, and get(null) needs a static field;
            // any failure becomes a RuntimeException.
            Field field = cls.getDeclaredField("CREATOR");
            return (Session.Creator<S>) field.get(null);
        }
        catch (Exception e)
        {
            throw new RuntimeException("cannot access session CREATOR", e);
        }
    }

    private static String prefix(Context context, int configurationResourceId, int sessionId)
    {
        // Example: the resource name "pkg:xml/config" with slot 0 gives "pkg:xml/config#0#".
        return String.format("%s#%d#", context.getResources().getResourceName(configurationResourceId), sessionId);
    }

    public static <S extends Session> void clearSession(Context context, int configurationResourceId, int sessionId, Class<S> cls)
    {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        String prefix = prefix(context, configurationResourceId, sessionId);
        S session = getCreator(cls).createFromResources(context.getResources(), configurationResourceId);
        session.writeToPreferences(preferences, prefix);
        preferences.edit().putBoolean(prefix, false).commit();
    }

    public static <S extends Session> S loadSession(Context context, int configurationResourceId, int sessionId, Class<S> cls)
    {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        String prefix = prefix(context, configurationResourceId, sessionId);
        S session = getCreator(cls).createFromPreferences(preferences, prefix);
        // Stored values are used only when the creator returns a session and the flag is true.
        if (session == null || !preferences.getBoolean(prefix, false))
            session = getCreator(cls).createFromResources(context.getResources(), configurationResourceId);
        return session;
    }

    public static <S extends Session> void saveSession(Context context, int configurationResourceId, int sessionId, S session)
    {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        String prefix = prefix(context, configurationResourceId, sessionId);
        session.writeToPreferences(preferences, prefix);
        // The flag is set after the session values are written.
        preferences.edit().putBoolean(prefix, true).commit();
    }
}
