/*
 * Adds JSON object parsing to HTAccessBaseWorker: the text reply is parsed into a JSONObject and
 * passed to the subclass's object overload, and malformed JSON yields null. Subclasses still
 * supply the URL and the credentials that the base's start() sends.
 */
package com.foxykeep.datadroid.interfaces;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class HTAccessBaseJsonObjectWorker extends HTAccessBaseWorker {

    public HTAccessBaseJsonObjectWorker(Context mContext) {
        super(mContext);
    }

    public abstract Bundle parseJson(JSONObject json, Bundle in);
    @Override
    public Bundle parseJson(String json, Bundle in) {
        Bundle b = null;
        try {
            b = parseJson(new JSONObject(json), in);
        } catch (JSONException e) {
        }
        return b;
    }

    public abstract String getUrl(Bundle in);

    public abstract String getUsername();
    public abstract String getPassword();
}
