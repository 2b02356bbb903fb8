/*
 * Sends a message by POST to messages_send.ijson and expects a SendMessageResult. getUri is fixed,
 * and getParams copies two bundle strings into the form fields user and content.
 */
package com.galvimex.andunss.data.workers;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.galvimex.andunss.data.DataSettings;
import com.galvimex.andunss.data.NetcoPostWorker;
import com.galvimex.andunss.model.SendMessageResult;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SendMessageWorker extends NetcoPostWorker {

    /**
     * These are bundle keys; their values travel under the lowercase form names "user" and
     * "content".
     */
    public static final String USER = "USER";
    public static final String CONTENT = "CONTENT";

    public SendMessageWorker(final Context context) {
        super(context, SendMessageResult.class);
    }

    @Override
    public Uri getUri(final Bundle params) {
        return DataSettings.SERVER_ENDPOINT.buildUpon()
                .appendPath("messages_send.ijson")
                .build();
    }

    @Override
    public List<NameValuePair> getParams(Bundle params) {
        // Both entries are read as strings, so a recipient stored as an int reads as null.
        final String users = params.getString(USER);
        final String content = params.getString(CONTENT);

        List<NameValuePair> paramsList = new ArrayList<NameValuePair>();

        // For example, USER "5" and CONTENT "hello" give the pairs user=5 and content=hello, in
        // that order.
        paramsList.add(new BasicNameValuePair("user", users));
        paramsList.add(new BasicNameValuePair("content", content));

        return paramsList;
    }
}
