/*
 * Posts a float rating for an event. getParams reads the id and note written by
 * getAddEventNoteBundle, and getUri gives a fixed endpoint. The reply is typed as
 * AddEventNoteResult.
 */
package com.galvimex.andunss.data.workers;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.galvimex.andunss.data.DataSettings;
import com.galvimex.andunss.data.NetcoPostWorker;
import com.galvimex.andunss.model.AddEventNoteResult;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AddEventNoteWorker extends NetcoPostWorker {

	/**
	 * These key values match AddPeopleNoteWorker's, which is harmless because each bundle goes to
	 * one worker.
	 */
	public static final String PARAM_EVENT_ID = "PARAM_EVENT_ID";
	public static final String PARAM_NOTE = "PARAM_NOTE";

	public AddEventNoteWorker(Context context) {
		super(context, AddEventNoteResult.class);
	}

	@Override
	public List<NameValuePair> getParams(Bundle bundle) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("event",
				String.valueOf(bundle.getInt(PARAM_EVENT_ID))));
		// String.valueOf on the float writes, for example, 3.0f as "3.0", so the server receives a
		// decimal point even for whole notes.
		params.add(new BasicNameValuePair("note",
				String.valueOf(bundle.getFloat(PARAM_NOTE))));

		return params;
	}

	@Override
	public Uri getUri(Bundle bundle) {
		return DataSettings.SERVER_ENDPOINT.buildUpon()
				.appendPath("events_addnote.ijson").build();
	}
}
