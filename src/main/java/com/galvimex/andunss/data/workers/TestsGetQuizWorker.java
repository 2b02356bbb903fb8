/*
 * Builds the fixed GET address tests_getquiz.ijson on the server endpoint, ignoring the bundle,
 * with TestsGetQuizResult as the response type.
 */
package com.galvimex.andunss.data.workers;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.galvimex.andunss.data.DataSettings;
import com.galvimex.andunss.data.NetcoWorker;
import com.galvimex.andunss.model.TestsGetQuizResult;

public class TestsGetQuizWorker extends NetcoWorker {

    public TestsGetQuizWorker(final Context context) {
        super(context, TestsGetQuizResult.class);
    }

    @Override
    public Uri getUri(Bundle params) {
        return DataSettings.SERVER_ENDPOINT.buildUpon().appendPath("tests_getquiz.ijson").build();
    }
}
