/*
 * Drives Foursquare's OAuth2 token sign-in inside a WebView through LoginHelper's hooks.
 * prepareLoginUrl builds the authenticate URL from the session's client id and callback URL.
 * processUrl watches for that callback and either stores the access token in the session or
 * reports a SocialException through fail. shouldOverride keeps sign-in pages on the authenticate
 * host in the WebView and sends other pages to startViewActivity. postprocessing has nothing to
 * do.
 */
package com.zalvetia.android.social.foursquare;

import android.net.Uri;
import android.webkit.WebView;

import com.zalvetia.android.social.LoginHelper;
import com.zalvetia.android.social.SocialException;

public class FoursquareLoginHelper extends LoginHelper<FoursquareSession> { 
    // The sign-in site; the system property social.foursquare.oauth, a setting, points it elsewhere.
    private static final String AUTHENTICATE = System.getProperty("social.foursquare.oauth", "https://foursquare.com") + "/oauth2/authenticate";

    @Override
    protected void postprocessing(FoursquareSession session) throws Exception {
    }

    @Override
    protected String prepareLoginUrl(FoursquareSession session) {
        // Uri.Builder encodes each value. response_type=token makes the token come back in the
        // callback URL's fragment, and display=touch asks for the touch layout.
        return Uri.parse(AUTHENTICATE).buildUpon()
            .appendQueryParameter("client_id", session.getClientId())
            .appendQueryParameter("response_type", "token")
            .appendQueryParameter("redirect_uri", session.getCallbackUrl())
            .appendQueryParameter("display", "touch")
            .build()
            .toString();
    }
    
    @Override
    protected boolean processUrl(WebView view, FoursquareSession session, String url) {
        boolean r = true;
        
        if (url.startsWith(session.getCallbackUrl())) {
            final Uri uri = Uri.parse(url);
            // the token comes in the URL fragment, parse it as a query
            final Uri tokenUri = new Uri.Builder().encodedQuery(uri.getEncodedFragment()).build();
            final String token = tokenUri.getQueryParameter("access_token");
            
            if (token != null) {
                session.setAccessToken(token);
            } else {
                final String error = tokenUri.getQueryParameter("error");
                
                if ("access_denied".equals(error)) {
                    fail(new SocialException(SocialException.ErrorCode.USER_DENIED));
                } else {
                    fail(new SocialException(SocialException.ErrorCode.UNEXPECTED, 
                        String.format("error:%s", error)));
                }
                
                r = false;
            }
        } else {
            r = false;
        }
        
        return r;
    }
    
    @Override
    protected boolean shouldOverride(WebView view, FoursquareSession session, String url) {
        boolean r = true;
        final Uri uri = Uri.parse(url);
        
        if (Uri.parse(AUTHENTICATE).getAuthority().equals(uri.getAuthority())) {
            if ("/change_password".equals(uri.getPath())) {
                startViewActivity(uri);
            } else {
                r = false;
            }
        } else {
            startViewActivity(uri);
        }
        
        return r;
    }

    @Override
    protected boolean isLoginFormUrl(String url) {
        return url.startsWith(AUTHENTICATE);
    }
}
