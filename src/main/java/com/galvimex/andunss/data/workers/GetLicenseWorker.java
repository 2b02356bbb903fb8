/*
 * Builds the license lookup address on the server endpoint, with a user id segment when the bundle
 * carries a usable one and without it otherwise.
 */
package com.galvimex.andunss.data.workers;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.galvimex.andunss.data.DataSettings;
import com.galvimex.andunss.data.NetcoWorker;
import com.galvimex.andunss.model.GetLicenseResult;

public class GetLicenseWorker extends NetcoWorker {

    public static String USER_ID = "usedId";

    public GetLicenseWorker(final Context context) {
        super(context, GetLicenseResult.class);
    }

    @Override
    public Uri getUri(final Bundle params) {
        final String userId = params.getString(USER_ID);

        String url;

        // The null test runs first so the later checks cannot throw; "0" and "" both take the
        // no-id form. Plain concatenation adds no encoding, so "42" gives
        // users_getlicense/42.ijson.
        if (userId != null && !userId.equals("0") && userId.length() > 0) {
            url = DataSettings.SERVER_ENDPOINT + "users_getlicense/" + userId + ".ijson";
        } else {
            url = DataSettings.SERVER_ENDPOINT + "users_getlicense.ijson";
        }

        return Uri.parse(url);
    }
}
