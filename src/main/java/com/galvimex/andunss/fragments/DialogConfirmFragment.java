/*
 * Shows a message from its arguments with OK and Cancel. Each button calls its matching method on
 * the listener set through setOnDialogListener, and does nothing more when none is set.
 */
package com.galvimex.andunss.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

/**
 * Asks to confirm the given message: OK calls onSubmit, Cancel onCancel.
 */
public class DialogConfirmFragment extends DialogFragment {
    private static final String ARGS_MESSAGE = "message";

    public interface OnDialogListener {
        void onSubmit();

        void onCancel();
    }

    /**
     * Held in a field, not in the arguments, so a dialog the system recreates has no listener
     * until one is set again.
     */
    private OnDialogListener onDialogListener;

    public static DialogConfirmFragment newInstance(Context context, String message) {
        Bundle args = new Bundle();
        args.putString(ARGS_MESSAGE, message);
        return (DialogConfirmFragment) Fragment.instantiate(context, DialogConfirmFragment.class.getName(), args);
    }

    public void setOnDialogListener(OnDialogListener onDialogListener) {
        this.onDialogListener = onDialogListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Both buttons also dismiss the dialog through AlertDialog's own handling.
        return new AlertDialog.Builder(getActivity())
                .setMessage(getArguments().getString(ARGS_MESSAGE))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onDialogListener != null) {
                            onDialogListener.onSubmit();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    // Back or an outside tap cancels the dialog without reaching this, so the
                    // listener's onCancel means only the Cancel button.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onDialogListener != null) {
                            onDialogListener.onCancel();
                        }
                    }
                })
                .create();
    }
}
