/*
 * Posts a single sport id, taken from getAddSportBundle, to a fixed endpoint. The reply is typed
 * as AddSportResult.
 */
package com.galvimex.andunss.data.workers;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.galvimex.andunss.data.DataSettings;
import com.galvimex.andunss.data.NetcoPostWorker;
import com.galvimex.andunss.model.AddSportResult;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AddSportWorker extends NetcoPostWorker {

	public static final String PARAM_SPORT_ID = "PARAM_SPORT_ID";

	public AddSportWorker(Context context) {
		super(context, AddSportResult.class);
	}

	@Override
	public List<NameValuePair> getParams(Bundle bundle) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		// The form field is "sportid", while the bundle key is PARAM_SPORT_ID. A missing id sends
		// "0".
		params.add(new BasicNameValuePair("sportid", String
				.valueOf(bundle.getInt(PARAM_SPORT_ID))));

		return params;
	}

	@Override
	public Uri getUri(Bundle bundle) {
		return DataSettings.SERVER_ENDPOINT.buildUpon()
				.appendPath("sports_add.ijson").build();
	}
}
