/*
 * Dialog showing one event's name, place, start time and sport icon, with a button that opens the
 * invite screen for that event. The event travels as a parcelable in the arguments set by
 * newInstance and is read back when the view is created. Dismissing the dialog by any route also
 * pops the fragment manager's back stack.
 */
package com.galvimex.andunss.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvimex.andunss.R;
import com.galvimex.andunss.activities.SlidingMenuActivity;
import com.galvimex.andunss.helpers.IconsHelper;
import com.galvimex.andunss.model.Event;
import com.galvimex.andunss.model.Place;
import com.galvimex.andunss.utils.DateUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DialogEventSummaryFragment extends DialogFragment {

    private static final String ARGS_EVENT = "event";

    /**
     * Read from the arguments in onViewCreated and kept so the invite click can use its id.
     */
    private Event event;

    public static DialogEventSummaryFragment newInstance(Context context, Event event) {

        Bundle bundle = new Bundle();
        bundle.putParcelable(ARGS_EVENT, event);

        return (DialogEventSummaryFragment) DialogEventSummaryFragment.instantiate(context, DialogEventSummaryFragment.class.getName(), bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle_Dark);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return View.inflate(getActivity(), R.layout.fgt_dialog_event_summary, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        event = getArguments().getParcelable(ARGS_EVENT);

        // The event must carry a place and a sport, since both are read here without null checks.
        final Place place = event.getPlace();

        TextView eventName = (TextView) view.findViewById(R.id.event_name);
        TextView placeName = (TextView) view.findViewById(R.id.place_name);
        TextView placeAddress = (TextView) view.findViewById(R.id.place_address);
        TextView eventDate = (TextView) view.findViewById(R.id.event_date);
        ImageView eventIcon = (ImageView) view.findViewById(R.id.event_icon);

        String dateLocale = getString(R.string.date_locale);
        // Characters outside the pattern letters, such as À, print as they are, and the quoted 'H'
        // is a literal, so the time reads like "14H05". The locale comes from date_locale, and the
        // whole string is upper-cased after formatting.
        DateFormat simpleDateFormat = new SimpleDateFormat("EEE dd/MM/yyyy \u00c0 HH'H'mm", new Locale(dateLocale));

        eventName.setText(event.getName());
        placeName.setText(place.getName());
        placeAddress.setText(place.getAddress());
        eventDate.setText(simpleDateFormat.format(DateUtils.toDate(event.getStart())).toUpperCase());
        eventIcon.setImageDrawable(IconsHelper.getSportIcon(getActivity(), event.getSport().getId()));

        view.findViewById(R.id.invite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SlidingMenuActivity activity = (SlidingMenuActivity) getActivity();
                activity.addFragment(InviteFriendsFragment.newInstance(getActivity(), event.getId()));
                // dismiss() runs onDismiss below, which pops the back stack as well.
                dismiss();
            }
        });

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The fragment manager can be null once the fragment is detached, so the pop is skipped
        // then. Otherwise every dismissal, from the invite button or any other route, pops the
        // back stack.
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
        super.onDismiss(dialog);
    }
}
