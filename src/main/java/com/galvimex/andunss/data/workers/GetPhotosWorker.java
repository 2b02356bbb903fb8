/*
 * Builds the GET address for one user's galleries from an int user id in the bundle, with
 * GetPhotosResult as the response type.
 */
package com.galvimex.andunss.data.workers;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.galvimex.andunss.data.DataSettings;
import com.galvimex.andunss.data.NetcoWorker;
import com.galvimex.andunss.model.GetPhotosResult;

public class GetPhotosWorker extends NetcoWorker {

    public static final String PARAMS_USER_ID = "user_id";

    public GetPhotosWorker(final Context context) {
        super(context, GetPhotosResult.class);
    }

    @Override
    public Uri getUri(final Bundle params) {
        // A missing or non-int user id reads as 0, which gives galleries_get/0.ijson. An id of 7
        // gives galleries_get/7.ijson.
        return DataSettings.SERVER_ENDPOINT.buildUpon()
                .appendPath("galleries_get")
                .appendPath(Integer.toString(params.getInt(PARAMS_USER_ID)) + ".ijson")
                .build();
    }
}
