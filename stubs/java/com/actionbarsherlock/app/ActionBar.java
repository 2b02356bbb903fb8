/*
 * Stand-in for ActionBarSherlock's ActionBar (com.actionbarsherlock.app), written for this
 * project: the served 4.4.0 apklib does not compile against API 35. It forwards to the platform
 * action bar of the activity, when there is one. Only the members the project calls.
 */
package com.actionbarsherlock.app;

public class ActionBar {
    private final android.app.ActionBar platform;

    ActionBar(android.app.ActionBar platform) {
        this.platform = platform;
    }

    public void setDisplayShowTitleEnabled(boolean showTitle) {
        if (platform != null) {
            platform.setDisplayShowTitleEnabled(showTitle);
        }
    }

    public void setDisplayUseLogoEnabled(boolean useLogo) {
        if (platform != null) {
            platform.setDisplayUseLogoEnabled(useLogo);
        }
    }

    public void setDisplayShowHomeEnabled(boolean showHome) {
        if (platform != null) {
            platform.setDisplayShowHomeEnabled(showHome);
        }
    }

    public void setHomeButtonEnabled(boolean enabled) {
        if (platform != null) {
            platform.setHomeButtonEnabled(enabled);
        }
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        if (platform != null) {
            platform.setDisplayHomeAsUpEnabled(showHomeAsUp);
        }
    }
}
