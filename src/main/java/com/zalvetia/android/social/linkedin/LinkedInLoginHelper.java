/*
 * Runs the OAuth 2 authorization-code sign-in inside a WebView. prepareLoginUrl builds the
 * authorization URL with a fresh random state. processUrl watches for the redirect to the
 * session's callback, checks the state and keeps the returned code. postprocessing then trades
 * that code for an access token and loads the user's profile into the session. The code and state
 * fields carry data between these calls, so the code relies on prepareLoginUrl running before
 * processUrl, and processUrl succeeding before postprocessing.
 */
package com.zalvetia.android.social.linkedin;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.zalvetia.android.social.LoginHelper;
import com.zalvetia.android.social.SocialException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Класс, реализующий авторизацию.
 */
public class LinkedInLoginHelper extends LoginHelper<LinkedInSession> {

    /** Используется для получения кода авторизации. */
    // The sign-in site; the system property social.linkedin.www, a setting, points it elsewhere.
    private static final String ENDPOINT =
            System.getProperty("social.linkedin.www", "https://www.linkedin.com") + "/uas/oauth2/authorization";

    /**
     * Authorization code taken from the callback; null until processUrl accepts a redirect, then
     * sent in the token request.
     */
    private String code;

    /**
     * Value sent as the state parameter; the callback must echo it back exactly, or the code is
     * rejected.
     */
    private String state;

    @Override
    protected String prepareLoginUrl(LinkedInSession session) throws Exception {
        final String PERMISSIONS = session.getPermissions();
        // Random 130 bits written in base 32 give at most 26 characters, since 2^130 equals 32^26.
        state = new BigInteger(130, new SecureRandom()).toString(32);

        Uri.Builder uriBuilder = Uri.parse(ENDPOINT)
                .buildUpon()
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("client_id", session.getApplicationKey())
                .appendQueryParameter("state", state)
                .appendQueryParameter("redirect_uri", session.getCallback());
        // With no configured permissions the scope parameter is left out entirely instead of being
        // sent empty.
        if (!TextUtils.isEmpty(PERMISSIONS)) {
            uriBuilder.appendQueryParameter("scope", PERMISSIONS);
        }
        return uriBuilder.build().toString();
    }

    @Override
    protected boolean processUrl(WebView view, LinkedInSession session,
            String url) throws Exception {
        // Any URL other than the callback returns false here without failing the login.
        if (null == url || !url.startsWith(session.getCallback())) {
            return false;
        }

        Uri uri = Uri.parse(url);
        String code = uri.getQueryParameter("code");
        String returnedState = uri.getQueryParameter("state");
        String error = uri.getQueryParameter("error");
        String errorDescr = uri.getQueryParameter("error_description");

        // Used only for the generic failure; with no error parameters it reads "error:null" and
        // "description:null" on two lines.
        String debug = String.format("error:%s\ndescription:%s", error, errorDescr);

        if (!TextUtils.isEmpty(code)) {
            // A code with a missing or different state fails the login instead of being stored,
            // including a redirect arriving before any login URL was prepared.
            if (null == state || !state.equals(returnedState)) {
                fail(new SocialException(SocialException.ErrorCode.UNEXPECTED, "state mismatch"));
                return false;
            }
            this.code = code;
            return true;
        } else {
            // access_denied is the OAuth 2 error for a user who declined, so it maps to
            // USER_DENIED; any other reply without a code carries the debug text.
            if ("access_denied".equals(error)) {
                fail(new SocialException(SocialException.ErrorCode.USER_DENIED));
            } else {
                fail(new SocialException(SocialException.ErrorCode.UNEXPECTED, debug));
            }

            return false;
        }
    }

    @Override
    protected boolean shouldOverride(WebView view, LinkedInSession session,
            String url) throws Exception {
        final boolean override;
        // Pages under the authorization endpoint stay in the WebView, while every other link is
        // passed to startViewActivity and override is returned as true.
        if (isLoginFormUrl(url)) {
            override = false;
        } else {
            override = true;
            startViewActivity(Uri.parse(url));
        }

        return override;
    }

    @Override
    protected boolean isLoginFormUrl(String url) throws Exception {
        // Prefix match, so the endpoint followed by "?response_type=code…" counts as the login
        // form; null never does.
        return null != url && url.startsWith(ENDPOINT);
    }

    @Override
    protected void postprocessing(LinkedInSession session) throws Exception {
        // The token endpoint is on the API host rather than the sign-in site, and redirect_uri
        // repeats the value sent in the authorization request, as OAuth 2 requires.
        Uri uri = Uri.parse(LinkedInEngine.API + "/uas/oauth2/accessToken")
            .buildUpon()
            .appendQueryParameter("grant_type", "authorization_code")
            .appendQueryParameter("client_id", session.getApplicationKey())
            .appendQueryParameter("client_secret", session.getApplicationSecret())
            .appendQueryParameter("redirect_uri", session.getCallback())
            .appendQueryParameter("code", code)
            .build();

        LinkedInEngine engine = null;
        HttpEntity entity = null;
        try {
            HttpClient client = new DefaultHttpClient();
            HttpUriRequest request = new HttpGet(uri.toString());
            HttpResponse response = client.execute(request);

            engine = new LinkedInEngine();
            entity = response.getEntity();
            String jsonAsString = EntityUtils.toString(entity);
            JSONObject json = new JSONObject(jsonAsString);
            // Missing fields give -1 and null, so a reply without a positive expires_in or a token
            // raises UNEXPECTED; for example, expires_in 5184000 is stored as 5184000000 ms.
            long expires = json.optLong("expires_in", -1);
            String accessToken = json.optString("access_token", null);

            if (expires > 0 && !TextUtils.isEmpty(accessToken)) {
                session.updateAccessTokenSecs(accessToken, expires);
                // Загрузка профиля
                engine.create(null);
                // The engine exists only for this profile request, which needs the token stored
                // just above.
                engine.updateUserProfile(session);
            } else {
                throw new SocialException(SocialException.ErrorCode.UNEXPECTED);
            }
        } finally {
            // Runs on success and failure alike; the engine is destroyed only if isCreated reports
            // that create ran.
            if (null != entity) {
                entity.consumeContent();
            }
            if (null != engine && engine.isCreated()) {
                engine.destroy();
            }
        }
    }
}
