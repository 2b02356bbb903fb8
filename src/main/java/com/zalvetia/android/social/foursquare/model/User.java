/*
 * Parses a Foursquare user object into an id and optional first and last names.
 */
package com.zalvetia.android.social.foursquare.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Foursquare user, as in the "user" object of users/USER_ID.
 */
public class User {
    private String id;
    private String firstName;
    private String lastName;

    public static User parse(JSONObject json) throws JSONException {
        final User user = new User();
        // The id is required: getString throws JSONException when it is absent, while the names
        // fall back to null.
        user.id = json.getString("id");
        user.firstName = json.optString("firstName", null);
        user.lastName = json.optString("lastName", null);
        return user;
    }

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }
}
