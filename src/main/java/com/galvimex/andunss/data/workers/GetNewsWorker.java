/*
 * Builds the GET address for one page of news_get items from int page and limit bundle entries,
 * with GetNewsResult as the response type.
 */
package com.galvimex.andunss.data.workers;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.galvimex.andunss.data.DataSettings;
import com.galvimex.andunss.data.NetcoWorker;
import com.galvimex.andunss.model.GetNewsResult;

public class GetNewsWorker extends NetcoWorker {

    public static final String PARAMS_PAGE = "page";
    public static final String PARAMS_LIMIT = "limit";

    public GetNewsWorker(final Context context) {
        super(context, GetNewsResult.class);
    }

    @Override
    public Uri getUri(final Bundle params) {
        // For example, page 0 and limit 10 give news_get/0/10.ijson. A missing or non-int entry
        // reads as 0.
        return DataSettings.SERVER_ENDPOINT.buildUpon()
                .appendPath("news_get")
                .appendPath(String.valueOf(params.getInt(PARAMS_PAGE)))
                .appendPath(params.getInt(PARAMS_LIMIT) + ".ijson")
                .build();
    }
}
