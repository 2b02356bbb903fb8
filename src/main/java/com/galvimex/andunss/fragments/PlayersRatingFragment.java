/*
 * Lists the notes for one event and lets the user rate a player by tapping a row. The event id
 * comes from the arguments set in newInstance, and it is used both to load the notes and to send
 * each rating. A rating reply with status 0 triggers a reload of the notes, so the list shows the
 * new value. Any other status, or a failed rating request, shows an error toast.
 */
package com.galvimex.andunss.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galvimex.andunss.R;
import com.galvimex.andunss.adapters.PlayersRatingAdapter;
import com.galvimex.andunss.data.DataService;
import com.galvimex.andunss.data.RequestManagerHelper;
import com.galvimex.andunss.model.GetEventNotesResult;
import com.galvimex.andunss.model.StatusResult;

public class PlayersRatingFragment extends NetcoDataFragment {

    private static final String ARGS_EVENT_ID = "ARGS_EVENT_ID";

    private float rating;
    private int eventId;
    private PlayersRatingAdapter adapter;

    public static PlayersRatingFragment newInstance(Context context, int eventId) {
        Bundle args = new Bundle();
        args.putInt(ARGS_EVENT_ID, eventId);
        return (PlayersRatingFragment) PlayersRatingFragment.instantiate(context,
                PlayersRatingFragment.class.getName(), args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return View.inflate(getActivity(), R.layout.fgt_players_rating, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The id must be read before the notes request at the end of this method uses it.
        eventId = getArguments().getInt(ARGS_EVENT_ID);

        ListView listView = (ListView) view.findViewById(R.id.list);
        adapter = new PlayersRatingAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Each tap opens a fresh rating dialog. The chosen value is sent together with
                // this event id and the user id of the tapped row.
                DialogRateFragment dialog = DialogPlayerRateFragment.newInstance(getActivity());
                dialog.setOnRateListener(new DialogRateFragment.OnRateListener() {
                    @Override
                    public void onRate(float value) {
                        // The row is looked up by its captured position at the moment the rating
                        // is submitted, not at the moment of the tap.
                        loadRequest(DataService.WORKER_TYPE.ADD_PEOPLE_NOTE, RequestManagerHelper.getAddPeopleNoteBundle(eventId, adapter.getItem(position).getUserId(), value));
                    }
                });
                showDialog(dialog);
            }
        });

        // Initial load of the notes; the reply fills the adapter in onRequestFinishedSuccess.
        loadRequest(DataService.WORKER_TYPE.GET_EVENT_NOTES, RequestManagerHelper.getEventNotesBundle(eventId));
    }

    @Override
    protected int getRibbonMenuId() {
        return 0;
    }

    @Override
    protected View getActionBar() {
        return null;
    }

    @Override
    public void onRequestFinishedSuccess(DataService.WORKER_TYPE type, Bundle b) {
        if (type == DataService.WORKER_TYPE.GET_EVENT_NOTES) {
            GetEventNotesResult result = b.getParcelable("result");
            // A null result leaves the list as it was; otherwise the adapter's content becomes the
            // reply's notes.
            if (result != null) {
                adapter.updateList(result.getNotes());
            }
        } else if (type == DataService.WORKER_TYPE.ADD_PEOPLE_NOTE) {
            StatusResult result = b.getParcelable("result");
            if (result != null) {
                // 0 means the note was saved
                if (result.getData() == 0) {
                    loadRequest(DataService.WORKER_TYPE.GET_EVENT_NOTES, RequestManagerHelper.getEventNotesBundle(eventId));
                } else {
                    showToast(R.string.events_eventplayernotingerror);
                }
            }
        }
    }

    @Override
    public void onRequestFinishedError(DataService.WORKER_TYPE type, Bundle b) {
        // Only failed ratings are reported; a failed notes load leaves the list unchanged without
        // a message.
        if (type == DataService.WORKER_TYPE.ADD_PEOPLE_NOTE) {
            showToast(R.string.events_eventplayernotingerror);
        }
    }
}
