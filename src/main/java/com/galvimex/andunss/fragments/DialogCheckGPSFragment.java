/*
 * Builds a two-button alert: the positive button opens the system location settings screen and the
 * negative one only dismisses.
 */
package com.galvimex.andunss.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.galvimex.andunss.R;

/**
 * Says that no location provider is on, and offers the location settings.
 */
public class DialogCheckGPSFragment extends DialogFragment {

    public static DialogCheckGPSFragment newInstance(Context context) {
        return (DialogCheckGPSFragment) Fragment.instantiate(context, DialogCheckGPSFragment.class.getName());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.gps_disabled)
                .setPositiveButton(R.string.gps_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Settings here is android.provider.Settings, not the app's own class. The
                        // dialog closes on the tap, and nothing here waits for the user to come
                        // back.
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
