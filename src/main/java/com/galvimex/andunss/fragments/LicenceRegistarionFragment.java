/*
 * Registration screen for the student licence user type. On success it stores that type and opens
 * the students screen, without finishing the current activity. An already registered user is sent
 * on to the licence login screen, which the hosting activity adds on top.
 */
package com.galvimex.andunss.fragments;

import android.content.Context;

import com.galvimex.andunss.activities.NetcoActivity;
import com.galvimex.andunss.helpers.IntentActionHelper;
import com.galvimex.andunss.model.UserType;
import com.galvimex.andunss.settings.Settings;

public class LicenceRegistarionFragment extends RegistarionFragment {

	public static LicenceRegistarionFragment newInstance(Context context) {
		return (LicenceRegistarionFragment) instantiate(context, LicenceRegistarionFragment.class.getName());
	}

	@Override
	protected void onRegistrationSuccess() {
		Settings.setUserType(getActivity(), UserType.STUDENT_LICENCE);
		startActivity(IntentActionHelper.getStudentsActivityActionIntent(getActivity()));
	}

	@Override
	protected void alreadyRegisteredAction() {
		((NetcoActivity) getActivity()).addFragment(LicenceConnectionFragment.newInstance(getActivity()));
	}
}
