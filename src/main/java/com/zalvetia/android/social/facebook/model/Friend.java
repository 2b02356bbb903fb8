/*
 * Turns a Graph friends response into Friend objects: parseCollection walks the "data" array and
 * hands each element to parse, which copies id and name.
 */
package com.zalvetia.android.social.facebook.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A friend from a Graph friends page.
 */
public class Friend {
    private String id;
    private String name;

    public static Friend parse(JSONObject json) throws JSONException {
        final Friend friend = new Friend();
        // A missing key leaves the field null through the null fallback.
        friend.id = json.optString("id", null);
        friend.name = json.optString("name", null);
        return friend;
    }

    /**
     * Returns an empty list when "data" is absent.
     */
    public static List<Friend> parseCollection(JSONObject json) throws JSONException {
        final List<Friend> page = new ArrayList<Friend>();
        if (json.has("data")) {
            // A "data" value that is not an array, or an element that is not an object, throws
            // JSONException.
            JSONArray array = json.getJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                page.add(parse(array.getJSONObject(i)));
            }
        }
        return page;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
