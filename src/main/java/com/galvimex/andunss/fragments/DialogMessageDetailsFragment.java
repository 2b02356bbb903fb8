/*
 * Dialog showing one message: the sender's full name, the group it was sent to, the body and a
 * relative time from DateUtils.getTimeAgo. The message and an inbox flag come from the arguments
 * set by newInstance. The read mark is updated only in inbox mode.
 */
package com.galvimex.andunss.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvimex.andunss.R;
import com.galvimex.andunss.helpers.DateUtils;
import com.galvimex.andunss.model.Message;

public class DialogMessageDetailsFragment extends DialogFragment {

    private static final String ARGS_IS_INBOX = "is_inbox";
    private static final String ARGS_MESSAGE = "message";

    public static DialogMessageDetailsFragment newInstance(Context context, Message message, boolean isInbox) {
        Bundle args = new Bundle();
        args.putParcelable(ARGS_MESSAGE, message);
        args.putBoolean(ARGS_IS_INBOX, isInbox);
        return (DialogMessageDetailsFragment) DialogMessageDetailsFragment.instantiate(context, DialogMessageDetailsFragment.class.getName(), args);
    }

    /**
     * Maps the message type to a string resource: 0 gives the students label and 1 the professors
     * label; any other type yields 0.
     */
    private int getMessageTypeString(Message message) {
        int id = 0;
        switch (message.getType()) {
            case 0:
                id = R.string.messages_type_students;
                break;
            case 1:
                id = R.string.messages_type_professors;
                break;
        }
        return id;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return View.inflate(getActivity(), R.layout.fgt_dialog_message_details, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The Message parcelable stored by newInstance; the first and last names below are joined
        // by a single space.
        Message item = (Message) getArguments().getParcelable(ARGS_MESSAGE);

        ((TextView) view.findViewById(R.id.name)).setText(String.format("%s %s", item.getFirstName(), item.getLastName()));
        ((TextView) view.findViewById(R.id.group)).setText(getString(getMessageTypeString(item)));
        ((TextView) view.findViewById(R.id.body)).setText(item.getContent());
        ((TextView) view.findViewById(R.id.date)).setText(DateUtils.getTimeAgo(item.getDate(), getActivity()));

        // In inbox mode, a status of 0 shows the mark and selects it, while any other status hides
        // it and keeps its space. Outside the inbox, the mark keeps the state set by the layout.
        if (getArguments().getBoolean(ARGS_IS_INBOX)) {
            view.findViewById(R.id.mark).setSelected(item.getStatus() == 0);
            view.findViewById(R.id.mark).setVisibility(item.getStatus() == 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
