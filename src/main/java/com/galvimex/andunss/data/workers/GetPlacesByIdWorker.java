/*
 * Builds the GET address for one place by its int id in the bundle, with GetPlacesByIdResult as
 * the response type.
 */
package com.galvimex.andunss.data.workers;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.galvimex.andunss.data.DataSettings;
import com.galvimex.andunss.data.NetcoWorker;
import com.galvimex.andunss.model.GetPlacesByIdResult;

public class GetPlacesByIdWorker extends NetcoWorker {

    /**
     * This is the bundle key; only the id's value appears in the path. A missing or non-int id
     * reads as 0, which gives places_getbyid/0.ijson.
     */
    public static final String PARAM_PLACE_ID = "PARAM_PLACE_ID";

    public GetPlacesByIdWorker(final Context context) {
        super(context, GetPlacesByIdResult.class);
    }

    @Override
    public Uri getUri(final Bundle params) {
        return DataSettings.SERVER_ENDPOINT.buildUpon()
                .appendPath("places_getbyid")
                .appendPath(params.getInt(PARAM_PLACE_ID) + ".ijson")
                .build();
    }
}
