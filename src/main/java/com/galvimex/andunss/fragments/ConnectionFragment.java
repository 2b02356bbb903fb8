/*
 * Abstract login screen: it prefills the saved email and password, checks that both fields are
 * non-empty, then sends a USER_LOGIN request. When the response carries an accepted code, the
 * credentials captured at submit time are saved to Settings and the subclass's onLoginSuccess
 * runs. Other codes show the mapped error message, and a failed request shows a generic one.
 * Subclasses supply the title through getTitleStringId and may change the login label by
 * overriding getLoginStringId.
 */
package com.galvimex.andunss.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galvimex.andunss.R;
import com.galvimex.andunss.data.DataService;
import com.galvimex.andunss.data.RequestManagerHelper;
import com.galvimex.andunss.helpers.ErrorCodeHelper;
import com.galvimex.andunss.model.UserInfo;
import com.galvimex.andunss.model.UserLoginResult;
import com.galvimex.andunss.settings.Settings;

public abstract class ConnectionFragment extends NetcoDataFragment {

    private EditText email;
    private EditText password;
    /**
     * Credentials being submitted. They are rebuilt on each valid click, so the values saved on
     * success are those that were sent, even if the fields change while the request runs.
     */
    private UserInfo userInfo;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fgt_connection, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final TextView title = (TextView) view.findViewById(R.id.title);
        email = (EditText) view.findViewById(R.id.login);
        password = (EditText) view.findViewById(R.id.password);
        Button validateButton = (Button) view.findViewById(R.id.validate);

        ((TextView) view.findViewById(R.id.txt_login)).setText(getLoginStringId());

        // Null when nothing has been saved yet, in which case both fields start empty.
        userInfo = Settings.getUserInfo(getActivity());
        if (userInfo != null) {
            email.setText(userInfo.getEmail());
            password.setText(userInfo.getPassword());
        }

        validateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless both fields have text.
                if (validate()) {
                    userInfo = new UserInfo();
                    userInfo.setEmail(email.getText().toString());
                    userInfo.setPassword(password.getText().toString());
                    loadRequest(DataService.WORKER_TYPE.USER_LOGIN, RequestManagerHelper.getUserLoginBundle(email.getText().toString(), password.getText().toString()));
                }
            }
        });

        title.setText(getTitleStringId());
    }

    /**
     * Checks the email before the password, so at most one toast shows, and returns true only when
     * both are non-empty. Whitespace-only input passes because only the length is checked.
     */
    private boolean validate() {
        boolean isValid = false;

        if (email.getText().length() == 0) {
            showToast(R.string.login_noemail);
        } else if (password.getText().length() == 0) {
            showToast(R.string.login_nopassword);
        } else {
            isValid = true;
        }

        return isValid;
    }

    protected int getLoginStringId() {
        return R.string.connection_login_mail;
    }

    @Override
    protected int getRibbonMenuId() {
        // Returns 0 here and null below, as this screen supplies neither a menu id nor an action
        // bar view.
        return 0;
    }

    @Override
    protected View getActionBar() {
        return null;
    }

    protected abstract int getTitleStringId();

    protected abstract void onLoginSuccess();

    @Override
    public void onRequestFinishedSuccess(DataService.WORKER_TYPE workerType, Bundle dataBundle) {
        if (workerType == DataService.WORKER_TYPE.USER_LOGIN) {
            UserLoginResult userLoginResult = (UserLoginResult) dataBundle.getParcelable("result");
            // A null result ends handling with no message shown.
            if (userLoginResult != null) {
                // As on the homes' login, 200 and 400 count as success; any other code is a
                // rejection.
                if (userLoginResult.getResultCode() == 200 || userLoginResult.getResultCode() == 400) {
                    Settings.setUserInfo(getActivity(), userInfo);
                    onLoginSuccess();
                } else {
                    showToast(ErrorCodeHelper.getError(DataService.WORKER_TYPE.USER_LOGIN, userLoginResult.getResultCode()));
                }
            }
        }
    }

    @Override
    public void onRequestFinishedError(DataService.WORKER_TYPE workerType, Bundle resultData) {
        // A failed request of any worker type shows the same authentication failure message.
        showToast(R.string.login_auth_failed);
    }
}
