package com.galvimex.andunss.activities;

import android.os.Bundle;

import com.galvimex.andunss.fragments.PlacesFragment;

public class PlacesActivity extends NetcoActivity {

    public static final String EXTRA_PLACE = "place";

    /**
     * Activity Lifecycle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment is created with the application context and added through the parent's
        // addFragment helper, on first creation only: on recreation the fragment manager restores
        // the page shown.
        if (savedInstanceState == null) {
            addFragment(PlacesFragment.newInstance(getApplicationContext()));
        }

    }

}
