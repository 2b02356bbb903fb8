/*
 * Copies a Graph user object's id, full name, first name and last name into a read-only value.
 */
package com.zalvetia.android.social.facebook.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Facebook user, from the fields id, name, first_name and last_name.
 */
public class User {
    private String id;
    private String name;
    private String firstName;
    private String lastName;

    /**
     * Only keys present in the JSON are copied; missing ones leave the field null.
     */
    public static User parse(JSONObject json) throws JSONException {
        // Every field is optional, so parse does not fail on a missing key and callers must
        // null-check each getter.
        final User user = new User();
        user.id = json.optString("id", null);
        user.name = json.optString("name", null);
        user.firstName = json.optString("first_name", null);
        user.lastName = json.optString("last_name", null);
        return user;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }
}
