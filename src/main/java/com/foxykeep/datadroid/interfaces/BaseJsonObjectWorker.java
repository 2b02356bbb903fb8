package com.foxykeep.datadroid.interfaces;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @see Worker
 * Xtend of the Worker implements every function in order to process a The JSON String into a JSONObject. 
 * The method which has to be implemented is the parseJson(JSONObject json, Bundle in).
 *
 */
public abstract class BaseJsonObjectWorker extends BaseWorker {

    public BaseJsonObjectWorker(Context mContext) {
        super(mContext);
    }

    /**
     * Converts the raw text to a JSONObject before handing it to the subclass. Malformed JSON
     * yields null, which start() returns as a failure.
     */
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

    @Override
    public abstract String getUrl(Bundle in);

}
