/*
 * Base for workers that POST parameters and turn the JSON reply into a Bundle: start() takes the
 * URL and the subclass's parameters, appends five fixed device and app fields, posts through
 * DataUtil and hands the reply to the subclass's parseJson. The returned Bundle carries the raw
 * reply under "json"; it stays null when either caught exception is thrown or parsing yields null.
 */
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

public abstract class HTAccessBasePostWorker implements Worker {
    private final static String DATA_APPLIS_KEY = "data[Applis][u_key]";
    private final static String DATA_DEVICE_U_KEY = "data[Devices][u_key]";
    private final static String DATA_DEVICE_MODEL = "data[Devices][model]";
    private final static String DATA_DEVICE_VERSION = "data[Devices][version]";
    private final static String APPS_LANG = "Apps_lang[apps_lng_iso2]";
    
    protected Context mContext;
    
    public abstract  List<NameValuePair>getParams(Bundle in);
    
    public abstract String getUrl(Bundle in);
    
    public abstract Bundle parseJson(String json, Bundle in);

    public HTAccessBasePostWorker(Context mContext) {
        this.mContext = mContext;
    }
    
    public static String getUUID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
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
            // The returned list must accept add(), since five pairs are appended; a fixed-size
            // list such as one from Arrays.asList would throw UnsupportedOperationException.
            List<NameValuePair> allParams = getParams(in);
            allParams.add(new BasicNameValuePair(APPS_LANG, Locale.getDefault().getLanguage()));
            allParams.add(new BasicNameValuePair(DATA_DEVICE_VERSION, String.valueOf(Build.VERSION.SDK_INT)));
            allParams.add(new BasicNameValuePair(DATA_DEVICE_MODEL, Build.MODEL));
            // The device key sent is Settings.Secure.ANDROID_ID.
            allParams.add(new BasicNameValuePair(DATA_DEVICE_U_KEY, getUUID(mContext)));
            allParams.add(new BasicNameValuePair(DATA_APPLIS_KEY, mContext.getPackageName()));
            String json = DataUtil.getStringFromPostUrl(mContext, url, allParams);
            b = parseJson(json, in);
            // The raw reply is stored only on success, so a null from parseJson is returned
            // unchanged.
            if (b != null) {
                b.putString("json", json);
            }
        } catch (ClientProtocolException e) {
        } catch (CommunicationHelper.ApiException e) {
        }

        return b;
    }
}
