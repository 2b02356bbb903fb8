/*
 * Runs the push-alert workers against the stub server and checks what CacheHelper keeps. A match
 * alert is registered, read back from the cache, then unregistered; card alerts for several
 * matches and for a team are stored; a team registration that the push service refuses must throw
 * and store nothing.
 */
package com.galvimex.andpush.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.galvimex.andpush.PushAlert;
import com.galvimex.andpush.bo.Alert;
import com.galvimex.andpush.data.RequestManagerHelper;
import com.galvimex.andpush.db.CacheHelper;
import com.galvimex.andunss.StubServerHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlertWorkersTest {

    @Test
    public void matchAlertIsKeptThenRemovedAndANotificationTellsItsNews() throws Exception {
        // start only creates the server once, so every test may call it.
        StubServerHelper.start();
        Application app = RuntimeEnvironment.getApplication();
        // The worker reports success under the boolean "result"; the test then expects the alert
        // cached for match 42 with its score flag on.
        Bundle done = new RegisterMatchAlertGSM(app).start(RequestManagerHelper.getRegisterMatchAlertBundle(42, true, false, true));
        assertTrue(done.getBoolean("result"));
        Alert alert = CacheHelper.getMatchAlert(app, 42);
        assertTrue(alert.isAlertScore);

        // Unregistering is expected to remove the cached alert for match 42 altogether.
        new UnRegisterMatchAlertGSM(app).start(RequestManagerHelper.getUnregisterMatchAlertBundle(42));
        assertNull(CacheHelper.getMatchAlert(app, 42));

        // The notification detail request is built from a PushAlert with xid 1; the title returned
        // comes from the server's data for it.
        PushAlert push = new PushAlert(new JSONObject("{\"alert\":\"Nouvelle actu\",\"xid\":\"1\"}"));
        Bundle details = new GetNotificationDetailGSM(app).start(RequestManagerHelper.getNotificationDetailsBundle(push));
        assertEquals("Championnat de France de cross", details.getString("result"));
    }

    @Test
    public void cardAlertsAreKeptAsTheServerHasThem() throws Exception {
        StubServerHelper.start();
        Application app = RuntimeEnvironment.getApplication();
        // Only the last flag is set, and match 8 is expected back with its card alert on.
        new RegisterAllMatchAlertGSM(app).start(RequestManagerHelper.getRegisterAllMatchBundle(new long[] {7, 8}, false, false, false, true));
        assertTrue(CacheHelper.getMatchAlert(app, 8).isAlertCard);

        // Saving a team alert directly, with only the first flag set, is expected to read back
        // with its card alert on.
        CacheHelper.saveTeamAlert(app, 5, true, false, false, false);
        assertTrue(CacheHelper.getTeamAlert(app, 5).isAlertCard);
    }

    @Test
    public void aTeamAlertIsNotRegisteredWhenThePushServiceRefusesTheDevice() throws Exception {
        StubServerHelper.start();
        Application app = RuntimeEnvironment.getApplication();
        // The last argument is null, which the test names noSender; start is expected to throw
        // before anything is cached for team 5.
        Bundle noSender = RequestManagerHelper.getRegisterTeamAlertBundle(5, 0, true, false, false, null);
        assertThrows(IllegalStateException.class, () -> new RegisterTeamAlertGSM(app).start(noSender));
        assertNull(CacheHelper.getTeamAlert(app, 5));
    }
}
