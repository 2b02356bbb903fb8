/*
 * Builds the GET address for a place lookup by free-text address taken from the bundle, with
 * GetPlacesResult as the response type.
 */
package com.galvimex.andunss.data.workers;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.galvimex.andunss.data.DataSettings;
import com.galvimex.andunss.data.NetcoWorker;
import com.galvimex.andunss.model.GetPlacesResult;

public class GetPlacesByAddressWorker extends NetcoWorker {

    public static final String PARAMS_ADDRESS = "address";

    public GetPlacesByAddressWorker(final Context context) {
        super(context, GetPlacesResult.class);
    }

    @Override
    public Uri getUri(final Bundle params) {
        // appendPath percent-encodes the address, so spaces become %20 and slashes become %2F, and
        // the whole address stays one path segment.
        return DataSettings.SERVER_ENDPOINT.buildUpon()
                .appendPath("places_getbyaddress")
                .appendPath(params.getString(PARAMS_ADDRESS) + ".ijson")
                .build();
    }
}
