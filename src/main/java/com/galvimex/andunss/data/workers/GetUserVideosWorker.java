/*
 * Starts from a fixed path whose query already selects the fields duration, id, thumbnail_240_url
 * and title, then adds paging taken from the bundle.
 */
package com.galvimex.andunss.data.workers;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.galvimex.andunss.data.DataSettings;
import com.galvimex.andunss.data.NetcoWorker;
import com.galvimex.andunss.model.motiontv.GetUserVideosResult;

/**
 * Fetches a page of videos from the video service (DataSettings.VIDEO_ENDPOINT), not SERVER_ENDPOINT.
 */
public class GetUserVideosWorker extends NetcoWorker {

    public static final String PARAMS_PAGE = "page";
    public static final String PARAMS_LIMIT = "limit";

    public GetUserVideosWorker(final Context context) {
        super(context, GetUserVideosResult.class);
    }

    @Override
    public Uri getUri(final Bundle params) {

        // appendQueryParameter adds to the existing query with "&". Page 1 and limit 10 give
        // ...videos?fields=duration,id,thumbnail_240_url,title&page=1&limit=10, and missing ints
        // give 0.
        return Uri.parse(DataSettings.VIDEO_ENDPOINT + "user/xkzop9/videos?fields=duration,id,thumbnail_240_url,title")
                .buildUpon()
                .appendQueryParameter("page", String.valueOf(params.getInt(PARAMS_PAGE)))
                .appendQueryParameter("limit", String.valueOf(params.getInt(PARAMS_LIMIT)))
                .build();
    }
}
