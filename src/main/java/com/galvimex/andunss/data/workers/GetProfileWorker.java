/*
 * Builds the fixed GET address users_getprofile.ijson on the server endpoint, ignoring the bundle,
 * with GetProfileResult as the response type.
 */
package com.galvimex.andunss.data.workers;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.galvimex.andunss.data.DataSettings;
import com.galvimex.andunss.data.NetcoWorker;
import com.galvimex.andunss.model.GetProfileResult;

public class GetProfileWorker extends NetcoWorker {

    public GetProfileWorker(final Context context) {
        super(context, GetProfileResult.class);
    }

    @Override
    public Uri getUri(Bundle params) {
        return DataSettings.SERVER_ENDPOINT.buildUpon()
                .appendPath("users_getprofile.ijson").build();
    }
}
