/*
 * Tests the social library's posting paths against the server that StubServerHelper starts before
 * each test and settles after it. The Twitter and Facebook tests call post() on a widget, sign in
 * through the dialog that SignIn.throughDialog finds, then type into the post dialog and send.
 * They read the result from the last entry of StubServerHelper.shared(), which is the service name
 * followed by the text. The multipart test never sends anything: it builds a request with
 * HttpRequestBuilder and checks that its body carries accented text as UTF-8. ShadowLoadingWebView
 * is installed so that the sign-in dialog's WebView really fetches the local pages.
 */
package com.zalvetia.android.social;

import static com.galvimex.andunss.StubServerHelper.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.galvimex.andunss.StubServerHelper;
import com.zalvetia.android.social.facebook.Facebook;
import com.zalvetia.android.social.twitter.Twitter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLoadingWebView.class)
public class PostViewsTest {
    private Activity activity;

    /** No request of this test answers in the next. */
    @After
    public void settle() throws Exception {
        StubServerHelper.settle();
    }

    @Before
    public void startServer() throws Exception {
        StubServerHelper.start();
        // setup() creates, starts and resumes the activity, so the widgets can show dialogs on it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Signs in through the sign-in dialog shown, then edits the post dialog's text and sends it. */
    private void post(String linkStart, int message, int send) throws Exception {
        SignIn.throughDialog(linkStart);
        // A one-element array lets the await lambda store the dialog it found.
        Dialog[] dialog = new Dialog[1];
        // The sign-in dialog also counts as the latest dialog, so the wait lasts until a dialog
        // holding the message field is the latest one.
        await(() -> (dialog[0] = ShadowDialog.getLatestDialog()) != null && dialog[0].findViewById(message) != null);
        ((EditText) dialog[0].findViewById(message)).setText("Bravo à l'équipe");
        // The count taken before the click lets the test wait for exactly one new shared entry,
        // whatever earlier tests left behind.
        int before = StubServerHelper.shared().size();
        dialog[0].findViewById(send).performClick();
        await(() -> StubServerHelper.shared().size() > before);
        // Sending also has to dismiss the post dialog.
        assertEquals(false, dialog[0].isShowing());
    }

    @Test
    public void aPostWithAPictureSendsItsTextInUtf8() throws Exception {
        java.io.File photo = java.io.File.createTempFile("photo", ".jpg");
        photo.deleteOnExit();
        org.apache.http.HttpEntityEnclosingRequest request = (org.apache.http.HttpEntityEnclosingRequest) new HttpRequestBuilder(
                android.net.Uri.parse("http://127.0.0.1/api")).post("statuses/update_with_media.json")
                .param("status", "Bravo à l'équipe").file("media", photo, "image/jpeg").build();
        java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
        // Writes the multipart entity into memory. The status text must come back intact when the
        // bytes are decoded as UTF-8.
        request.getEntity().writeTo(body);
        assertEquals(true, body.toString("UTF-8").contains("Bravo à l'équipe"));
    }

    @Test
    public void aTweetIsSentFromItsDialogAfterSignIn() throws Exception {
        Twitter twitter = new Twitter(com.galvimex.andunss.R.array.twitter);
        twitter.create(activity);
        // "Bravo" is only the starting text: post() replaces it with the accented text, which is
        // what the server must receive.
        twitter.post("Bravo");
        post("unss://twitter-callback?oauth_token=request-", R.id.twitter_widget_post_message, R.id.twitter_widget_post_tweet);
        List<String> shared = StubServerHelper.shared();
        // The last entry holds what was sent last, prefixed with "twitter ".
        assertEquals("twitter Bravo à l'équipe", shared.get(shared.size() - 1));
    }

    @Test
    public void aWallPostIsSentFromItsDialogAfterSignIn() throws Exception {
        Facebook facebook = new Facebook(com.galvimex.andunss.R.array.facebook);
        facebook.create(activity);
        facebook.post("Bravo");
        post("https://www.facebook.com/connect/login_success.html?code=", R.id.facebook_widget_post_message,
                R.id.facebook_widget_post_share);
        List<String> shared = StubServerHelper.shared();
        // As above, but prefixed with "facebook ".
        assertEquals("facebook Bravo à l'équipe", shared.get(shared.size() - 1));
    }
}
