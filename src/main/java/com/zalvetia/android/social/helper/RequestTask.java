/*
 * Runs one Request in the background with a fixed session and engine, passing the AsyncTask
 * lifecycle callbacks to its listener. A thrown exception is published as progress, so
 * showException runs on the main thread.
 */
package com.zalvetia.android.social.helper;

import android.os.AsyncTask;

import com.zalvetia.android.social.Engine;
import com.zalvetia.android.social.Session;

public class RequestTask<S extends Session, E extends Engine> extends AsyncTask<Object, Exception, Boolean>
{
    private final S session;
    private final E engine;
    private final Request<S, E> request;
    private final DialogManager dialogManager;

    private RequestListener<S, E> listener;

    public RequestTask(S session, E engine, Request<S, E> request, DialogManager dialogManager)
    {
        this.session = session;
        this.engine = engine;
        this.request = request;
        this.dialogManager = dialogManager;
    }

    /**
     * Must be set before execute for onPreExecute to see it.
     */
    public void setListener(RequestListener<S, E> listener)
    {
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Object... params)
    {
        try
        {
            if (request != null)
                request.run(engine, session);
            // A null request counts as success.
            return true;
        }
        catch (Exception e)
        {
            publishProgress(e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result)
    {
        if (listener != null)
            listener.onPostExecute(engine, session);
    }

    @Override
    protected void onPreExecute()
    {
        if (listener != null)
            listener.onPreExecute(engine, session);
    }

    @Override
    protected void onCancelled()
    {
        if (listener != null)
            listener.onCancelled(engine, session);
    }

    @Override
    protected void onProgressUpdate(Exception... values)
    {
        // Nothing is shown once the task is cancelled. Only the first value is read, because
        // doInBackground publishes a single exception.
        if (dialogManager != null && !isCancelled())
            dialogManager.showException(values[0]);
    }
}
