package com.zalvetia.android.social.foursquare;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Parcel;

import com.zalvetia.android.social.Session;

/**
 * The {@code FoursquareSession} holds a Foursquare session.
 */
public final class FoursquareSession implements Session {
    /**
     * The keys are appended to a caller-supplied prefix. Several sessions can therefore share one
     * SharedPreferences file.
     */
    private static final String CALLBACK_URL = "callback-url";
    private static final String CLIENT_ID = "client-id";
    private static final String CLIENT_SECRET = "client-secret";
    private static final String ACCESS_TOKEN = "access-token";

    /**
     * There are three ways to build a session: from a resource array (never logged in), from saved
     * preferences, or from a Parcel.
     */
    public static final Creator<FoursquareSession> CREATOR = new Creator<FoursquareSession>() {
        public FoursquareSession createFromResources(Resources resources, int resourceId) {
            return new FoursquareSession(resources, resourceId);
        }
        
        public FoursquareSession createFromPreferences(SharedPreferences preferences, String prefix) {
            // The callback-url key marks a stored session. Without it, null is returned instead of
            // a session full of null fields.
            return preferences.contains(prefix + CALLBACK_URL) ? new FoursquareSession(preferences, prefix) : null;
        }

        public FoursquareSession createFromParcel(Parcel source) {
            return new FoursquareSession(source);
        }

        public FoursquareSession[] newArray(int size) {
            return new FoursquareSession[size];
        }
    };

    private final String callbackUrl;
    private final String clientId;
    private final String clientSecret;
    private String accessToken;

    /**
     * Construct a session with the specified {@code callbackUrl}, {@code clientId}, and {@code clientSecret}.
     *
     * @param callbackUrl the redirect URL
     * @param clientId the Foursquare application client id
     * @param clientSecret the Foursquare application secret
     */
    public FoursquareSession(String callbackUrl, String clientId, String clientSecret) {
        this.callbackUrl = callbackUrl;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.accessToken = null;
    }

    /**
     * Returns the callback URL.
     *
     * @return the URL
     */
    public String getCallbackUrl() {
        return callbackUrl;
    }
    
    /**
     * Returns the Foursquare application client id.
     *
     * @return the application client id
     */
    public String getClientId() {
        return clientId;
    }

    /**
     * Returns the Foursquare application secret.
     *
     * @return the application secret
     */
    public String getClientSecret() {
        return clientSecret;
    }

    /**
     * Returns the access token.
     *
     * @return the access token, or {@code null} if a session is not logged in
     */
    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Only the token is dropped; the application credentials stay, so the same session can log in
     * again.
     */
    public void clear() {
        accessToken = null;
    }

    /**
     * Returns whether the session is logged in.
     *
     * @return {@code true} if the session is logged in, {@code false} otherwise
     */
    public boolean isLoggedIn() {
        // An empty token counts as logged out here, although sign would still send it.
        return accessToken != null && accessToken.length() > 0;
    }

    //
    // Parcelable
    //

    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in the Parcel constructor. Adding a field means
     * changing both.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(callbackUrl);
        dest.writeString(clientId);        
        dest.writeString(clientSecret);        
        dest.writeString(accessToken);        
    }
    
    private FoursquareSession(Parcel source) {
        callbackUrl = source.readString();
        clientId = source.readString();        
        clientSecret = source.readString();        
        accessToken = source.readString();        
    }
    
    //
    // Session
    //
    
    public void writeToPreferences(SharedPreferences preferences, String prefix) {
        // commit writes synchronously. Putting a null token removes the key, so reading back
        // yields null again.
        preferences.edit()
            .putString(prefix + CALLBACK_URL, callbackUrl)
            .putString(prefix + CLIENT_ID, clientId)        
            .putString(prefix + CLIENT_SECRET, clientSecret)        
            .putString(prefix + ACCESS_TOKEN, accessToken)        
        .commit();
    }
    
    private FoursquareSession(SharedPreferences preferences, String prefix) {
        callbackUrl = preferences.getString(prefix + CALLBACK_URL, null);
        clientId = preferences.getString(prefix + CLIENT_ID, null);        
        clientSecret = preferences.getString(prefix + CLIENT_SECRET, null);        
        accessToken = preferences.getString(prefix + ACCESS_TOKEN, null);
    }
    
    private FoursquareSession(Resources resources, int resourceId) {
        // The array must hold at least callback URL, client id and client secret, in that order.
        // Fewer entries throw ArrayIndexOutOfBoundsException.
        final String[] values = resources.getStringArray(resourceId);

        callbackUrl = values[0];
        clientId = values[1];
        clientSecret = values[2];
        accessToken = null;
    }
}
