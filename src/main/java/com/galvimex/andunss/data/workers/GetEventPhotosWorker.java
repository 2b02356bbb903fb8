/*
 * Builds the GET address for one event's photos from an event id string in the bundle, expecting a
 * GetEventPhotosResult.
 */
package com.galvimex.andunss.data.workers;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.galvimex.andunss.data.DataSettings;
import com.galvimex.andunss.data.NetcoWorker;
import com.galvimex.andunss.model.GetEventPhotosResult;

public class GetEventPhotosWorker extends NetcoWorker {

    public static final String PARAMS_EVENT_ID = "event_id";

    public GetEventPhotosWorker(final Context context) {
        super(context, GetEventPhotosResult.class);
    }

    @Override
    public Uri getUri(final Bundle params) {
        // For example, id "15" gives events_getphotos/15.ijson. A slash inside the id is encoded
        // as %2F rather than starting a new segment.
        return DataSettings.SERVER_ENDPOINT.buildUpon()
                .appendPath("events_getphotos")
                .appendPath(params.getString(PARAMS_EVENT_ID) + ".ijson")
                .build();
    }
}
