/*
 * Shows the platform date picker opened on a moment given in epoch milliseconds and relays the
 * chosen day to a listener set by the caller. newInstance stores the moment in the fragment
 * arguments, and onCreateDialog reads it back through a Calendar in the device's default zone.
 */
package com.galvimex.andunss.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Picks a date, starting at the given time (milliseconds).
 */
public class DialogDatePickerFragment extends DialogFragment {
    /**
     * Argument key under which newInstance stores the start moment and onCreateDialog reads it
     * back.
     */
    private static final String ARGS_TIME = "time";

    public interface OnDateSetListener {
        void onDateSet(int year, int monthOfYear, int dayOfMonth);
    }

    /**
     * Held only as a field, not in the arguments, so a recreated fragment starts with null here
     * and a chosen date is dropped by the null check until the listener is set again.
     */
    private OnDateSetListener onDateSetListener;

    public static DialogDatePickerFragment newInstance(Context context, long time) {
        Bundle args = new Bundle();
        args.putLong(ARGS_TIME, time);
        return (DialogDatePickerFragment) Fragment.instantiate(context, DialogDatePickerFragment.class.getName(), args);
    }

    public void setOnDateSetListener(OnDateSetListener onDateSetListener) {
        this.onDateSetListener = onDateSetListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so a moment in March gives 2, and the picker reports
        // monthOfYear on the same zero-based scale.
        calendar.setTimeInMillis(getArguments().getLong(ARGS_TIME));
        return new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                if (onDateSetListener != null) {
                    onDateSetListener.onDateSet(year, monthOfYear, dayOfMonth);
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }
}
