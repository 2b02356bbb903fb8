package com.galvimex.andunss.fragments;

import static com.galvimex.andunss.StubServerHelper.await;
import static org.junit.Assert.assertEquals;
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
import com.galvimex.andunss.model.UserInfo;
import com.galvimex.andunss.model.UserType;
import com.galvimex.andunss.settings.Settings;
import com.galvimex.andunss.views.CustomViewPager;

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

    private static void dismissDialogs(StudentsActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogQuizAdviceFragment) {
                ((DialogFragment) f).dismiss();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void quizAnsweredThenSentThenMyResults() throws Exception {
        StubServerHelper.start();
        UserInfo lucas = new UserInfo();
        lucas.setEmail("lucas.martin@unss.example");
        lucas.setPassword("lucas123");
        lucas.setType(UserType.STUDENT_LICENCE);
        Settings.setUserInfo(RuntimeEnvironment.getApplication(), lucas);
        StudentsActivity home = Robolectric.buildActivity(StudentsActivity.class).setup().get();
        await(() -> Settings.getCurrentUserId(home) == 2);
        home.addFragment(QuizFragment.newInstance(home, QuizFragment.QUIZ_TYPE.QUIZ_TYPE_QUIZ));
        shadowOf(Looper.getMainLooper()).idle();
        CustomViewPager pager = (CustomViewPager) home.findViewById(R.id.view_pager);
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);

        page(pager, 1).findViewById(R.id.answer).performClick();
        assertEquals(home.getString(R.string.quiz_select_answer), ShadowToast.getTextOfLatestToast());
        int[] answers = {12, 22, 31};
        for (int i = 0; i < answers.length; i++) {
            View page = page(pager, i + 1);
            ((RadioGroup) page.findViewById(R.id.answers)).check(answers[i]);
            page.findViewById(R.id.answer).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        dismissDialogs(home);
        await(() -> home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DialogQuizAdviceFragment));
        dismissDialogs(home);
        assertEquals(MyStatsFragment.class, home.getSupportFragmentManager().findFragmentById(R.id.fragment_content).getClass());

        GetResultsByRankResult results = StubServerHelper.result(DataService.WORKER_TYPE.GET_RESULTS_BY_RANK,
                RequestManagerHelper.getResultsByRankBundle(2));
        assertEquals("Quiz : 2/3", results.getResults().get(0).getDescription());
    }
}
