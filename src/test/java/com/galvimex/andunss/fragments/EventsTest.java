/*
 * Drives the teachers' home screen under Robolectric against the server StubServerHelper runs.
 * Each test starts with TeachersActivity logged in as a remembered professor account, opens a
 * fragment such as the calendar, an event page, the new-event form, the invite list, members or
 * ratings, and clicks through it, using await to wait for asynchronous answers to reach the views.
 * shown idles the main looper so pending fragment transactions commit before the displayed
 * fragment is read. Helpers walk view trees to find day cells and rating bars, answer the places
 * screen's result intent, confirm the date and time pickers, and test whether a view is whole on
 * screen. Some tests also query the server directly to confirm what it stored.
 */
package com.galvimex.andunss.fragments;

import static com.galvimex.andunss.StubServerHelper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galvimex.andunss.R;
import com.galvimex.andunss.StubServerHelper;
import com.galvimex.andunss.activities.TeachersActivity;
import com.galvimex.andunss.data.DataService;
import com.galvimex.andunss.model.UserType;
import com.galvimex.andunss.settings.Settings;
import com.squareup.timessquare.CalendarSimpleView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/**
 * The calendar and an event's page, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {
    /**
     * Kept so a test can recreate the activity as a rotation would. The recreated activity is a
     * new instance, so home must be reassigned from it.
     */
    private org.robolectric.android.controller.ActivityController<TeachersActivity> controller;
    private TeachersActivity home;

    /** No request of this test answers in the next. */
    @After
    public void settle() throws Exception {
        StubServerHelper.settle();
    }

    @Before
    public void openHome() throws Exception {
        // The server is started and the credentials remembered before the activity is built, so
        // that it logs in on startup. The await holds every test until user id 1 is stored,
        // meaning the login has finished.
        StubServerHelper.start();
        StubServerHelper.remember("claire.dubois@unss.example", "prof123", UserType.PROFESSOR);
        controller = Robolectric.buildActivity(TeachersActivity.class).setup();
        home = controller.get();
        await(() -> Settings.getCurrentUserId(home) == 1);
    }

    /**
     * Idling the main looper runs pending tasks, including fragment commits, before the fragment
     * in R.id.fragment_content is read. The result is null if nothing has been added there.
     */
    private Fragment shown() {
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
    }

    @Test
    public void calendarMarksTodaysEventAndOpensIt() throws Exception {
        home.addFragment(CalendarFragment.newInstance(home, true));
        shown();
        ListView today = (ListView) home.findViewById(R.id.list);
        // Waits for today's list to hold at least one event, meaning the month's answer has
        // reached the calendar.
        await(() -> today.getAdapter().getCount() >= 1);
        CalendarSimpleView calendar = (CalendarSimpleView) home.findViewById(R.id.calendar);
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        TextView cell = findDay(calendar, String.valueOf(day));
        // Compound drawables come in left, top, right, bottom order, so index 3 is the bottom
        // drawable that marks a day with an event.
        assertTrue(cell.getCompoundDrawables()[3] != null);
        cell.performClick();
        // Selecting today and then its first list entry must replace the calendar with that
        // event's page.
        today.performItemClick(null, 0, 0);
        assertEquals(OrganiserSummaryFragment.class, shown().getClass());
    }

    @Test
    public void aMonthWithAnEventOfAnotherCreatorOrWithoutItsListKeepsTheCalendarWorking() throws Exception {
        home.addFragment(CalendarFragment.newInstance(home, true));
        CalendarFragment fragment = (CalendarFragment) shown();
        ListView today = (ListView) home.findViewById(R.id.list);
        await(() -> today.getAdapter().getCount() >= 1);
        // An event of a creator with no icon is marked and listed without one.
        fragment.onRequestFinishedSuccess(DataService.WORKER_TYPE.GET_EVENTS, events("{\"events\":[{\"id\":9,\"name\":\"Match\",\"creator\":4,"
                + "\"date_start\":" + System.currentTimeMillis() / 1000 + ",\"place\":{\"name\":\"Gymnase\"}}]}"));
        // The hand-built answer replaces the day's list with its single event, and the event's
        // name is shown upper-cased.
        assertEquals(1, today.getAdapter().getCount());
        assertEquals("MATCH", ((TextView) today.getAdapter().getView(0, null, today).findViewById(R.id.description)).getText().toString());
        // A month answered without its list leaves the calendar as it was.
        fragment.onRequestFinishedSuccess(DataService.WORKER_TYPE.GET_EVENTS, events("{}"));
        CalendarSimpleView calendar = (CalendarSimpleView) home.findViewById(R.id.calendar);
        // Clicking today again still shows that one event, so the empty answer changed nothing.
        findDay(calendar, String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH))).performClick();
        assertEquals(1, today.getAdapter().getCount());
        // The add-event button still opens a dialog, which shows that the fragment kept working
        // after the answer without a list.
        home.findViewById(R.id.add_event).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Parses the JSON with Gson into a GetEventsResult and wraps it under the key "result", the
     * form in which these tests hand a success Bundle to onRequestFinishedSuccess.
     */
    private static android.os.Bundle events(String json) {
        android.os.Bundle answer = new android.os.Bundle();
        answer.putParcelable("result", new com.google.gson.Gson().fromJson(json, com.galvimex.andunss.model.GetEventsResult.class));
        return answer;
    }

    /**
     * Searches depth-first for a view whose text equals the day number. Buttons are skipped even
     * though Button extends TextView, so only plain day cells match. It returns null when no cell
     * matches, and callers dereference the result directly.
     */
    private static TextView findDay(android.view.ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            android.view.View child = group.getChildAt(i);
            if (child instanceof android.widget.Button) {
                continue;
            }
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                return (TextView) child;
            }
            if (child instanceof android.view.ViewGroup) {
                TextView found = findDay((android.view.ViewGroup) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void eventPageShowsDetailsAndTakesAComment() throws Exception {
        home.addFragment(OrganiserSummaryFragment.newInstance(home, 1));
        shown();
        ListView comments = (ListView) home.findViewById(R.id.list);
        // The comment list's header is adapter position 0 and its footer the last position, so
        // both are built through getView rather than found by id on the screen.
        android.view.View header = comments.getAdapter().getView(0, null, comments);
        TextView name = (TextView) header.findViewById(R.id.event_name);
        await(() -> "TOURNOI DE BASKET".equals(name.getText().toString()));
        assertEquals("GYMNASE JAPY", ((TextView) header.findViewById(R.id.place_name)).getText().toString());
        android.view.View footer = comments.getAdapter().getView(comments.getAdapter().getCount() - 1, null, comments);
        int before = comments.getAdapter().getCount();
        // Sending with an empty comment shows the no-comment toast. With text, the list must grow
        // by exactly one row once the server answers.
        footer.findViewById(R.id.send).performClick();
        assertEquals(home.getString(R.string.events_nocomment), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((EditText) footer.findViewById(R.id.comment)).setText("Rendez-vous à 14 h");
        footer.findViewById(R.id.send).performClick();
        await(() -> comments.getAdapter().getCount() == before + 1);
    }

    /**
     * Clicks a date or time field, idles so its picker dialog shows, confirms the picker's preset
     * value with the positive button, and idles again so the form takes the choice.
     */
    private void pick(int field) {
        home.findViewById(field).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog picker = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        picker.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the places screen just started with a place: the event form opens for it. */
    private void pickAPlaceForTheNewEvent(String address) throws Exception {
        // Takes the intent of the places screen that the last click started and answers it with
        // RESULT_OK and a "place" extra. The place comes from a real address search, so it matches
        // server data. Each call needs a newly started places screen, because
        // getNextStartedActivityForResult consumes the intent.
        android.content.Intent places = shadowOf(home).getNextStartedActivityForResult().intent;
        com.galvimex.andunss.model.GetPlacesResult found = StubServerHelper.result(
                com.galvimex.andunss.data.DataService.WORKER_TYPE.GET_PLACES_BY_ADDRESS,
                com.galvimex.andunss.data.RequestManagerHelper.getPlacesByAddressBundle(address));
        shadowOf(home).receiveResult(places, android.app.Activity.RESULT_OK,
                new android.content.Intent().putExtra("place", found.getPlaces().get(0)));
        assertEquals(AddEventFragment.class, shown().getClass());
    }

    /** Picks the form's times and first sport, sends the new event and gives the summary that shows. */
    private DialogEventSummaryFragment sendTheNewEvent() throws Exception {
        // Every picker is confirmed at its preset value and the first sport is chosen. The wait
        // lasts until the summary dialog fragment has been added after validation.
        pick(R.id.begin_date);
        pick(R.id.begin_time);
        pick(R.id.end_date);
        pick(R.id.end_time);
        ((android.widget.Spinner) home.findViewById(R.id.sports)).setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.validate).performClick();
        await(() -> home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DialogEventSummaryFragment));
        return (DialogEventSummaryFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogEventSummaryFragment).findFirst().get();
    }

    @Test
    public void theNewEventsInviteScreenSurvivesARotationAndBackLeadsToTheEventPage() throws Exception {
        home.findViewById(R.id.organiser).performClick();
        pickAPlaceForTheNewEvent("Pontoise");
        ((EditText) home.findViewById(R.id.name)).setText("Relais");
        // Opening the invite screen from the summary and then pressing back must land on the new
        // event's page, not on the form.
        sendTheNewEvent().getView().findViewById(R.id.invite).performClick();
        assertEquals(InviteFriendsFragment.class, shown().getClass());
        home.onBackPressed();
        assertEquals(OrganiserSummaryFragment.class, shown().getClass());

        home.addFragment(InviteFriendsFragment.newInstance(home, 1));
        assertEquals(InviteFriendsFragment.class, shown().getClass());
        // recreate stands in for a rotation, and the invite screen must still be the fragment
        // shown afterwards.
        home = controller.recreate().get();
        assertEquals(InviteFriendsFragment.class, shown().getClass());
    }

    @Test
    public void createAnEventAtAPlaceThenSeeItsSummary() throws Exception {
        home.findViewById(R.id.organiser).performClick();
        pickAPlaceForTheNewEvent("Pontoise");

        // The chosen place's icon shows on the form as soon as the place arrives.
        assertTrue(((android.widget.ImageView) home.findViewById(R.id.place_icon)).getDrawable() != null);
        // Another place picked from the form offers its own sports.
        home.findViewById(R.id.location).performClick();
        pickAPlaceForTheNewEvent("Kellermann");
        android.widget.Spinner sports = (android.widget.Spinner) home.findViewById(R.id.sports);
        // The second place replaces the first, and the sport spinner now lists its activities,
        // with Football first.
        assertEquals("Football", ((com.galvimex.andunss.model.Sport) sports.getAdapter().getItem(0)).getName());
        ((EditText) home.findViewById(R.id.name)).setText("Relais 4 x 50 m");
        home.findViewById(R.id.validate).performClick();
        // Validating without a start date is refused with a toast, and no summary opens.
        assertEquals(home.getString(R.string.add_event_no_begin), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The start-date field's background colour before a pick must differ from its colour after
        // one, so a picked field is marked.
        int unpicked = ((android.graphics.drawable.ColorDrawable) home.findViewById(R.id.begin_date).getBackground().getCurrent()).getColor();
        pick(R.id.begin_date);
        assertTrue(unpicked != ((android.graphics.drawable.ColorDrawable) home.findViewById(R.id.begin_date).getBackground().getCurrent()).getColor());
        DialogEventSummaryFragment summary = sendTheNewEvent();
        // Light text on the dark dialog.
        assertTrue(android.graphics.Color.luminance(((TextView) summary.getView().findViewById(R.id.event_name)).getCurrentTextColor()) > 0.5f);
        summary.dismiss();
        assertEquals(OrganiserSummaryFragment.class, shown().getClass());

        com.galvimex.andunss.model.GetEventsResult month = StubServerHelper.result(
                com.galvimex.andunss.data.DataService.WORKER_TYPE.GET_EVENTS,
                com.galvimex.andunss.data.RequestManagerHelper.getEventsBundle(
                        String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1),
                        String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));
        // Asks the server for the current month and checks that the new event was stored under its
        // name.
        assertTrue(month.getEvents().stream().anyMatch(e -> "Relais 4 x 50 m".equals(e.getName())));
    }

    @Test
    public void inviteAStudentOnceOnly() throws Exception {
        home.addFragment(InviteFriendsFragment.newInstance(home, 2));
        shown();
        // Switches the search to zip code mode; typing into the input then starts the search, and
        // exactly one student matches.
        home.findViewById(R.id.zipcode).performClick();
        ((EditText) home.findViewById(R.id.input)).setText("69003");
        ListView found = (ListView) home.findViewById(R.id.content);
        await(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
        found.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // The first invitation succeeds and a success dialog fragment is added.
        await(() -> home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DialogSuccessFragment));

        found.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // Inviting the same student again is refused, and the already-invited string appears as a
        // toast.
        String refused = home.getString(R.string.events_erroralreadyinviteuser);
        await(() -> refused.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    /** Whole on the screen: neither clipped by its bar or the screen's edge nor squeezed below its least height. */
    public static boolean fullyShown(android.view.View view) {
        android.graphics.Rect shown = new android.graphics.Rect();
        // getGlobalVisibleRect returns false when no part is visible. A visible rectangle matching
        // the full size means nothing is clipped; a 48-pixel-high view with only 40 pixels visible
        // fails.
        return view.isShown() && view.getGlobalVisibleRect(shown) && shown.width() == view.getWidth() && shown.height() == view.getHeight()
                && view.getHeight() >= view.getMinimumHeight();
    }

    /**
     * The 360 × 640 dp screen is small, which tests whether the navigation bar's rating button
     * still fits whole.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void eventPageOpensItsMembersThenRatesAPlayer() throws Exception {
        home.addFragment(OrganiserSummaryFragment.newInstance(home, 1));
        shown();
        home.findViewById(R.id.navigation_bar).findViewById(R.id.members).performClick();
        Fragment members = shown();
        // The members screen hosts the participant list as a child fragment, so the list is
        // searched for among its child fragments.
        Fragment participants = members.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof EventParticipantsFragment).findFirst().get();
        ListView list = (ListView) participants.getView().findViewById(R.id.list);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 1);

        home.onBackPressed();
        shown();
        android.view.View noter = home.findViewById(R.id.navigation_bar).findViewById(R.id.rating);
        assertTrue(fullyShown(noter));
        noter.performClick();
        Fragment ratings = shown();
        ListView players = (ListView) ratings.getView().findViewById(R.id.list);
        await(() -> players.getAdapter() != null && players.getAdapter().getCount() >= 1);
        players.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog rate = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The rating bar sits inside the dialog's layout and is found by walking its decor view; 5
        // is set, then confirmed.
        findRating(rate.getWindow().getDecorView()).setRating(5);
        rate.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // The rated player's profile in the list must come back with a positive rating.
        await(() -> ((com.galvimex.andunss.model.Profile) players.getAdapter().getItem(0)).getRating() > 0);
    }

    /**
     * Depth-first search for the first RatingBar. The loop condition checks instanceof on every
     * pass, so a leaf view that is not a RatingBar ends at once with null.
     */
    private static android.widget.RatingBar findRating(android.view.View view) {
        if (view instanceof android.widget.RatingBar) {
            return (android.widget.RatingBar) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.widget.RatingBar found = findRating(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void eventIsRatedOnceAndTakesAPhoto() throws Exception {
        home.addFragment(OrganiserSummaryFragment.newInstance(home, 2));
        shown();
        ListView list = (ListView) home.findViewById(R.id.list);
        android.view.View header = list.getAdapter().getView(0, null, list);
        android.support.v4.view.ViewPager photos = (android.support.v4.view.ViewPager) header.findViewById(R.id.photos_pager);
        // Event 2 starts with one photo, and the capture at the end must raise the count to two.
        await(() -> photos.getAdapter() != null && photos.getAdapter().getCount() == 1);
        android.widget.RatingBar rating = (android.widget.RatingBar) header.findViewById(R.id.rating);
        // An ACTION_UP touch at (1, 1) opens the rating dialog, and 4 is confirmed. The first
        // rating is awaited until the bar shows 4; the second attempt must be refused with the
        // already-rated toast.
        for (int time = 0; time < 2; time++) {
            long now = android.os.SystemClock.uptimeMillis();
            rating.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
            shadowOf(Looper.getMainLooper()).idle();
            android.app.AlertDialog rate = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
            findRating(rate.getWindow().getDecorView()).setRating(4);
            rate.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
            if (time == 0) {
                await(() -> rating.getRating() == 4);
            }
        }
        String noted = home.getString(R.string.events_eventalreadynoted);
        await(() -> noted.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        photos.getChildAt(0).performClick();
        // The screen turns while the camera is open.
        home = StubServerHelper.cameraAnswersAfterARotation(controller);
        // After the rotation the old views are gone, so the list and its header are looked up
        // again on every poll.
        await(() -> {
            ListView rebuilt = (ListView) home.findViewById(R.id.list);
            android.support.v4.view.ViewPager shownPhotos = (android.support.v4.view.ViewPager) rebuilt.getAdapter()
                    .getView(0, null, rebuilt).findViewById(R.id.photos_pager);
            return shownPhotos.getAdapter() != null && shownPhotos.getAdapter().getCount() == 2;
        });
    }

    @Test
    public void nextMonthLoadsItsEventsAndTheActionBarListCreatesOneAtAPickedPlace() throws Exception {
        home.addFragment(CalendarFragment.newInstance(home, true));
        shown();
        CalendarSimpleView calendar = (CalendarSimpleView) home.findViewById(R.id.calendar);
        String today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        await(() -> findDay(calendar, today).getCompoundDrawables()[3] != null);
        android.view.ViewGroup header = (android.view.ViewGroup) calendar.getChildAt(0);
        // In the calendar header, child 2 moves to the next month, where today's cell loses its
        // mark. Child 0 moves back, and the mark returns once that month's events reload.
        header.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(findDay(calendar, today).getCompoundDrawables()[3] == null);
        header.getChildAt(0).performClick();
        await(() -> findDay(calendar, today).getCompoundDrawables()[3] != null);

        home.findViewById(R.id.add_event).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog events = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(events.getListView().getAdapter().getCount() >= 1);
        // The event list dialog must offer a visible positive button, and pressing it starts the
        // places screen for a new event.
        assertEquals(android.view.View.VISIBLE, events.getButton(android.app.AlertDialog.BUTTON_POSITIVE).getVisibility());
        events.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pickAPlaceForTheNewEvent("Pontoise");
    }
}
