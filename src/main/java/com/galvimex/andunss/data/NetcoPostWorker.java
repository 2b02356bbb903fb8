/*
 * Sends a POST whose body comes from getEntity, by default the name-value pairs of getParams
 * form-encoded as UTF-8, and runs the answer through the inherited parseJson. The raw answer text
 * is added to a successful result under "json". Any failure to build, send or parse the request
 * returns null.
 */
package com.galvimex.andunss.data;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.foxykeep.datadroid.helpers.CommunicationHelper;
import com.foxykeep.datadroid.helpers.DataUtil;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.protocol.HTTP;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * A POST request of the web API: a form of getParams, or the body a subclass makes in getEntity
 * (multipart uploads). The answer is parsed as in {@link NetcoWorker}.
 */
public abstract class NetcoPostWorker extends NetcoWorker {

    public NetcoPostWorker(Context context, Class<? extends Parcelable> resultClass) {
        super(context, resultClass);
    }

    public abstract List<NameValuePair> getParams(Bundle params);

    /**
     * Upload subclasses replace this; getParams is still required by the compiler but then need
     * not feed the body.
     */
    protected HttpEntity getEntity(Bundle params) throws UnsupportedEncodingException {
        return new UrlEncodedFormEntity(getParams(params), HTTP.UTF_8);
    }

    @Override
    public Bundle start(Bundle in) {
        try {
            // Posts to the URL that NetcoWorker.getUrl builds from the subclass's getUri.
            String json = DataUtil.getStringFromPostUrl(mContext, getUrl(in), getEntity(in));
            Bundle result = parseJson(json, in);
            // parseJson returns null for every failed answer, so the raw text is attached only to
            // a real result.
            if (result != null) {
                result.putString("json", json);
            }
            return result;
        } catch (UnsupportedEncodingException e) {
        } catch (ClientProtocolException e) {
        } catch (CommunicationHelper.ApiException e) {
        }
        // Reached after any of the caught exceptions; it gives the same null as an unparseable
        // answer.
        return null;
    }
}
