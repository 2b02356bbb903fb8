/*
 * Starts a BugSense session with the key from AppSettings after the base setup. Any exception
 * thrown by that start is caught and ignored, so launch continues.
 */
package com.galvimex.andunss;

import com.bugsense.trace.BugSenseHandler;
import com.galvimex.asyncimageview.GDApplication;

public class NetcoApplication extends GDApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        try
        {
            BugSenseHandler.initAndStartSession(this, AppSettings.BUGSENSE_API_KEY);
        } catch (Exception e)
        {
        }
    }
}
