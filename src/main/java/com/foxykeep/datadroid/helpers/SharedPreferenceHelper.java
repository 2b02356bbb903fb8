/*
 * Saves SharedPreferences edits with Editor.apply when the runtime has it and with commit
 * otherwise. The apply method is looked up once by reflection when the class loads and is kept in
 * sApplyMethod. A null there, or an invocation that throws, leads to commit.
 */
package com.foxykeep.datadroid.helpers;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SharedPreferenceHelper {

    @SuppressLint("NewApi")
    public static void apply(SharedPreferences.Editor editor) {
        // Uses apply if available
        if (sApplyMethod != null) {
            try {
                sApplyMethod.invoke(editor);
                // Returning here keeps commit from also running after a successful apply.
                return;
            } catch (InvocationTargetException unused) {
                // fall through
            } catch (IllegalAccessException unused) {
                // fall through
            }
        }
        // Falls back to commit
        editor.commit();
    }

    private static Method findApplyMethod() {
        Method applyMethod = null;
        try {
            Class<SharedPreferences.Editor> cls = SharedPreferences.Editor.class;
            applyMethod = cls.getMethod(APPLY, new Class[0]);
        } catch (NoSuchMethodException ex) {
            // falls through
        }

        return applyMethod;
    }

    private static final String APPLY = "apply";

    /**
     * Null when the lookup throws NoSuchMethodException; it is set once, at class load.
     */
    private static final Method sApplyMethod = findApplyMethod();
}
