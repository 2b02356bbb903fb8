/*
 * Teacher entry screen. It records the professor login type, shows the teachers' home page on
 * first creation, and handles two teacher-only menu items on top of the shared actions.
 */
package com.galvimex.andunss.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.galvimex.andunss.R;
import com.galvimex.andunss.fragments.LolTeacherFragment;
import com.galvimex.andunss.fragments.TeacherStatsFragment;
import com.galvimex.andunss.fragments.TeachersHomeFragment;
import com.galvimex.andunss.settings.Settings;

public class TeachersActivity extends SlidingMenuActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Settings.setLoginType(this, Settings.LoginType.PROFESSOR);
		
		if (savedInstanceState == null) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(R.id.fragment_content, Fragment.instantiate(getApplicationContext(), TeachersHomeFragment.class.getName()));
			ft.commit();
		}
	}
	@Override
	protected int getMenuItemsId() {
		return R.menu.ribbon_menu_teachers;
	}

	@Override
	protected boolean action(final int itemId) {
		boolean result = true;
		switch (itemId) {
		case R.id.ribbon_menu_lol:
			addFragment(LolTeacherFragment.newInstance(this));
			break;
		case R.id.ribbon_menu_bilans:
			addFragment(TeacherStatsFragment.newInstance(this));
			break;
		default:
			result = super.action(itemId);
		}
		return result;
	}

}
