/*
 * Searches users through a URL made of a numeric type and a search term, and the reply is mapped
 * to UserSearchResult. The caller puts an int under PARAMS_TYPE and a string under PARAMS_SEARCH.
 */
package com.galvimex.andunss.data.workers;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.galvimex.andunss.data.DataSettings;
import com.galvimex.andunss.data.NetcoWorker;
import com.galvimex.andunss.model.UserSearchResult;

public class UserSearchByWorker extends NetcoWorker {

    public static final String PARAMS_TYPE = "type";
    public static final String PARAMS_SEARCH = "search";

    public static enum SearchType {
        SPORT, ESTABLISHMENT, ZIP_CODE
    }

    public UserSearchByWorker(Context context) {
        super(context, UserSearchResult.class);
    }

    @Override
    public Uri getUri(Bundle params) {
        // The result has the form users_searchby/<type>/<term>.ijson. For example, type 2 with
        // term "paris" gives users_searchby/2/paris.ijson. appendPath encodes each segment, so
        // spaces or slashes in the term are escaped.
        return DataSettings.SERVER_ENDPOINT.buildUpon()
                .appendPath("users_searchby")
                .appendPath(String.valueOf(params.getInt(PARAMS_TYPE)))
                .appendPath(params.getString(PARAMS_SEARCH) + ".ijson")
                .build();
    }
}
