package com.zalvetia.android.social.foursquare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.galvimex.andunss.StubServerHelper;
import com.zalvetia.android.social.LoginListener;
import com.zalvetia.android.social.SocialException;
import com.zalvetia.android.social.foursquare.model.Venue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FoursquareTest {
    private static final String CALLBACK = "unss://foursquare-callback";

    private final SocialException[] failure = new SocialException[1];
    private final boolean[] finished = new boolean[1];

    /** Signs in through the login helper, following the stand-in's sign-in link with one part replaced. */
    private FoursquareSession signIn(String fragmentFrom, String fragmentTo) throws Exception {
        StubServerHelper.start();
        FoursquareSession session = new FoursquareSession(CALLBACK, "client", "secret");
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        FoursquareLoginHelper helper = new FoursquareLoginHelper();
        helper.init(webView, session);
        helper.addLoginListener(new LoginListener.Default<FoursquareSession>() {
            @Override
            public void onLoginFinished(FoursquareSession s) {
                finished[0] = true;
            }

            @Override
            public void onLoginFailed(FoursquareSession s, SocialException cause) {
                failure[0] = cause;
            }
        });
        helper.login();
        StubServerHelper.await(() -> shadowOf(webView).getLastLoadedUrl() != null);
        // The sign-in page does not load here; following its one link is what a tap on it does.
        String page = new String(new URL(shadowOf(webView).getLastLoadedUrl()).openStream().readAllBytes(), StandardCharsets.UTF_8);
        String link = page.replaceAll("(?s).*href=\"([^\"]*)\".*", "$1");
        assertEquals(true, link.startsWith(CALLBACK + "#access_token="));
        link = link.replace(fragmentFrom, fragmentTo);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link);
        StubServerHelper.await(() -> finished[0] || failure[0] != null);
        return session;
    }

    @Test
    public void aSignedInUserFindsAVenueAndChecksIn() throws Exception {
        FoursquareSession session = signIn("", "");
        assertEquals(true, session.isLoggedIn());
        FoursquareEngine engine = new FoursquareEngine();
        engine.create(RuntimeEnvironment.getApplication());
        List<Venue> venues = engine.venuesSearch(session, "48.85,2.37", "japy");
        assertEquals(1, venues.size());
        assertEquals("Gymnase Japy", venues.get(0).getName());
        engine.checkinsAdd(session, venues.get(0).getId(), null, "public", null);
        List<String> shared = StubServerHelper.shared();
        assertEquals("foursquare checkin " + venues.get(0).getId(), shared.get(shared.size() - 1));
    }

    @Test
    public void aRefusedSignInAndAnUnknownVenueAreReported() throws Exception {
        FoursquareSession session = signIn("#access_token=fsq-", "#error=access_denied&x=");
        assertEquals(SocialException.ErrorCode.USER_DENIED, failure[0].getErrorCode());
        assertEquals(false, session.isLoggedIn());
        FoursquareEngine engine = new FoursquareEngine();
        engine.create(RuntimeEnvironment.getApplication());
        try {
            engine.venuesVenues(session, "999");
            fail();
        } catch (SocialException e) {
            assertEquals(true, e.getMessage().contains("code: 400"));
        }
    }
}
