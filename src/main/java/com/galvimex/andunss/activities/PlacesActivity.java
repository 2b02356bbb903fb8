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
        // addFragment helper.
        addFragment(PlacesFragment.newInstance(getApplicationContext()));

    }

}
