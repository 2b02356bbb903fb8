/*
 * Builds the GET address for the people attached to one event from an event id string in the
 * bundle, expecting a GetEventMembersResult.
 */
package com.galvimex.andunss.data.workers;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.galvimex.andunss.data.DataSettings;
import com.galvimex.andunss.data.NetcoWorker;
import com.galvimex.andunss.model.GetEventMembersResult;

public class GetEventMembersWorker extends NetcoWorker {

    public static final String PARAMS_EVENT_ID = "event_id";

    public GetEventMembersWorker(final Context context) {
        super(context, GetEventMembersResult.class);
    }

    @Override
    public Uri getUri(final Bundle params) {
        // appendPath percent-encodes the id segment. For example, id "15" gives
        // events_getpersons/15.ijson, and a missing id gives null.ijson.
        return DataSettings.SERVER_ENDPOINT.buildUpon()
                .appendPath("events_getpersons")
                .appendPath(params.getString(PARAMS_EVENT_ID) + ".ijson")
                .build();
    }
}
