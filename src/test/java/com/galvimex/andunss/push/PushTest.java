package com.galvimex.andunss.push;

import static com.galvimex.andunss.StubServerHelper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.galvimex.andpush.GCMPrefsHelper;
import com.galvimex.andpush.data.AlertHelper;
import com.galvimex.andunss.StubServerHelper;
import com.galvimex.andunss.activities.NotificationActivity;
import com.galvimex.andunss.activities.StudentsActivity;
import com.galvimex.andunss.model.UserInfo;
import com.galvimex.andunss.model.UserType;
import com.galvimex.andunss.settings.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Push notifications: registration from the home, and messages received.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void homeRegistersTheDeviceOnce() throws Exception {
        StubServerHelper.start();
        Application app = RuntimeEnvironment.getApplication();
        UserInfo lucas = new UserInfo();
        lucas.setEmail("lucas.martin@unss.example");
        lucas.setPassword("lucas123");
        lucas.setType(UserType.STUDENT_LICENCE);
        Settings.setUserInfo(app, lucas);
        Robolectric.buildActivity(StudentsActivity.class).setup();
        await(() -> !GCMPrefsHelper.needToRetryToSubscribe(app));
        String id = GCMPrefsHelper.getRegistrationId(app);
        assertTrue(id.startsWith("stub-"));
        assertTrue(AlertHelper.getManualAlerts(app));
    }

    private static int notifications(Intent push) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(push);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(GCMIntentService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildIntentService(GCMIntentService.class, service).create().handleIntent();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size();
    }

    @Test
    public void aMessageBecomesANotificationThatOpensItsScreen() {
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("content", "{\"aps\":{\"alert\":\"Nouveau message\",\"type\":\"msg\"}}");
        assertEquals(1, notifications(push));
        Application app = RuntimeEnvironment.getApplication();
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("Nouveau message", shadowOf(notification).getContentText().toString());
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotificationActivity.class.getName(), opened.getComponent().getClassName());

        Intent deleted = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message_type", "deleted_messages")
                .putExtra("content", "{\"aps\":{\"alert\":\"x\"}}");
        assertEquals(1, notifications(deleted));
    }
}
