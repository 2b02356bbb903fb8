/*
 * Keeps one shared progress dialog and any number of content dialogs, and shows exceptions as
 * toasts. The progress dialog is reference-counted through a list of cancel listeners: each show
 * adds an entry, and each hide removes one and schedules a delayed dismiss on a private handler
 * thread. That dismiss closes the dialog only if the list is empty by then. Cancelling the
 * progress dialog passes the cancel to every registered listener and empties the list. Content
 * dialogs are stored by the view they display, so a hide finds its dialog through the same view.
 * release stops the handler thread and dismisses whatever is still showing, so it belongs after
 * all other calls.
 */
package com.zalvetia.android.social.helper;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DialogManager
{
    /**
     * Milliseconds hideProgressDialog waits before the dismiss check. For example, a hide at 0 ms
     * followed by a show at 200 ms removes the pending check, so the same dialog stays up and does
     * not flicker.
     */
    public static final int DISMISS_DELAY = 500;

    /**
     * Holds one entry per outstanding show; the dialog stays up while this is non-empty.
     * Duplicates and null entries are allowed.
     */
    private final List<DialogInterface.OnCancelListener> onProgressCancelListeners;
    /**
     * Maps each view passed to showContentDialog to the dialog that displays it; hideContentDialog
     * looks it up by the same view.
     */
    private final Map<View, Dialog> contentDialogs;
    private final Context context;
    private final String logtag;
    private final int progressTitleResourceId, progressMessageResourceId;
    private final Handler handler;
    private final HandlerThread handlerThread;

    private ProgressDialog progressDialog;
    /**
     * Runs on the handler thread and locks the manager, so it sees the listener list as the
     * synchronized show and hide methods leave it. A show that arrives after the matching hide
     * leaves an entry in the list, which keeps the dialog open.
     */
    private final Runnable dismissCallback = new Runnable()
    {
        @Override
        public void run()
        {
            synchronized (DialogManager.this)
            {
                if (onProgressCancelListeners.size() <= 0)
                    if (progressDialog != null && progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                        // Clearing the field makes the next show build a fresh dialog.
                        progressDialog = null;
                    }
            }
        }
    };

    public DialogManager(Context context, String logtag, int progressTitleResourceId, int progressMessageResourceId)
    {
        this.context = context;
        this.logtag = logtag;
        // This thread's looper runs the delayed dismiss callback.
        this.handlerThread = new HandlerThread("thread-" + logtag);
        this.handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
        this.progressTitleResourceId = progressTitleResourceId;
        this.progressMessageResourceId = progressMessageResourceId;
        onProgressCancelListeners = new ArrayList<DialogInterface.OnCancelListener>();
        contentDialogs = new HashMap<View, Dialog>();
    }

    /**
     * Hook for subclasses; by default the toast text is the exception's own message.
     */
    protected String getMessage(Exception e)
    {
        return e.getMessage();
    }

    public void showException(Exception e)
    {
        Log.e(logtag, "an exception occured", e);
        Toast.makeText(context, getMessage(e), Toast.LENGTH_LONG).show();
    }

    public synchronized void showProgressDialog(DialogInterface.OnCancelListener listener)
    {
        Log.d(logtag, "show progress dialog: " + listener);
        // The listener is added before the size test, so that test always passes; whether a new
        // dialog is built depends only on whether one is already showing.
        onProgressCancelListeners.add(listener);
        if (onProgressCancelListeners.size() > 0)
            if (progressDialog == null || !progressDialog.isShowing())
            {
                progressDialog = new ProgressDialog(context);
                progressDialog.setCancelable(true);
                progressDialog.setTitle(progressTitleResourceId);
                progressDialog.setMessage(context.getString(progressMessageResourceId));
                // The list is copied and cleared under the lock, then the listeners run outside
                // it. Later hides from those listeners therefore remove nothing, and a pending
                // dismiss finds the list empty.
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
                {
                    @Override
                    public void onCancel(DialogInterface dialog)
                    {
                        List<DialogInterface.OnCancelListener> listeners;
                        synchronized (DialogManager.this)
                        {
                            listeners = new ArrayList<DialogInterface.OnCancelListener>(onProgressCancelListeners);
                            onProgressCancelListeners.clear();
                        }
                        for (DialogInterface.OnCancelListener listener : listeners)
                            if (listener != null)
                                listener.onCancel(dialog);
                    }
                });
                progressDialog.show();
            }
        // Removes any dismiss check queued by an earlier hide, so that check cannot close the
        // dialog this show just kept or reopened.
        handler.removeCallbacks(dismissCallback);
    }

    public synchronized void hideProgressDialog(DialogInterface.OnCancelListener listener)
    {
        Log.d(logtag, "hide progress dialog: " + listener);
        // Removes a single matching occurrence. A listener that was never added leaves the list
        // unchanged, but the dismiss check is still scheduled.
        onProgressCancelListeners.remove(listener);
        handler.postDelayed(dismissCallback, DISMISS_DELAY);
    }

    public void showContentDialog(View view)
    {
        showContentDialog(view, null);
    }

    /**
     * Each call builds a new untitled, cancelable dialog sized to wrap the view. The listener may
     * be null.
     */
    public void showContentDialog(View view, DialogInterface.OnCancelListener listener)
    {
        Log.d(logtag, "show content dialog: " + view);
        Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setOnCancelListener(listener);
        contentDialogs.put(view, dialog);
        dialog.show();
    }

    public void hideContentDialog(View view)
    {
        Log.d(logtag, "hide content dialog: " + view);
        // Removing the entry first makes a second hide for the same view do nothing.
        Dialog dialog = contentDialogs.remove(view);
        if (dialog != null && dialog.isShowing())
        {
            dialog.setOnCancelListener(null);
            dialog.dismiss();
        }
    }

    public void release()
    {
        Log.d(logtag, "release progress and content dialogs");
        // Stops the handler thread, so no delayed dismiss runs after this point.
        handlerThread.getLooper().quit();
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        // Entries stay in the map; this only closes the dialogs that are showing.
        for (Dialog dialog : contentDialogs.values())
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
    }
}
