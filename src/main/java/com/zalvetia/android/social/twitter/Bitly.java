/*
 * Shortens URLs through the bit.ly v3 shorten endpoint using a login and an API key. The static
 * shorten reads both credentials from a string-array resource, builds a Bitly instance and calls
 * the private instance method. That method sends a GET with the credentials, URL and format as
 * query parameters and parses the JSON reply. Any failure, including a missing resource or a
 * non-200 status_code, leaves the caller with the original URL.
 */
package com.zalvetia.android.social.twitter;

import android.content.Context;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class Bitly {
	// The API; the system property social.bitly, a setting, points it elsewhere.
	private final static URI API = URI.create(System.getProperty("social.bitly", "https://api.bit.ly"));
	private final static String SHORTEN = "/v3/shorten";
	private final static String RESPONSE_FORMAT = "json";

	private String username;
	private String apiKey;

	public Bitly(String username, String apiKey) {
		this.username = username;
		this.apiKey = apiKey;
	}

	/**
	 * Returns data.url when the JSON status_code is 200 and otherwise throws with status_txt as
	 * the message; only the status_code field in the body is checked, not the HTTP status line.
	 */
	private String shorten(String url) throws Exception {
		
		DefaultHttpClient httpclient = new DefaultHttpClient();

		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("login", username));
		nvps.add(new BasicNameValuePair("apiKey", apiKey));
		nvps.add(new BasicNameValuePair("longUrl", url));
		nvps.add(new BasicNameValuePair("format", RESPONSE_FORMAT));
		// Keeps the scheme, host, port and path of API and appends /v3/shorten, so an overriding
		// base that has a path prefix keeps it; the parameters are form-encoded as UTF-8.
		URI uri = URIUtils
				.createURI(API.getScheme(), API.getHost(), API.getPort(), API.getPath() + SHORTEN,
						URLEncodedUtils.format(nvps, "UTF-8"), null);

		HttpGet httpget = new HttpGet(uri);

		HttpResponse response = httpclient.execute(httpget);

		HttpEntity entity = response.getEntity();
		String result = EntityUtils.toString(entity);
		
		response.getEntity().consumeContent();
		
		JSONObject json = new JSONObject(result);
		int status_code = json.getInt("status_code");
		if (status_code == 200) {
			return json.getJSONObject("data").getString("url");
		}else{
			String error = json.getString("status_txt");
			throw new Exception(error);
		}
	}

	public static String shorten(Context context, int configurationResId, String url) {
		try {
			// The array must hold the login at index 0 and the API key at index 1; a shorter array
			// throws and lands in the catch, which returns the long URL.
			String[] userAndKey = context.getResources().getStringArray(configurationResId);

			Bitly bitly = new Bitly(userAndKey[0], userAndKey[1]);
			url = bitly.shorten(url);
		} catch (Exception e) {
			//unable to shorten - use long url
		}

		return url;
	}
}
