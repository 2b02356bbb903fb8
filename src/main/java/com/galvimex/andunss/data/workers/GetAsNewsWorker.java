/*
 * Builds the GET address for one page of as_getnews items from a page and limit in the bundle. It
 * names GetNewsResult as the response type, the same model GetNewsWorker uses.
 */
package com.galvimex.andunss.data.workers;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.galvimex.andunss.data.DataSettings;
import com.galvimex.andunss.data.NetcoWorker;
import com.galvimex.andunss.model.GetNewsResult;

public class GetAsNewsWorker extends NetcoWorker {

    /**
     * Both keys are read with getInt, so a missing key or a value stored as another type reads as
     * 0 and yields a segment of 0.
     */
    public static final String PARAMS_PAGE = "page";
    public static final String PARAMS_LIMIT = "limit";

    public GetAsNewsWorker(final Context context) {
        super(context, GetNewsResult.class);
    }

    @Override
    public Uri getUri(final Bundle params) {
        // Page and limit are ints, as every page bundle writes them. For example 2 and 20 give
        // as_getnews/2/20.ijson.
        return DataSettings.SERVER_ENDPOINT.buildUpon()
                .appendPath("as_getnews")
                .appendPath(String.valueOf(params.getInt(PARAMS_PAGE)))
                .appendPath(params.getInt(PARAMS_LIMIT) + ".ijson")
                .build();
    }
}
