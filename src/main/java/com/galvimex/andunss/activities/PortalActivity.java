/*
 * Entry point that chooses a user profile. If stored user info exists, it starts the home activity
 * for that user type and finishes. Otherwise, and in fact in every case, it builds a pager of
 * profile cards. Tapping a card starts that profile's connection screen with its tutorial on top,
 * then closes the portal. The pager index and the tutorial index are the same number for each
 * profile.
 */
package com.galvimex.andunss.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.galvimex.andunss.R;
import com.galvimex.andunss.adapters.PortalPagerAdapter;
import com.galvimex.andunss.helpers.IntentActionHelper;
import com.galvimex.andunss.model.UserInfo;
import com.galvimex.andunss.settings.Settings;

/**
 * Class to handle the User profile choice
 */
public class PortalActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A null here means no profile has been chosen yet, so the picker is shown.
        UserInfo userInfo = Settings.getUserInfo(this);

        // finish() is called for any non-null user info, even a type the switch does not match.
        // finish() only schedules the close, so the rest of onCreate still runs and builds the
        // pager.
        if (userInfo != null) {
            switch (userInfo.getType()) {

                case STUDENT_LICENCE:
                    startActivity(IntentActionHelper
                            .getStudentsActivityActionIntent(getApplicationContext()));
                    break;

                case STUDENT_NON_LICENCE:
                    startActivity(IntentActionHelper
                            .getNonLicenceStudentsActivityActionIntent(getApplicationContext()));
                    break;
                case PROFESSOR:
                    startActivity(IntentActionHelper
                            .getTeachersActivityActionIntent(getApplicationContext()));
                    break;
                case PARENT:
                    startActivity(IntentActionHelper
                            .getParentsActivityActionIntent(getApplicationContext()));
                    break;
                default:
                    break;
            }
            finish();

        }

        setContentView(R.layout.activity_portal);

        final PortalPagerAdapter adapter = new PortalPagerAdapter(getApplicationContext());
        final ViewPager pager = (ViewPager) findViewById(R.id.viewPager);
        // The offscreen limit equals the page count, so every card stays built and keeps its tilt
        // while swiping.
        pager.setOffscreenPageLimit(adapter.getCount());
        // Turning off clipping lets the tilted neighbouring cards draw outside their own bounds,
        // so they show at the pager's edges.
        pager.setClipChildren(false);
        pager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(final View page, final float position) {
                // Any page right of centre is tilted 5 degrees and any page left of it -5 degrees.
                // Only the page at exactly 0 is straight. For example, at position 0.2 mid-swipe
                // the page already shows the full 5 degrees.
                if (position > 0) {
                    page.setRotation(5);
                } else if (position < 0) {
                    page.setRotation(-5);
                } else {
                    page.setRotation(0);
                }
            }
        });
        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final Intent[] intents;
                // The current page picks the profile: 0 is licence, 1 is non-licence, 2 is
                // professor and 3 is guest. Each pairs that screen with the tutorial at the same
                // index.
                switch (pager.getCurrentItem()) {
                    case 0:
                        intents = new Intent[] {
                                TutorialActivity.getIntentTutorial(PortalActivity.this, 0),
                                IntentActionHelper.getLicenceActivityActionIntent(getApplicationContext()) };
                        finish();
                        break;
                    case 1:
                        intents = new Intent[] {
                                TutorialActivity.getIntentTutorial(PortalActivity.this, 1),
                                IntentActionHelper.getNonLicenceActivityActionIntent(getApplicationContext()) };
                        finish();
                        break;
                    case 2:
                        intents = new Intent[] {
                                TutorialActivity.getIntentTutorial(PortalActivity.this, 2),
                                IntentActionHelper.getProfessorActivityActionIntent(getApplicationContext()) };
                        finish();
                        break;
                    case 3:
                        intents = new Intent[] {
                                TutorialActivity.getIntentTutorial(PortalActivity.this, 3),
                                IntentActionHelper.getGuestActivityActionIntent(getApplicationContext()) };
                        finish();
                        break;
                    default:
                        // Any other index starts nothing and leaves the portal open, because
                        // finish() is only called in the matched cases.
                        intents = null;
                        break;
                }
                if (intents != null) {
                    // The connection screen starts first and the tutorial second, so the tutorial
                    // sits on top. Leaving the tutorial returns to the connection screen, not to
                    // the portal.
                    startActivity(intents[1]);
                    startActivity(intents[0]);
                }
            }
        });
        // The adapter is attached after its click listener is set, so pages are created with the
        // listener already in place.
        pager.setAdapter(adapter);
    }
}
