/*
 * Runs a GET request for a worker and turns the reply into a result Bundle. start fetches the
 * subclass URL through NoCertificateCommunicationHelper and reads the body as UTF-8. It strips
 * debug text around the JSON and passes the result to the subclass's parseJson. The cleaned text
 * is attached to the returned Bundle under json. A protocol or API failure, or a null from
 * parseJson, makes start return null. The static helpers can also be called directly with
 * cleanDebug turned off.
 */
package com.foxykeep.datadroid.interfaces;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.foxykeep.datadroid.helpers.CommunicationHelper;
import com.foxykeep.datadroid.helpers.NoCertificateCommunicationHelper;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public abstract class NoCertificateBaseWorker implements Worker {

	// Context variable that can be used by sub classes
	protected Context mContext;

	public NoCertificateBaseWorker(Context context) {
		this.mContext = context;
	}


	
	
	/**
	 * @see com.foxykeep.datadroid.interfaces.Worker#start(android.os.Bundle)
	 */
	@Override
	public Bundle start(Bundle args) {
		try {
			String url = getUrl(args);

			// cleanDebug is always true on this path, so parseJson receives text trimmed to the
			// first brace or bracket and cut before the known trailing markers.
			String jsonStream = getStringFromUrl(mContext, url, true);
			Bundle resultData = parseJson(jsonStream, args);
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
	 * Execute a get request for the given url
	 * 
	 * @param context
	 *            Context needed to execute the request
	 * @param url
	 *            Url
	 * @param cleanDebug
	 *            Whether debug information should be removed from the response
	 * @return The response in a string
	 * @throws ClientProtocolException
	 * @throws CommunicationHelper.ApiException
	 */
	public static String getStringFromUrl(Context context, String url, boolean cleanDebug)
			throws ClientProtocolException, CommunicationHelper.ApiException {
		HttpResponse httpResponse = null;
		String result = null;
		try {
			httpResponse = NoCertificateCommunicationHelper.getInstance(context)
					.getUrlContent(url);
			result = getObjectFromHttpResponse(httpResponse, context, cleanDebug);
		} catch (com.foxykeep.datadroid.helpers.NoCertificateCommunicationHelper.ApiException e) {
			throw new CommunicationHelper.ApiException(e.getMessage(), e);
		}
		return result;
	}
	
	/**
	 * Reads the whole entity as UTF-8 whatever the status. A non-200 status still returns the body
	 * text and only adds an error log line tagged with the context's class name. A read failure
	 * prints its stack trace and leaves the result null, so callers may receive null.
	 */
	public static String getObjectFromHttpResponse(
			HttpResponse response, Context context, boolean cleanDebug) {

		String responseString = null;

		HttpEntity entity = null;

		if (response.getStatusLine().getStatusCode() == 200) {
			// If status code is good (200)
			try {
				entity = response.getEntity();
				responseString = EntityUtils.toString(entity, HTTP.UTF_8);
				
				if(cleanDebug){
					responseString = cleanDebug(responseString);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// If status code is a bad one
			try {
				entity = response.getEntity();
				responseString = EntityUtils.toString(entity, HTTP.UTF_8);
				if(cleanDebug){
					responseString = cleanDebug(responseString);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.e(context.getClass().getName(),
					"Bad response code: "
							+ response.getStatusLine().getStatusCode());
		}

		return responseString;
	}
	
	/**
	 * Delete leading debug information before the JSON data and trailing
	 * html debug information after it.
	 * 
	 * @param result
	 *            Result String to work on
	 * @return the result String without the debug information
	 */
	private static String cleanDebug(String result) {
		
		// Leading text is cut only when the first brace is past index 0. For example, with
		// dbg{"a":[1]} startClean is 3 and startClean2 is 8, so the substring starts at 3. If a
		// bracket sits at index 0, neither branch runs and the string is left as is. If there is
		// no bracket, the cut goes to the brace. With no brace at all, nothing is cut.
		int startClean = result.indexOf("{");
		if (startClean > 0) {
			int startClean2 = result.indexOf("[");
			if (startClean2 > 0){  
				// We found a starting tag so we clean the result string
				result = result.substring(Math.min(startClean, startClean2));
			}else if (startClean2 == -1) {
				result = result.substring(startClean);
			}
		}
		

		int endClean = result.lastIndexOf("<!-- Cached Render Time");
		if (endClean >= 0) {
			// We found trailing debug information so we cut it off
			result = result.substring(0, endClean);
		}
		
		endClean = result.indexOf("/*<table");
		if (endClean >= 0) {
			// We found trailing debug information so we cut it off
			result = result.substring(0, endClean);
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
	 * @see com.foxykeep.datadroid.interfaces.Worker#parseJson(java.lang.String,
	 *      android.os.Bundle)
	 */
	@Override
	public abstract Bundle parseJson(String jsonStream, Bundle args);

}
