/*
 * Builds the rank results address on the server endpoint, with a user id segment or without one,
 * and expects a GetResultsByRankResult.
 */
package com.galvimex.andunss.data.workers;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.galvimex.andunss.data.DataSettings;
import com.galvimex.andunss.data.NetcoWorker;
import com.galvimex.andunss.model.GetResultsByRankResult;

public class GetResultsByRankWorker extends NetcoWorker {

    public static final String PARAMS_USER_ID = "user_id";

    public GetResultsByRankWorker(final Context context) {
        super(context, GetResultsByRankResult.class);
    }

    @Override
    public Uri getUri(final Bundle params) {
        int userId = params.getInt(PARAMS_USER_ID);
        // A missing or non-int entry reads as 0, so it falls into the no-id branch and gives
        // results_getbyrank.ijson. An id of 7 gives results_getbyrank/7.ijson.
        if (userId != 0) {
            return DataSettings.SERVER_ENDPOINT.buildUpon()
                    .appendPath("results_getbyrank")
                    .appendPath(String.valueOf(userId) + ".ijson")
                    .build();
        } else {
            return DataSettings.SERVER_ENDPOINT.buildUpon()
                    .appendPath("results_getbyrank.ijson")
                    .build();
        }
    }
}
