/*
 * Builds the GET address for one event's details from an event id string in the bundle, with
 * GetEventDetailsResult as the response type.
 */
package com.galvimex.andunss.data.workers;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.galvimex.andunss.data.DataSettings;
import com.galvimex.andunss.data.NetcoWorker;
import com.galvimex.andunss.model.GetEventDetailsResult;

public class GetEventDetailsWorker extends NetcoWorker {

    public static final String PARAMS_EVENT_ID = "event_id";

    public GetEventDetailsWorker(final Context context) {
        super(context, GetEventDetailsResult.class);
    }

    @Override
    public Uri getUri(final Bundle params) {
        // The id is read with getString, so an absent id or one stored as an int concatenates to
        // null.ijson. For example, id "15" gives events_getdetails/15.ijson.
        return DataSettings.SERVER_ENDPOINT.buildUpon()
                .appendPath("events_getdetails")
                .appendPath(params.getString(PARAMS_EVENT_ID) + ".ijson")
                .build();
    }
}
