/*
 * Shows outbox messages in item_message rows and leaves all row binding to BaseMessagesAdapter.
 * Its updateHolder only forwards to the base method.
 */
package com.galvimex.andunss.adapters;

import android.content.Context;

import com.galvimex.andunss.R;
import com.galvimex.andunss.model.Message;

public class OutboxMessagesAdapter extends BaseMessagesAdapter {

    public OutboxMessagesAdapter() {
        super(R.layout.item_message);
    }

    @Override
    protected void updateHolder(Context context, Holder holder, Message item, int position) {
        super.updateHolder(context, holder, item, position);
    }
}
