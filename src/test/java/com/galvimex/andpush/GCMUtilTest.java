/*
 * Checks GCMUtil.onMessage, which turns the JSON in a push intent's "content" extra into a
 * notification. An "aps" object with an "alert" gives exactly one notification titled with the app
 * name and showing the alert text; JSON without "aps" posts nothing.
 */
package com.galvimex.andpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GCMUtilTest {

    private static Intent push(String content) {
        // The receive action with the payload as a JSON string in the "content" extra.
        return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("content", content);
    }

    @Test
    public void pushMessageBecomesANotification() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // An empty main intent and a system icon fill the other arguments; only the posted title
        // and text are checked.
        GCMUtil.onMessage(app, push("{\"aps\":{\"alert\":\"Match ce soir\",\"type\":\"msg\",\"xid\":\"3\"}}"),
                new Intent(Intent.ACTION_MAIN), android.R.drawable.stat_notify_chat);

        // The shadow manager records every notification posted, so exactly one must exist.
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.app_name), shadowOf(notification).getContentTitle().toString());
        assertEquals("Match ce soir", shadowOf(notification).getContentText().toString());
    }

    @Test
    public void malformedPushPostsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        GCMUtil.onMessage(app, push("{\"no aps\":1}"), new Intent(Intent.ACTION_MAIN), android.R.drawable.stat_notify_chat);
        // Without "aps" the message must be dropped with no exception and no notification.
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }
}
