/*
 * Static helpers that set up an ActionBarSherlock action bar and build the custom home action bar
 * view, whose mail button opens the messages screen.
 */
package com.galvimex.andunss.helpers;

import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.galvimex.andunss.R;
import com.galvimex.andunss.activities.SlidingMenuActivity;
import com.galvimex.andunss.fragments.MessagesFragment;

public class ActionBarHelper {

    /**
     * Turns on the title, the logo, the home icon and the up indicator, and makes the home button
     * clickable.
     */
    public static void initActionBar(final ActionBar actionBar) {
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    public static View getHomeActionBar(final SlidingMenuActivity activity) {
        // Inflated with no parent; the caller must attach the returned view.
        final View actionBar = View.inflate(activity, R.layout.actionbar_home, null);
        actionBar.findViewById(R.id.mail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap creates a new MessagesFragment and adds it through the activity.
                activity.addFragment(MessagesFragment.newInstance(activity));
            }
        });
        return actionBar;
    }
}
