/*
 * Submits an answers string by POST to tests_answer.ijson on the server endpoint and names
 * GetAnswersResult as the response type. getUri ignores the bundle, and getParams turns the one
 * bundle entry into the request's single form field.
 */
package com.galvimex.andunss.data.workers;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.galvimex.andunss.data.DataSettings;
import com.galvimex.andunss.data.NetcoPostWorker;
import com.galvimex.andunss.model.GetAnswersResult;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetAnswersWorker extends NetcoPostWorker {

    /**
     * This is the bundle key only; the value is sent under the form name "answers".
     */
    public static final String PARAMS_ANSWERS = "PARAMS_ANSWERS";

    public GetAnswersWorker(final Context context) {
        super(context, GetAnswersResult.class);
    }

    @Override
    public Uri getUri(Bundle params) {
        return DataSettings.SERVER_ENDPOINT.buildUpon().appendPath("tests_answer.ijson").build();
    }

    @Override
    public List<NameValuePair> getParams(Bundle params) {
        List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
        // If the key is absent, getString gives null and that null becomes the pair's value.
        String answers = params.getString(PARAMS_ANSWERS);
        paramsList.add(new BasicNameValuePair("answers", answers));
        return paramsList;
    }
}
