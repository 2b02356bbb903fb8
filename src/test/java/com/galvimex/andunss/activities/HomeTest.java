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
import com.galvimex.andunss.model.UserInfo;
import com.galvimex.andunss.model.UserType;
import com.galvimex.andunss.settings.Settings;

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

    @Before
    public void signIn() throws Exception {
        StubServerHelper.start();
        UserInfo lucas = new UserInfo();
        lucas.setEmail("lucas.martin@unss.example");
        lucas.setPassword("lucas123");
        lucas.setType(UserType.STUDENT_LICENCE);
        Settings.setUserInfo(RuntimeEnvironment.getApplication(), lucas);
    }

    @Test
    public void everyStudentMenuItemOpensItsScreen() throws Exception {
        StudentsActivity home = Robolectric.buildActivity(StudentsActivity.class).setup().get();
        await(() -> Settings.getCurrentUserId(home) == 2);
        Class<?>[] screens = {StudentsUNSSHomeFragment.class, NewsFragment.class, ActualitiesFragment.class, PlacesFragment.class,
                CalendarFragment.class, null, MyFitFragment.class, MyBadgesFragment.class, GalleryFragment.class,
                AmbassadeursFragment.class, MotionTVFragment.class, FacebookFragment.class, TwitterFragment.class,
                NotificationSettingsFragment.class};
        ExpandableListView menu = (ExpandableListView) home.findViewById(R.id.rbm_listview);
        for (int item = 0; item < screens.length; item++) {
            home.findViewById(R.id.menu).performClick();
            assertTrue(home.getSlidingMenu().isMenuShowing());
            menu.performItemClick(null, item, menu.getItemIdAtPosition(item));
            shadowOf(Looper.getMainLooper()).idle();
            if (screens[item] == null) {
                assertEquals(LolActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
                home.getSlidingMenu().showContent();
                continue;
            }
            Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
            assertEquals("item " + item, screens[item], shown.getClass());
            assertTrue("menu still open after item " + item, !home.getSlidingMenu().isMenuShowing());
        }
    }
}
