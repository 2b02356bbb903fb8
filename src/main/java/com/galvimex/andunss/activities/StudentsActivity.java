/*
 * Student entry screen. It records the student-licence login type and shows the student home page
 * on first creation, using the students' menu. Menu actions are left to the base class.
 */
package com.galvimex.andunss.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.galvimex.andunss.R;
import com.galvimex.andunss.fragments.StudentsUNSSHomeFragment;
import com.galvimex.andunss.settings.Settings;

public class StudentsActivity extends SlidingMenuActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Settings.setLoginType(this, Settings.LoginType.STUDENT_LICENCE);

		// Skipped on recreation, because the fragment manager restores the page already shown.
		if (savedInstanceState == null) {
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.add(R.id.fragment_content, Fragment.instantiate(getApplicationContext(), StudentsUNSSHomeFragment.class.getName()));
			fragmentTransaction.commit();
		}
	}

	@Override
	protected int getMenuItemsId() {
		return R.menu.ribbon_menu_students;
	}

	@Override
	protected boolean action(int itemId) {
		return super.action(itemId);
	}

}
