/*
 * Plain stand-in for Google Play services' GoogleCloudMessaging (a device service that cannot
 * run here). register hands out a registration id that stays the same for this app and sender;
 * messages arrive as the intents a test or the device sends. Only the members the project calls.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;

public class GoogleCloudMessaging {
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0 || senderIds[0] == null || senderIds[0].length() == 0) {
            throw new IOException("INVALID_SENDER");
        }
        // No server is contacted: the id comes only from the package name and first sender, so it
        // never changes or fails, unlike a real GCM registration.
        return "stub-" + Integer.toHexString((context.getPackageName() + "/" + senderIds[0]).hashCode());
    }

    /** A GCM intent without a message_type extra is a plain message. */
    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }
}
