/*
 * Drives a LoginHelper's sign-in against a page served by StubServerHelper's server, without
 * drawing anything. Both run() and throughDialog() end in follow(). follow() waits until the
 * WebView was told to load a page, and checks that the client keeps an off-site link out of the
 * sign-in. It then fetches the page itself, pulls out its link and hands that link to
 * shouldOverrideUrlLoading, as a tap would. run() owns its WebView and listener and reports the
 * outcome; throughDialog() finds the WebView of a dialog that a widget opened.
 */
package com.zalvetia.android.social;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.text.Html;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galvimex.andunss.StubServerHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Runs a login helper against a stand-in's sign-in page, which holds one link that signs in. */
public final class SignIn {
    /**
     * Only static helpers, so there are no instances.
     */
    private SignIn() {
    }

    /**
     * Follows the page's link (checked to start with linkStart, then with from replaced by to) and
     * returns the failure reported, or null once the login finished.
     */
    public static <S extends Session> SocialException run(LoginHelper<S> helper, S session, String linkStart,
            String from, String to) throws Exception {
        // Arrays let the anonymous listener record the outcome, since captured locals must be
        // effectively final.
        SocialException[] failure = new SocialException[1];
        boolean[] finished = new boolean[1];
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        helper.init(webView, session);
        // The listener is added before login() and follow(), which produce the outcome, so no
        // callback can be missed.
        helper.addLoginListener(new LoginListener.Default<S>() {
            @Override
            public void onLoginFinished(S s) {
                finished[0] = true;
            }

            @Override
            public void onLoginFailed(S s, SocialException cause) {
                failure[0] = cause;
            }
        });
        helper.login();
        follow(webView, linkStart, from, to);
        // Waits for either outcome. A login that never ends leaves the outcome to
        // StubServerHelper.await.
        StubServerHelper.await(() -> finished[0] || failure[0] != null);
        // Null means the login finished. Otherwise this is the SocialException given to
        // onLoginFailed.
        return failure[0];
    }

    /**
     * Waits for the sign-in dialog of a helper's own login (under {@link ShadowLoadingWebView}) and
     * taps the link of the form it shows.
     */
    public static void throughDialog(String linkStart) throws Exception {
        WebView[] form = new WebView[1];
        StubServerHelper.await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only a dialog that is still showing counts, and its content view's first child must
            // be the WebView.
            ViewGroup content = dialog == null || !dialog.isShowing() ? null : (ViewGroup) dialog.findViewById(android.R.id.content);
            form[0] = content != null && content.getChildAt(0) instanceof WebView ? (WebView) content.getChildAt(0) : null;
            return form[0] != null;
        });
        // The link is followed exactly as the page gives it.
        follow(form[0], linkStart, "", "");
    }

    /**
     * Follows the link of the sign-in page that the login's WebView was given, after a link to
     * another site, which opens outside the sign-in.
     */
    public static void follow(WebView webView, String linkStart, String from, String to) throws Exception {
        StubServerHelper.await(() -> shadowOf(webView).getLastLoadedUrl() != null);
        // True means the client keeps the off-site address from loading in the sign-in WebView.
        assertEquals(true, shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://127.0.0.2/aide"));
        // The page does not load here; following its link is what a tap on it does.
        String page = new String(new URL(shadowOf(webView).getLastLoadedUrl()).openStream().readAllBytes(), StandardCharsets.UTF_8);
        String link = Html.fromHtml(page.replaceAll("(?s).*href=\"([^\"]*)\".*", "$1")).toString();
        assertEquals(true, link.startsWith(linkStart));
        // Every occurrence of from is replaced, for example "state=" with "state=x", which turns
        // ...&state=s1 into ...&state=xs1. The return value is ignored.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link.replace(from, to));
    }
}
