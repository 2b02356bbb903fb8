/*
 * Lets the user choose a profile through a search fragment and returns it to the caller. The radio
 * group switches the fragment's search type between sport, establishment and zip code. A click on
 * a result puts the Profile into the result intent under EXTRA_PROFILE, sets RESULT_OK and
 * finishes. Non-licensed students do not get the establishment option.
 */
package com.galvimex.andunss.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.foxykeep.datadroid.activity.DataActivity;
import com.galvimex.andunss.R;
import com.galvimex.andunss.data.workers.UserSearchByWorker;
import com.galvimex.andunss.fragments.UserSearchByFragment;
import com.galvimex.andunss.fragments.UserSearchFragment;
import com.galvimex.andunss.model.Profile;
import com.galvimex.andunss.settings.Settings;

public class UserSearchActivity extends DataActivity {

	public static final String EXTRA_PROFILE = "Profile";

	private static final String TAG_USER_SEARCH_FRAGMENT = "user_search";
	private UserSearchByFragment userSearchFragment;

	private static final String NOT_LICENSED = "STUDENT_NON_LICENCE";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_search);
		Settings.LoginType loginType = Settings.getLoginType(UserSearchActivity.this);
		// The login type is compared by its enum name string.
		if (loginType.toString().equals(NOT_LICENSED)) {
			findViewById(R.id.establishment).setVisibility(View.GONE);
		}
		// On recreation the fragment is found again by its tag instead of being created. The
		// listener setup below then attaches to whichever instance is current, in both branches.
		if (null == savedInstanceState) {
			userSearchFragment = UserSearchByFragment.newInstance(this);
			getSupportFragmentManager().beginTransaction().replace(R.id.search_container, userSearchFragment, TAG_USER_SEARCH_FRAGMENT).commit();
		} else {
			userSearchFragment = (UserSearchByFragment) getSupportFragmentManager().findFragmentByTag(TAG_USER_SEARCH_FRAGMENT);
		}
		userSearchFragment.setOnItemClickListener(new UserSearchFragment.OnItemClickListener() {
			@Override
			public void onClick(Profile profile) {
				Intent data = new Intent();
				data.putExtra(EXTRA_PROFILE, profile);
				setResult(RESULT_OK, data);
				finish();
			}
		});
		RadioGroup group = (RadioGroup) findViewById(R.id.group);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Unknown ids leave the current search type unchanged.
				switch (checkedId) {
					case R.id.sport:
						userSearchFragment.setSearchType(UserSearchByWorker.SearchType.SPORT);
						break;
					case R.id.establishment:
						userSearchFragment.setSearchType(UserSearchByWorker.SearchType.ESTABLISHMENT);
						break;
					case R.id.zipcode:
						userSearchFragment.setSearchType(UserSearchByWorker.SearchType.ZIP_CODE);
						break;
					default:
						break;
				}
			}
		});
	}

	@Override
	public void onRequestFinishedSuccess(int workerType, Bundle payload) {

	}

	@Override
	public void onRequestFinishedError(int workerType, Bundle payload) {

	}

}
