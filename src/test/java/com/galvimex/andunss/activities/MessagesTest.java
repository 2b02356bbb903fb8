/*
 * Follows one message from a teacher to a student and back to the teacher's outbox through the
 * app's own activities and fragments, with StubServerHelper answering the requests. signIn both
 * saves the account and runs a login through the server, so the session belongs to the user whose
 * screen is built next. The compose screen must refuse to send first with no recipients and then
 * with no content; the recipient comes from a UserSearchActivity built from the intent the compose
 * screen started, whose result is handed back by hand. The inbox is then checked for order, unread
 * mark and read status, and the outbox for the sent message's details.
 */
package com.galvimex.andunss.activities;

import static com.galvimex.andunss.StubServerHelper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galvimex.andunss.R;
import com.galvimex.andunss.StubServerHelper;
import com.galvimex.andunss.data.DataService;
import com.galvimex.andunss.data.RequestManagerHelper;
import com.galvimex.andunss.fragments.MessagesFragment;
import com.galvimex.andunss.model.Message;
import com.galvimex.andunss.model.UserType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Writing and reading messages between two users, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /** No request of this test answers in the next. */
    @After
    public void settle() throws Exception {
        StubServerHelper.settle();
    }

    @Before
    public void startServer() throws Exception {
        StubServerHelper.start();
    }

    private static void signIn(String email, String password, UserType type) throws Exception {
        StubServerHelper.remember(email, password, type);
        // Running USER_LOGIN directly means the server already holds the user's session when an
        // activity is built, instead of waiting for the activity to log in.
        StubServerHelper.result(DataService.WORKER_TYPE.USER_LOGIN, RequestManagerHelper.getUserLoginBundle(email, password));
    }

    @Test
    public void teacherWritesToAStudentWhoReadsIt() throws Exception {
        signIn("claire.dubois@unss.example", "prof123", UserType.PROFESSOR);
        SendMessageActivity write = Robolectric.buildActivity(SendMessageActivity.class).setup().get();
        // With neither recipients nor content the recipients toast shows, so recipients are
        // checked before content.
        write.findViewById(R.id.send).performClick();
        assertEquals(write.getString(R.string.messages_norecipients), ShadowToast.getTextOfLatestToast());

        write.findViewById(R.id.add_receivers).performClick();
        // Robolectric does not run a started activity, so the search screen is built from the same
        // intent and its result is passed back below with receiveResult.
        Intent search = shadowOf(write).getNextStartedActivityForResult().intent;
        UserSearchActivity searching = Robolectric.buildActivity(UserSearchActivity.class, search).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Zip code search is chosen and the code typed; nothing else is clicked, so the search
        // must start from the text alone.
        searching.findViewById(R.id.zipcode).performClick();
        ((EditText) searching.findViewById(R.id.input)).setText("69003");
        ListView found = (ListView) searching.findViewById(R.id.content);
        // Exactly one user must match this code, and tapping that row finishes the search with the
        // user as its result.
        await(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
        found.performItemClick(null, 0, 0);
        assertTrue(searching.isFinishing());
        shadowOf(write).receiveResult(search, Activity.RESULT_OK, shadowOf(searching).getResultIntent());
        // Each recipient's full name is followed by a semicolon and a space.
        assertEquals("Emma Bernard; ", ((TextView) write.findViewById(R.id.receivers)).getText().toString());

        write.findViewById(R.id.send).performClick();
        assertEquals(write.getString(R.string.messages_nomessage), ShadowToast.getTextOfLatestToast());
        ((EditText) write.findViewById(R.id.content)).setText("Entraînement à 17 h");
        write.findViewById(R.id.send).performClick();
        // The compose screen finishes only once the send has gone through, so waiting on
        // isFinishing waits for the server.
        await(write::isFinishing);

        // Signing in as the recipient replaces the teacher's session.
        signIn("emma.bernard@unss.example", "emma123", UserType.STUDENT_NON_LICENCE);
        NonLicenceStudentsActivity home = Robolectric.buildActivity(NonLicenceStudentsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // A student without a licence has no licence tile.
        assertEquals(android.view.View.GONE, home.findViewById(R.id.lol).getVisibility());
        // The messages fragment is added straight to the home, not through its menu.
        home.addFragment(MessagesFragment.newInstance(home));
        shadowOf(Looper.getMainLooper()).idle();
        ListView inbox = (ListView) home.findViewById(R.id.messages);
        // The newest message comes first.
        await(() -> inbox.getAdapter() != null && inbox.getAdapter().getCount() >= 1);
        assertEquals("Entraînement à 17 h", ((Message) inbox.getAdapter().getItem(0)).getContent());
        // Status 0 is the state before reading: it must change to 1 once the message is opened
        // below.
        assertEquals(0, ((Message) inbox.getAdapter().getItem(0)).getStatus());
        // getView is given no view to recycle, so a fresh row is inflated and its mark can be
        // read.
        android.widget.ImageView unread = (android.widget.ImageView) inbox.getAdapter().getView(0, null, inbox).findViewById(R.id.mark);
        assertEquals(android.view.View.VISIBLE, unread.getVisibility());
        assertTrue(unread.getDrawable() != null);
        // A message from another kind of writer is listed without a group.
        com.galvimex.andunss.adapters.BaseMessagesAdapter rows = (com.galvimex.andunss.adapters.BaseMessagesAdapter) inbox.getAdapter();
        // A message built by hand with type 2 and no group is appended, and its row must show an
        // empty group without failing.
        rows.appendList(java.util.List.of(new com.google.gson.Gson().fromJson(
                "{\"type\":2,\"firstname\":\"Paul\",\"lastname\":\"Roux\",\"content\":\"Bonjour\"}", Message.class)));
        assertEquals("", ((TextView) rows.getView(rows.getCount() - 1, null, inbox).findViewById(R.id.group)).getText().toString());
        inbox.performItemClick(null, 0, 0);
        // Opening the message must mark it read, as seen in the list.
        await(() -> ((Message) inbox.getAdapter().getItem(0)).getStatus() == 1);

        // The writer's sent message is not marked unread.
        signIn("claire.dubois@unss.example", "prof123", UserType.PROFESSOR);
        TeachersActivity teacher = Robolectric.buildActivity(TeachersActivity.class).setup().get();
        teacher.addFragment(MessagesFragment.newInstance(teacher));
        shadowOf(Looper.getMainLooper()).idle();
        ListView messages = (ListView) teacher.findViewById(R.id.messages);
        await(() -> messages.getAdapter() != null);
        // Switching to the outbox first makes the first row the sent message.
        teacher.findViewById(R.id.messages_outbox).performClick();
        messages.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The details dialog is not in the content frame, so it is found by type among the
        // fragment manager's fragments.
        android.support.v4.app.Fragment details = teacher.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.galvimex.andunss.fragments.DialogMessageDetailsFragment).findFirst().get();
        assertEquals("Entraînement à 17 h", ((TextView) details.getView().findViewById(R.id.body)).getText().toString());
        // The mark must be hidden or gone for a message the user sent.
        assertTrue(details.getView().findViewById(R.id.mark).getVisibility() != android.view.View.VISIBLE);
    }
}
