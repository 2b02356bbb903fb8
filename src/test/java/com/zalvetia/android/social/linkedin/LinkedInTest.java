/*
 * Tests the LinkedIn client against StubServerHelper's server. Each test builds a LinkedInSession
 * from shared preferences that hold the key, the secret and the callback under the "li-" prefix,
 * then drives LinkedInLoginHelper through SignIn.run with a callback link carrying "?code=". The
 * first test checks that the member's profile is loaded, and that a share returns an update key
 * and is recorded as the last shared entry. The second test alters the state parameter of the link
 * and checks that the login is refused with "state mismatch".
 */
package com.zalvetia.android.social.linkedin;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;

import com.galvimex.andunss.StubServerHelper;
import com.zalvetia.android.social.SignIn;
import com.zalvetia.android.social.linkedin.model.LinkedInShare;
import com.zalvetia.android.social.linkedin.model.LinkedInUpdate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LinkedInTest {
    private static final String CALLBACK = "unss://linkedin-callback";

    /** The settings that the library reads once, at its first use, name the stand-in. */
    /** No request of this test answers in the next. */
    @After
    public void settle() throws Exception {
        StubServerHelper.settle();
    }

    @Before
    public void startServer() throws Exception {
        StubServerHelper.start();
    }

    private LinkedInSession session() {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("linkedin", 0);
        // The keys use the same "li-" prefix that is passed to the session. commit() writes
        // synchronously, so the values are there before the session reads them.
        preferences.edit().putString("li-application-key", "key").putString("li-application-secret", "secret")
                .putString("li-callback-url", CALLBACK).commit();
        return new LinkedInSession(preferences, "li-");
    }

    @Test
    public void aSignedInMemberSharesALink() throws Exception {
        LinkedInSession session = session();
        assertEquals(null, SignIn.run(new LinkedInLoginHelper(), session, CALLBACK + "?code=", "", ""));
        assertEquals(true, session.isLoggedIn());
        // The profile is read as part of the login, so it is there as soon as the session is
        // signed in.
        assertEquals("Membre", session.getUserProfile().getFirstName());
        LinkedInEngine engine = new LinkedInEngine();
        engine.create(RuntimeEnvironment.getApplication());
        LinkedInShare share = new LinkedInShare.Builder().comment("Cross UNSS").link("http://unss.example/cross").build();
        LinkedInUpdate update = engine.shareItem(session, share);
        // The server answers a share with an update key starting with "UPDATE-".
        assertEquals(true, update.getKey().startsWith("UPDATE-"));
        List<String> shared = StubServerHelper.shared();
        assertEquals("linkedin Cross UNSS", shared.get(shared.size() - 1));
    }

    @Test
    public void anAnswerForAnotherRequestIsRefused() throws Exception {
        LinkedInSession session = session();
        // "…?code=c&state=s1" becomes "…?code=c&state=xs1", so the returned state no longer
        // matches the one sent and the session stays signed out.
        assertEquals("state mismatch", SignIn.run(new LinkedInLoginHelper(), session, CALLBACK + "?code=", "state=", "state=x").getMessage());
        assertEquals(false, session.isLoggedIn());
    }
}
