/*
 * Drives the entry screens against the stub server: a licensed student signs up and is refused a
 * second time, a teacher logs in after a wrong password and a rotation, a parent enters with a
 * known school only, and a non-licensed student signs up with sports read from the server.
 * Remembered users reopen their home screens, one logs out through the menu and one with a changed
 * password is sent back to the entry. Local form checks are asserted at once; server answers are
 * waited for with await or awaitStart, and settle runs after each test.
 */
package com.galvimex.andunss.activities;

import static com.galvimex.andunss.StubServerHelper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.galvimex.andunss.R;
import com.galvimex.andunss.StubServerHelper;
import com.galvimex.andunss.model.UserType;
import com.galvimex.andunss.settings.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Signing up, in and out, through the entry screens, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class EntryTest {
    /**
     * The intent taken by the latest awaitStart; each test reads it right after that call.
     */
    private Intent started;

    /** No request of this test answers in the next. */
    @After
    public void settle() throws Exception {
        // Waits for requests still running, so no answer of this test reaches the next one.
        StubServerHelper.settle();
    }

    @Before
    public void startServer() throws Exception {
        // The server must be running before an activity is built, so the app reads the server's
        // addresses.
        StubServerHelper.start();
    }

    /**
     * The view for the id must be an EditText, or the cast fails.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The text of a string resource, compared with the latest toast.
     */
    private static String toast(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private void awaitStart(Activity activity) throws Exception {
        // peek leaves the intent on the list while polling; only once it exists does get take it
        // off.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        started = shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void licensedStudentSignsUpThenCannotTwice() throws Exception {
        Activity entry = Robolectric.buildActivity(LicenceConnectionActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        type(entry, R.id.lastname, "Moreau");
        entry.findViewById(R.id.validate).performClick();
        // A missing first name is refused before any request, so the toast is checked without
        // waiting.
        assertEquals(toast(R.string.registration_nofirstname), ShadowToast.getTextOfLatestToast());

        type(entry, R.id.firstname, "Léa");
        type(entry, R.id.email, "lea.moreau@unss.example");
        type(entry, R.id.password, "lea123");
        entry.findViewById(R.id.validate).performClick();
        // Sign-up needs the server's answer, so the test waits for the next activity.
        awaitStart(entry);
        assertEquals(StudentsActivity.class.getName(), started.getComponent().getClassName());
        // After sign-up the saved user carries the licensed student type.
        assertEquals(UserType.STUDENT_LICENCE, Settings.getUserInfo(entry).getType());

        Activity again = Robolectric.buildActivity(LicenceConnectionActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        type(again, R.id.firstname, "Léa");
        type(again, R.id.lastname, "Moreau");
        type(again, R.id.email, "lea.moreau@unss.example");
        type(again, R.id.password, "lea123");
        again.findViewById(R.id.validate).performClick();
        // Same email again: the server refuses and the refusal toast appears.
        await(() -> toast(R.string.registration_useralreadyregistered).equals(ShadowToast.getTextOfLatestToast()));
        // On refusal no activity may be started.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void teacherLogsInAfterAWrongPassword() throws Exception {
        // The controller is kept so the screen can be recreated later in the test.
        org.robolectric.android.controller.ActivityController<ProfessorConnectionActivity> controller =
                Robolectric.buildActivity(ProfessorConnectionActivity.class).setup();
        Activity entry = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        type(entry, R.id.login, "claire.dubois@unss.example");
        type(entry, R.id.password, "wrong");
        entry.findViewById(R.id.validate).performClick();
        await(() -> toast(R.string.login_wrong_password).equals(ShadowToast.getTextOfLatestToast()));
        // The screen turns: the form keeps what was typed.
        entry = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("claire.dubois@unss.example", ((EditText) entry.findViewById(R.id.login)).getText().toString());

        type(entry, R.id.password, "prof123");
        entry.findViewById(R.id.validate).performClick();
        awaitStart(entry);
        assertEquals(TeachersActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void parentEntersWithAKnownSchoolOnly() throws Exception {
        Activity entry = Robolectric.buildActivity(GuestConnectionActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        type(entry, R.id.zipcode, "75011");
        type(entry, R.id.establishment, "Lycée inconnu");
        entry.findViewById(R.id.validate).performClick();
        // An unknown zip code and school pair is refused by the server with a toast.
        await(() -> toast(R.string.error_parent_combinaison).equals(ShadowToast.getTextOfLatestToast()));

        type(entry, R.id.establishment, "Collège Jean Moulin");
        entry.findViewById(R.id.validate).performClick();
        awaitStart(entry);
        assertEquals(ParentsActivity.class.getName(), started.getComponent().getClassName());
        // A known school opens the parents' home and saves a parent user.
        assertEquals(UserType.PARENT, Settings.getUserInfo(entry).getType());
    }

    @Test
    public void nonLicensedStudentSignsUpWithSportsFromTheServer() throws Exception {
        Activity entry = Robolectric.buildActivity(NonLicenceConnectionActivity.class).setup().get();
        android.widget.LinearLayout sports = (android.widget.LinearLayout) entry.findViewById(R.id.sports);
        // The sports list is filled from the server's answer; six check boxes are expected.
        await(() -> sports.getChildCount() == 6);
        type(entry, R.id.surname, "Roux");
        entry.findViewById(R.id.inscription_validate).performClick();
        // Without a first name the form is refused locally, at once.
        assertEquals(toast(R.string.registration_nofirstname), ShadowToast.getTextOfLatestToast());
        type(entry, R.id.inscription_name, "Hugo");
        type(entry, R.id.birthday, "02032010");
        // The birthday field inserts slashes after the second and fourth digits: "02032010" shows
        // as "02/03/2010".
        assertEquals("02/03/2010", ((EditText) entry.findViewById(R.id.birthday)).getText().toString());
        type(entry, R.id.city, "Marseille");
        type(entry, R.id.postal_code, "13008");
        type(entry, R.id.institute, "Collège Pasteur");
        type(entry, R.id.mail, "hugo.roux@unss.example");
        type(entry, R.id.inscription_password, "hugo123");
        entry.findViewById(R.id.inscription_validate).performClick();
        // With every field filled but no sport checked, the local check refuses again.
        assertEquals(toast(R.string.registration_nosports), ShadowToast.getTextOfLatestToast());

        ((android.widget.CheckBox) sports.getChildAt(5)).setChecked(true);
        entry.findViewById(R.id.inscription_validate).performClick();
        awaitStart(entry);
        assertEquals(NonLicenceStudentsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(UserType.STUDENT_NON_LICENCE, Settings.getUserInfo(entry).getType());
        // The profile request with null params is expected to return the signed-in user's profile.
        com.galvimex.andunss.model.Profile me = StubServerHelper.<com.galvimex.andunss.model.GetProfileResult>result(
                com.galvimex.andunss.data.DataService.WORKER_TYPE.GET_PROFILE, null).getProfile();
        assertEquals("Hugo Roux", me.getFirstName() + " " + me.getLastName());
    }

    @Test
    public void homeSignsInAgainShowsTheProfileThenLogsOut() throws Exception {
        // The remembered user is signed in again by the home screen when it starts.
        StubServerHelper.remember("lucas.martin@unss.example", "lucas123", UserType.STUDENT_LICENCE);
        StudentsActivity home = Robolectric.buildActivity(StudentsActivity.class).setup().get();
        android.widget.TextView name = (android.widget.TextView) home.findViewById(R.id.name);
        await(() -> name.getText().toString().contains("Martin"));
        // The server's data gives this user id 2.
        assertEquals(2, Settings.getCurrentUserId(home));

        home.findViewById(R.id.menu).performClick();
        android.widget.ExpandableListView menu = (android.widget.ExpandableListView) home.findViewById(R.id.rbm_listview);
        // The log-out entry is the menu's last group.
        int logOut = menu.getExpandableListAdapter().getGroupCount() - 1;
        menu.performItemClick(menu.getChildAt(logOut), logOut, menu.getItemIdAtPosition(logOut));
        // The user is cleared at once, before the portal screen is started.
        assertNull(Settings.getUserInfo(home));
        awaitStart(home);
        assertEquals(PortalActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void homeSendsARefusedUserBackToTheEntry() throws Exception {
        // A password the server no longer accepts; the home screen must send the user back to the
        // sign-up screen.
        StubServerHelper.remember("emma.bernard@unss.example", "changed", UserType.STUDENT_NON_LICENCE);
        NonLicenceStudentsActivity home = Robolectric.buildActivity(NonLicenceStudentsActivity.class).setup().get();
        awaitStart(home);
        assertEquals(NonLicenceConnectionActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void entryLogoAndForgottenPasswordOpenTheGuides() throws Exception {
        Activity entry = Robolectric.buildActivity(ProfessorConnectionActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        entry.findViewById(R.id.actionbar_logo).performClick();
        // The logo starts a screen whose "url" extra is the teachers' user guide address.
        assertEquals(entry.getString(R.string.userguide_url_profs), shadowOf(entry).getNextStartedActivity().getStringExtra("url"));
        entry.findViewById(R.id.forgotenPassword).performClick();
        Intent forgotten = shadowOf(entry).getNextStartedActivity();
        assertEquals(UserGuideActivity.class.getName(), forgotten.getComponent().getClassName());

        Activity guide = Robolectric.buildActivity(UserGuideActivity.class, forgotten).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        android.webkit.WebView page = (android.webkit.WebView) ((android.support.v4.app.FragmentActivity) guide)
                .getSupportFragmentManager().findFragmentById(R.id.fragment_content).getView().findViewById(R.id.webview);
        // The expected address is the forgotten-password string with one space before it, exactly
        // as the web view loads it.
        assertEquals(" " + entry.getString(R.string.proffesor_forgot_password), shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void alreadyRegisteredStudentLogsIn() throws Exception {
        Activity entry = Robolectric.buildActivity(LicenceConnectionActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // This button switches the screen to its login form.
        entry.findViewById(R.id.already_registered).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        type(entry, R.id.login, "emma.bernard@unss.example");
        type(entry, R.id.password, "emma123");
        entry.findViewById(R.id.validate).performClick();
        awaitStart(entry);
        assertEquals(StudentsActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void parentHomeEntersAgainAndShowsTheSchool() throws Exception {
        StubServerHelper.rememberParent("69003", "Lycée Victor Hugo");
        ParentsActivity home = Robolectric.buildActivity(ParentsActivity.class).setup().get();
        android.widget.TextView school = (android.widget.TextView) home.findViewById(R.id.name);
        // The parent's home shows the saved school name once the server has answered.
        await(() -> school.getText().toString().equals("Lycée Victor Hugo"));
    }
}
