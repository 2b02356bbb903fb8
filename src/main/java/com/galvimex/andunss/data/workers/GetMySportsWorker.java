/*
 * Builds the sports lookup address on the server endpoint, per user when the bundle holds a usable
 * id, with GetMySportsResult as the response type.
 */
package com.galvimex.andunss.data.workers;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.galvimex.andunss.data.DataSettings;
import com.galvimex.andunss.data.NetcoWorker;
import com.galvimex.andunss.model.GetMySportsResult;

public class GetMySportsWorker extends NetcoWorker {

    public static String USER_ID = "usedId";

    public GetMySportsWorker(final Context context) {
        super(context, GetMySportsResult.class);
    }

    @Override
    public Uri getUri(final Bundle params) {
        String userId = params.getString(USER_ID);
        String url;
        // A null, "0" or empty id gives sports_get.ijson, and "7" gives sports_get/7.ijson. The id
        // is concatenated as given, without percent-encoding.
        if (userId != null && !userId.equals("0") && userId.length() > 0) {
            url = DataSettings.SERVER_ENDPOINT + "sports_get/" + userId + ".ijson";
        } else {
            url = DataSettings.SERVER_ENDPOINT + "sports_get.ijson";
        }

        return Uri.parse(url);
    }
}
