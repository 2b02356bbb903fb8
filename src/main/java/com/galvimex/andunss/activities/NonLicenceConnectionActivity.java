/*
 * Shows the registration form for users without a licence. If the layout has the action bar logo,
 * a tap on it opens the user guide at the non-licence page.
 */
package com.galvimex.andunss.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.galvimex.andunss.R;
import com.galvimex.andunss.fragments.InscriptionFragment;
import com.galvimex.andunss.helpers.IntentActionHelper;

public class NonLicenceConnectionActivity extends NetcoActivity {

    /**
     * Activity Lifecycle
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation the fragment manager restores the form shown.
        if (savedInstanceState == null) {
            // The fragment is built with the application context, and only on first creation.
            addFragment(InscriptionFragment.newInstance(getApplicationContext()));
        }

        ImageView actionBar = (ImageView) findViewById(R.id.actionbar_logo);
        // The logo may be absent from this layout. In that case no guide link is set up and the
        // form still works.
        if (actionBar != null) {
            actionBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = IntentActionHelper.getUserGuideIntent(getApplicationContext());
                    i.putExtra("url", getResources().getString(R.string.userguide_url_non_licencies));
                    startActivity(i);
                }
            });

        }

    }
}
