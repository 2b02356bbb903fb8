/*
 * Uploads a photo for a place to places_addphoto.ijson and expects a StatusResult. Instead of form
 * pairs, getEntity builds a multipart body holding the image file and the place id, both taken
 * from the bundle.
 */
package com.galvimex.andunss.data.workers;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.galvimex.andunss.data.DataSettings;
import com.galvimex.andunss.data.NetcoPostWorker;
import com.galvimex.andunss.model.StatusResult;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class PlacesAddPhotoWorker extends NetcoPostWorker {

    public static final String PARAM_PLACE_ID = "PARAM_PLACE_ID";
    public static final String PARAM_PHOTO_PATH = "PARAM_PHOTO_PATH";

    public PlacesAddPhotoWorker(final Context context) {
        super(context, StatusResult.class);
    }

    @Override
    public Uri getUri(final Bundle params) {
        return DataSettings.SERVER_ENDPOINT.buildUpon()
                .appendPath("places_addphoto.ijson")
                .build();
    }

    @Override
    protected HttpEntity getEntity(Bundle params) throws UnsupportedEncodingException {
        // BROWSER_COMPATIBLE mode lays out part headers the way a browser form upload does.
        final MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        // The part is labeled image/jpeg whatever the file holds. A missing path gives new
        // File(null), which throws NullPointerException.
        final FileBody binary = new FileBody(new File(params.getString(PARAM_PHOTO_PATH)), "image/jpeg");
        reqEntity.addPart("photo", binary);
        // The place id goes in as decimal text, and a missing id sends "0". StringBody's
        // constructor declares UnsupportedEncodingException, which this method's throws clause
        // passes on.
        reqEntity.addPart("place", new StringBody(String.valueOf(params.getInt(PARAM_PLACE_ID))));
        return reqEntity;
    }

    @Override
    public List<NameValuePair> getParams(Bundle params) {
        // Returns no pair list, because this worker's body comes from getEntity.
        return null;
    }
}
