/*
 * Base class for a social-network integration that ties together a stored Session, a
 * subclass-built Engine, a DialogManager and the login flow. create must run first: it builds the
 * engine and dialog manager from the context. destroy cancels any login and the running tasks,
 * then releases the dialogs. execute runs a Request in a RequestTask, first driving the login flow
 * when autologin is set and the session is not logged in. A wrapper listener tracks each task and
 * shows the progress dialog while the task runs; cancelling that dialog cancels the task. The
 * session is loaded lazily and is saved after a successful login.
 */
package com.zalvetia.android.social.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.zalvetia.android.social.Engine;
import com.zalvetia.android.social.LoginHelper;
import com.zalvetia.android.social.LoginListener;
import com.zalvetia.android.social.Session;
import com.zalvetia.android.social.SocialException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public abstract class Helper<S extends Session, E extends Engine>
{
    /**
     * Slot number passed to SessionManager; each Helper keeps its session in slot 0 under its
     * configuration resource's prefix.
     */
    private static final int SESSION_ID = 0;

    protected final int configurationResourceId, progressTitleResourceId, progressMessageResourceId;

    private Context context;
    private S session;
    private E engine;
    private DialogManager dialogManager;
    private LoginHelper<S> loginHelper;
    /**
     * Holds tasks between their pre-execute callback and their post-execute or cancel callback;
     * destroy cancels each of them.
     */
    private Collection<RequestTask<S, E>> tasks = Collections.synchronizedCollection(new ArrayList<RequestTask<S, E>>());

    public Helper(int configurationResourceId, int progressTitleResourceId, int progressMessageResourceId)
    {
        this.configurationResourceId = configurationResourceId;
        this.progressTitleResourceId = progressTitleResourceId;
        this.progressMessageResourceId = progressMessageResourceId;
    }

    protected String getLogTag()
    {
        return getClass().getSimpleName();
    }

    protected Context getContext()
    {
        return context;
    }

    protected DialogManager newDialogManager()
    {
        return new DialogManager(context, getLogTag(), progressTitleResourceId, progressMessageResourceId);
    }

    /**
     * True between create and destroy, because destroy sets the context to null.
     */
    public final boolean isCreated()
    {
        return context != null;
    }

    public final void create(Context context)
    {
        // The context is set first because newDialogManager reads it, and newEngine can reach it
        // through getContext.
        this.context = context;
        this.engine = newEngine();
        this.dialogManager = newDialogManager();
        this.engine.create(context);
    }

    public final void destroy()
    {
        context = null;
        engine = null;
        if (loginHelper != null)
            loginHelper.cancel();
        for (RequestTask<S, E> task : tasks)
            task.cancel(true);
        // Requires an earlier create, since dialogManager is only set there. Tasks are cancelled
        // before this release, so their later onCancelled callbacks may find dialogManager already
        // null.
        dialogManager.release();
        dialogManager = null;
    }

    public final void clearSession()
    {
        // Overwrites the stored values with resource defaults and marks them unsaved, then reloads
        // so the cached session matches.
        SessionManager.clearSession(context, configurationResourceId, SESSION_ID, getSessionClass());
        loadSession();
    }

    public final S getSession()
    {
        // Loads on first use. Later calls return the cached session until loadSession, saveSession
        // or clearSession replaces it.
        return session == null ? loadSession() : session;
    }

    public final S loadSession()
    {
        session = SessionManager.loadSession(context, configurationResourceId, SESSION_ID, getSessionClass());
        return session;
    }

    public final void saveSession(S session)
    {
        this.session = session;
        SessionManager.saveSession(context, configurationResourceId, SESSION_ID, session);
    }

    protected abstract Class<S> getSessionClass();

    protected abstract E newEngine();

    public final E getEngine()
    {
        return engine;
    }

    public final DialogManager getDialogManager()
    {
        return dialogManager;
    }

    public abstract LoginHelper<S> newLoginHelper();

    /**
     * Each call cancels any unfinished login and builds a new LoginHelper that starts from a
     * freshly loaded session. The logger, the dialog listener and the bookkeeping listener are
     * registered, in that order, before the helper is returned.
     */
    public final LoginHelper<S> getLoginHelper()
    {
        if (loginHelper != null)
            loginHelper.cancel();

        loginHelper = newLoginHelper();

        LoginDialogListener<S> dialogListener = new LoginDialogListener<S>(context, dialogManager, loginHelper);
        loginHelper.init(dialogListener.getWebView(), loadSession());
        loginHelper.addLoginListener(new LoginListener.Logger<S>(Log.DEBUG, getLogTag()));
        loginHelper.addLoginListener(dialogListener);
        loginHelper.addLoginListener(new LoginListener.Default<S>()
        {
            @Override
            public void onLoginFinished(S session)
            {
                saveSession(session);
                // The field is cleared on every outcome, so destroy and the next getLoginHelper do
                // not cancel a login that has already ended.
                Helper.this.loginHelper = null;
            }

            @Override
            public void onLoginCanceled(S session)
            {
                Helper.this.loginHelper = null;
            }

            @Override
            public void onLoginFailed(S session, SocialException e)
            {
                Helper.this.loginHelper = null;
            }
        });
        return loginHelper;
    }

    public final LoginHelper<S> getLoginHelper(LoginListener<S> listener)
    {
        LoginHelper<S> helper = getLoginHelper();
        helper.addLoginListener(listener);
        return helper;
    }

    private void nativeExecute(final Request<S, E> request, final RequestListener<S, E> listener)
    {
        // The session and engine are captured now. The session field is set because execute calls
        // getSession first, or saveSession ran when the login finished.
        final RequestTask<S, E> task = new RequestTask<S, E>(session, engine, request, dialogManager);
        // The same instance is used for show and hide, so the progress count balances; a user
        // cancel interrupts the task.
        final DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                task.cancel(true);
            }
        };
        // The bookkeeping listener is added before the caller's, so the task is tracked and the
        // progress shown before the caller's onPreExecute runs.
        RequestListener.Wrapper<S, E> wrapperListener = new RequestListener.Wrapper<S, E>();
        wrapperListener.addListener(new RequestListener<S, E>()
        {
            @Override
            public void onPreExecute(E engine, S session)
            {
                tasks.add(task);
                dialogManager.showProgressDialog(onCancelListener);
            }

            @Override
            public void onPostExecute(E engine, S session)
            {
                dialogManager.hideProgressDialog(onCancelListener);
                tasks.remove(task);
            }

            @Override
            public void onCancelled(E engine, S session)
            {
                // This can arrive after destroy has set dialogManager to null.
                if (dialogManager != null)
                    dialogManager.hideProgressDialog(onCancelListener);
                tasks.remove(task);
            }
        });
        if (listener != null)
            wrapperListener.addListener(listener);
        task.setListener(wrapperListener);
        task.execute();
    }

    public final void execute(boolean autologin, final Request<S, E> request, final RequestListener<S, E> listener)
    {
        // Example: with autologin true and a session that is not logged in, the request runs only
        // from onLoginFinished, so a cancelled or failed login runs nothing.
        if (!getSession().isLoggedIn() && autologin)
            getLoginHelper(new LoginListener.Default<S>()
            {
                @Override
                public void onLoginFinished(S session)
                {
                    nativeExecute(request, listener);
                }
            }).login();
        else
            nativeExecute(request, listener);
    }

    public final void execute(boolean autologin, final Request<S, E> request)
    {
        execute(autologin, request, null);
    }

    public final void execute(final Request<S, E> request, final RequestListener<S, E> listener)
    {
        execute(true, request, listener);
    }

    public final void execute(Request<S, E> request)
    {
        execute(true, request, null);
    }

    /**
     * The request is null here. RequestTask skips the run but still fires the pre-execute and
     * post-execute callbacks, so the listener is called and the progress dialog is shown briefly.
     */
    public final void execute(RequestListener<S, E> listener)
    {
        execute(true, null, listener);
    }
}
