/*
 * Builds the GET address for places near a point from latitude, longitude and an int scope in the
 * bundle, with GetPlacesResult as the response type.
 */
package com.galvimex.andunss.data.workers;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.galvimex.andunss.data.DataSettings;
import com.galvimex.andunss.data.NetcoWorker;
import com.galvimex.andunss.model.GetPlacesResult;

import java.util.Locale;

public class GetPlacesByCoordsWorker extends NetcoWorker {

    public static final String PARAMS_LATITUDE = "latitude";
    public static final String PARAMS_LONGITUDE = "longitude";
    public static final String PARAMS_SCOPE = "scope";

    public GetPlacesByCoordsWorker(final Context context) {
        super(context, GetPlacesResult.class);
    }

    @Override
    public Uri getUri(final Bundle params) {
        // Locale.US keeps a period as the decimal separator whatever the device locale, and %f
        // gives six decimals. Latitude 1.5, longitude -0.25 and scope 10 give
        // places_getbycoords/1.500000/-0.250000/10.ijson, and missing values give 0.000000 and 0.
        return DataSettings.SERVER_ENDPOINT.buildUpon()
                .appendPath("places_getbycoords")
                .appendPath(String.format(Locale.US, "%f", params.getDouble(PARAMS_LATITUDE)))
                .appendPath(String.format(Locale.US, "%f", params.getDouble(PARAMS_LONGITUDE)))
                .appendPath(String.valueOf(params.getInt(PARAMS_SCOPE)) + ".ijson")
                .build();
    }
}
