/*
 * Calls the fixed users_logout.ijson endpoint and maps the reply to StatusResult. getUri ignores
 * the Bundle, so the request depends on no caller input.
 */
package com.galvimex.andunss.data.workers;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.galvimex.andunss.data.DataSettings;
import com.galvimex.andunss.data.NetcoWorker;
import com.galvimex.andunss.model.StatusResult;

public class UserLogoutWorker extends NetcoWorker {

    public static final String PARAMS_EMAIL = "email";
    public static final String PARAMS_PASSWORD = "password";

    public UserLogoutWorker(Context context) {
        super(context, StatusResult.class);
    }

    @Override
    public Uri getUri(Bundle params) {
        // The same address is returned on every call, whatever the Bundle holds.
        return DataSettings.SERVER_ENDPOINT.buildUpon().appendPath("users_logout.ijson").build();
    }
}
