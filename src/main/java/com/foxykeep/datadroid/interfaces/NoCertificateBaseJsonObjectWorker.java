/*
 * Parses the text reply into a JSONObject and hands it to the subclass's object overload, so
 * malformed JSON yields null instead of an exception. Subclasses supply that overload and getUrl
 * on top of NoCertificateBaseWorker.
 */
package com.foxykeep.datadroid.interfaces;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @see BaseJsonObjectWorker with certification removed.
 */
public abstract class NoCertificateBaseJsonObjectWorker extends NoCertificateBaseWorker {

    public NoCertificateBaseJsonObjectWorker(Context mContext) {
        super(mContext);
    }

    @Override
    public Bundle parseJson(String json, Bundle in) {
        Bundle b = null;
        try {
            b = parseJson(new JSONObject(json), in);
        } catch (JSONException e) {
        }

        return b;
    }

    public abstract Bundle parseJson(JSONObject json, Bundle in);

    public abstract String getUrl(Bundle in);
}
