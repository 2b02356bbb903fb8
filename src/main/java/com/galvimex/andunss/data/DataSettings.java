/*
 * Holds the two service base addresses as constants. Each is taken from a system property when
 * that is set and from the built-in default otherwise. Both are read once, when the class loads,
 * so a property set later changes nothing.
 */
package com.galvimex.andunss.data;

import android.net.Uri;

/**
 * Where the web services are. Each address is a setting: a system property of that name points
 * it elsewhere, as the tests and the start command do for the stand-in server.
 */
public final class DataSettings {

    /** The web API; its text ends with "/" because some workers append to it as text. */
    public static final Uri SERVER_ENDPOINT = Uri.parse(System.getProperty("andunss.server", "http://127.0.0.1:8080/api/"));

    /** The video service that Motion TV lists its videos from. */
    public static final String VIDEO_ENDPOINT = System.getProperty("andunss.videos", "https://api.dailymotion.com/");

    /**
     * No instances: only the static fields are used.
     */
    private DataSettings() {
    }
}
