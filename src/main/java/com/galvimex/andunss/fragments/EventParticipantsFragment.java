/*
 * Lists the participants of one event. The event id goes into the arguments in newInstance and is
 * read back in onViewCreated. onViewCreated also attaches an empty EventParticipantsAdapter and
 * asks for the event's members. When the GET_EVENT_MEMBERS answer arrives, the participants from
 * its "result" parcelable replace the adapter's contents.
 */
package com.galvimex.andunss.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galvimex.andunss.R;
import com.galvimex.andunss.adapters.EventParticipantsAdapter;
import com.galvimex.andunss.data.DataService.WORKER_TYPE;
import com.galvimex.andunss.data.RequestManagerHelper;
import com.galvimex.andunss.model.GetEventMembersResult;

public class EventParticipantsFragment extends NetcoDataFragment {

	private static final String ARGS_EVENT_ID = "ARGS_EVENT_ID";

	/**
	 * The id is kept in the arguments rather than only in a field so that it is still available
	 * after the framework recreates the fragment.
	 */
	public static EventParticipantsFragment newInstance(Context context, int eventId) {
		Bundle args = new Bundle();
		args.putInt(ARGS_EVENT_ID, eventId);
		return (EventParticipantsFragment) instantiate(context, EventParticipantsFragment.class.getName(), args);
	}

	private EventParticipantsAdapter adapter;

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
		return View.inflate(getActivity(), R.layout.fgt_event_participants, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ListView listView = (ListView) view.findViewById(R.id.list);
		// The adapter must exist before loadRequest is called, since the success handler writes
		// into it.
		adapter = new EventParticipantsAdapter();
		listView.setAdapter(adapter);
		eventId = getArguments().getInt(ARGS_EVENT_ID);
		loadRequest(WORKER_TYPE.GET_EVENT_MEMBERS, RequestManagerHelper.getEventMembersBundle(eventId));
	}

	@Override
	public void onRequestFinishedSuccess(WORKER_TYPE workerType, Bundle payload) {
		// Other worker types reach this handler too and are skipped.
		if (workerType == WORKER_TYPE.GET_EVENT_MEMBERS) {
			GetEventMembersResult result = payload.getParcelable("result");
			adapter.updateList(result.getParticipants());
		}
	}

	@Override
	public void onRequestFinishedError(WORKER_TYPE workerType, Bundle payload) {
	}

}
