/*
 * Builds the fixed GET address messages_get.ijson on the server endpoint with GetMessagesResult as
 * the response type. It never reads the bundle.
 */
package com.galvimex.andunss.data.workers;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.galvimex.andunss.data.DataSettings;
import com.galvimex.andunss.data.NetcoWorker;
import com.galvimex.andunss.model.GetMessagesResult;

public class GetMessagesWorker extends NetcoWorker {

    public GetMessagesWorker(final Context context) {
        super(context, GetMessagesResult.class);
    }

    @Override
    public Uri getUri(Bundle params) {
        return DataSettings.SERVER_ENDPOINT.buildUpon().appendPath("messages_get.ijson").build();
    }
}
