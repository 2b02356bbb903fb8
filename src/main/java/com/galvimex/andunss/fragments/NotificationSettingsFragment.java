package com.galvimex.andunss.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.galvimex.andpush.data.AlertHelper;
import com.galvimex.andunss.R;
import com.galvimex.andunss.data.DataService;

/**
 * Push notification settings: whether the user receives the alerts.
 */
public class NotificationSettingsFragment extends NetcoDataFragment {

    public static NotificationSettingsFragment newInstance(Context context) {
        return (NotificationSettingsFragment) Fragment.instantiate(context, NotificationSettingsFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CheckBox receive = new CheckBox(getActivity());
        receive.setText(R.string.notifications_receive);
        receive.setChecked(AlertHelper.getManualAlerts(getActivity()));
        receive.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AlertHelper.setManualAlerts(getActivity(), isChecked);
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
