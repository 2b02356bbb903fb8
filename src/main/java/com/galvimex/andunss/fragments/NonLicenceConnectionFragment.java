/*
 * Specialises the shared connection screen for non-licence students. It gives the screen its own
 * title. On a successful login it stores the user type, opens the non-licence students activity
 * and closes the current one.
 */
package com.galvimex.andunss.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.galvimex.andunss.R;
import com.galvimex.andunss.helpers.IntentActionHelper;
import com.galvimex.andunss.model.UserType;
import com.galvimex.andunss.settings.Settings;

public class NonLicenceConnectionFragment extends ConnectionFragment {

    public static NonLicenceConnectionFragment newInstance(final Context context) {
        return (NonLicenceConnectionFragment) Fragment.instantiate(context, NonLicenceConnectionFragment.class.getName());
    }

    @Override
    protected int getTitleStringId() {
        return R.string.nonlicence_connection_title;
    }

    @Override
    protected void onLoginSuccess() {
        Settings.setUserType(getActivity(), UserType.STUDENT_NON_LICENCE);
        startActivity(IntentActionHelper.getNonLicenceStudentsActivityActionIntent(getActivity()));
        // Finishing the host activity takes the connection screen off the back stack, so pressing
        // back from the new screen does not return here.
        getActivity().finish();
    }
}
