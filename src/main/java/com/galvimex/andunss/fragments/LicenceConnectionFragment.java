/*
 * Login screen for the student licence user type. It reuses the parent's connection flow and only
 * supplies the title and what happens after a successful login.
 */
package com.galvimex.andunss.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.galvimex.andunss.R;
import com.galvimex.andunss.helpers.IntentActionHelper;
import com.galvimex.andunss.model.UserType;
import com.galvimex.andunss.settings.Settings;

public class LicenceConnectionFragment extends ConnectionFragment {

	public static LicenceConnectionFragment newInstance(Context context) {
		return (LicenceConnectionFragment) instantiate(context, LicenceConnectionFragment.class.getName());
	}

	@Override
	protected int getTitleStringId() {
		return R.string.licence_connection_title;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	protected void onLoginSuccess() {
		// The user type is stored before the students screen starts, and the current activity is
		// then finished, so pressing back does not return to this login.
		Settings.setUserType(getActivity(), UserType.STUDENT_LICENCE);
		startActivity(IntentActionHelper.getStudentsActivityActionIntent(getActivity()));
		getActivity().finish();
	}
}
