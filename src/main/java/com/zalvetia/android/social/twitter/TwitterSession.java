/*
 * Holds Twitter app credentials and a user's OAuth 1.0a access token, and signs requests with
 * them. Login is two calls on one instance: retrieveAuthenticationUrl drops any token and fetches
 * a request token that lives only in the transient consumer, then retrieveAccessToken trades the
 * callback's verifier for the access token. The session moves through a Parcel or
 * SharedPreferences, and both store just the five strings, never the consumer or provider.
 */
package com.zalvetia.android.social.twitter;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Parcel;

import com.zalvetia.android.social.Session;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.OAuthProvider;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthProvider;
import oauth.signpost.exception.OAuthException;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * Holds the consumer credentials plus the OAuth 1.0a access token; the web login goes through
 * retrieveAuthenticationUrl, then retrieveAccessToken with the callback it ends on.
 */
public final class TwitterSession implements Session {
	/**
	 * Preference key suffixes; each is joined to the caller's prefix so several sessions can share
	 * one preferences file.
	 */
	private static final String CONSUMER_KEY = "consumer-key";
	private static final String CONSUMER_SECRET = "consumer-secret";
	private static final String CALLBACK_URL = "callback-url";
	private static final String ACCESS_TOKEN = "access-token";
	private static final String TOKEN_SECRET = "token-secret";
	// The OAuth endpoints; the system property social.twitter.oauth, a setting, points them elsewhere.
	private static final String OAUTH_ENDPOINT = System.getProperty("social.twitter.oauth", "https://api.twitter.com/oauth/");
	private final String consumerKey;
	private final String consumerSecret;
	private final String callbackUrl;
	private String accessToken;
	private String tokenSecret;
	// Keeps the request token between the authentication URL and the access token.
	private transient OAuthConsumer consumer;
	private transient OAuthProvider provider;

	private TwitterSession(String consumerKey, String consumerSecret, String callbackUrl, String accessToken,
			String tokenSecret) {
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
		this.callbackUrl = callbackUrl;
		this.accessToken = accessToken;
		this.tokenSecret = tokenSecret;
	}

	public String getCallbackUrl() {
		return callbackUrl;
	}

	/**
	 * Built lazily from the credentials and given the access token when one exists, so a session
	 * restored from a parcel or preferences signs without logging in again.
	 */
	private OAuthConsumer getConsumer() {
		if (consumer == null) {
			consumer = new CommonsHttpOAuthConsumer(consumerKey, consumerSecret);
			if (accessToken != null) {
				consumer.setTokenWithSecret(accessToken, tokenSecret);
			}
		}
		return consumer;
	}

	private OAuthProvider getProvider() {
		if (provider == null) {
			provider = new CommonsHttpOAuthProvider(OAUTH_ENDPOINT + "request_token", OAUTH_ENDPOINT + "access_token",
					OAUTH_ENDPOINT + "authorize");
		}
		return provider;
	}

	/**
	 * Fetches a request token and returns the authorization page for it, with its query string.
	 */
	public String retrieveAuthenticationUrl() throws OAuthException {
		// Dropping the consumer and token first makes getConsumer build a fresh consumer with no
		// access token for the request-token call.
		consumer = null;
		accessToken = null;
		tokenSecret = null;
		return getProvider().retrieveRequestToken(getConsumer(), callbackUrl);
	}

	/**
	 * Exchanges the verifier that the callback carries for the access token.
	 */
	public void retrieveAccessToken(Uri callback) throws OAuthException {
		// Relies on the consumer that holds the request token; a new instance would build a
		// consumer without it, so this must follow retrieveAuthenticationUrl on the same object.
		getProvider().retrieveAccessToken(getConsumer(), callback.getQueryParameter("oauth_verifier"));
		// Copied out of the consumer so they are saved by writeToParcel and writeToPreferences; if
		// the exchange throws, both stay null as retrieveAuthenticationUrl left them.
		accessToken = consumer.getToken();
		tokenSecret = consumer.getTokenSecret();
	}

	/**
	 * Signs the request with the consumer credentials and the access token.
	 */
	public void sign(HttpUriRequest request) throws OAuthException {
		getConsumer().sign(request);
	}

	@Override
	public void clear() {
		this.accessToken = null;
		this.tokenSecret = null;
		// Dropping the consumer makes the next sign or login build one without the old token.
		this.consumer = null;
	}

	@Override
	public boolean isLoggedIn() {
		// An empty token counts as logged out, as does null.
		return accessToken != null && accessToken.length() > 0;
	}

	/**
	 * Expects at least three items: consumer key, consumer secret and callback URL.
	 */
	public static final Session.Creator<TwitterSession> CREATOR = new Session.Creator<TwitterSession>() {
		public TwitterSession createFromResources(Resources resources, int id) {
			final String[] array = resources.getStringArray(id);
			// Fewer than three items throws ArrayIndexOutOfBoundsException; items after the third
			// are ignored.
			return new TwitterSession(array[0], array[1], array[2], null, null);
		}

		public TwitterSession createFromPreferences(SharedPreferences preferences, String prefix) {
			// Returns null when no consumer key is stored under the prefix, so callers must handle
			// a missing session.
			return preferences.contains(prefix + CONSUMER_KEY) ? new TwitterSession(
					preferences.getString(prefix + CONSUMER_KEY, null),
					preferences.getString(prefix + CONSUMER_SECRET, null),
					preferences.getString(prefix + CALLBACK_URL, null),
					preferences.getString(prefix + ACCESS_TOKEN, null),
					preferences.getString(prefix + TOKEN_SECRET, null)) : null;
		}

		@Override
		public TwitterSession createFromParcel(Parcel parcel) {
			// The five reads must keep the order of writeToParcel: key, secret, callback, token,
			// token secret.
			return new TwitterSession(parcel.readString(), parcel.readString(), parcel.readString(),
					parcel.readString(), parcel.readString());
		}

		@Override
		public TwitterSession[] newArray(int size) {
			return new TwitterSession[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(consumerKey);
		parcel.writeString(consumerSecret);
		parcel.writeString(callbackUrl);
		parcel.writeString(accessToken);
		parcel.writeString(tokenSecret);
	}

	@Override
	public void writeToPreferences(SharedPreferences preferences, String prefix) {
		// Writes all five values in one commit, so a later createFromPreferences with the same
		// prefix rebuilds this session.
		preferences.edit().
			putString(prefix + CONSUMER_KEY, consumerKey).
			putString(prefix + CONSUMER_SECRET, consumerSecret).
			putString(prefix + CALLBACK_URL, callbackUrl).
			putString(prefix + ACCESS_TOKEN, accessToken).
			putString(prefix + TOKEN_SECRET, tokenSecret).
			commit();
	}
}
