package com.galvimex.andunss.activities;

import android.os.Bundle;

import com.galvimex.andunss.fragments.UserGuideFragment;

public class UserGuideActivity extends NetcoActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The intent extras, which may be null, are passed on to the guide fragment.
		// On recreation the fragment manager restores the page shown.
		if (savedInstanceState == null) {
			addFragment(UserGuideFragment.newInstance(getApplicationContext(), getIntent().getExtras()));
		}
	}
}
