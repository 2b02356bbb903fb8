/*
 * Sends Foursquare REST calls and turns the replies into model objects. Each public method builds
 * a request from ENDPOINT, adds credentials with sign, and sends it through executeRequest.
 * executeRequest uses the inherited execute and unwraps the reply's "meta"/"response" envelope. A
 * JSONException from parsing is thrown again as an IOException, so callers only handle
 * SocialException and IOException.
 */
package com.zalvetia.android.social.foursquare;

import android.net.Uri;

import com.zalvetia.android.social.HttpEngine;
import com.zalvetia.android.social.HttpRequestBuilder;
import com.zalvetia.android.social.SocialException;
import com.zalvetia.android.social.foursquare.model.User;
import com.zalvetia.android.social.foursquare.model.Venue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The {@code FoursquareEngine} performs HTTP requests to Foursquare REST API.
 */
public class FoursquareEngine extends HttpEngine {
    // The REST API; the system property social.foursquare.api, a setting, points it elsewhere.
    private static final Uri ENDPOINT = Uri.parse(System.getProperty("social.foursquare.api", "https://api.foursquare.com/v2"));

    /**
     * Each request starts from its own builder rooted at ENDPOINT, and the method path is added to
     * it.
     */
    private HttpRequestBuilder createBuilder() {
        return new HttpRequestBuilder(ENDPOINT);
    }

    /**
     * Chooses how the call is authorised. With no access token, the app's client id and secret are
     * sent, which allows calls without a logged-in user. Once a token is set, only oauth_token is
     * sent.
     */
    private HttpRequestBuilder sign(FoursquareSession session, HttpRequestBuilder builder) {
        if (session.getAccessToken() == null) {
            builder.param("client_id", session.getClientId());
            builder.param("client_secret", session.getClientSecret());
        } else {
            builder.param("oauth_token", session.getAccessToken());
        }

        return builder;
    }
    
    /**
     * Checks the reply at two levels. An HTTP status other than 200 fails first. A 200 reply must
     * also carry meta.code 200. For example, HTTP 200 with meta
     * {"code":400,"errorType":"param_error"} throws a message of "code: 400", "type:param_error"
     * and an empty "detail:". On success only the inner "response" object is returned.
     */
    private JSONObject executeRequest(HttpUriRequest request) throws IOException, SocialException, JSONException {
        HttpResponse response = execute(request);
        final StatusLine line = response.getStatusLine();
        
        if (line.getStatusCode() != 200) {
            throw new SocialException(SocialException.ErrorCode.UNEXPECTED,
                String.format("HTTP %d: %s", line.getStatusCode(), line.getReasonPhrase()));
        }
        
        final String content = EntityUtils.toString(response.getEntity());
        final JSONObject json = new JSONObject(content);
        // If "meta" or "code" is missing, this throws a JSONException, which the calling method
        // turns into an IOException.
        final JSONObject meta = json.getJSONObject("meta");
        final int code = meta.getInt("code");
 
        if (code == 200) {
            return json.getJSONObject("response");
        } else {
            final String type = meta.has("errorType") ? meta.getString("errorType") : "";
            final String detail = meta.has("errorDetail") ? meta.getString("errorDetail") : "";
            
            throw new SocialException(SocialException.ErrorCode.UNEXPECTED, 
                String.format("code: %d\ntype:%s\ndetail:%s", code, type, detail));
        }
    }

    /**
     * The id is placed directly into the path, for example "venues/" + "abc" gives venues/abc. The
     * reply's "venue" object is parsed.
     */
    public Venue venuesVenues(FoursquareSession session, String id) throws SocialException, IOException {
        final HttpUriRequest request = sign(session, createBuilder()
            .get("venues/" + id)).build();
        
        try {
            final JSONObject json = executeRequest(request);
            
            return Venue.parse(json.getJSONObject("venue"));
        } catch (final JSONException e) {
            throw new IOException("cannot parse JSON" + e);
        }
    }

    /**
     * The reply groups venues, so the items of every group are flattened into one list. The order
     * follows the groups, then the items within each group. A reply whose groups have no items
     * gives an empty list.
     */
    public List<Venue> venuesSearch(FoursquareSession session, String ll, String query) throws SocialException, IOException {
        final HttpUriRequest request = sign(session, createBuilder()
            .get("venues/search")
            .param("ll", ll)
            .param("query", query, false)).build();
        
        try {
            final JSONObject json = executeRequest(request);
            final List<Venue> venues = new ArrayList<Venue>();
            final JSONArray groups = json.getJSONArray("groups");
            
            for (int i = 0; i < groups.length(); i++) {
                final JSONObject group = groups.getJSONObject(i);
                final JSONArray items = group.getJSONArray("items");
                
                for (int j = 0; j < items.length(); j++) {
                    final JSONObject item = items.getJSONObject(j);
                    final Venue venue = Venue.parse(item);
                    
                    venues.add(venue);
                }
            }
            
            return venues;
        } catch (final JSONException e) {
            throw new IOException("cannot parse JSON" + e);
        }
    }

    /**
     * The response body is thrown away. Success means executeRequest did not throw.
     */
    public void checkinsAdd(FoursquareSession session, String venueId, String venue, String broadcast, String ll) throws SocialException, IOException {
        final HttpUriRequest request = sign(session, createBuilder()
            .post("checkins/add")
            .param("venueId", venueId, false)
            .param("venue", venue, false)
            .param("broadcast", broadcast, false)
            .param("ll", ll, false)).build();
        
        try {
            executeRequest(request);
        } catch (final JSONException e) {
            throw new IOException("cannot parse JSON" + e);
        }
    }
    
    /**
     * Like checkinsAdd, this only reports failure. venueId and text use the two-argument param,
     * unlike url.
     */
    public void tipsAdd(FoursquareSession session, String venueId, String text, String url) throws SocialException, IOException {
        final HttpUriRequest request = sign(session, createBuilder()
            .post("tips/add")
            .param("venueId", venueId)
            .param("text", text)
            .param("url", url, false)).build();
        
        try {
            executeRequest(request);
        } catch (final JSONException e) {
            throw new IOException("cannot parse JSON" + e);
        }
    }

    /**
     * The userId goes into the path unchanged. The "user" object inside the response is parsed
     * into a User.
     */
    public User usersUsers(FoursquareSession session, String userId) throws SocialException, IOException {
        final HttpUriRequest request = sign(session, createBuilder()
            .get("users/" + userId)).build();
        
        try {
            final JSONObject json = executeRequest(request);
            final JSONObject userJson = json.getJSONObject("user");
            final User user = User.parse(userJson);
            
            return user;
        } catch (final JSONException e) {
            throw new IOException("cannot parse JSON" + e);
        }
    }
}
