/*
 * Tests the Foursquare client against StubServerHelper's server. SignIn.run drives
 * FoursquareLoginHelper through a callback link that carries the token in its fragment. Then
 * FoursquareEngine, created on the application, searches for a venue, reads it by id and checks
 * in, and the check-in must show up as the last shared entry. A second test rewrites the link into
 * an error fragment to get a refusal, then checks that an unknown venue id comes back as a
 * SocialException with code 400.
 */
package com.zalvetia.android.social.foursquare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.galvimex.andunss.StubServerHelper;
import com.zalvetia.android.social.SignIn;
import com.zalvetia.android.social.SocialException;
import com.zalvetia.android.social.foursquare.model.Venue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FoursquareTest {
    /**
     * The sign-in link must start with this callback address for the helper to take the token from
     * it.
     */
    private static final String CALLBACK = "unss://foursquare-callback";

    /**
     * JUnit builds a new instance for each test, so each test starts with a session that is not
     * signed in.
     */
    private final FoursquareSession session = new FoursquareSession(CALLBACK, "client", "secret");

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

    @Test
    public void aSignedInUserFindsAVenueAndChecksIn() throws Exception {
        // Null means the login finished. The token arrives in the fragment after #access_token=.
        assertEquals(null, SignIn.run(new FoursquareLoginHelper(), session, CALLBACK + "#access_token=", "", ""));
        assertEquals(true, session.isLoggedIn());
        FoursquareEngine engine = new FoursquareEngine();
        engine.create(RuntimeEnvironment.getApplication());
        // The coordinates are given as "lat,lng", and "japy" is the search query.
        List<Venue> venues = engine.venuesSearch(session, "48.85,2.37", "japy");
        assertEquals(1, venues.size());
        assertEquals("Gymnase Japy", venues.get(0).getName());
        assertEquals("Gymnase Japy", engine.venuesVenues(session, venues.get(0).getId()).getName());
        engine.checkinsAdd(session, venues.get(0).getId(), null, "public", null);
        List<String> shared = StubServerHelper.shared();
        // The server records a check-in as "foursquare checkin " followed by the venue id.
        assertEquals("foursquare checkin " + venues.get(0).getId(), shared.get(shared.size() - 1));
    }

    @Test
    public void aRefusedSignInAndAnUnknownVenueAreReported() throws Exception {
        SocialException failure = SignIn.run(new FoursquareLoginHelper(), session, CALLBACK + "#access_token=",
                "#access_token=fsq-", "#error=access_denied&x=");
        assertEquals(SocialException.ErrorCode.USER_DENIED, failure.getErrorCode());
        // A refused sign-in leaves the session signed out.
        assertEquals(false, session.isLoggedIn());
        FoursquareEngine engine = new FoursquareEngine();
        engine.create(RuntimeEnvironment.getApplication());
        try {
            engine.venuesVenues(session, "999");
            fail();
        } catch (SocialException e) {
            // The HTTP status of the failed call is carried in the exception message.
            assertEquals(true, e.getMessage().contains("code: 400"));
        }
    }
}
