/*
 * Tests My Fit's quiz, physical tests, results and badges. Each test signs a user in through
 * StubServerHelper, builds StudentsActivity, waits until Settings holds the expected user id and
 * then adds the fragment under test. No @Before exists here, so each test calls
 * StubServerHelper.start itself, directly or through home, while settle still runs after each
 * test. Quiz pages are found in the CustomViewPager by their question prefix. The advice dialogs
 * that follow answers are dismissed so the fragment beneath can be checked.
 */
package com.galvimex.andunss.fragments;

import static com.galvimex.andunss.StubServerHelper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galvimex.andunss.R;
import com.galvimex.andunss.StubServerHelper;
import com.galvimex.andunss.activities.StudentsActivity;
import com.galvimex.andunss.data.DataService;
import com.galvimex.andunss.data.RequestManagerHelper;
import com.galvimex.andunss.model.GetResultsByRankResult;
import com.galvimex.andunss.model.UserType;
import com.galvimex.andunss.settings.Settings;
import com.galvimex.andunss.views.CustomViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * My Fit's quiz, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFitTest {

    /**
     * Scans only the pager's current child views for the one whose question starts with the number
     * and a slash, so page 1 matches "1/3" but not "10/3"; a page not attached at that moment
     * gives an AssertionError.
     */
    private static View page(CustomViewPager pager, int number) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            TextView question = (TextView) page.findViewById(R.id.question);
            if (question != null && question.getText().toString().startsWith(number + "/")) {
                return page;
            }
        }
        throw new AssertionError("No page " + number);
    }

    /**
     * Every advice dialog is dismissed, then the looper is idled so the removals are applied
     * before the next lookup.
     */
    private static void dismissDialogs(StudentsActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogQuizAdviceFragment) {
                ((DialogFragment) f).dismiss();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** No request of this test answers in the next. */
    @After
    public void settle() throws Exception {
        StubServerHelper.settle();
    }

    @Test
    public void quizAnsweredThenSentThenMyResults() throws Exception {
        StubServerHelper.start();
        StubServerHelper.remember("lucas.martin@unss.example", "lucas123", UserType.STUDENT_LICENCE);
        StudentsActivity home = Robolectric.buildActivity(StudentsActivity.class).setup().get();
        // The quiz is added only once the user id has been stored as 2, the id whose results are
        // read back at the end.
        await(() -> Settings.getCurrentUserId(home) == 2);
        home.addFragment(QuizFragment.newInstance(home, QuizFragment.QUIZ_TYPE.QUIZ_TYPE_QUIZ));
        shadowOf(Looper.getMainLooper()).idle();
        CustomViewPager pager = (CustomViewPager) home.findViewById(R.id.view_pager);
        // The quiz has three questions, one page each.
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);

        // A quiz page shows its choices only.
        assertEquals(View.GONE, page(pager, 1).findViewById(R.id.edit).getVisibility());
        // A quiz page hides the input box and the how-to link.
        assertEquals(false, page(pager, 1).findViewById(R.id.howto).isShown());
        // Answering with no choice checked gives the quiz_select_answer toast.
        page(pager, 1).findViewById(R.id.answer).performClick();
        assertEquals(home.getString(R.string.quiz_select_answer), ShadowToast.getTextOfLatestToast());
        // Each value is a radio button id, checked on pages 1 to 3 in order.
        int[] answers = {12, 22, 31};
        for (int i = 0; i < answers.length; i++) {
            View page = page(pager, i + 1);
            ((RadioGroup) page.findViewById(R.id.answers)).check(answers[i]);
            page.findViewById(R.id.answer).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The advice dialogs raised by the answers are cleared first, then the test waits for the
        // one that follows sending the quiz and clears it too, so MyStatsFragment can be seen in
        // fragment_content.
        dismissDialogs(home);
        await(() -> home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DialogQuizAdviceFragment));
        dismissDialogs(home);
        assertEquals(MyStatsFragment.class, home.getSupportFragmentManager().findFragmentById(R.id.fragment_content).getClass());

        GetResultsByRankResult results = StubServerHelper.result(DataService.WORKER_TYPE.GET_RESULTS_BY_RANK,
                RequestManagerHelper.getResultsByRankBundle(2));
        // The first result for user 2 records the quiz as 2 right out of 3.
        assertEquals("Quiz : 2/3", results.getResults().get(0).getDescription());
    }

    /**
     * Waiting for the user id makes sure the login has finished before any fragment is added.
     */
    private static StudentsActivity home(String email, String password, UserType type, int userId) throws Exception {
        StubServerHelper.start();
        StubServerHelper.remember(email, password, type);
        StudentsActivity home = Robolectric.buildActivity(StudentsActivity.class).setup().get();
        await(() -> Settings.getCurrentUserId(home) == userId);
        return home;
    }

    @Test
    public void physicalTestGivesTheBmiAdviceBand() throws Exception {
        // The non-licensed student has user id 3 and, unlike the licensed one, no legal notices
        // shown.
        StudentsActivity home = home("emma.bernard@unss.example", "emma123", UserType.STUDENT_NON_LICENCE, 3);
        home.addFragment(MyFitFragment.newInstance(home));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, home.findViewById(R.id.legal_notices).getVisibility());
        home.findViewById(R.id.tests).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CustomViewPager pager = (CustomViewPager) home.findViewById(R.id.view_pager);
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        // The height is typed in centimetres: the box takes digits only.
        android.widget.EditText height = (android.widget.EditText) page(pager, 1).findViewById(R.id.edit);
        // A number too large for the form is no answer.
        height.setText("99999999999");
        // The over-long value counts as no answer and gives the quiz_select_answer toast.
        page(pager, 1).findViewById(R.id.answer).performClick();
        assertEquals(home.getString(R.string.quiz_select_answer), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        height.setText("");
        // The keys for "1,75" are dispatched one by one through the virtual keyboard so the box's
        // own key handling applies; the comma is dropped and the box holds "175".
        for (android.view.KeyEvent key : android.view.KeyCharacterMap.load(android.view.KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents("1,75".toCharArray())) {
            height.dispatchKeyEvent(key);
        }
        assertEquals("175", height.getText().toString());
        page(pager, 1).findViewById(R.id.answer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((android.widget.EditText) page(pager, 2).findViewById(R.id.edit)).setText("70");
        page(pager, 2).findViewById(R.id.answer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogQuizAdviceFragment advice = (DialogQuizAdviceFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogQuizAdviceFragment).findFirst().get();
        // The 175 cm height is used as 1.75 m, so the BMI is 70 / (1.75 × 1.75) ≈ 22.86, formatted
        // with the normal-band advice text.
        assertEquals(home.getString(R.string.quiz_bmi_formatter, 70 / (1.75 * 1.75), "Votre IMC est normal : continuez !"),
                advice.getArguments().getString("message"));
        advice.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        page(pager, 3).findViewById(R.id.howto).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogHowToFragment howTo = (DialogHowToFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogHowToFragment).findFirst().get();
        // A tap on its title closes it.
        long now = android.os.SystemClock.uptimeMillis();
        // A down and an up at (1, 1) on the dialog's root form one tap near its top-left corner.
        howTo.getView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        howTo.getView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, howTo.isAdded());
    }

    @Test
    public void myResultsShowTheQuizAndTheTests() throws Exception {
        StudentsActivity home = home("lucas.martin@unss.example", "lucas123", UserType.STUDENT_LICENCE, 2);
        home.addFragment(MyFitFragment.newInstance(home));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.legal_notices).getVisibility());
        home.findViewById(R.id.advices).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment advices = home.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        assertEquals(AdvicesFragment.class, advices.getClass());
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.balance).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment stats = home.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        assertEquals(MyStatsFragment.class, stats.getClass());
        android.widget.ListView quiz = (android.widget.ListView) stats.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MyStatsQuizFragment).findFirst().get().getView().findViewById(R.id.list);
        await(() -> quiz.getAdapter() != null && quiz.getAdapter().getCount() >= 1);
        // The last row of the quiz results list must be of type "quiz".
        com.galvimex.andunss.model.Result first = (com.galvimex.andunss.model.Result) quiz.getAdapter().getItem(quiz.getAdapter().getCount() - 1);
        assertEquals("quiz", first.getType());

        android.view.View statsView = stats.getView();
        // Only first children are followed down to the stats pager.
        while (!(statsView instanceof android.support.v4.view.ViewPager)) {
            statsView = ((android.view.ViewGroup) statsView).getChildAt(0);
        }
        // Seen on the 31st of a month, February is still named as such.
        BalanceFragment.CALENDAR.set(java.util.Calendar.DAY_OF_MONTH, 31);
        ((android.support.v4.view.ViewPager) statsView).setCurrentItem(2);
        // Idling builds the balance page, whose legend is computed with the day pinned to 31; the
        // change to that static calendar is not undone here.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment balance = stats.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BalanceFragment).findFirst().get();
        android.view.ViewGroup legend = (android.view.ViewGroup) balance.getView().findViewById(R.id.legend1);
        // The first month label starts with "janv", and the second must read "févr." rather than
        // the next month that setting February on a 31st could roll over to.
        await(() -> ((TextView) legend.getChildAt(0)).getText().toString().startsWith("janv"));
        assertEquals("févr.", ((TextView) legend.getChildAt(1)).getText().toString());
    }

    @Test
    public void aBadgeShowsItsInfo() throws Exception {
        StudentsActivity home = home("lucas.martin@unss.example", "lucas123", UserType.STUDENT_LICENCE, 2);
        home.addFragment(MyBadgesFragment.newInstance(home));
        shadowOf(Looper.getMainLooper()).idle();
        android.view.ViewGroup shelf = (android.view.ViewGroup) home.findViewById(R.id.shelf2);
        // The first badge on the second shelf fills the info text with the count 6.
        shelf.getChildAt(0).performClick();
        assertEquals(home.getString(R.string.my_badges_badge, 6), ((TextView) home.findViewById(R.id.badge_info)).getText().toString());
        ((android.view.ViewGroup) home.findViewById(R.id.navigation_bar)).getChildAt(0).performClick();
        // The first button of the navigation bar opens the badge rating.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment rating = home.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        assertEquals(BadgesRatingFragment.class, rating.getClass());
        // The collapsed list's button row says what it does.
        android.widget.ListView ranks = (android.widget.ListView) ((android.view.ViewGroup) rating.getView()).getChildAt(0);
        // In the collapsed list, row 5 is the show-all button rather than a rank.
        View showAll = ranks.getAdapter().getView(5, null, ranks);
        assertEquals(home.getString(R.string.badges_rating_show_all), ((TextView) showAll).getText().toString());
    }
}
