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
import com.galvimex.andunss.model.UserInfo;
import com.galvimex.andunss.model.UserType;
import com.galvimex.andunss.settings.Settings;
import com.squareup.timessquare.CalendarSimpleView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/**
 * The calendar and an event's page, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {
    private TeachersActivity home;

    @Before
    public void openHome() throws Exception {
        StubServerHelper.start();
        UserInfo claire = new UserInfo();
        claire.setEmail("claire.dubois@unss.example");
        claire.setPassword("prof123");
        claire.setType(UserType.PROFESSOR);
        Settings.setUserInfo(RuntimeEnvironment.getApplication(), claire);
        home = Robolectric.buildActivity(TeachersActivity.class).setup().get();
        await(() -> Settings.getCurrentUserId(home) == 1);
    }

    private Fragment shown() {
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
    }

    @Test
    public void calendarMarksTodaysEventAndOpensIt() throws Exception {
        home.addFragment(CalendarFragment.newInstance(home, true));
        shown();
        ListView today = (ListView) home.findViewById(R.id.list);
        await(() -> today.getAdapter().getCount() >= 1);
        CalendarSimpleView calendar = (CalendarSimpleView) home.findViewById(R.id.calendar);
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        TextView cell = findDay(calendar, String.valueOf(day));
        assertTrue(cell.getCompoundDrawables()[3] != null);
        cell.performClick();
        today.performItemClick(null, 0, 0);
        assertEquals(OrganiserSummaryFragment.class, shown().getClass());
    }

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
        android.view.View header = comments.getAdapter().getView(0, null, comments);
        TextView name = (TextView) header.findViewById(R.id.event_name);
        await(() -> "TOURNOI DE BASKET".equals(name.getText().toString()));
        assertEquals("GYMNASE JAPY", ((TextView) header.findViewById(R.id.place_name)).getText().toString());
        android.view.View footer = comments.getAdapter().getView(comments.getAdapter().getCount() - 1, null, comments);
        int before = comments.getAdapter().getCount();
        ((EditText) footer.findViewById(R.id.comment)).setText("Rendez-vous à 14 h");
        footer.findViewById(R.id.send).performClick();
        await(() -> comments.getAdapter().getCount() == before + 1);
    }
}
