/*
 * Professor variant of registration: a user who is already registered is sent to the professor
 * login screen, and a new registration marks the user as a professor and starts the teachers
 * activity.
 */
package com.galvimex.andunss.fragments;

import android.content.Context;

import com.galvimex.andunss.activities.NetcoActivity;
import com.galvimex.andunss.helpers.IntentActionHelper;
import com.galvimex.andunss.model.UserType;
import com.galvimex.andunss.settings.Settings;

public class ProfessorRegistarionFragment extends RegistarionFragment {

    public static ProfessorRegistarionFragment newInstance(Context context) {
        return (ProfessorRegistarionFragment) ProfessorRegistarionFragment.instantiate(context,
                ProfessorRegistarionFragment.class.getName());
    }

    @Override
    protected void alreadyRegisteredAction() {
        ((NetcoActivity)getActivity()).addFragment(ProfessorConnectionFragment.newInstance(getActivity()));
    }

    @Override
    protected void onRegistrationSuccess() {
        // Unlike the success path of the login screen, this one does not finish the current
        // activity.
        Settings.setUserType(getActivity(), UserType.PROFESSOR);
        startActivity(IntentActionHelper.getTeachersActivityActionIntent(getActivity()));
    }
}
