package com.foxykeep.datadroid.interfaces;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.helpers.CommunicationHelper;
import com.foxykeep.datadroid.helpers.DataUtil;

import org.apache.http.client.ClientProtocolException;

/**
 * Fetches like BaseWorker, but sends the subclass's username and password with each request.
 */
public abstract class HTAccessBaseWorker implements Worker {
    protected Context mContext;

    public abstract String getUrl(Bundle in);
    public abstract String getUsername();
    public abstract String getPassword();
    public abstract Bundle parseJson(String json, Bundle in);
    

    public HTAccessBaseWorker(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Start the process of fetching the JSON REST DB and parse it.
     * It returns a Bundle filled with the results if it finished normally,
     * null otherwise.
     */
    public Bundle start(Bundle in) {
        Bundle b = null;

        try {
            String url = getUrl(in);
            // getUsername() and getPassword() are called on every start(), so changed credentials
            // take effect on the next request.
            String json = DataUtil.getStringFromUrl(mContext, url, getUsername(), getPassword(), true);
            b = parseJson(json, in);
            if (b != null) {
                b.putString("json", json);
            }
        } catch (ClientProtocolException e) {
        } catch (CommunicationHelper.ApiException e) {
        }

        return b;
    }
}
