/*
 * Professor variant of the login screen. It gives ConnectionFragment its title and login label,
 * and on a successful login it records the user as a professor and switches to the teachers
 * activity. It also shows the forgot-password button, which opens the user guide screen at an
 * address taken from resources.
 */
package com.galvimex.andunss.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.galvimex.andunss.R;
import com.galvimex.andunss.helpers.IntentActionHelper;
import com.galvimex.andunss.model.UserType;
import com.galvimex.andunss.settings.Settings;

public class ProfessorConnectionFragment extends ConnectionFragment {

    public static ProfessorConnectionFragment newInstance(Context context) {
        return (ProfessorConnectionFragment) ProfessorConnectionFragment.instantiate(context,
                ProfessorConnectionFragment.class.getName());
    }

    @Override
    protected int getTitleStringId() {
        return R.string.professor_connection_title;
    }

    @Override
    protected int getLoginStringId() {
        return R.string.connection_login_mail;
    }

    @Override
    protected void onLoginSuccess() {
        // The user type is saved before the teachers activity starts, and the login activity is
        // finished so that going back does not return to it.
        Settings.setUserType(getActivity(), UserType.PROFESSOR);
        startActivity(IntentActionHelper.getTeachersActivityActionIntent(getActivity()));
        getActivity().finish();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Button forgotPasswordButton = (Button) view.findViewById(R.id.forgotenPassword);
        // The forgot-password button is made visible here, for professors.
        forgotPasswordButton.setVisibility(View.VISIBLE);
        forgotPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = IntentActionHelper.getUserGuideIntent(getActivity());
                // Extras for the user guide screen: the page address from resources and a "what"
                // value of 1.
                intent.putExtra("url", getResources().getString(R.string.proffesor_forgot_password));
                intent.putExtra("what", 1);
                startActivity(intent);
            }
        });
    }
}
