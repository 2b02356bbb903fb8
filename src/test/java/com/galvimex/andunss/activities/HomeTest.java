/*
 * Drives the student, teacher and parent home activities under Robolectric against the
 * StubServerHelper server, opening ribbon menu items and dashboard tiles and checking which
 * fragment lands in R.id.fragment_content or which activity is started next. Every test first runs
 * signIn, which starts the server and saves a student account, so tests for a teacher or parent
 * overwrite that saved account before building their activity. Most steps click a view and then
 * idle the main looper so posted work and fragment transactions finish, while answers from the
 * server are waited for with await. The helpers pick and tap find a ribbon item by its id rather
 * than its position, and shownIn reads the current fragment only after idling.
 */
package com.galvimex.andunss.activities;

import static com.galvimex.andunss.StubServerHelper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ExpandableListView;

import com.galvimex.andunss.R;
import com.galvimex.andunss.StubServerHelper;
import com.galvimex.andunss.fragments.ActualitiesFragment;
import com.galvimex.andunss.fragments.AmbassadeursFragment;
import com.galvimex.andunss.fragments.CalendarFragment;
import com.galvimex.andunss.fragments.FacebookFragment;
import com.galvimex.andunss.fragments.GalleryFragment;
import com.galvimex.andunss.fragments.MotionTVFragment;
import com.galvimex.andunss.fragments.MyBadgesFragment;
import com.galvimex.andunss.fragments.MyFitFragment;
import com.galvimex.andunss.fragments.NewsFragment;
import com.galvimex.andunss.fragments.NotificationSettingsFragment;
import com.galvimex.andunss.fragments.PlacesFragment;
import com.galvimex.andunss.fragments.StudentsUNSSHomeFragment;
import com.galvimex.andunss.fragments.TwitterFragment;
import com.galvimex.andunss.model.UserType;
import com.galvimex.andunss.settings.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The homes and their ribbon menu, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** No request of this test answers in the next. */
    @After
    public void settle() throws Exception {
        StubServerHelper.settle();
    }

    /**
     * Runs before every test, so each one starts with a running server and a saved student
     * account, which tests for other user types replace.
     */
    @Before
    public void signIn() throws Exception {
        StubServerHelper.start();
        StubServerHelper.remember("lucas.martin@unss.example", "lucas123", UserType.STUDENT_LICENCE);
    }

    @Test
    public void everyStudentMenuItemOpensItsScreen() throws Exception {
        StudentsActivity home = Robolectric.buildActivity(StudentsActivity.class).setup().get();
        // The home signs the saved account in by itself, and the wait on the user id the server
        // gives this account keeps the menu clicks from running before that login has come back.
        await(() -> Settings.getCurrentUserId(home) == 2);
        // Indexed by menu position: entry i is the fragment the i-th ribbon item must put in the
        // content frame, and null marks the one item that starts LolActivity instead of swapping a
        // fragment.
        Class<?>[] screens = {StudentsUNSSHomeFragment.class, NewsFragment.class, ActualitiesFragment.class, PlacesFragment.class,
                CalendarFragment.class, null, MyFitFragment.class, MyBadgesFragment.class, GalleryFragment.class,
                AmbassadeursFragment.class, MotionTVFragment.class, FacebookFragment.class, TwitterFragment.class,
                NotificationSettingsFragment.class};
        ExpandableListView menu = (ExpandableListView) home.findViewById(R.id.rbm_listview);
        for (int item = 0; item < screens.length; item++) {
            // The ribbon is reopened on every turn because each chosen item is expected to close
            // it, as the assertion below checks.
            home.findViewById(R.id.menu).performClick();
            assertTrue(home.getSlidingMenu().isMenuShowing());
            // The click is dispatched by position with a null view, and the id is read from the
            // list so a listener that uses it sees the real row id.
            menu.performItemClick(null, item, menu.getItemIdAtPosition(item));
            // Idling lets the click's fragment transaction and the menu closing run before
            // anything is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (screens[item] == null) {
                // For the activity item the content frame is not replaced, so the menu is closed
                // by hand and the next turn again starts from the content view.
                assertEquals(LolActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
                home.getSlidingMenu().showContent();
                continue;
            }
            Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
            assertEquals("item " + item, screens[item], shown.getClass());
            assertTrue("menu still open after item " + item, !home.getSlidingMenu().isMenuShowing());
            // Each fragment screen must also be tracked under the andunss// prefix followed by its
            // class's simple name, so renaming a fragment class changes what is tracked.
            assertTrue(com.google.android.apps.analytics.GoogleAnalyticsTracker.getInstance().getTracked()
                    .contains("andunss//" + screens[item].getSimpleName()));
        }
    }

    @Test
    public void changedAvatarIsUploadedAndKept() throws Exception {
        // The controller is kept, not only the activity, because the last step recreates the
        // screen through it.
        org.robolectric.android.controller.ActivityController<StudentsActivity> controller =
                Robolectric.buildActivity(StudentsActivity.class).setup();
        StudentsActivity home = controller.get();
        await(() -> Settings.getCurrentUserId(home) == 2);
        home.findViewById(R.id.change_avatar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog choice = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Position 1 of the avatar dialog is the gallery choice, as the ACTION_PICK check that
        // follows shows; position 0 is used later for the camera.
        choice.getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        android.content.Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(android.content.Intent.ACTION_PICK, pick.getAction());
        // A picture the gallery gives no file for changes nothing.
        shadowOf(home).receiveResult(pick, android.app.Activity.RESULT_OK,
                new android.content.Intent().setData(android.net.Uri.parse("content://media/external/images/media/404")));
        shadowOf(Looper.getMainLooper()).idle();
        // A real image from the project's resources is sent as a file Uri, resolved against the
        // directory the tests run from.
        java.io.File picture = new java.io.File("src/main/res/drawable/ic_launcher.png").getAbsoluteFile();
        shadowOf(home).receiveResult(pick, android.app.Activity.RESULT_OK,
                new android.content.Intent().setData(android.net.Uri.fromFile(picture)));
        String success = home.getString(R.string.upload_photo_success_message);
        await(() -> success.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        // The upload is checked on the server side too: fetching the profile again must give a
        // photo URL containing /files/.
        com.galvimex.andunss.model.GetProfileResult profile =
                StubServerHelper.result(com.galvimex.andunss.data.DataService.WORKER_TYPE.GET_PROFILE, null);
        assertTrue(profile.getProfile().getPhotoUrl().contains("/files/"));

        // With the server stopped the same pick must end in the error toast; the finally block
        // restarts it so the rest of this test and the settle in @After still have a server, even
        // if the wait fails.
        StubServerHelper.stop();
        try {
            shadowOf(home).receiveResult(pick, android.app.Activity.RESULT_OK,
                    new android.content.Intent().setData(android.net.Uri.fromFile(picture)));
            String failure = home.getString(R.string.upload_photo_error_message);
            await(() -> failure.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        } finally {
            StubServerHelper.start();
        }

        // A photo taken while the screen turns is uploaded by the rebuilt screen.
        home.findViewById(R.id.change_avatar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The controller is passed so the activity can be recreated before the camera result
        // arrives, and the success toast then has to come from the rebuilt activity.
        StubServerHelper.cameraAnswersAfterARotation(controller);
        await(() -> success.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Idles the main looper first so pending fragment transactions are committed, then returns
     * whatever fragment sits in the content frame, or null if there is none.
     */
    private static Fragment shownIn(android.support.v4.app.FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
    }

    @Test
    public void teacherDashboardShowsTheProfileAndOpensItsTiles() throws Exception {
        // Replaces the student saved in signIn, so the teacher home signs in as a professor.
        StubServerHelper.remember("claire.dubois@unss.example", "prof123", UserType.PROFESSOR);
        TeachersActivity home = Robolectric.buildActivity(TeachersActivity.class).setup().get();
        android.widget.TextView name = (android.widget.TextView) home.findViewById(R.id.name);
        // The name only appears once the profile has come back, so this wait also confirms that
        // the teacher is signed in.
        await(() -> name.getText().toString().contains("Dubois"));
        // A picture the gallery gives no file for changes nothing.
        home.findViewById(R.id.change_avatar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
                new android.content.Intent().setData(android.net.Uri.parse("content://media/external/images/media/404")));
        shadowOf(Looper.getMainLooper()).idle();

        // tiles and screens are parallel arrays: clicking tiles[i] must show screens[i].
        int[] tiles = {R.id.calendar, R.id.balance, R.id.lol, R.id.communicate};
        Class<?>[] screens = {CalendarFragment.class, com.galvimex.andunss.fragments.TeacherStatsFragment.class,
                com.galvimex.andunss.fragments.LolTeacherFragment.class, com.galvimex.andunss.fragments.CommunicateFragment.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            assertEquals(screens[i], shownIn(home).getClass());
            // Back pops the tile's fragment, so every tile is clicked from the dashboard again.
            home.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The organiser tile is the one that starts an activity for a result, PlacesActivity,
        // instead of showing a fragment.
        home.findViewById(R.id.organiser).performClick();
        assertEquals(PlacesActivity.class.getName(), shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void parentDashboardShowsTheLatestNewsInItsCarousel() throws Exception {
        // Saves a parent by zip code and school name, replacing the student saved in signIn.
        StubServerHelper.rememberParent("75011", "Collège Jean Moulin");
        ParentsActivity home = Robolectric.buildActivity(ParentsActivity.class).setup().get();
        android.support.v4.view.ViewPager carousel = (android.support.v4.view.ViewPager) home.findViewById(R.id.photos_pager);
        // The carousel fills from the server's news; the test expects five pages and the headline
        // of the first one.
        await(() -> carousel.getAdapter() != null && carousel.getAdapter().getCount() == 5);
        android.widget.TextView title = (android.widget.TextView) home.findViewById(R.id.news_title);
        assertEquals("CHAMPIONNAT DE FRANCE DE CROSS", title.getText().toString());
        // Tapping the first page opens the news pager fragment in the content frame.
        carousel.getChildAt(0).performClick();
        assertEquals(com.galvimex.andunss.fragments.NewsPagerFragment.class, shownIn(home).getClass());
    }

    /**
     * Same as tap, but idles the main looper afterwards so the chosen item's fragment transaction
     * has already run when it returns.
     */
    private static void pick(SlidingMenuActivity home, int item) {
        tap(home, item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the ribbon and taps its item, without letting the main thread run on. */
    private static void tap(SlidingMenuActivity home, int item) {
        ExpandableListView menu = (ExpandableListView) home.findViewById(R.id.rbm_listview);
        home.findViewById(R.id.menu).performClick();
        // Groups are matched on their SlidingMenuListParentItem id, so the helper works whatever
        // the item's position and menu type; an id that is in no group clicks nothing.
        for (int i = 0; i < menu.getExpandableListAdapter().getGroupCount(); i++) {
            if (((com.galvimex.sliding_menu.fragment.SlidingMenuListParentItem) menu.getExpandableListAdapter().getGroup(i)).id == item) {
                menu.performItemClick(null, i, menu.getItemIdAtPosition(i));
            }
        }
    }

    @Test
    public void parentProfileItemShowsTheSchoolOnceItIsKnown() throws Exception {
        // A school the server does not know opens no session, and none is left from an earlier test.
        StubServerHelper.run(com.galvimex.andunss.data.DataService.WORKER_TYPE.USER_LOGOUT, null);
        // Saves a parent whose school the server does not know, so no session opens for it.
        StubServerHelper.rememberParent("75011", "Collège inconnu");
        ParentsActivity home = Robolectric.buildActivity(ParentsActivity.class).setup().get();
        pick(home, R.id.ribbon_menu_offers);
        pick(home, R.id.ribbon_menu_profil);
        // Waiting until the profile request has been answered makes the empty name the final
        // state, not the state before the answer.
        StubServerHelper.settle();
        android.widget.TextView name = (android.widget.TextView) shownIn(home).getView().findViewById(R.id.name);
        assertEquals("", name.getText().toString());

        // Saving the known school and reopening the profile must now show the school's name; each
        // round picks offers before profile, so profile is always entered from another screen.
        StubServerHelper.rememberParent("75011", "Collège Jean Moulin");
        pick(home, R.id.ribbon_menu_offers);
        pick(home, R.id.ribbon_menu_profil);
        assertEquals(com.galvimex.andunss.fragments.ParentsHomeFragment.class, shownIn(home).getClass());
        android.widget.TextView school = (android.widget.TextView) shownIn(home).getView().findViewById(R.id.name);
        await(() -> "Collège Jean Moulin".equals(school.getText().toString()));
    }

    @Test
    public void aParentStaysSignedInWhileGoingFromItemToItem() throws Exception {
        StubServerHelper.rememberParent("75011", "Collège Jean Moulin");
        ParentsActivity home = Robolectric.buildActivity(ParentsActivity.class).setup().get();
        StubServerHelper.settle();
        pick(home, R.id.ribbon_menu_offers);
        pick(home, R.id.ribbon_menu_news);
        // After two screen changes the session must still be the parent's: the profile fetched
        // with no arguments belongs to the saved school.
        StubServerHelper.settle();
        com.galvimex.andunss.model.GetProfileResult profile =
                StubServerHelper.result(com.galvimex.andunss.data.DataService.WORKER_TYPE.GET_PROFILE, null);
        assertEquals("Collège Jean Moulin", profile.getProfile().getEstablishment().getName());
    }

    @Test
    public void aScreenLeftBeforeItsAnswerLetsItGo() throws Exception {
        StubServerHelper.rememberParent("75011", "Collège Jean Moulin");
        ParentsActivity home = Robolectric.buildActivity(ParentsActivity.class).setup().get();
        // The calendar asks for its events and is left for the offers before they come.
        tap(home, R.id.ribbon_menu_calendar);
        // tap rather than pick, so the looper does not run between the two clicks and the
        // calendar's request is still waiting when the calendar is replaced.
        tap(home, R.id.ribbon_menu_offers);
        // Both transactions are committed without idling, then settle lets the calendar's late
        // answer arrive while it is no longer shown; that answer must not take over the content
        // frame.
        home.getSupportFragmentManager().executePendingTransactions();
        StubServerHelper.settle();
        assertEquals(com.galvimex.andunss.fragments.OffersFragment.class, shownIn(home).getClass());
        // Back must still return to the calendar, so the calendar stayed on the back stack even
        // though it was left before loading.
        home.onBackPressed();
        assertEquals(CalendarFragment.class, shownIn(home).getClass());
    }

    @Test
    public void teacherAndParentMenusOpenTheirOwnItems() throws Exception {
        StubServerHelper.remember("claire.dubois@unss.example", "prof123", UserType.PROFESSOR);
        TeachersActivity teachers = Robolectric.buildActivity(TeachersActivity.class).setup().get();
        pick(teachers, R.id.ribbon_menu_bilans);
        assertEquals(com.galvimex.andunss.fragments.TeacherStatsFragment.class, shownIn(teachers).getClass());
        pick(teachers, R.id.ribbon_menu_lol);
        assertEquals(com.galvimex.andunss.fragments.LolTeacherFragment.class, shownIn(teachers).getClass());

        // No parent is saved here: the parent menu items are checked with the teacher account
        // still remembered.
        ParentsActivity parents = Robolectric.buildActivity(ParentsActivity.class).setup().get();
        pick(parents, R.id.ribbon_menu_offers);
        assertEquals(com.galvimex.andunss.fragments.OffersFragment.class, shownIn(parents).getClass());
        pick(parents, R.id.ribbon_menu_calendar);
        assertEquals(CalendarFragment.class, shownIn(parents).getClass());
    }
}
