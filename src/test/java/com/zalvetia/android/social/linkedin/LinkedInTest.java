package com.zalvetia.android.social.linkedin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.text.Html;
import android.webkit.WebView;

import com.galvimex.andunss.StubServerHelper;
import com.zalvetia.android.social.LoginListener;
import com.zalvetia.android.social.SocialException;
import com.zalvetia.android.social.linkedin.model.LinkedInShare;
import com.zalvetia.android.social.linkedin.model.LinkedInUpdate;
import com.zalvetia.android.social.linkedin.model.LinkedInVisibility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LinkedInTest {
    private static final String CALLBACK = "unss://linkedin-callback";

    private final SocialException[] failure = new SocialException[1];
    private final boolean[] finished = new boolean[1];

    /** Signs in through the login helper, following the stand-in's sign-in link with one part replaced. */
    private LinkedInSession signIn(String from, String to) throws Exception {
        StubServerHelper.start();
        SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("linkedin", 0);
        preferences.edit().putString("li-application-key", "key").putString("li-application-secret", "secret")
                .putString("li-callback-url", CALLBACK).commit();
        LinkedInSession session = new LinkedInSession(preferences, "li-");
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        LinkedInLoginHelper helper = new LinkedInLoginHelper();
        helper.init(webView, session);
        helper.addLoginListener(new LoginListener.Default<LinkedInSession>() {
            @Override
            public void onLoginFinished(LinkedInSession s) {
                finished[0] = true;
            }

            @Override
            public void onLoginFailed(LinkedInSession s, SocialException cause) {
                failure[0] = cause;
            }
        });
        helper.login();
        StubServerHelper.await(() -> shadowOf(webView).getLastLoadedUrl() != null);
        // The sign-in page does not load here; following its one link is what a tap on it does.
        String page = new String(new URL(shadowOf(webView).getLastLoadedUrl()).openStream().readAllBytes(), StandardCharsets.UTF_8);
        String link = Html.fromHtml(page.replaceAll("(?s).*href=\"([^\"]*)\".*", "$1")).toString();
        assertEquals(true, link.startsWith(CALLBACK + "?code="));
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link.replace(from, to));
        StubServerHelper.await(() -> finished[0] || failure[0] != null);
        return session;
    }

    @Test
    public void aSignedInMemberSharesALink() throws Exception {
        LinkedInSession session = signIn("", "");
        assertEquals(true, session.isLoggedIn());
        assertEquals("Membre", session.getUserProfile().getFirstName());
        LinkedInEngine engine = new LinkedInEngine();
        engine.create(RuntimeEnvironment.getApplication());
        LinkedInShare share = new LinkedInShare.Builder().comment("Cross UNSS").link("http://unss.example/cross")
                .visibility(LinkedInVisibility.ANYONE).build();
        LinkedInUpdate update = engine.shareItem(session, share);
        assertEquals(true, update.getKey().startsWith("UPDATE-"));
        List<String> shared = StubServerHelper.shared();
        assertEquals("linkedin Cross UNSS", shared.get(shared.size() - 1));
    }

    @Test
    public void anAnswerForAnotherRequestIsRefused() throws Exception {
        LinkedInSession session = signIn("state=", "state=x");
        assertEquals("state mismatch", failure[0].getMessage());
        assertEquals(false, session.isLoggedIn());
    }
}
