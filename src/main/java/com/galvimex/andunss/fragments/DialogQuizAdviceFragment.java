/*
 * Shows a quiz text in an alert dialog and tells a listener whenever the dialog goes away. The
 * message and its kind travel in the arguments. The listener is a plain field set after
 * newInstance.
 */
package com.galvimex.andunss.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.galvimex.andunss.R;

/**
 * Shows a piece of advice, or a message, from the quiz; closing it tells the listener.
 */
public class DialogQuizAdviceFragment extends DialogFragment {
    private static final String ARGS_MESSAGE = "message";
    private static final String ARGS_IS_ADVICE = "is_advice";

    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * Not kept in the arguments, so a recreated fragment starts with null here and no longer
     * reports its dismissal.
     */
    private OnDismissListener onDismissListener;

    /**
     * @param isAdvice true for advice (titled as such), false for a plain message
     */
    public static DialogQuizAdviceFragment newInstance(Context context, String message, boolean isAdvice) {
        Bundle args = new Bundle();
        args.putString(ARGS_MESSAGE, message);
        args.putBoolean(ARGS_IS_ADVICE, isAdvice);
        return (DialogQuizAdviceFragment) Fragment.instantiate(context, DialogQuizAdviceFragment.class.getName(), args);
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setMessage(getArguments().getString(ARGS_MESSAGE))
                .setPositiveButton(android.R.string.ok, null);
        // False, which is also what a missing key gives, leaves the dialog without a title.
        if (getArguments().getBoolean(ARGS_IS_ADVICE)) {
            builder.setTitle(R.string.quiz_advice_title);
        }
        return builder.create();
    }

    /**
     * Every way of closing ends here, whether OK, back or a touch outside, so the listener hears
     * each of them once.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // The super call lets DialogFragment remove itself, and only after that is the listener
        // told.
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }
}
