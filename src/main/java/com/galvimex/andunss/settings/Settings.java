/*
 * Keeps the current user's id, login type and profile in one private SharedPreferences file named
 * "preferences", through static getters and setters. The profile is stored as a Gson JSON string,
 * so setUserType reads it, changes the type and writes it back. Every write uses apply(), so it
 * reaches disk asynchronously while later reads in the same process already see it.
 */
package com.galvimex.andunss.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.galvimex.andunss.model.UserInfo;
import com.galvimex.andunss.model.UserType;

public class Settings {

    private static final String NAME = "preferences";
    private static final String USER_ID = "user_id";
    private static final String LOGIN_TYPE = "login_type";
    private static final String USER_INFO = "user_info";

    /**
     * Kinds of login a user can sign in with
     */
    public enum LoginType {
        STUDENT_LICENCE, STUDENT_NON_LICENCE, PROFESSOR, PARENT;
    }

    /**
     * Throwing here stops the class from being instantiated, since every member is static.
     */
    public Settings() {
        throw new UnsupportedOperationException();
    }

    /**
     * Clearing the "preferences" file removes every value that the setters below write.
     */
    public static void clearData(Context context) {
        SharedPreferences settings = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = settings.edit();
        prefEditor.clear().apply();

        final SharedPreferences user_id = context.getSharedPreferences(USER_ID, Context.MODE_PRIVATE);
        final SharedPreferences.Editor prefEditorUser = user_id.edit();
        prefEditorUser.clear().apply();

        final SharedPreferences login_type = context.getSharedPreferences(LOGIN_TYPE, Context.MODE_PRIVATE);
        final SharedPreferences.Editor prefEditorType = login_type.edit();
        prefEditorType.clear().apply();

        final SharedPreferences user_info = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        final SharedPreferences.Editor prefEditorUserInfo = user_info.edit();
        prefEditorUserInfo.clear().apply();
    }

    public static int getCurrentUserId(Context context) {
        // Returns 0 when no id has been stored.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getInt(USER_ID, 0);
    }

    public static void setCurrentUserId(Context context, int userId) {
        SharedPreferences pref = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        pref.edit().putInt(USER_ID, userId).apply();
    }

    public static LoginType getLoginType(Context context) {
        // With nothing stored, the default is STUDENT_LICENCE. valueOf throws
        // IllegalArgumentException if the stored string is not one of the enum's names.
        String storedType = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(LOGIN_TYPE, LoginType.STUDENT_LICENCE.toString());
        return LoginType.valueOf(storedType);
    }

    public static void setLoginType(Context context, LoginType loginType) {
        SharedPreferences pref = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        pref.edit().putString(LOGIN_TYPE, loginType.toString()).apply();
    }

    public static UserInfo getUserInfo(Context context) {
        SharedPreferences pref = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        final Gson gson = new Gson();
        // Gson returns null for the empty default string, so this is null until setUserInfo has
        // run.
        return gson.fromJson(pref.getString(USER_INFO, ""), UserInfo.class);
    }

    public static void setUserInfo(Context context, UserInfo info) {
        SharedPreferences pref = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        final Gson gson = new Gson();
        pref.edit().putString(USER_INFO, gson.toJson(info)).apply();
    }

    public static void setUserType(Context context, UserType type) {
        UserInfo info = getUserInfo(context);
        // A missing profile is replaced by a new UserInfo, so the type can be stored before any
        // profile exists.
        if (info == null) {
            info = new UserInfo();
        }
        info.setType(type);
        setUserInfo(context, info);
    }
}
