/*
 * Drives Twitter's OAuth sign-in inside a WebView for the shared LoginHelper flow. prepareLoginUrl
 * must run first: it fetches the authentication and callback URLs from the session, and the later
 * checks compare against them. When the WebView reaches a URL starting with the callback, a denied
 * parameter fails the login. Otherwise the callback URI is kept, and postprocessing exchanges it
 * for an access token.
 */
package com.zalvetia.android.social.twitter;

import android.net.Uri;
import android.webkit.WebView;

import com.zalvetia.android.social.LoginHelper;
import com.zalvetia.android.social.SocialException;

import java.util.Locale;

import oauth.signpost.exception.OAuthException;

public class TwitterLoginHelper extends LoginHelper<TwitterSession> {

	private String loginUrl;
	private String callbackUrl;
	private Uri callback;

	@Override
	protected String prepareLoginUrl(TwitterSession session) throws OAuthException {
		this.loginUrl = session.retrieveAuthenticationUrl();
		this.callbackUrl = session.getCallbackUrl();
		// Adds the device language as lang; for a French default locale the URL ends in &lang=fr.
		// The leading & expects the authentication URL to have a query string already.
		this.loginUrl += "&lang=" + Locale.getDefault().getLanguage();
		return loginUrl;
	}

	@Override
	protected boolean processUrl(WebView view, TwitterSession session, String url)
			throws OAuthException {
		if (url.startsWith(callbackUrl)) {
			Uri query = Uri.parse(url);
			if (query.getQueryParameter("denied") != null) {
				fail(new SocialException(SocialException.ErrorCode.USER_DENIED));
				return false;
			}
			callback = query;
			return true;
		}
		return false;
	}

	@Override
	protected boolean shouldOverride(WebView view, TwitterSession session, String url) {
		// open all links except login in external browser
		if (!loginUrl.equals(url)) {
			startViewActivity(Uri.parse(url));
			return true;
		}
		return false;
	}

	@Override
	protected boolean isLoginFormUrl(String url) {
		return url.startsWith(loginUrl);
	}

	@Override
	protected void postprocessing(TwitterSession session) throws Exception {
		session.retrieveAccessToken(callback);
	}
}
