package com.galvimex.newslib;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Both sizes are stored in pixels in one private preferences file, so every news page and later
 * session uses the same values.
 */
public class PrefsHelper {
    public static final String PREFS = "PREFS";
    public static final String TEXT_SIZE = "TextSize";
    public static final String TEXT_SIZE_TITLE = "TextSizeTitle";
    // Saves the user's favorite text size into SharedPreferences
    public static void setFavoriteTextSize(Context context, float textSize) {
        // commit() writes synchronously on the calling thread, which is the main thread when
        // called from a zoom click.
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Editor is a writer for SharedPreferences
        SharedPreferences.Editor editor = prefs.edit();
        // Writes our size to SharedPreferences
        editor.putFloat(TEXT_SIZE, textSize);
        // Saves our changes
        editor.commit();
    }

    // Gets the user's favorite text size from SharedPreferences
    public static float getTextSize(Context context) {
        // Reading from SharedPreferences
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Returns 0 when nothing is saved. Callers treat 0 or less as "not set".
        return prefs.getFloat(TEXT_SIZE, 0);
    }
    
    /**
     * Same as setFavoriteTextSize, but stores the title size under its own key.
     */
    public static void setFavoriteTitleTextSize(Context context, float textSize) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Editor is a writer for SharedPreferences
        SharedPreferences.Editor editor = prefs.edit();
        // Writes our size to SharedPreferences
        editor.putFloat(TEXT_SIZE_TITLE, textSize);
        // Saves our changes
        editor.commit();
    }
    
    // Gets the user's favorite title text size from SharedPreferences
    public static float getTitleTextSize(Context context) {
        // Reading from SharedPreferences
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return prefs.getFloat(TEXT_SIZE_TITLE, 0);
    }
}
