/*
 * Shows a five-star rating bar in an alert dialog titled by the subclass and gives the chosen
 * value to a listener when OK is pressed. Subclasses supply only getTitle; Cancel reports nothing.
 */
package com.galvimex.andunss.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.RatingBar;

/**
 * Asks for a rating of one to five stars; its subclasses give the title.
 */
public abstract class DialogRateFragment extends DialogFragment {

    public interface OnRateListener {
        void onRate(float rating);
    }

    private OnRateListener onRateListener;

    /**
     * String resource id used as the dialog title.
     */
    protected abstract int getTitle();

    public void setOnRateListener(OnRateListener onRateListener) {
        this.onRateListener = onRateListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Final so that the OK handler can read its value when pressed.
        final RatingBar ratingBar = new RatingBar(getActivity());
        ratingBar.setNumStars(5);
        // Half-star steps, so the reported rating is one of 0, 0.5, 1 and so on up to 5; a bar
        // left untouched reports 0.
        ratingBar.setStepSize(0.5f);
        return new AlertDialog.Builder(getActivity())
                .setTitle(getTitle())
                .setView(ratingBar)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onRateListener != null) {
                            onRateListener.onRate(ratingBar.getRating());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
