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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GenericDataFragmentTest {

    public static class NewsFragment extends GenericDataFragment<WORKER_TYPE> {
        final List<WORKER_TYPE> answers = new ArrayList<>();

        @Override
        protected WORKER_TYPE getWorkerTypeByOrdinal(int ordinal) {
            return WORKER_TYPE.values()[ordinal];
        }

        @Override
        public void onRequestFinishedSuccess(WORKER_TYPE workerType, Bundle payload) {
            answers.add(workerType);
        }

        @Override
        public void onRequestFinishedError(WORKER_TYPE workerType, Bundle payload) {
        }
    }

    @Test
    public void requestsByEnumAndAutoRefresh() throws Exception {
        StubServerHelper.start();
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        NewsFragment news = new NewsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(news, "news").commit();
        shadowOf(Looper.getMainLooper()).idle();
        news.addAutoRefresh(RequestManagerHelper.getNewsBundle(1, 5), 1000, WORKER_TYPE.GET_NEWS);
        news.loadRequest(WORKER_TYPE.GET_NEWS, RequestManagerHelper.getNewsBundle(1, 5));
        await(() -> news.answers.size() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        await(() -> news.answers.size() == 2);
        assertEquals(WORKER_TYPE.GET_NEWS, news.answers.get(1));
    }
}
