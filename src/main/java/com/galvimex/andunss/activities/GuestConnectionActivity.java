/*
 * Shows the guest connection form inside the NetcoActivity container. It also makes the action bar
 * logo open the user guide, pointed at the parents' guide page.
 */
package com.galvimex.andunss.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.galvimex.andunss.R;
import com.galvimex.andunss.fragments.GuestConnectionFragment;
import com.galvimex.andunss.helpers.IntentActionHelper;

public class GuestConnectionActivity extends NetcoActivity {

    /**
     * Activity Lifecycle
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment is built with the application context, not with this activity.
        // On recreation the fragment manager restores the form shown.
        if (savedInstanceState == null) {
            addFragment(GuestConnectionFragment.newInstance(getApplicationContext()));
        }

        // The logo must exist in the inherited layout, because the listener is set without a null
        // check.
        ImageView actionBar = (ImageView) findViewById(R.id.actionbar_logo);
        actionBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = IntentActionHelper.getUserGuideIntent(getApplicationContext());
                // The guide page is passed under the "url" key of the intent that
                // IntentActionHelper builds, taken from the parents' guide string resource.
                i.putExtra("url", getResources().getString(R.string.userguide_url_parents));
                startActivity(i);
            }
        });
    }

}
