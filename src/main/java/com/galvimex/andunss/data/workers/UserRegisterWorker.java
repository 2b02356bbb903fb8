/*
 * Registers an account by posting first name, last name, email and password as form fields to
 * users_register.ijson, and the response is mapped to UserRegisterResult. Each value is read from
 * the Bundle under a key that is also used as the outgoing field name.
 */
package com.galvimex.andunss.data.workers;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.galvimex.andunss.data.DataSettings;
import com.galvimex.andunss.data.NetcoPostWorker;
import com.galvimex.andunss.model.UserRegisterResult;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UserRegisterWorker extends NetcoPostWorker {

    public static final String PARAMS_FIRSTNAME = "firstname";
    public static final String PARAMS_LASTNAME = "lastname";
    public static final String PARAMS_EMAIL = "email";
    public static final String PARAMS_PASSWORD = "password";

    public UserRegisterWorker(Context context) {
        super(context, UserRegisterResult.class);
    }

    @Override
    public List<NameValuePair> getParams(Bundle params) {
        // The four pairs are always added in this order. An absent key adds a pair with a null
        // value instead of dropping it.
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair(PARAMS_FIRSTNAME, params.getString(PARAMS_FIRSTNAME)));
        list.add(new BasicNameValuePair(PARAMS_LASTNAME, params.getString(PARAMS_LASTNAME)));
        list.add(new BasicNameValuePair(PARAMS_EMAIL, params.getString(PARAMS_EMAIL)));
        list.add(new BasicNameValuePair(PARAMS_PASSWORD, params.getString(PARAMS_PASSWORD)));
        return list;
    }

    @Override
    public Uri getUri(Bundle params) {
        // The endpoint is fixed, and all caller data travels in the POST body built by getParams.
        return DataSettings.SERVER_ENDPOINT.buildUpon().appendPath("users_register.ijson").build();
    }
}
