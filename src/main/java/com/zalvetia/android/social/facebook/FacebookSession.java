/*
 * Holds Facebook application settings (ID, secret, callback URL, permissions) together with the
 * access token set after sign-in. A session can be built from a four-entry string array resource,
 * from preferences or from a Parcel, and written back to preferences or a Parcel. Each read/write
 * pair uses the same fields in the same order. Only the token changes after construction: clear
 * drops it, and isLoggedIn reports whether a non-empty one is held.
 */
package com.zalvetia.android.social.facebook;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Parcel;
import android.text.TextUtils;

import com.zalvetia.android.social.Session;

public final class FacebookSession implements Session {
	/**
	 * Preference key suffixes; the caller's prefix goes in front, so prefix fb. gives the key
	 * fb.access-token.
	 */
	private static final String APPLICATION_ID = "application-id";
	private static final String APPLICATION_SECRET = "application-secret";
	private static final String CALLBACK_URL = "callback-url";
	private static final String PERMISSIONS = "permissions";
	private static final String ACCESS_TOKEN = "access-token";
	private final String applicationId;
	private final String applicationSecret;
	private final String callbackUrl;
	private final String []permissions;
	/**
	 * Null until setAccessToken is called or a stored token is loaded.
	 */
	private String accessToken;
	
	/**
	 * Constructor.
	 * 
	 * @param applicationId application ID.
	 * 
	 * @param applicationSecret application secret.
	 * 
	 * @param callbackUrl callback URL.
	 * 
	 * @param permissions permissions required.
	 */
	public FacebookSession(String applicationId, String applicationSecret, String callbackUrl, String... permissions) {
		this.applicationId = applicationId;
		this.applicationSecret = applicationSecret;
		this.callbackUrl = callbackUrl;
		this.permissions = permissions;
	}

	/**
	 * Returns application ID.
	 * 
	 * @return application ID.
	 */
	public String getApplicationId() {
		return applicationId;
	}

	/**
	 * Returns application secret.
	 * 
	 * @return application secret.
	 */
	public String getApplicationSecret() {
		return applicationSecret;
	}

	/**
	 * Returns callback URL.
	 * 
	 * @return callback URL.
	 */
	public String getCallbackUrl() {
		return callbackUrl;
	}

	/**
	 * Returns array of required permissions.
	 * 
	 * @return array of required permissions.
	 */
	public String[] getPermissions() {
		return permissions;
	}

	/**
	 * Returns access token granted by the server.
	 * 
	 * @return access token granted by the server.
	 */
	public String getAccessToken() {
		return accessToken;
	}

	/**
	 * Sets access token request and then granted by the server through 
	 * WebView-based authentication. Should not be used by developers.
	 * 
	 * @param accessToken access token granted by the server.
	 */
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	@Override
	public void clear() {
		// Only the token is dropped; the application settings stay for the next sign-in.
		this.accessToken = null;
	}

	@Override
	public boolean isLoggedIn() {
		// Both null and an empty string count as logged out.
		return accessToken != null && accessToken.length() > 0;
	}

	private FacebookSession(Parcel parcel) {
		this.applicationId = parcel.readString();
		this.applicationSecret = parcel.readString();
		this.callbackUrl = parcel.readString();
		// The array is sized from the count written before it, which readStringArray needs in
		// order to fill it.
		this.permissions = new String[parcel.readInt()];
		parcel.readStringArray(this.permissions);
		this.accessToken = parcel.readString();
	}

	private FacebookSession(SharedPreferences preferences, String prefix) {
		this.applicationId = preferences.getString(prefix + APPLICATION_ID, null);
		this.applicationSecret = preferences.getString(prefix + APPLICATION_SECRET, null);
		this.callbackUrl = preferences.getString(prefix + CALLBACK_URL, null);
		// Permissions are stored as one comma-joined string and split back here; an empty stored
		// string gives an empty array.
		this.permissions = TextUtils.split(preferences.getString(prefix + PERMISSIONS, null), ",");
		this.accessToken = preferences.getString(prefix + ACCESS_TOKEN, null);
	}

	private FacebookSession(Resources resources, int id) {
		// The resource array must hold ID, secret, callback URL and comma-separated permissions in
		// that order; fewer than four entries throws ArrayIndexOutOfBoundsException.
		final String[] array = resources.getStringArray(id);
		this.applicationId = array[0];
		this.applicationSecret = array[1];
		this.callbackUrl = array[2];
		this.permissions = TextUtils.split(array[3], ",");
		this.accessToken = null;
	}

	public static final Session.Creator<FacebookSession> CREATOR = new Session.Creator<FacebookSession>() {
		public FacebookSession createFromResources(Resources resources, int id) {
			return new FacebookSession(resources, id);
		}

		public FacebookSession createFromPreferences(SharedPreferences preferences, String prefix) {
			// The presence of the application ID key decides whether a session was stored; without
			// it null is returned.
			return preferences.contains(prefix + APPLICATION_ID) ? new FacebookSession(preferences, prefix) : null;
		}

		@Override
		public FacebookSession createFromParcel(Parcel parcel) {
			return new FacebookSession(parcel);
		}

		@Override
		public FacebookSession[] newArray(int size) {
			return new FacebookSession[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(applicationId);
		parcel.writeString(applicationSecret);
		parcel.writeString(callbackUrl);
		// Order must match the Parcel constructor: three strings, the permission count, the array,
		// then the token.
		parcel.writeInt(permissions.length);
		parcel.writeStringArray(permissions);
		parcel.writeString(accessToken);
	}

	@Override
	public void writeToPreferences(SharedPreferences preferences, String prefix) {
		preferences.edit().
			putString(prefix + APPLICATION_ID, applicationId).
			putString(prefix + APPLICATION_SECRET, applicationSecret).
			putString(prefix + CALLBACK_URL, callbackUrl).
			putString(prefix + PERMISSIONS, TextUtils.join(",", permissions)).
			putString(prefix + ACCESS_TOKEN, accessToken).
			commit();
	}
}
