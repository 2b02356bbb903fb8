/*
 * Requests the user's monthly check-ins from the fixed users_getmonthlycheckins.ijson endpoint,
 * with no Bundle values used, and maps the reply to UserGetMonthlyCheckInResult.
 */
package com.galvimex.andunss.data.workers;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.galvimex.andunss.data.DataSettings;
import com.galvimex.andunss.data.NetcoWorker;
import com.galvimex.andunss.model.UserGetMonthlyCheckInResult;

public class UserGetMonthlyCheckInsWorker extends NetcoWorker {

    public UserGetMonthlyCheckInsWorker(Context context) {
        super(context, UserGetMonthlyCheckInResult.class);
    }

    @Override
    public Uri getUri(Bundle params) {
        // The address does not depend on the Bundle, so every call targets the same endpoint.
        return DataSettings.SERVER_ENDPOINT.buildUpon()
                .appendPath("users_getmonthlycheckins.ijson")
                .build();
    }
}
