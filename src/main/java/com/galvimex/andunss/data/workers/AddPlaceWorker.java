/*
 * Creates a place as a POST. getParams unpacks the Place Parcelable from getAddPlaceBundle into
 * address, coordinate, category and activity fields. getUri is fixed, and the reply is typed as
 * AddPlaceResult.
 */
package com.galvimex.andunss.data.workers;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.galvimex.andunss.data.DataSettings;
import com.galvimex.andunss.data.NetcoPostWorker;
import com.galvimex.andunss.model.AddPlaceResult;
import com.galvimex.andunss.model.Place;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AddPlaceWorker extends NetcoPostWorker {
	
	public static final String PARAMS_PLACE = "place";

	public AddPlaceWorker(Context context) {
		super(context, AddPlaceResult.class);
	}

	@Override
	public List<NameValuePair> getParams(Bundle bundle) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The place, its category and its activities list are dereferenced without a check, so all
		// must be present.
		Place place = bundle.getParcelable(PARAMS_PLACE);
		params.add(new BasicNameValuePair("name", place.getName()));
		params.add(new BasicNameValuePair("address", place.getAddress()));
		params.add(new BasicNameValuePair("city", place.getCity()));
		params.add(new BasicNameValuePair("zip_code", place
				.getZipCode()));
		// Locale.US forces a dot as decimal separator whatever the device locale, and %f keeps six
		// decimals. For example, 48.8566 is sent as "48.856600".
		params.add(new BasicNameValuePair("latitude", String.format(Locale.US, "%f",
				place.getLatitude())));
		params.add(new BasicNameValuePair("longitude",
				String.format(Locale.US, "%f", place.getLongitude())));
		params.add(new BasicNameValuePair("category", Integer
				.toString(place.getCategory().getId())));
		// Only the first activity is sent, so the list must hold at least one, and any further
		// ones are dropped.
		params.add(new BasicNameValuePair("activity", Integer
				.toString(place.getActivities().get(0).getId())));
		return params;
	}

	@Override
	public Uri getUri(Bundle bundle) {
		return DataSettings.SERVER_ENDPOINT.buildUpon()
				.appendPath("places_add.ijson").build();
	}

}
