/*
 * Shows the user's received and sent messages in one list, and an inbox/outbox radio group picks
 * which of the two is shown. The GET_MESSAGES response is cached in result. The success handler
 * and both tab listeners build a new adapter from that cache and install a matching item-click
 * listener, so the list follows the last fetched data and the selected tab. Tapping a received
 * message fires MARK_MESSAGE_AS_READ and opens its details dialog, and a mark that returns data 0
 * triggers a refetch. Coming back from the send-message screen also refetches.
 */
package com.galvimex.andunss.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.galvimex.andunss.R;
import com.galvimex.andunss.adapters.BaseMessagesAdapter;
import com.galvimex.andunss.adapters.InboxMessagesAdapter;
import com.galvimex.andunss.adapters.OutboxMessagesAdapter;
import com.galvimex.andunss.data.DataService;
import com.galvimex.andunss.data.RequestManagerHelper;
import com.galvimex.andunss.helpers.IntentActionHelper;
import com.galvimex.andunss.model.GetMessagesResult;
import com.galvimex.andunss.model.StatusResult;

public class MessagesFragment extends NetcoDataFragment {
    /**
     * Passed to startActivityForResult by the action bar and matched again in onActivityResult to
     * know when to reload.
     */
    private static final int REQUEST_CODE_SEND_MESSAGE = 0;

    /**
     * Last GET_MESSAGES response. It stays null until the first one arrives, and both tab
     * listeners do nothing while it is null.
     */
    private GetMessagesResult result;
    private ListView listView;

    public static MessagesFragment newInstance(Context context) {
        return (MessagesFragment) Fragment.instantiate(context, MessagesFragment.class.getName());
    }

    @Override
    protected int getRibbonMenuId() {
        return R.id.ribbon_menu_profil;
    }

    @Override
    protected View getActionBar() {
        // Tapping anywhere on the inflated action bar opens the send-message screen for a result.
        final View view = View.inflate(getActivity(), R.layout.actionbar_messages, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(IntentActionHelper.getSendMessageActivityIntent(getActivity()),
                        REQUEST_CODE_SEND_MESSAGE);
            }
        });
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view returned by the base class is ignored, and only the inflated fgt_messages
        // layout is used.
        return View.inflate(getActivity(), R.layout.fgt_messages, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so coming back from the send screen reloads the list whether
        // or not a message was sent.
        if (requestCode == REQUEST_CODE_SEND_MESSAGE) {
            loadRequest(DataService.WORKER_TYPE.GET_MESSAGES);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView = (ListView) findViewById(R.id.messages);

        final View inbox = findViewById(R.id.messages_inbox);
        inbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that come before the first response is cached are ignored, and the list
                // keeps whatever it already shows.
                if (result != null) {
                    final BaseMessagesAdapter adapter = new InboxMessagesAdapter();
                    adapter.updateList(result.getReceivedMessages());
                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(new ListView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The read request and the dialog start together, so the dialog opens
                            // without waiting for the request to finish. The dialog gets true here
                            // and false for sent messages.
                            loadRequest(DataService.WORKER_TYPE.MARK_MESSAGE_AS_READ,
                                    RequestManagerHelper.getMarkMessageAsReadBundle(adapter.getItem(position).getId()));
                            showDialog(DialogMessageDetailsFragment.newInstance(getActivity(),
                                    adapter.getItem(position), true));
                        }
                    });
                }
            }
        });

        final View outbox = findViewById(R.id.messages_outbox);
        outbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (result != null) {
                    // Sent messages get no mark-as-read request, only the details dialog with
                    // false.
                    final BaseMessagesAdapter adapter = new OutboxMessagesAdapter();
                    adapter.updateList(result.getSentMessages());
                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(new ListView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            showDialog(DialogMessageDetailsFragment.newInstance(getActivity(),
                                    adapter.getItem(position), false));
                        }
                    });
                }
            }
        });

        // Initial fetch. Its response is handled in onRequestFinishedSuccess, which fills the list
        // for the currently checked tab.
        loadRequest(DataService.WORKER_TYPE.GET_MESSAGES);
    }

    @Override
    public void onRequestFinishedSuccess(DataService.WORKER_TYPE workerType, Bundle payload) {
        if (workerType == DataService.WORKER_TYPE.GET_MESSAGES) {
            // Replaces the cached result, which the tab listeners read on their next tap.
            result = payload.getParcelable("result");
            final BaseMessagesAdapter adapter;
            // The checked button decides which list is rebuilt, so a reload keeps the current tab.
            // Any state other than the inbox button, including no selection (-1), shows sent
            // messages.
            final RadioGroup group = (RadioGroup) getView().findViewById(R.id.group);
            if (group.getCheckedRadioButtonId() == R.id.messages_inbox) {
                adapter = new InboxMessagesAdapter();
                adapter.updateList(result.getReceivedMessages());
                listView.setOnItemClickListener(new ListView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        loadRequest(DataService.WORKER_TYPE.MARK_MESSAGE_AS_READ,
                                RequestManagerHelper.getMarkMessageAsReadBundle(adapter.getItem(position).getId()));
                        showDialog(DialogMessageDetailsFragment.newInstance(getActivity(),
                                adapter.getItem(position), true));
                    }
                });
            } else {
                adapter = new OutboxMessagesAdapter();
                adapter.updateList(result.getSentMessages());
                listView.setOnItemClickListener(new ListView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        showDialog(DialogMessageDetailsFragment.newInstance(getActivity(),
                                adapter.getItem(position), false));
                    }
                });
            }

            // The adapter is set after the listener that captured it, so clicks resolve positions
            // against this same adapter.
            listView.setAdapter(adapter);
        } else if (workerType == DataService.WORKER_TYPE.MARK_MESSAGE_AS_READ) {
            final StatusResult statusResult = payload.getParcelable("result");
            if (statusResult != null) {
                // Data 0 refetches the messages so the read state shown in the list is refreshed.
                // The server's status message is toasted in either case.
                if (statusResult.getData() == 0) {
                    loadRequest(DataService.WORKER_TYPE.GET_MESSAGES);
                }

                showToast(statusResult.getMessage());
            } else {
                // A missing status result shows the generic error string.
                showToast(R.string.error);
            }
        }
    }

    @Override
    public void onRequestFinishedError(DataService.WORKER_TYPE workerType, Bundle payload) {
    }
}
