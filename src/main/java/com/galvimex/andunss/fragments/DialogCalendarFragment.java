/*
 * Builds an alert dialog from its arguments: the event names as rows and, when the creation flag
 * is set, a create button. A row tap adds the organiser summary for that event's id. The create
 * button starts the places screen for a result. A listener placed on the activity beforehand then
 * adds an AddEventFragment for the returned place.
 */
package com.galvimex.andunss.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.galvimex.andunss.R;
import com.galvimex.andunss.activities.OnActivityResultListener;
import com.galvimex.andunss.activities.SlidingMenuActivity;
import com.galvimex.andunss.helpers.IntentActionHelper;
import com.galvimex.andunss.model.Event;
import com.galvimex.andunss.model.Place;

import java.util.ArrayList;

/**
 * The month's events: a tap opens one. Where event creation is on, it also creates one: the
 * place first, then the new event.
 */
public class DialogCalendarFragment extends DialogFragment {
    /**
     * Argument keys; the arguments survive re-creation, so the dialog rebuilds from them.
     */
    private static final String ARGS_EVENTS = "events";
    private static final String ARGS_ENABLE_EVENT_CREATION = "enable_event_creation";
    /**
     * Tags the places request, so the listener ignores results of other requests.
     */
    private static final int REQUEST_CODE_ORGANIZE = 1;

    public static DialogCalendarFragment newInstance(Context context, ArrayList<Event> events, boolean enableEventCreation) {
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARGS_EVENTS, events);
        args.putBoolean(ARGS_ENABLE_EVENT_CREATION, enableEventCreation);
        return (DialogCalendarFragment) Fragment.instantiate(context, DialogCalendarFragment.class.getName(), args);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final ArrayList<Event> events = getArguments().getParcelableArrayList(ARGS_EVENTS);
        // Parallel to events, so the index of a tapped name is the index of its event. An empty
        // list gives a dialog with no rows.
        CharSequence[] names = new CharSequence[events.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = events.get(i).getName();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.ribbon_calendar)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((SlidingMenuActivity) getActivity()).addFragment(
                                OrganiserSummaryFragment.newInstance(getActivity(), events.get(which).getId()));
                    }
                });
        if (getArguments().getBoolean(ARGS_ENABLE_EVENT_CREATION)) {
            builder.setPositiveButton(R.string.calendar_create_event, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The tap closes this dialog: the activity, which stays, takes the place picked.
                    final SlidingMenuActivity activity = (SlidingMenuActivity) getActivity();
                    // Set before the places screen starts, so the listener is in place when the
                    // result arrives.
                    activity.setOnActivityResultListener(new OnActivityResultListener() {
                        @Override
                        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                            // Cancel or back gives no RESULT_OK, so nothing is added.
                            if (requestCode == REQUEST_CODE_ORGANIZE && resultCode == Activity.RESULT_OK) {
                                // Reads the chosen Place from the "place" extra of the returned
                                // intent.
                                Place place = data.getParcelableExtra("place");
                                activity.addFragment(AddEventFragment.newInstance(activity, place));
                            }
                        }
                    });
                    // Started from the activity, not this fragment, so the result reaches the
                    // activity with this request code unchanged.
                    activity.startActivityForResult(IntentActionHelper.getPlacesIntent(activity), REQUEST_CODE_ORGANIZE);
                }
            });
        }
        return builder.create();
    }
}
