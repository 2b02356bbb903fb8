/*
 * Builds the fixed GET address tests_getphysical.ijson on the server endpoint, ignoring the
 * bundle, with TestGetPhysicalResult as the response type.
 */
package com.galvimex.andunss.data.workers;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.galvimex.andunss.data.DataSettings;
import com.galvimex.andunss.data.NetcoWorker;
import com.galvimex.andunss.model.TestGetPhysicalResult;

public class TestsGetPhysicalWorker extends NetcoWorker {

    public TestsGetPhysicalWorker(final Context context) {
        super(context, TestGetPhysicalResult.class);
    }

    @Override
    public Uri getUri(Bundle params) {
        return DataSettings.SERVER_ENDPOINT.buildUpon().appendPath("tests_getphysical.ijson").build();
    }
}
