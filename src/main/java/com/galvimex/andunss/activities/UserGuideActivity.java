package com.galvimex.andunss.activities;

import android.os.Bundle;

import com.galvimex.andunss.fragments.UserGuideFragment;

public class UserGuideActivity extends NetcoActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The intent extras, which may be null, are passed on to the guide fragment.
		addFragment(UserGuideFragment.newInstance(getApplicationContext(), getIntent().getExtras()));
	}
}
