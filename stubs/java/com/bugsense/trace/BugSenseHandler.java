/*
 * Plain stand-in for the BugSense crash-report service (com.bugsense.trace), which no registry
 * serves and which is an outside service: the session is started locally and reports nothing.
 */
package com.bugsense.trace;

import android.content.Context;
import android.util.Log;

public class BugSenseHandler {

    /**
     * Both arguments are ignored and no crash handler is installed, unlike BugSense, which
     * reported crashes.
     */
    public static void initAndStartSession(Context context, String apiKey) {
        Log.i("BugSenseHandler", "crash reports are not sent (stand-in)");
    }
}
