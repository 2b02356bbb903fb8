/*
 * Shows the guest list of one event. newInstance stores the event id in the fragment arguments.
 * onViewCreated reads the id back, attaches an empty EventInvitesAdapter to the list and requests
 * the event's members. onRequestFinishedSuccess then fills the adapter with the guests taken from
 * the "result" parcelable.
 */
package com.galvimex.andunss.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galvimex.andunss.R;
import com.galvimex.andunss.adapters.EventInvitesAdapter;
import com.galvimex.andunss.data.DataService.WORKER_TYPE;
import com.galvimex.andunss.data.RequestManagerHelper;
import com.galvimex.andunss.model.GetEventMembersResult;

public class EventInvitesFragment extends NetcoDataFragment {

	private static final String ARGS_EVENT_ID = "ARGS_EVENT_ID";

	/**
	 * The event id goes into the argument Bundle rather than a field because arguments are kept
	 * when the framework recreates the fragment, so onViewCreated can read it back.
	 */
	public static EventInvitesFragment newInstance(Context context, int eventId) {
		Bundle args = new Bundle();
		args.putInt(ARGS_EVENT_ID, eventId);
		return (EventInvitesFragment) Fragment.instantiate(context, EventInvitesFragment.class.getName(), args);
	}

	private EventInvitesAdapter adapter;

	private int eventId;

	@Override
	protected int getRibbonMenuId() {
		return 0;
	}

	@Override
	protected View getActionBar() {
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return View.inflate(getActivity(), R.layout.fgt_event_invites, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ListView listView = (ListView) view.findViewById(R.id.list);
		// The adapter is attached before the request is sent, so the success handler below always
		// has an adapter to fill.
		adapter = new EventInvitesAdapter();
		listView.setAdapter(adapter);
		eventId = getArguments().getInt(ARGS_EVENT_ID);
		loadRequest(WORKER_TYPE.GET_EVENT_MEMBERS, RequestManagerHelper.getEventMembersBundle(eventId));
	}

	@Override
	public void onRequestFinishedSuccess(WORKER_TYPE workerType, Bundle payload) {
		// Answers for any other worker type are ignored.
		if (workerType == WORKER_TYPE.GET_EVENT_MEMBERS) {
			GetEventMembersResult result = payload.getParcelable("result");
			adapter.updateList(result.getGuests());
		}
	}

	@Override
	public void onRequestFinishedError(WORKER_TYPE workerType, Bundle payload) {
	}

}
