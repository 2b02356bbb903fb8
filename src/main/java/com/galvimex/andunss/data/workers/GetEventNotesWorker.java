/*
 * Builds the GET address for one event's notes from an event id string in the bundle, expecting a
 * GetEventNotesResult.
 */
package com.galvimex.andunss.data.workers;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.galvimex.andunss.data.DataSettings;
import com.galvimex.andunss.data.NetcoWorker;
import com.galvimex.andunss.model.GetEventNotesResult;

public class GetEventNotesWorker extends NetcoWorker {

    public static final String PARAMS_EVENT_ID = "event_id";

    public GetEventNotesWorker(final Context context) {
        super(context, GetEventNotesResult.class);
    }

    @Override
    public Uri getUri(final Bundle params) {
        // The id must be stored as a String. If it is stored as an int, getString returns null and
        // the segment becomes null.ijson.
        return DataSettings.SERVER_ENDPOINT.buildUpon()
                .appendPath("events_getnotes")
                .appendPath(params.getString(PARAMS_EVENT_ID) + ".ijson")
                .build();
    }
}
