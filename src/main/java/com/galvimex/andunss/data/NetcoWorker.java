/*
 * Builds the request URL from a subclass's getUri and turns the answer into a Bundle holding one
 * Parcelable. NetcoPostWorker reuses this parsing for POST requests.
 */
package com.galvimex.andunss.data;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import com.foxykeep.datadroid.interfaces.BaseWorker;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * A GET request of the web API whose JSON answer Gson turns into the worker's result class. The
 * result reaches the caller under {@link RequestManagerHelper#RECEIVER_RESULT}; an answer that is
 * empty or not of that shape is a failure.
 */
public abstract class NetcoWorker extends BaseWorker {
    /**
     * The type Gson builds from the whole answer; subclasses whose answer needs other handling
     * override parse.
     */
    private final Class<? extends Parcelable> mResultClass;

    public NetcoWorker(Context context, Class<? extends Parcelable> resultClass) {
        super(context);
        mResultClass = resultClass;
    }

    public abstract Uri getUri(Bundle params);

    @Override
    public String getUrl(Bundle in) {
        return getUri(in).toString();
    }

    /**
     * Receives the request bundle too, so an override can shape the result by what was asked.
     */
    protected Parcelable parse(Gson gson, String json, Bundle requestParams) {
        return gson.fromJson(json, mResultClass);
    }

    @Override
    public Bundle parseJson(String json, Bundle in) {
        // No answer text means failure before any parsing.
        if (json == null) {
            return null;
        }
        Parcelable result;
        try {
            result = parse(new Gson(), json, in);
        } catch (JsonParseException e) {
            return null;
        }
        // Gson yields null for an empty body, so this is where the empty case ends as failure.
        if (result == null) {
            return null;
        }
        // A new Bundle: the request's own bundle may be shared or immutable.
        Bundle out = new Bundle();
        out.putParcelable(RequestManagerHelper.RECEIVER_RESULT, result);
        return out;
    }
}
