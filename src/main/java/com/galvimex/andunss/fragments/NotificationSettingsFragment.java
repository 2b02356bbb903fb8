/*
 * Builds a single checkbox whose starting state comes from AlertHelper and whose changes call the
 * andpush library at once. Checking runs the registration step on the calling thread, using the
 * registration id already stored. Unchecking runs the unregister worker on an AsyncTask background
 * thread. The fragment sends no requests of its own, so both request callbacks are empty.
 */
package com.galvimex.andunss.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.galvimex.andpush.GCMPrefsHelper;
import com.galvimex.andpush.GCMUtil;
import com.galvimex.andpush.data.AlertHelper;
import com.galvimex.andpush.workers.UnRegisterManualAlertsGSM;
import com.galvimex.andunss.R;
import com.galvimex.andunss.data.DataService;

/**
 * Push notification settings: whether the user receives the alerts. Checking subscribes this
 * device to the alerts server again, unchecking unsubscribes it (the andpush workers); the box
 * shows what the server last confirmed.
 */
public class NotificationSettingsFragment extends NetcoDataFragment {

    public static NotificationSettingsFragment newInstance(Context context) {
        return (NotificationSettingsFragment) Fragment.instantiate(context, NotificationSettingsFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CheckBox receive = new CheckBox(getActivity());
        receive.setText(R.string.notifications_receive);
        // Set before the listener is attached, so the initial state triggers neither a subscribe
        // nor an unsubscribe.
        receive.setChecked(AlertHelper.getManualAlerts(getActivity()));
        receive.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The application context outlives this fragment, so the background work can still
                // use it after the screen closes.
                final Context context = getActivity().getApplicationContext();
                if (isChecked) {
                    // Reuses the registration id already kept in the push preferences.
                    GCMUtil.onRegistered(context, GCMPrefsHelper.getRegistrationId(context));
                } else {
                    // The worker starts off the main thread. The AsyncTask has no completion step,
                    // so the user sees nothing of the outcome.
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            // An empty Bundle: the worker gets no parameters from here.
                            new UnRegisterManualAlertsGSM(context).start(new Bundle());
                            return null;
                        }
                    }.execute();
                }
            }
        });
        return receive;
    }

    @Override
    protected int getRibbonMenuId() {
        return R.id.ribbon_menu_push;
    }

    @Override
    protected View getActionBar() {
        return null;
    }

    @Override
    public void onRequestFinishedSuccess(DataService.WORKER_TYPE workerType, Bundle payload) {
    }

    @Override
    public void onRequestFinishedError(DataService.WORKER_TYPE workerType, Bundle payload) {
    }
}
