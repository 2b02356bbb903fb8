/*
 * Inbox adapter built on the shared message binding; it adds an unread marker that is shown and
 * selected only for messages with status 0.
 */
package com.galvimex.andunss.adapters;

import android.content.Context;
import android.view.View;

import com.galvimex.andunss.R;
import com.galvimex.andunss.model.Message;

public class InboxMessagesAdapter extends BaseMessagesAdapter {

    /**
     * Creates the adapter with its item layout.
     */
    public InboxMessagesAdapter() {
        super(R.layout.item_message);
    }

    @Override
    protected void updateHolder(Context context, Holder holder, Message item, int position) {
        // The base binding runs first, so the shared fields are filled before the marker is set.
        super.updateHolder(context, holder, item, position);

        // status 0 marks an unread message
        holder.mark.setSelected(item.getStatus() == 0);
        // INVISIBLE keeps the marker's space, so read and unread rows line up.
        holder.mark.setVisibility((item.getStatus() == 0) ? View.VISIBLE : View.INVISIBLE);
    }

}
