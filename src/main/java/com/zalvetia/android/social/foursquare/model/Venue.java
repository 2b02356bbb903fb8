/*
 * Reads a venue's required id, its optional name, and the address and coordinates from its nested
 * location object.
 */
package com.zalvetia.android.social.foursquare.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Foursquare venue: its id, name and location.
 */
public class Venue {
    private String id;
    private String name;
    private String address;
    private double latitude;
    private double longitude;

    /**
     * Reads the venue object itself.
     */
    public static Venue parse(JSONObject json) throws JSONException {
        final Venue venue = new Venue();
        venue.id = json.getString("id");
        venue.name = json.optString("name", null);
        // Without a location object the address stays null and both coordinates stay 0.0.
        JSONObject location = json.optJSONObject("location");
        if (location != null) {
            venue.address = location.optString("address", null);
            // With a location but no lat or lng key, optDouble gives NaN, so 0.0 and NaN mark
            // different absences.
            venue.latitude = location.optDouble("lat");
            venue.longitude = location.optDouble("lng");
        }
        return venue;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
