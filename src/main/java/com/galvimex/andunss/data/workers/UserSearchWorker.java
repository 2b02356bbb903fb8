/*
 * Searches users by a free-text term placed in the URL path of users_search, and the reply is
 * mapped to UserSearchResult.
 */
package com.galvimex.andunss.data.workers;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.galvimex.andunss.data.DataSettings;
import com.galvimex.andunss.data.NetcoWorker;
import com.galvimex.andunss.model.UserSearchResult;

public class UserSearchWorker extends NetcoWorker {

    public static final String PARAMS_SEARCH = "search";

    public UserSearchWorker(Context context) {
        super(context, UserSearchResult.class);
    }

    @Override
    public Uri getUri(Bundle params) {
        // Bundle.get returns any stored type, and concatenation turns it into text, so an absent
        // key produces "null.ijson". appendPath encodes the segment.
        return DataSettings.SERVER_ENDPOINT.buildUpon()
                .appendPath("users_search")
                .appendPath(params.get(PARAMS_SEARCH) + ".ijson")
                .build();
    }
}
