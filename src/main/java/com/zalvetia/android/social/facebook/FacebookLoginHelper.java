/*
 * Drives the Facebook OAuth sign-in inside a WebView, then trades the returned code for an access
 * token. initCookies resets the cookies and sets a locale before prepareLoginUrl builds the dialog
 * address. processUrl watches loaded URLs for the callback and either keeps its code in a field or
 * reports failure through fail, while shouldOverride and isLoginFormUrl decide which pages stay in
 * the view. postprocessing then sends the stored code to the Graph endpoint and writes the granted
 * token into the session, so it relies on processUrl having stored a code first.
 */
package com.zalvetia.android.social.facebook;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.zalvetia.android.social.LoginHelper;
import com.zalvetia.android.social.SocialException;

import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class FacebookLoginHelper extends LoginHelper<FacebookSession> {
	// The sign-in pages; the system property social.facebook.dialog, a setting, points them elsewhere.
	private static final Uri DIALOG = Uri.parse(System.getProperty("social.facebook.dialog", "https://m.facebook.com/"));
	/**
	 * Authorization code from the last callback that carried one; postprocessing reads it.
	 */
	private String code;

	@Override
	protected void initCookies(Context context, FacebookSession session) {
		// Instantiate singleton to enable cookies in the web view.
		CookieSyncManager.createInstance(context);

		// Set language for Facebook.
		final Locale locale = Locale.getDefault();
		final String localeStr = "locale=" + locale.getLanguage() + '_' + locale.getCountry();

		// Clear previous session, if any.
		CookieManager.getInstance().removeAllCookie();
		// Set after removeAllCookie so the clearing does not drop it; with an English, US default
		// locale the cookie is locale=en_US.
		CookieManager.getInstance().setCookie(DIALOG.getHost(), localeStr);
		CookieSyncManager.getInstance().sync();
	}

	@Override
	protected String prepareLoginUrl(FacebookSession session) {
		final String[] permissions = session.getPermissions();

		final Uri.Builder builder = DIALOG.buildUpon().
			appendPath("dialog").
			appendPath("oauth").
			appendQueryParameter("client_id", session.getApplicationId()).
			appendQueryParameter("redirect_uri", session.getCallbackUrl());

		// The scope parameter is left out for a null or empty permissions array; permissions email
		// and user_photos are joined as email,user_photos.
		if(permissions != null && permissions.length > 0) {
			builder.appendQueryParameter("scope", TextUtils.join(",", permissions));
		}

		return builder.build().toString();
	}
	
	@Override
	protected boolean processUrl(WebView webView, FacebookSession session, String url) {
		// Only URLs beginning with the session callback URL are handled. A callback with a code
		// returns true. One without a code fails with USER_DENIED for access_denied, or with
		// UNEXPECTED carrying error, reason and description otherwise, and returns false.
		if(url.startsWith(session.getCallbackUrl())) {
			Uri callback = Uri.parse(url);
			final String code = callback.getQueryParameter("code");
			if(code != null) {
				this.code = code;
				return true;
			}

			final String error = callback.getQueryParameter("error");
			if("access_denied".equals(error)) {
				fail(new SocialException(SocialException.ErrorCode.USER_DENIED));
			}
			else {
				final String reason = callback.getQueryParameter("error_reason");
				final String description = callback.getQueryParameter("error_description");
				fail(new SocialException(SocialException.ErrorCode.UNEXPECTED, String.format("error:%s\nreason:%s\ndescription:%s", error, reason, description)));
			}
		}

		return false;
	}

	@Override
	protected boolean shouldOverride(WebView webView, FacebookSession session, String url) {
		final Uri uri = Uri.parse(url);
		// On the dialog authority, /home.php restarts the OAuth dialog and any other path loads in
		// the view.
		if(DIALOG.getAuthority().equals(uri.getAuthority())) {
			if("/home.php".equals(uri.getPath())) {
				webView.loadUrl(prepareLoginUrl(session));
				return true;
			}

			return false;
		}

		// Pages on any other host open in an outside activity, not in the login view.
		startViewActivity(uri);
		return true;
	}

	@Override
	protected boolean isLoginFormUrl(String url) {
		final Uri uri = Uri.parse(url);
		// Compares the host rather than the authority, so a port in the URL does not affect the
		// match.
		return ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) &&
			DIALOG.getHost().equals(uri.getHost()) &&
		 	"/login.php".equals(uri.getPath());
	}

	@Override
	protected void postprocessing(FacebookSession session) throws Exception {
		final Uri uri = Uri.parse(FacebookEngine.ENDPOINT + "oauth/access_token").
			buildUpon().
			appendQueryParameter("client_id", session.getApplicationId()).
			appendQueryParameter("client_secret", session.getApplicationSecret()).
			appendQueryParameter("redirect_uri", session.getCallbackUrl()).
			appendQueryParameter("code", code).
			build();

		final HttpClient httpClient = new DefaultHttpClient();
		HttpEntity httpEntity = null;
		try {
			HttpResponse httpResponse = httpClient.execute(new HttpGet(uri.toString()));
			httpEntity = httpResponse.getEntity();

			final String responseText = EntityUtils.toString(httpEntity);
			try {
				final JSONTokener tokener = new JSONTokener(responseText);
				final Object nextValue = tokener.nextValue();
				// An error reply is a JSON object with an error member. A JSONException, from
				// non-JSON text or from an object without error, is ignored, and the text is then
				// read as a query string below.
				if(nextValue instanceof JSONObject) {
					JSONObject object = JSONObject.class.cast(nextValue);
					object = object.getJSONObject("error");
					final String type = object.getString("type");
					final String message = object.getString("message");
					throw new SocialException(SocialException.ErrorCode.UNEXPECTED, String.format("%s: %s", type, message));
				}
			}
			catch(JSONException e) {
			}

			//access token, in terms of API, is returned as uri
			final String accessToken = new Uri.Builder().encodedQuery(responseText).build().getQueryParameter("access_token");
			// The reply is parsed as a URL query, so access_token=abc&expires=60 yields abc; a
			// reply without that key ends in an exception.
			if(accessToken == null) {
				throw new SocialException(SocialException.ErrorCode.UNEXPECTED, "cannot retreive access token");
			}
			session.setAccessToken(accessToken);
		}
		finally {
			// httpEntity stays null if execute threw, so there is nothing to release.
			if(httpEntity != null) {
				httpEntity.consumeContent();
			}
		}
	}
}
