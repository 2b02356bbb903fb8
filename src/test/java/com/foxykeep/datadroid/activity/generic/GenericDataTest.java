/*
 * Runs requests against a stub server through a data fragment and a data activity, and records
 * which worker types come back. The first test checks that an auto-refresh repeats the request on
 * its period; the second checks that a paused activity holds the refresh until it resumes. Both
 * share one answer list through Answers, which is cleared before each test, while StubServerHelper
 * settles outstanding requests after it.
 */
package com.foxykeep.datadroid.activity.generic;

import static com.galvimex.andunss.StubServerHelper.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.galvimex.andunss.StubServerHelper;
import com.galvimex.andunss.data.DataService.WORKER_TYPE;
import com.galvimex.andunss.data.RequestManagerHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GenericDataTest {

    /** What the fragment and the activity under test were answered, in order. */
    interface Answers extends DataInterface<WORKER_TYPE> {
        /**
         * Interface fields are static, so this one list is shared by every implementer and across
         * tests, which is why startServer clears it.
         */
        List<WORKER_TYPE> ANSWERS = new ArrayList<>();

        @Override
        default void onRequestFinishedSuccess(WORKER_TYPE workerType, Bundle payload) {
            ANSWERS.add(workerType);
        }

        @Override
        default void onRequestFinishedError(WORKER_TYPE workerType, Bundle payload) {
        }
    }

    public static class NewsFragment extends GenericDataFragment<WORKER_TYPE> implements Answers {
        @Override
        protected WORKER_TYPE getWorkerTypeByOrdinal(int ordinal) {
            // Maps an ordinal back to its enum constant, so reordering WORKER_TYPE changes which
            // constant an ordinal names.
            return WORKER_TYPE.values()[ordinal];
        }
    }

    public static class NewsActivity extends GenericSherlockDataActivity<WORKER_TYPE> implements Answers {
        @Override
        protected WORKER_TYPE getWorkerTypeByOrdinal(int ordinal) {
            return WORKER_TYPE.values()[ordinal];
        }
    }

    /** No request of this test answers in the next. */
    @After
    public void settle() throws Exception {
        StubServerHelper.settle();
    }

    @Before
    public void startServer() throws Exception {
        StubServerHelper.start();
        Answers.ANSWERS.clear();
    }

    @Test
    public void requestsByEnumAndAutoRefresh() throws Exception {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        NewsFragment news = new NewsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(news, "news").commit();
        // Runs the pending transaction so the fragment is attached before the requests are made.
        shadowOf(Looper.getMainLooper()).idle();
        news.addAutoRefresh(RequestManagerHelper.getNewsBundle(1, 5), 1000, WORKER_TYPE.GET_NEWS);
        news.loadRequest(WORKER_TYPE.GET_NEWS, RequestManagerHelper.getNewsBundle(1, 5));
        await(() -> Answers.ANSWERS.size() == 1);
        // Advancing the looper clock 1100 ms passes the 1000 ms refresh period once, which should
        // send exactly one more GET_NEWS request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        await(() -> Answers.ANSWERS.size() == 2);
        assertEquals(WORKER_TYPE.GET_NEWS, Answers.ANSWERS.get(1));
    }

    @Test
    public void aPausedActivityStopsRefreshingUntilItResumes() throws Exception {
        ActivityController<NewsActivity> controller = Robolectric.buildActivity(NewsActivity.class).setup();
        NewsActivity news = controller.get();
        news.addAutoRefresh(RequestManagerHelper.getNewsBundle(1, 5), 1000, WORKER_TYPE.GET_NEWS);
        news.loadRequest(WORKER_TYPE.GET_NEWS, RequestManagerHelper.getNewsBundle(1, 5));
        await(() -> Answers.ANSWERS.size() == 1);
        // The clock then passes the period while the activity is paused, and the real 300 ms sleep
        // gives any request started anyway time to come back before the final idle delivers it.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // Still one answer means no refresh fired while the activity was paused.
        assertEquals(1, Answers.ANSWERS.size());
        controller.resume();
        // After resume, another 1100 ms passes the period again, so the second answer arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        await(() -> Answers.ANSWERS.size() == 2);
    }
}
