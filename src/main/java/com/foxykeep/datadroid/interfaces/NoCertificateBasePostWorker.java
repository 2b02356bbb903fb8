/*
 * Sends a POST request for a worker and turns the reply into a result Bundle. Subclasses supply
 * the URL, the form parameters and the JSON parsing. start appends device and app identification
 * fields to those parameters and sends them through NoCertificateCommunicationHelper. It then
 * passes the response text to parseJson and keeps the raw text in the returned Bundle. Any
 * protocol or API failure makes start return null.
 */
package com.foxykeep.datadroid.interfaces;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.foxykeep.datadroid.helpers.CommunicationHelper;
import com.foxykeep.datadroid.helpers.DataUtil;
import com.foxykeep.datadroid.helpers.NoCertificateCommunicationHelper;

import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;

public abstract class NoCertificateBasePostWorker implements Worker {
	/**
	 * Form field names sent with every request; the bracketed nesting is part of each key string
	 * and goes to the server unchanged.
	 */
	private static final String DATA_APPLIS_KEY = "data[Applis][u_key]";
	private static final String DATA_DEVICE_U_KEY = "data[Devices][u_key]";
	private static final String DATA_DEVICE_MODEL = "data[Devices][model]";
	private static final String DATA_DEVICE_VERSION = "data[Devices][version]";
	private static final String APPS_LANG = "Apps_lang[apps_lng_iso2]";

	// Context variable that can be used by sub classes
	protected Context mContext;

	public NoCertificateBasePostWorker(Context context) {
		this.mContext = context;
	}

	/**
	 * Reads the per-device ANDROID_ID from secure settings; start sends it as the device key in
	 * every POST it builds.
	 */
	public static String getUUID(Context context) {
		return Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	
	
	/**
	 * @see com.foxykeep.datadroid.interfaces.Worker#start(android.os.Bundle)
	 */
	@Override
	public Bundle start(Bundle args) {
		try {
			String url = getUrl(args);
			List<NameValuePair> params = getParams(args);
			 // getParams must return a modifiable list, because five entries are appended here; an
			 // unmodifiable list would throw UnsupportedOperationException, which neither catch
			 // clause handles. The language value is the default locale's language code, such as
			 // en.
			 params.add(new BasicNameValuePair(APPS_LANG,
			 Locale.getDefault().getLanguage()));
			 params.add(new BasicNameValuePair(DATA_DEVICE_VERSION, String.valueOf(Build.VERSION.SDK_INT)));
			 params.add(new BasicNameValuePair(DATA_DEVICE_MODEL, Build.MODEL));
			 params.add(new BasicNameValuePair(DATA_DEVICE_U_KEY, getUUID(mContext)));
			 params.add(new BasicNameValuePair(DATA_APPLIS_KEY, mContext.getPackageName()));
			 
			// If the HTTP layer throws, control jumps to the catch clauses and parseJson is never
			// called.
			String jsonStream = getStringFromPostUrl(mContext, url, params);
			Bundle resultData = parseJson(jsonStream, args);
			
			// A null from parseJson makes start fall through to return null; otherwise the raw
			// response text is also stored under the key json for callers.
			if (resultData != null) {
				resultData.putString("json", jsonStream);
				return resultData;
			}
		} catch (ClientProtocolException e) {
		} catch (CommunicationHelper.ApiException e) {
		}
		return null;
	}

	/**
	 * Execute a post request for the given url with its parameters
	 * 
	 * @param context
	 *            Context needed to execute the request
	 * @param url
	 *            Url
	 * @param params
	 *            Parameters of the post request
	 * @return The response in a string
	 * @throws ClientProtocolException
	 * @throws CommunicationHelper.ApiException
	 */
	public static String getStringFromPostUrl(Context context, String url,
			List<NameValuePair> params) throws ClientProtocolException,
			CommunicationHelper.ApiException {
		HttpResponse httpResponse = null;
		String result = null;
		try {
			// The helper's own ApiException type is rewrapped below as
			// CommunicationHelper.ApiException, the type that start catches, keeping the original
			// as the cause.
			httpResponse = NoCertificateCommunicationHelper.getInstance(context).getPostUrlContent(url, params);
			result = DataUtil.getObjectFromHttpResponse(httpResponse, context);
		} catch (com.foxykeep.datadroid.helpers.NoCertificateCommunicationHelper.ApiException e) {
			throw new CommunicationHelper.ApiException(e.getMessage(), e);
		}
		return result;
	}

	// ---------- ABSTRACT METHODS ----------

	/**
	 * @see com.foxykeep.datadroid.interfaces.Worker#getUrl(android.os.Bundle)
	 */
	@Override
	public abstract String getUrl(Bundle args);

	/**
	 * This method should return the params needed for the URL.
	 * 
	 * @param args
	 *            Bundle passed to the
	 *            {@link com.foxykeep.datadroid.interfaces.Worker#start(Bundle)}
	 *            method
	 * @return List of /NameValuePair/ that corresponds to the params needed for
	 *         the URL
	 */
	public abstract List<NameValuePair> getParams(Bundle args);

	/**
	 * @see com.foxykeep.datadroid.interfaces.Worker#parseJson(java.lang.String,
	 *      android.os.Bundle)
	 */
	@Override
	public abstract Bundle parseJson(String jsonStream, Bundle args);

}
