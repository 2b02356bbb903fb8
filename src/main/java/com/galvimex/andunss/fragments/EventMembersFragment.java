/*
 * Builds a two-tab screen for one event, participants first and invited people second, both given
 * the event id from the arguments. PagerFragment does the paging; this class only supplies the
 * pages, the titles and the ribbon entry.
 */
package com.galvimex.andunss.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.galvimex.andunss.R;

/**
 * The participants and the invited of an event.
 */
public class EventMembersFragment extends PagerFragment {
    private static final String ARGS_EVENT_ID = "event_id";

    public static EventMembersFragment newInstance(Context context, int eventId) {
        Bundle args = new Bundle();
        args.putInt(ARGS_EVENT_ID, eventId);
        return (EventMembersFragment) Fragment.instantiate(context, EventMembersFragment.class.getName(), args);
    }

    @Override
    protected Fragment[] getPages() {
        int eventId = getArguments().getInt(ARGS_EVENT_ID);
        // The order must match getTitles: index 0 is participants and index 1 is guests.
        return new Fragment[] {EventParticipantsFragment.newInstance(getActivity(), eventId),
                EventInvitesFragment.newInstance(getActivity(), eventId)};
    }

    @Override
    protected CharSequence[] getTitles() {
        return new CharSequence[] {getString(R.string.event_participants), getString(R.string.event_guests)};
    }

    @Override
    protected int getRibbonMenuId() {
        return R.id.ribbon_menu_calendar;
    }
}
