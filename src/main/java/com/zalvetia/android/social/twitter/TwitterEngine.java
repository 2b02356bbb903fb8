/*
 * Calls the Twitter REST API on behalf of a session. Each public method builds a request with
 * HttpRequestBuilder against the API base, signs it with the session's OAuth credentials, runs it
 * through executeRequest and parses the JSON body into User objects or string lists, or discards
 * it. Non-200 replies become SocialException; JSON parse and signing failures are rethrown as
 * IOException with the cause's text appended. The id-listing methods come in pairs: a one-page
 * call that appends ids to a caller's list and returns the next cursor, and a loop that walks
 * cursors from -1 to 0.
 */
package com.zalvetia.android.social.twitter;

import android.net.Uri;

import com.zalvetia.android.social.HttpEngine;
import com.zalvetia.android.social.HttpRequestBuilder;
import com.zalvetia.android.social.SocialException;
import com.zalvetia.android.social.twitter.model.User;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import oauth.signpost.exception.OAuthException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TwitterEngine extends HttpEngine {

	// The API; the system property social.twitter.api, a setting, points it elsewhere.
	private static final Uri API_ENDPOINT = Uri.parse(System.getProperty("social.twitter.api", "https://api.twitter.com/1.1"));

	/**
	 * Uses getString, so numeric ids become their decimal text; an empty array gives an empty
	 * list.
	 */
	static public List<String> parseStringArray(final JSONArray data) throws JSONException {
		ArrayList<String> arr = new ArrayList<String>();
		for (int i = 0; i < data.length(); ++i) {
			arr.add(data.getString(i));
		}
		return arr;
	}

	/**
	 * Builds the request before signing, so the signature is computed over the finished method and
	 * URL.
	 */
	private HttpUriRequest sign(TwitterSession session, HttpRequestBuilder builder)
			throws OAuthException {
		HttpUriRequest request = builder.build();
		session.sign(request);
		return request;
	}

	private String executeRequest(HttpUriRequest request) throws IOException, SocialException,
			JSONException {
		// Turns off Expect: 100-continue, so a POST body is sent at once instead of waiting for an
		// interim 100 response.
		request.getParams().setBooleanParameter("http.protocol.expect-continue", false);

		HttpResponse response = execute(request);

		// read status line
		StatusLine status = response.getStatusLine();
		// if status is not OK then throw exception
		if (status.getStatusCode() != HttpStatus.SC_OK)
			throw new SocialException(SocialException.ErrorCode.UNEXPECTED, String.format(
					"HTTP %d: %s", status.getStatusCode(), status.getReasonPhrase()));

		// read content
		return EntityUtils.toString(response.getEntity());
	}

	/**
	 * Returns the signed-in user's own record; any non-200 reply, such as one rejecting the
	 * credentials, arrives as SocialException carrying the HTTP code and reason.
	 */
	public User accountVerifyCredentials(TwitterSession session) throws SocialException, IOException {
		try {
			HttpUriRequest request = sign(session, new HttpRequestBuilder(API_ENDPOINT).get("account/verify_credentials.json"));
			return User.parse(new JSONObject(executeRequest(request)));
		} catch (JSONException e) {
			// Only the exception's text is carried over, appended straight after the message.
			throw new IOException("cannot parse JSON" + e);
		} catch (OAuthException e) {
			throw new IOException("cannot sign request" + e);
		}
	}

	/**
	 * Sends the text as the status parameter; the reply body is read but ignored, so success means
	 * only that HTTP 200 came back.
	 */
	public void statusesUpdate(TwitterSession session, String status)
			throws SocialException, IOException {
		try {
			HttpUriRequest request = sign(session, new HttpRequestBuilder(API_ENDPOINT)
					.post("statuses/update.json").param("status", status));
			executeRequest(request);
		} catch (JSONException e) {
			throw new IOException("cannot parse JSON" + e);
		} catch (OAuthException e) {
			throw new IOException("cannot sign request" + e);
		}
	}

	/**
	 * Same as statusesUpdate, plus the image file attached as the media part with the given MIME
	 * type.
	 */
	public void statusesUpdateWithMedia(TwitterSession session, final String status, File image, String mimeType)
			throws SocialException, IOException {
		try {
			HttpUriRequest request = sign(session, new HttpRequestBuilder(API_ENDPOINT)
					.post("statuses/update_with_media.json").param("status", status)
					.file("media", image, mimeType));
			executeRequest(request);
		} catch (JSONException e) {
			throw new IOException("cannot parse JSON" + e);
		} catch (OAuthException e) {
			throw new IOException("cannot sign request" + e);
		}
	}

	/**
	 * Both identifiers go through the three-argument param with false; the reply is parsed as a
	 * single user object.
	 */
	public User usersShow(TwitterSession session, String userId, String screenName)
			throws SocialException, IOException {
		try {
			HttpUriRequest request = sign(session, new HttpRequestBuilder(API_ENDPOINT).get("users/show.json")
					.param("user_id", userId, false).param("screen_name", screenName, false));
			return User.parse(new JSONObject(executeRequest(request)));
		} catch (JSONException e) {
			throw new IOException("cannot parse JSON" + e);
		} catch (OAuthException e) {
			throw new IOException("cannot sign request" + e);
		}
	}

	/**
	 * Differs from usersContributees only in path; both parse a JSON array reply into a list of
	 * users.
	 */
	public List<User> usersContributors(TwitterSession session, String userId, String screenName)
			throws SocialException, IOException {
		try {
			HttpUriRequest request = sign(session, new HttpRequestBuilder(API_ENDPOINT)
					.get("users/contributors.json").param("user_id", userId, false)
					.param("screen_name", screenName, false));
			return User.parseCollection(new JSONArray(executeRequest(request)));
		} catch (JSONException e) {
			throw new IOException("cannot parse JSON" + e);
		} catch (OAuthException e) {
			throw new IOException("cannot sign request" + e);
		}
	}

	public List<User> usersContributees(TwitterSession session, String userId, String screenName)
			throws SocialException, IOException {
		try {
			HttpUriRequest request = sign(session, new HttpRequestBuilder(API_ENDPOINT)
					.get("users/contributees.json").param("user_id", userId, false)
					.param("screen_name", screenName, false));
			return User.parseCollection(new JSONArray(executeRequest(request)));
		} catch (JSONException e) {
			throw new IOException("cannot parse JSON" + e);
		} catch (OAuthException e) {
			throw new IOException("cannot sign request" + e);
		}
	}

	/**
	 * Fetches one page of follower ids for the given cursor, appends them to the caller's ids list
	 * and returns next_cursor_str for the next call.
	 */
	public String followersIds(TwitterSession session, List<String> ids, String userId,
			String screenName, String nextCursor) throws SocialException, IOException {
		try {
			HttpUriRequest request = sign(session, new HttpRequestBuilder(API_ENDPOINT)
					.get("followers/ids.json").param("user_id", userId, false)
					.param("screen_name", screenName, false).param("cursor", nextCursor, false));
			JSONObject data = new JSONObject(executeRequest(request));
			// The ids are appended before next_cursor_str is read, so a reply without that field
			// throws after the list has already grown.
			ids.addAll(parseStringArray(data.getJSONArray("ids")));
			return data.getString("next_cursor_str");
		} catch (JSONException e) {
			throw new IOException("cannot parse JSON" + e);
		} catch (OAuthException e) {
			throw new IOException("cannot sign request" + e);
		}
	}

	/**
	 * Starts at cursor "-1", which asks for the first page, and stops once a reply returns "0".
	 * With three pages the cursors run -1, c1, c2, 0 over three requests, and the ids collect in
	 * page order.
	 */
	public List<String> followersIds(TwitterSession session, String userId, String screenName)
			throws SocialException, IOException {
		List<String> ids = new ArrayList<String>();
		String cursor = "-1";
		while (!"0".equals(cursor)) {
			cursor = followersIds(session, ids, userId, screenName, cursor);
		}
		return ids;
	}

	/**
	 * Same paging contract as the one-page followersIds, against friends/ids.
	 */
	public String friendsIds(TwitterSession session, List<String> ids, String userId,
			String screenName, String nextCursor) throws SocialException, IOException {
		try {
			HttpUriRequest request = sign(session, new HttpRequestBuilder(API_ENDPOINT)
					.get("friends/ids.json").param("user_id", userId, false)
					.param("screen_name", screenName, false).param("cursor", nextCursor, false));
			JSONObject data = new JSONObject(executeRequest(request));
			ids.addAll(parseStringArray(data.getJSONArray("ids")));
			return data.getString("next_cursor_str");
		} catch (JSONException e) {
			throw new IOException("cannot parse JSON" + e);
		} catch (OAuthException e) {
			throw new IOException("cannot sign request" + e);
		}
	}

	/**
	 * Loops like the follower version; a failure on any page throws, and the ids gathered so far
	 * are lost with the local list.
	 */
	public List<String> friendsIds(TwitterSession session, String userId, String screenName)
			throws SocialException, IOException {
		List<String> ids = new ArrayList<String>();
		String cursor = "-1";
		while (!"0".equals(cursor)) {
			cursor = friendsIds(session, ids, userId, screenName, cursor);
		}
		return ids;
	}

}
