/*
 * Shows the platform time picker opened on the hour and minute of a moment given in epoch
 * milliseconds and relays the chosen time to a listener. newInstance stores the moment in the
 * arguments, and onCreateDialog reads it back through a Calendar in the device's default zone.
 */
package com.galvimex.andunss.fragments;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Picks a time of day, starting at the given time (milliseconds).
 */
public class DialogTimePickerFragment extends DialogFragment {
    private static final String ARGS_TIME = "time";

    public interface OnTimeSetListener {
        void onTimeSet(int hourOfDay, int minute);
    }

    /**
     * A plain field set after creation, so a recreated fragment starts without it and the chosen
     * time is dropped.
     */
    private OnTimeSetListener onTimeSetListener;

    public static DialogTimePickerFragment newInstance(Context context, long time) {
        Bundle args = new Bundle();
        args.putLong(ARGS_TIME, time);
        return (DialogTimePickerFragment) Fragment.instantiate(context, DialogTimePickerFragment.class.getName(), args);
    }

    public void setOnTimeSetListener(OnTimeSetListener onTimeSetListener) {
        this.onTimeSetListener = onTimeSetListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        // Only the hour and minute are read from this moment; its date part is ignored.
        calendar.setTimeInMillis(getArguments().getLong(ARGS_TIME));
        return new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                if (onTimeSetListener != null) {
                    onTimeSetListener.onTimeSet(hourOfDay, minute);
                }
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), DateFormat.is24HourFormat(getActivity()));
    }
}
