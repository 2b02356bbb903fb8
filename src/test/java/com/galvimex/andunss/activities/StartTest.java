/*
 * Checks the launch path: after a fixed delay the splash hands over to the portal, a card in the
 * portal opens an entry screen with the tutorial over it, and a user already saved skips the
 * portal and goes to their home. Time is moved forward with the main looper's idleFor, and each
 * started activity is read from its shadow and then built by hand from its intent.
 */
package com.galvimex.andunss.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.galvimex.andunss.R;
import com.galvimex.andunss.StubServerHelper;
import com.galvimex.andunss.model.UserType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The app's start as its launcher starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** No request of this test answers in the next. */
    @After
    public void settle() throws Exception {
        StubServerHelper.settle();
    }

    @Before
    public void startServer() throws Exception {
        StubServerHelper.start();
    }

    @Test
    public void splashThenPortalThenACardOpensItsEntryUnderTheTutorial() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The portal has not started at 1600 ms but has by 1800 ms, so the splash delay lies
        // between the two; moving it past either bound breaks this test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent portalIntent = shadowOf(splash).getNextStartedActivity();
        assertEquals(PortalActivity.class.getName(), portalIntent.getComponent().getClassName());

        PortalActivity portal = Robolectric.buildActivity(PortalActivity.class, portalIntent).setup().get();
        ViewPager pager = (ViewPager) portal.findViewById(R.id.viewPager);
        assertEquals(4, pager.getAdapter().getCount());
        // Page 2 is selected, and only the child with no rotation is clicked, which the test takes
        // to be the card shown face on.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getRotation() == 0) {
                pager.getChildAt(i).performClick();
            }
        }
        // The entry screen starts first, the tutorial over it.
        Intent tutorial = shadowOf(portal).getNextStartedActivity();
        Intent entry = shadowOf(portal).getNextStartedActivity();
        assertEquals(ProfessorConnectionActivity.class.getName(), entry.getComponent().getClassName());
        assertEquals(TutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        // The portal finishes once it has handed over, so going back does not return to it.
        assertTrue(portal.isFinishing());

        ProfessorConnectionActivity connection = Robolectric.buildActivity(ProfessorConnectionActivity.class, entry).setup().get();
        // Both activities are built from their intents; closing the tutorial must leave the entry
        // screen with its login view.
        TutorialActivity help = Robolectric.buildActivity(TutorialActivity.class, tutorial).setup().get();
        help.findViewById(R.id.btn_close).performClick();
        assertTrue(help.isFinishing());
        assertNotNull(connection.findViewById(R.id.login));
    }

    @Test
    public void aSavedUserGoesStraightToItsHome() {
        // With a parent saved, the portal starts ParentsActivity at once and finishes.
        StubServerHelper.rememberParent("75011", "Collège Jean Moulin");

        PortalActivity portal = Robolectric.buildActivity(PortalActivity.class).setup().get();
        assertEquals(ParentsActivity.class.getName(), shadowOf(portal).getNextStartedActivity().getComponent().getClassName());
        assertTrue(portal.isFinishing());
    }
}
