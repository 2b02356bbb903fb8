/*
 * Parses Twitter user objects, one at a time or from a bare JSON array, keeping id, name, screen
 * name and profile image URL.
 */
package com.zalvetia.android.social.twitter.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Twitter user object of API 1.1.
 */
public class User {
    private String id;
    private String name;
    private String screenName;
    private String profileImageUrl;

    public static User parse(JSONObject json) throws JSONException {
        final User user = new User();
        // The id comes from id_str, the string form, so it is kept as text rather than as a
        // number.
        user.id = json.optString("id_str", null);
        user.name = json.optString("name", null);
        user.screenName = json.optString("screen_name", null);
        user.profileImageUrl = json.optString("profile_image_url", null);
        return user;
    }

    public static List<User> parseCollection(JSONArray array) throws JSONException {
        final List<User> users = new ArrayList<User>();
        // Unlike the Facebook pages, the input is the array itself with no "data" wrapper; an
        // element that is not an object throws JSONException.
        for (int i = 0; i < array.length(); i++) {
            users.add(parse(array.getJSONObject(i)));
        }
        return users;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }
}
