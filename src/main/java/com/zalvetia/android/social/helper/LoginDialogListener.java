/*
 * Turns each login step into dialogs: a progress dialog while the form loads and after it is
 * submitted, the WebView in a content dialog while the user fills it in, and a toast on failure. A
 * single cancel listener is passed to every show and hide, so the progress count balances, and
 * cancelling either dialog cancels the login helper.
 */
package com.zalvetia.android.social.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.webkit.WebView;

import com.zalvetia.android.social.LoginHelper;
import com.zalvetia.android.social.LoginListener;
import com.zalvetia.android.social.Session;
import com.zalvetia.android.social.SocialException;

class LoginDialogListener<S extends Session> implements LoginListener<S>
{
    private final WebView webView;
    private final DialogManager dialogManager;
    private final DialogInterface.OnCancelListener onCancelListener;
    private final LoginHelper<S> loginHelper;

    public LoginDialogListener(Context context, DialogManager dialogManager, LoginHelper<S> loginHelper)
    {
        this.dialogManager = dialogManager;
        this.loginHelper = loginHelper;
        // The same WebView is handed to the LoginHelper through getWebView and serves as the
        // content dialog's key.
        this.webView = new WebView(context);
        onCancelListener = new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                if (LoginDialogListener.this.loginHelper != null)
                    LoginDialogListener.this.loginHelper.cancel();
            }
        };
    }

    public WebView getWebView()
    {
        return webView;
    }

    @Override
    public void onLoginStarted(S session)
    {
        dialogManager.showProgressDialog(onCancelListener);
    }

    @Override
    public void onLoginFormLoaded(S session)
    {
        // The hide only schedules a delayed dismiss, so the progress dialog may stay up briefly
        // beneath the form.
        dialogManager.hideProgressDialog(onCancelListener);
        dialogManager.showContentDialog(webView, onCancelListener);
    }

    @Override
    public void onLoginFormSumbitted(S session)
    {
        dialogManager.hideContentDialog(webView);
        dialogManager.showProgressDialog(onCancelListener);
    }

    @Override
    public void onLoginFinished(S session)
    {
        dialogManager.hideProgressDialog(onCancelListener);
    }

    @Override
    public void onLoginFailed(S session, SocialException e)
    {
        // A failure can happen at any step. Both hides tolerate a dialog that is not showing: a
        // missing map entry is ignored, and removing an absent listener does nothing.
        dialogManager.hideContentDialog(webView);
        dialogManager.hideProgressDialog(onCancelListener);
        dialogManager.showException(e);
    }

    @Override
    public void onLoginCanceled(S session)
    {
        dialogManager.hideContentDialog(webView);
        dialogManager.hideProgressDialog(onCancelListener);
    }
}
