/*
 * Sends one JPEG file and an event id as a multipart POST to the events_addphoto.ijson endpoint on
 * the shared server, and the response is mapped to UploadPhotoResult. The caller fills a Bundle
 * under PARAMS_PHOTO_PATH and PARAMS_EVENT_ID. getEntity turns those values into the request
 * parts, and getUri gives the fixed address.
 */
package com.galvimex.andunss.data.workers;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.galvimex.andunss.data.DataSettings;
import com.galvimex.andunss.data.NetcoPostWorker;
import com.galvimex.andunss.model.UploadPhotoResult;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class UploadEventPhotoWorker extends NetcoPostWorker {

    public static final String PARAMS_PHOTO_PATH = "photo_path";
    public static final String PARAMS_EVENT_ID = "event_id";

    public UploadEventPhotoWorker(Context context) {
        super(context, UploadPhotoResult.class);
    }

    @Override
    public List<NameValuePair> getParams(Bundle params) {
        // No name-value pairs are given here, so the photo and the event id reach the request only
        // through the entity built in getEntity.
        return null;
    }

    @Override
    @SuppressWarnings("deprecation")
    protected HttpEntity getEntity(Bundle params) throws UnsupportedEncodingException {
        // BROWSER_COMPATIBLE mode writes the part headers the way web browsers do for file forms.
        MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        // If the path key is absent, getString yields null and new File throws
        // NullPointerException before any request is built.
        entity.addPart("photo", new FileBody(new File(params.getString(PARAMS_PHOTO_PATH)), "image/jpeg"));
        // Bundle.getInt returns 0 for an absent key, so an unset event id is sent as the text "0".
        entity.addPart("event", new StringBody(Integer.toString(params.getInt(PARAMS_EVENT_ID))));
        return entity;
    }

    @Override
    public Uri getUri(Bundle params) {
        return DataSettings.SERVER_ENDPOINT.buildUpon().appendPath("events_addphoto.ijson").build();
    }
}
