/*
 * Sends a comment on an event as a POST. getParams reads the event id and the text from the bundle
 * built by RequestManagerHelper.addEventCommentBundle and turns them into "event" and "content"
 * form pairs, while getUri points at a fixed endpoint. The response is typed as
 * AddEventCommentResult through the superclass constructor.
 */
package com.galvimex.andunss.data.workers;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.galvimex.andunss.data.DataSettings;
import com.galvimex.andunss.data.NetcoPostWorker;
import com.galvimex.andunss.model.AddEventCommentResult;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AddEventCommentWorker extends NetcoPostWorker {

	public static final String PARAMS_EVENT_ID = "event_id";
	public static final String PARAMS_CONTENT = "content";

	public AddEventCommentWorker(final Context context) {
		super(context, AddEventCommentResult.class);
	}

	@Override
	public List<NameValuePair> getParams(final Bundle bundle) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// getInt returns 0 when the key is absent, so a bundle without an event id sends "0"
		// rather than failing.
		params.add(new BasicNameValuePair("event",
				Integer.toString(bundle.getInt(PARAMS_EVENT_ID))));

		params.add(new BasicNameValuePair(
				"content", bundle
						.getString(PARAMS_CONTENT)));
		return params;
	}

	@Override
	public Uri getUri(final Bundle bundle) {
		// The URL ignores the bundle, so every request goes to the same path under
		// SERVER_ENDPOINT.
		return DataSettings.SERVER_ENDPOINT.buildUpon()
				.appendPath("events_addcomment.ijson").build();
	}

}
