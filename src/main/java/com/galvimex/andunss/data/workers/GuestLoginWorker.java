/*
 * Sends a guest login by POST to users_guestlogin.ijson with a zip code and an establishment name,
 * and expects a GuestLoginResult. getUri ignores the bundle, and getParams copies two bundle
 * strings into form pairs.
 */
package com.galvimex.andunss.data.workers;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.galvimex.andunss.data.DataSettings;
import com.galvimex.andunss.data.NetcoPostWorker;
import com.galvimex.andunss.model.GuestLoginResult;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GuestLoginWorker extends NetcoPostWorker {

    /**
     * Each constant is both the bundle key and the form field name, so renaming one changes what
     * the server receives.
     */
    public static final String PARAMS_ZIPCODE = "zipcode";
    public static final String PARAMS_ESTABNAME = "estabname";

    public GuestLoginWorker(Context context) {
        super(context, GuestLoginResult.class);
    }

    @Override
    public List<NameValuePair> getParams(Bundle params) {
        // The pairs are added in a fixed order, zipcode then estabname. A missing bundle entry
        // gives a pair whose value is null.
        List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();

        nameValuePairList.add(new BasicNameValuePair(PARAMS_ZIPCODE, params.getString(PARAMS_ZIPCODE)));
        nameValuePairList.add(new BasicNameValuePair(PARAMS_ESTABNAME, params.getString(PARAMS_ESTABNAME)));

        return nameValuePairList;
    }

    @Override
    public Uri getUri(Bundle params) {
        return DataSettings.SERVER_ENDPOINT.buildUpon().appendPath("users_guestlogin.ijson").build();
    }
}
