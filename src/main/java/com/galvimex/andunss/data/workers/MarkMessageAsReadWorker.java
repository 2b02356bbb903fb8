/*
 * Builds the GET address that marks one message as read from an int message id in the bundle,
 * expecting a StatusResult.
 */
package com.galvimex.andunss.data.workers;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.galvimex.andunss.data.DataSettings;
import com.galvimex.andunss.data.NetcoWorker;
import com.galvimex.andunss.model.StatusResult;

public class MarkMessageAsReadWorker extends NetcoWorker {

    public static final String PARAMS_MESSAGE_ID = "message_id";

    public MarkMessageAsReadWorker(final Context context) {
        super(context, StatusResult.class);
    }

    @Override
    public Uri getUri(final Bundle params) {
        // For example, id 12 gives messages_markasread/12.ijson. A missing or non-int id reads as
        // 0.
        return DataSettings.SERVER_ENDPOINT.buildUpon()
                .appendPath("messages_markasread")
                .appendPath(Integer.toString(params.getInt(PARAMS_MESSAGE_ID)) + ".ijson")
                .build();
    }
}
