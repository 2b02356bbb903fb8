/*
 * Shows the professor connection form inside the NetcoActivity container. A tap on the action bar
 * logo opens the user guide at the professors' page.
 */
package com.galvimex.andunss.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.galvimex.andunss.R;
import com.galvimex.andunss.fragments.ProfessorConnectionFragment;
import com.galvimex.andunss.helpers.IntentActionHelper;

public class ProfessorConnectionActivity extends NetcoActivity {

    /**
     * Activity Lifecycle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation the fragment manager restores the form shown.
        if (savedInstanceState == null) {
            // Added on first creation only, with the application context.
            addFragment(ProfessorConnectionFragment.newInstance(getApplicationContext()));
        }

        // The listener is set without a null check, so the inherited layout must contain the logo.
        ImageView actionBar = (ImageView) findViewById(R.id.actionbar_logo);
        actionBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = IntentActionHelper.getUserGuideIntent(getApplicationContext());
                i.putExtra("url", getResources().getString(R.string.userguide_url_profs));
                startActivity(i);
            }
        });
    }
}
