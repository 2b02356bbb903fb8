/*
 * Sends one JPEG file as a multipart POST to users_uploadlolphoto.ijson, and the response is
 * mapped to UploadPhotoResult. The file path is the only input, read from the Bundle under
 * PARAMS_PHOTO_PATH. getEntity builds the single "photo" part and getUri gives the fixed address.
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

public class UploadLolPhotoWorker extends NetcoPostWorker {

    public static final String PARAMS_PHOTO_PATH = "photo_path";

    public UploadLolPhotoWorker(Context context) {
        super(context, UploadPhotoResult.class);
    }

    @Override
    public List<NameValuePair> getParams(Bundle params) {
        // No form pairs are supplied here, so the upload content comes from getEntity alone.
        return null;
    }

    @Override
    @SuppressWarnings("deprecation")
    protected HttpEntity getEntity(Bundle params) throws UnsupportedEncodingException {
        MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        // The file is declared as image/jpeg without checking its contents. An absent path key
        // gives null, and new File then throws NullPointerException.
        entity.addPart("photo", new FileBody(new File(params.getString(PARAMS_PHOTO_PATH)), "image/jpeg"));
        return entity;
    }

    @Override
    public Uri getUri(Bundle params) {
        return DataSettings.SERVER_ENDPOINT.buildUpon().appendPath("users_uploadlolphoto.ijson").build();
    }
}
