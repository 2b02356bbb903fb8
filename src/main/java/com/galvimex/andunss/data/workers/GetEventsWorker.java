/*
 * Builds the GET address for the events of one month from a month and a year in the bundle, with
 * GetEventsResult as the response type.
 */
package com.galvimex.andunss.data.workers;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.galvimex.andunss.data.DataSettings;
import com.galvimex.andunss.data.NetcoWorker;
import com.galvimex.andunss.model.GetEventsResult;

public class GetEventsWorker extends NetcoWorker {

    public static final String PARAMS_MONTH = "month";
    public static final String PARAMS_YEAR = "year";

    public GetEventsWorker(Context context) {
        super(context, GetEventsResult.class);
    }

    @Override
    public Uri getUri(Bundle params) {
        // Month precedes year, giving events_getbymonth/<month>/<year>.ijson. Both are read with
        // getString, so values stored as ints read as null.
        return DataSettings.SERVER_ENDPOINT.buildUpon()
                .appendPath("events_getbymonth")
                .appendPath(params.getString(PARAMS_MONTH))
                .appendPath(params.getString(PARAMS_YEAR) + ".ijson")
                .build();
    }
}
