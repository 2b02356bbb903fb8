/*
 * Creates an event as a POST. getParams unpacks the Event Parcelable stored by getAddEventBundle
 * into name, place id, activity id and start/end form fields. getUri is a fixed endpoint, and the
 * reply is typed as AddEventResult.
 */
package com.galvimex.andunss.data.workers;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.galvimex.andunss.data.DataSettings;
import com.galvimex.andunss.data.NetcoPostWorker;
import com.galvimex.andunss.model.AddEventResult;
import com.galvimex.andunss.model.Event;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AddEventWorker extends NetcoPostWorker {
	
	public static final String PARAMS_EVENT = "event";

	public AddEventWorker(Context context) {
		super(context, AddEventResult.class);
	}

	@Override
	public List<NameValuePair> getParams(Bundle bundle) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		// The event, its place and its sport must all be non-null, since each is dereferenced
		// below with no check.
		Event event = bundle.getParcelable(PARAMS_EVENT);
		params.add(new BasicNameValuePair("name", event.getName()));
		params.add(new BasicNameValuePair("place", Integer.toString(event.getPlace().getId())));
		params.add(new BasicNameValuePair("activity", Integer.toString(event.getSport().getId())));
		// Start and end are sent as the decimal text of the longs from the Event, with no
		// conversion here.
		params.add(new BasicNameValuePair("date_start", Long.toString(event.getStart())));
		params.add(new BasicNameValuePair("date_end", Long.toString(event.getEnd())));
		
		return params;
	}

	@Override
	public Uri getUri(Bundle bundle) {
		return DataSettings.SERVER_ENDPOINT
				.buildUpon().appendPath("events_add.ijson").build();
	}

}
