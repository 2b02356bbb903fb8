/*
 * Posts an invitation of one user to one event, using the two int ids from getEventInviteBundle.
 * The reply is typed as EventInviteResult.
 */
package com.galvimex.andunss.data.workers;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.galvimex.andunss.data.DataSettings;
import com.galvimex.andunss.data.NetcoPostWorker;
import com.galvimex.andunss.model.EventInviteResult;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class EventInviteWorker extends NetcoPostWorker {

	public static final String PARAM_EVENT_ID = "PARAM_EVENT_ID";
	public static final String PARAM_USER_ID = "PARAM_USER_ID";

	public EventInviteWorker(final Context context) {
		super(context, EventInviteResult.class);
	}

	@Override
	public List<NameValuePair> getParams(final Bundle bundle) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		// Both ids are sent as decimal text, and either one defaults to "0" if absent from the
		// bundle.
		params.add(new BasicNameValuePair("event",
				String.valueOf(bundle.getInt(PARAM_EVENT_ID))));
		params.add(new BasicNameValuePair("user",
				String.valueOf(bundle.getInt(PARAM_USER_ID))));

		return params;
	}

	@Override
	public Uri getUri(final Bundle bundle) {
		return DataSettings.SERVER_ENDPOINT.buildUpon()
				.appendPath("events_invite.ijson").build();
	}

}
