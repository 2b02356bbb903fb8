package com.galvimex.andunss.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.galvimex.andunss.R;
import com.galvimex.andunss.fragments.LicenceRegistarionFragment;
import com.galvimex.andunss.helpers.IntentActionHelper;

public class LicenceConnectionActivity extends NetcoActivity {

    /**
     * Activity Lifecycle
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Same setup as the other connection screens. Only the fragment and the guide URL resource
        // differ.
        // On recreation the fragment manager restores the form shown.
        if (savedInstanceState == null) {
            addFragment(LicenceRegistarionFragment.newInstance(getApplicationContext()));
        }

        ImageView actionBar = (ImageView) findViewById(R.id.actionbar_logo);
        actionBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The logo opens the user guide intent with the licence holders' guide URL in the
                // "url" extra.
                Intent i = IntentActionHelper.getUserGuideIntent(getApplicationContext());
                i.putExtra("url", getResources().getString(R.string.userguide_url_licencies));
                startActivity(i);
            }
        });

    }

}
