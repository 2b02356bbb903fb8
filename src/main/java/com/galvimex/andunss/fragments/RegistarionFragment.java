/*
 * Collects first name, last name, email and password, checks that none is empty and sends a
 * registration request, holding the email and password aside until the reply arrives. A reply with
 * result code 0 stores those credentials in settings, lets the subclass react and finishes the
 * host activity; every other outcome only shows a toast. Subclasses supply what the
 * already-registered button and a successful registration do.
 */
package com.galvimex.andunss.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.galvimex.andunss.R;
import com.galvimex.andunss.data.DataService.WORKER_TYPE;
import com.galvimex.andunss.data.RequestManagerHelper;
import com.galvimex.andunss.helpers.ErrorCodeHelper;
import com.galvimex.andunss.model.UserInfo;
import com.galvimex.andunss.model.UserRegisterResult;
import com.galvimex.andunss.settings.Settings;

public abstract class RegistarionFragment extends NetcoDataFragment {

    private EditText firstname;
    private EditText lastname;
    private EditText email;
    private EditText password;

    /**
     * Credentials captured on submit; Settings saves them only once the server returns result code
     * 0.
     */
    private UserInfo userInfo;

    public static RegistarionFragment newInstance(Context context) {
        return (RegistarionFragment) Fragment.instantiate(context, RegistarionFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against container without attaching it, leaving the fragment manager to add the
        // view.
        return inflater.inflate(R.layout.fgt_registration, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.firstname = (EditText) view.findViewById(R.id.firstname);
        this.lastname = (EditText) view.findViewById(R.id.lastname);
        this.email = (EditText) view.findViewById(R.id.email);
        this.password = (EditText) view.findViewById(R.id.password);


        final Button validateButton = (Button) view.findViewById(R.id.validate);
        validateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    // The texts are sent exactly as typed, because validate only rejects fields of
                    // length zero.
                    loadRequest(WORKER_TYPE.USER_REGISTER, RequestManagerHelper.getUserRegisterBundle(RegistarionFragment.this.firstname.getText().toString(), RegistarionFragment.this.lastname.getText().toString(), RegistarionFragment.this.email.getText().toString(), RegistarionFragment.this.password.getText().toString()));
                    userInfo = new UserInfo();
                    // keep email and password to store them once registration succeeds
                    userInfo.setEmail(RegistarionFragment.this.email.getText().toString());
                    userInfo.setPassword(RegistarionFragment.this.password.getText().toString());
                }
            }
        });

        final Button alreadyRegisteredButton = (Button) view.findViewById(R.id.already_registered);
        alreadyRegisteredButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alreadyRegisteredAction();
            }
        });
    }

    /**
     * Checks the fields in screen order and shows a toast only for the first empty one, returning
     * true only when all four have text; a field holding only spaces counts as filled.
     */
    private boolean validate() {
        boolean ret = false;

        if (firstname.getText().length() == 0) {
            showToast(R.string.registration_nofirstname);
        } else if (lastname.getText().length() == 0) {
            showToast(R.string.registration_nolastname);
        } else if (email.getText().length() == 0) {
            showToast(R.string.registration_noemail);
        } else if (password.getText().length() == 0) {
            showToast(R.string.registration_nopassword);
        } else {
            ret = true;
        }

        return ret;
    }

    @Override
    protected int getRibbonMenuId() {
        return 0;
    }

    @Override
    protected View getActionBar() {
        return null;
    }

    @Override
    public void onRequestFinishedSuccess(WORKER_TYPE workerType, Bundle payload) {
        if (workerType == WORKER_TYPE.USER_REGISTER) {
            final UserRegisterResult result = (UserRegisterResult) payload.getParcelable("result");
            if (result != null) {
                // The message for the result code is shown for every reply, success included.
                showToast(ErrorCodeHelper.getError(WORKER_TYPE.USER_REGISTER, result.getResultCode()));
                if (result.getResultCode() == 0) {
                    // user has been registered successfully: save login and password
                    Settings.setUserInfo(getActivity(), userInfo);
                    // The subclass hook runs before the activity finishes, while getActivity still
                    // returns the host.
                    onRegistrationSuccess();
                    getActivity().finish();
                }
            }
        }
    }

    @Override
    public void onRequestFinishedError(WORKER_TYPE workerType, Bundle payload) {
        // Any failed request, whatever its worker type, shows the same registration error.
        showToast(R.string.registration_error);
    }

    /**
     * Subclasses decide where the already-registered button leads.
     */
    protected abstract void alreadyRegisteredAction();

    /**
     * Called after the credentials are saved and before the host activity is finished.
     */
    protected abstract void onRegistrationSuccess();
}
