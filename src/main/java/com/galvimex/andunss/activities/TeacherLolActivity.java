/*
 * Sliding-menu screen with the teachers' menu. It shows the LolPlus page in the landscape content
 * container and supplies a user id read from the launching intent.
 */
package com.galvimex.andunss.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.galvimex.andunss.R;
import com.galvimex.andunss.data.workers.GetLicenseWorker;
import com.galvimex.andunss.fragments.LolPlusFragment;
import com.galvimex.andunss.utils.LolInterFace;

public class TeacherLolActivity extends SlidingMenuActivity implements LolInterFace {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (savedInstanceState == null) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.fragment_content_land, LolPlusFragment.newInstance(this));
			ft.commit();
		}
	}
	
	@Override
	protected int getMenuItemsId() {
		return R.menu.ribbon_menu_teachers;
	}

	@Override
	public void setUserId() {
		
	}

	@Override
	public String getLicenceUserId() {
		
		// The id is looked up first with getStringExtra, then through the extras bundle. If
		// neither gives a value, or there are no extras, the empty string is returned.
		if (getIntent().getExtras() != null) {
			
			if (getIntent().getStringExtra(GetLicenseWorker.USER_ID) != null) {
				return getIntent().getStringExtra(GetLicenseWorker.USER_ID);
			}
			
			if (getIntent().getExtras().getString(GetLicenseWorker.USER_ID) != null) {
				return getIntent().getExtras().getString(GetLicenseWorker.USER_ID);
			}
		}
		
		return "";
	}
	
}
