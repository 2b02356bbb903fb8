/*
 * Logs in by posting the email and password from the Bundle as form fields to users_login.ijson,
 * and the response is mapped to UserLoginResult. parse only adds a fixed debug log entry, then
 * hands the JSON to the parent for the actual mapping. The same key strings serve both as Bundle
 * keys and as form field names.
 */
package com.galvimex.andunss.data.workers;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.Gson;
import com.galvimex.andunss.data.DataSettings;
import com.galvimex.andunss.data.NetcoPostWorker;
import com.galvimex.andunss.model.UserLoginResult;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UserLoginWorker extends NetcoPostWorker {

    public static final String PARAMS_EMAIL = "email";
    public static final String PARAMS_PASSWORD = "password";
    private static final String TAG = "UserLoginWorker";

    public UserLoginWorker(Context context) {
        super(context, UserLoginResult.class);
    }

    @Override
    protected Parcelable parse(Gson gson, String json, Bundle requestParams) {
        // The login response may carry session data, so its body is not logged
        Log.d(TAG, "login response received");
        // The result comes entirely from the parent parse, so this override changes only logging
        // and not the returned object.
        return super.parse(gson, json, requestParams);

    }

    @Override
    public List<NameValuePair> getParams(Bundle params) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // Missing Bundle keys give null values, which are added as pairs with a null value rather
        // than being skipped.
        list.add(new BasicNameValuePair(PARAMS_EMAIL, params.getString(PARAMS_EMAIL)));
        list.add(new BasicNameValuePair(PARAMS_PASSWORD, params.getString(PARAMS_PASSWORD)));
        return list;
    }

    @Override
    public Uri getUri(Bundle params) {
        // The endpoint is fixed, and the credentials go only in the POST body.
        return DataSettings.SERVER_ENDPOINT.buildUpon().appendPath("users_login.ijson").build();
    }
}
