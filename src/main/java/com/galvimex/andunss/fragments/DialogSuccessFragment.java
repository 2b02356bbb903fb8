/*
 * Shows the message given to newInstance in an alert dialog with only an OK button. The text
 * travels in the fragment arguments, so the dialog keeps it when rebuilt after the fragment is
 * recreated.
 */
package com.galvimex.andunss.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

/**
 * Tells that something went well, with the given message.
 */
public class DialogSuccessFragment extends DialogFragment {
    private static final String ARGS_MESSAGE = "message";

    public static DialogSuccessFragment newInstance(Context context, String message) {
        Bundle args = new Bundle();
        args.putString(ARGS_MESSAGE, message);
        return (DialogSuccessFragment) Fragment.instantiate(context, DialogSuccessFragment.class.getName(), args);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The OK button has no listener and only closes the dialog.
        return new AlertDialog.Builder(getActivity())
                .setMessage(getArguments().getString(ARGS_MESSAGE))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
