package com.foxykeep.datadroid.interfaces;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.helpers.CommunicationHelper;
import com.foxykeep.datadroid.helpers.DataUtil;

import org.apache.http.client.ClientProtocolException;

/**
 * Interface created to access the web API.
 * It has 3 methods :
 *      - getUrl(Bundle in)  // the webservice url that is called
 * 		- start(Bundle in)
 * 			> getUrl(Bundle in)
 * 			> DataUtil.getStringFromUrl(Context mContext, url, true)
 * 			> if DataUtil has been successfull then parseJson(String json, Bundle in) otherwise null is returned
 * 			[exceptions caught :	> CommunicationHelper.ApiException
 * 									> ClientProtocolException
 * 			]
 * 			> if json is correct => the parsed Bundle with key: "json" => value: json
 * 			> return null or a bundle
 * 		- parseJson(String json, Bundle in) in charge of
 * 			> creating a specific object with the information in json 
 * 			> creating and returning a Bundle
 */
public abstract class BaseWorker implements Worker {
    protected Context mContext;

    public abstract String getUrl(Bundle in);

    public abstract Bundle parseJson(String json, Bundle in);

    public BaseWorker(Context context) {
        mContext = context;
    }

    /**
     * Start the process of fetching the JSON REST DB and parse it.
     * It returns a Bundle filled with the results if it finished normally,
     * null otherwise.
     */
    public Bundle start(Bundle in) {
        // Stays null on ClientProtocolException or ApiException, or when parseJson returns null.
        // Other exceptions reach the caller.
        Bundle b = null;

        try {
            String url = getUrl(in);
            // The response text is fetched from the subclass's url and passed unchanged to
            // parseJson.
            String json = DataUtil.getStringFromUrl(mContext, url, true);
            b = parseJson(json, in);
            if (b != null) {
                // The raw response is added under "json" only on success, so callers can read both
                // the parsed and the raw form.
                b.putString("json", json);
            }
        } catch (ClientProtocolException e) {
        } catch (CommunicationHelper.ApiException e) {
        }

        return b;
    }
}
