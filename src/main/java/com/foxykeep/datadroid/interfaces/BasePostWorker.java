package com.foxykeep.datadroid.interfaces;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.foxykeep.datadroid.helpers.CommunicationHelper;
import com.foxykeep.datadroid.helpers.DataUtil;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;

/**
 * Interface created to access the web API.
 * It has 4 methods :
 *      - getUrl(Bundle in)  // the webservice url that is called
 *      - getParams(Bundle in)  // the POST parameters taht are used
 * 		- start(Bundle in)
 * 			> getUrl(Bundle in)
 * 			> DataUtil.getStringFromPostUrl(Context mContext, url, params)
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
public abstract class BasePostWorker implements Worker {
	/**
	 * These five keys are appended to every request after the subclass's own parameters.
	 */
	protected final static String DATA_APPLIS_KEY = "data[Applis][u_key]";
	protected final static String DATA_DEVICE_U_KEY = "data[Devices][u_key]";
	protected final static String DATA_DEVICE_MODEL = "data[Devices][model]";
	protected final static String DATA_DEVICE_VERSION = "data[Devices][version]";
	protected final static String APPS_LANG = "Apps_lang[apps_lng_iso2]";
	
    
    
    protected Context mContext;
    
    
    
    public static String getUUID(Context context) {
        String android_id = Settings.Secure.getString(context.getContentResolver(),
                                              Settings.Secure.ANDROID_ID);
        return android_id;
    }
    
    /**
     * The returned list must be mutable, since start() appends five entries to it. A null or
     * fixed-size list causes an unchecked exception that start() does not catch.
     */
    public abstract  List<NameValuePair>getParams(Bundle in);
    
    public abstract String getUrl(Bundle in);
    
    public abstract Bundle parseJson(String json, Bundle in);

    public BasePostWorker(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Start the process of fetching the JSON REST DB and parse it.
     * It returns a Bundle filled with the results if it finished normally,
     * null otherwise.
     */
    public Bundle start(Bundle in) {
        // Stays null on ClientProtocolException or ApiException, or when parseJson returns null.
        // Other exceptions propagate to the caller.
        Bundle b = null;

        try {
            String url = getUrl(in);
            List<NameValuePair> allParams = getParams(in);
            // Adds the language code of the default locale (e.g. "en") and the SDK level as a
            // decimal string (e.g. "19").
            allParams.add(new BasicNameValuePair(APPS_LANG, Locale.getDefault().getLanguage()));
            allParams.add(new BasicNameValuePair(DATA_DEVICE_VERSION, String.valueOf(Build.VERSION.SDK_INT)));
            allParams.add(new BasicNameValuePair(DATA_DEVICE_MODEL, Build.MODEL));
            allParams.add(new BasicNameValuePair(DATA_DEVICE_U_KEY, getUUID(mContext)));
            allParams.add(new BasicNameValuePair(DATA_APPLIS_KEY, mContext.getPackageName()));
            String json = DataUtil.getStringFromPostUrl(mContext, url, allParams);
            b = parseJson(json, in);
            if (b != null) {
                // The raw response is kept under "json" next to the parsed values, and only when
                // parsing produced a bundle.
                b.putString("json", json);
            }
        } catch (ClientProtocolException e) {
        } catch (CommunicationHelper.ApiException e) {
        }

        return b;
    }
}
