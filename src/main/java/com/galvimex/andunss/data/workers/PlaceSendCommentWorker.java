/*
 * Posts a text comment on a place to places_addcomment.ijson and expects a StatusResult. getUri is
 * fixed, and getParams maps two bundle entries onto the form fields place and content.
 */
package com.galvimex.andunss.data.workers;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.galvimex.andunss.data.DataSettings;
import com.galvimex.andunss.data.NetcoPostWorker;
import com.galvimex.andunss.model.StatusResult;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PlaceSendCommentWorker extends NetcoPostWorker {

    /**
     * These are bundle keys only; the server sees the field names "place" and "content" instead.
     */
    public static final String PARAM_PLACE_ID = "PARAM_PLACE_ID";
    public static final String PARAM_CONTENT = "PARAM_CONTENT";

    public PlaceSendCommentWorker(final Context context) {
        super(context, StatusResult.class);
    }

    @Override
    public Uri getUri(final Bundle params) {
        return DataSettings.SERVER_ENDPOINT.buildUpon()
                .appendPath("places_addcomment.ijson")
                .build();
    }

    @Override
    public List<NameValuePair> getParams(Bundle params) {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // The place id is read as an int and written as decimal text. For example, id 12 and
        // content "hi" give the pairs place=12 and content=hi, and a missing id sends "0".
        nameValuePairs.add(new BasicNameValuePair("place", String.valueOf((params.getInt(PARAM_PLACE_ID)))));
        nameValuePairs.add(new BasicNameValuePair("content", params.getString(PARAM_CONTENT)));
        return nameValuePairs;
    }
}
