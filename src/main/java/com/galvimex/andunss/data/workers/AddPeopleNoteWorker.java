/*
 * Posts a rating that one user gives another within an event. getParams reads event id, user id
 * and note from the bundle built by getAddPeopleNoteBundle. The reply is parsed as the generic
 * StatusResult.
 */
package com.galvimex.andunss.data.workers;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.galvimex.andunss.data.DataSettings;
import com.galvimex.andunss.data.NetcoPostWorker;
import com.galvimex.andunss.model.StatusResult;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AddPeopleNoteWorker extends NetcoPostWorker {

	public static final String PARAM_EVENT_ID = "PARAM_EVENT_ID";
	public static final String PARAM_USER_ID = "PARAM_USER_ID";
	public static final String PARAM_NOTE = "PARAM_NOTE";

	public AddPeopleNoteWorker(Context context) {
		super(context, StatusResult.class);
	}

	@Override
	public List<NameValuePair> getParams(Bundle bundle) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("event",
				String.valueOf(bundle.getInt(PARAM_EVENT_ID))));
		params.add(new BasicNameValuePair("user",
				String.valueOf(bundle.getInt(PARAM_USER_ID))));
		// The float note is sent as its String.valueOf text, so 2.5f becomes "2.5".
		params.add(new BasicNameValuePair("note",
				String.valueOf(bundle.getFloat(PARAM_NOTE))));

		return params;
	}

	@Override
	public Uri getUri(Bundle bundle) {
		return DataSettings.SERVER_ENDPOINT.buildUpon()
				.appendPath("events_addpeoplenote.ijson").build();
	}
}
