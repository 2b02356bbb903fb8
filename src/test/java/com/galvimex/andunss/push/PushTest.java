/*
 * Checks push handling under Robolectric: the home screen registering the device, broadcasts
 * turned into notifications by GCMIntentService, the settings checkbox switching alerts off and
 * on, and the forced-update dialog. home() starts StubServerHelper, stores a signed-in student and
 * opens StudentsActivity. notifications() delivers a broadcast, runs the service it started and
 * returns how many notifications are posted. The @After settle keeps one test's answers out of the
 * next.
 */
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
import com.galvimex.andunss.model.UserType;

import org.junit.After;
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

    /** No request of this test answers in the next. */
    @After
    public void settle() throws Exception {
        StubServerHelper.settle();
    }

    @Test
    public void homeRegistersTheDevice() throws Exception {
        home();
        Application app = RuntimeEnvironment.getApplication();
        // Registration is done once no retry is pending; the stored id must then carry the "stub-"
        // prefix and manual alerts must be on.
        await(() -> !GCMPrefsHelper.needToRetryToSubscribe(app));
        String id = GCMPrefsHelper.getRegistrationId(app);
        assertTrue(id.startsWith("stub-"));
        assertTrue(AlertHelper.getManualAlerts(app));
    }

    /**
     * The receiver only starts GCMIntentService, and Robolectric records started services without
     * running them, so the service is built and its intent handled here. The count returned covers
     * every notification posted so far in the test, not just this push's.
     */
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
        // A RECEIVE broadcast with an aps alert of type "msg" must give one notification showing
        // the alert text, whose content intent opens NotificationActivity.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("content", "{\"aps\":{\"alert\":\"Nouveau message\",\"type\":\"msg\"}}");
        assertEquals(1, notifications(push));
        Application app = RuntimeEnvironment.getApplication();
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("Nouveau message", shadowOf(notification).getContentText().toString());
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotificationActivity.class.getName(), opened.getComponent().getClassName());

        // After a deleted_messages push the count stays at 1, so that push posts no further
        // notification.
        Intent deleted = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message_type", "deleted_messages")
                .putExtra("content", "{\"aps\":{\"alert\":\"x\"}}");
        assertEquals(1, notifications(deleted));
    }

    private static StudentsActivity home() throws Exception {
        StubServerHelper.start();
        Application app = RuntimeEnvironment.getApplication();
        // Stores a student session, so StudentsActivity opens signed in without a login screen.
        StubServerHelper.remember("lucas.martin@unss.example", "lucas123", UserType.STUDENT_LICENCE);
        return Robolectric.buildActivity(StudentsActivity.class).setup().get();
    }

    @Test
    public void notificationSettingsUnsubscribeThenSubscribe() throws Exception {
        StudentsActivity home = home();
        // Alerts must be on before the settings page opens, since the checkbox is expected to
        // start checked.
        await(() -> AlertHelper.getManualAlerts(home));
        home.addFragment(com.galvimex.andunss.fragments.NotificationSettingsFragment.newInstance(home));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.widget.CheckBox receive = findCheckBox(home.getSupportFragmentManager()
                .findFragmentById(com.galvimex.andunss.R.id.fragment_content).getView());
        assertTrue(receive.isChecked());
        // Each checkbox change must reach the stored alert setting, first turning it off and then
        // back on.
        receive.setChecked(false);
        await(() -> !AlertHelper.getManualAlerts(home));
        receive.setChecked(true);
        await(() -> AlertHelper.getManualAlerts(home));
    }

    /**
     * Follows the first child at each level until a CheckBox is found, so the box must lie on that
     * first-child chain.
     */
    private static android.widget.CheckBox findCheckBox(android.view.View view) {
        while (!(view instanceof android.widget.CheckBox)) {
            view = ((android.view.ViewGroup) view).getChildAt(0);
        }
        return (android.widget.CheckBox) view;
    }

    @Test
    public void anOutdatedAppMustUpdate() throws Exception {
        // The helper is started here, before setVersions, so the versions are in place when home()
        // builds the activity.
        StubServerHelper.start();
        // These versions make the app require an update; the finally block puts back (1, 1) so
        // later tests are not told to update.
        StubServerHelper.setVersions(3, 2);
        try {
            StudentsActivity home = home();
            await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                    && home.getString(com.galvimex.andunss.R.string.version_must_update_dialog_message).equals(
                    shadowOf((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getMessage().toString()));
            // Cancelling the update dialog must finish the home activity.
            org.robolectric.shadows.ShadowDialog.getLatestDialog().cancel();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertTrue(home.isFinishing());
        } finally {
            StubServerHelper.setVersions(1, 1);
        }
    }
}
