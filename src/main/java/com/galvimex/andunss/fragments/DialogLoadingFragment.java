/*
 * Builds a spinning progress dialog with a title and a message. It holds no state and knows
 * nothing of the requests, so whoever shows it must also dismiss it.
 */
package com.galvimex.andunss.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.galvimex.andunss.R;

/**
 * Shown while a screen's requests run.
 */
public class DialogLoadingFragment extends DialogFragment {

    public static DialogLoadingFragment newInstance(Context context) {
        return (DialogLoadingFragment) Fragment.instantiate(context, DialogLoadingFragment.class.getName());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setTitle(R.string.progress_title);
        dialog.setMessage(getString(R.string.progress_message));
        // No progress value is ever set, so the dialog only spins.
        dialog.setIndeterminate(true);
        return dialog;
    }
}
