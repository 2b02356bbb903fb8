/*
 * Builds Photo objects from Graph JSON, either from one object or from a page whose "data" array
 * parseCollection walks, calling parse on each element. The fields are read back only through
 * getters.
 */
package com.zalvetia.android.social.facebook.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Facebook photo, from the fields id, picture, source, width and height.
 */
public class Photo {
    private String id;
    private String picture;
    private String source;
    private int width;
    private int height;

    /**
     * Only keys present in the JSON are copied; a posted photo's answer holds just its id.
     */
    public static Photo parse(JSONObject json) throws JSONException {
        final Photo photo = new Photo();
        photo.id = json.optString("id", null);
        photo.picture = json.optString("picture", null);
        photo.source = json.optString("source", null);
        // A missing width or height becomes 0, so a photo parsed from a post answer reports 0 by 0
        // and null URLs.
        photo.width = json.optInt("width");
        photo.height = json.optInt("height");
        return photo;
    }

    /**
     * Returns an empty list when "data" is absent.
     */
    public static List<Photo> parseCollection(JSONObject json) throws JSONException {
        final List<Photo> page = new ArrayList<Photo>();
        if (json.has("data")) {
            // As in Friend, a non-array "data" or a non-object entry throws JSONException, and an
            // empty array gives an empty list.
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

    public String getPicture() {
        return picture;
    }

    public String getSource() {
        return source;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
