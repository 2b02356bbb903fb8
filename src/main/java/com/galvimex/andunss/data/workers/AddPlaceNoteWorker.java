/*
 * Posts a float rating for a place using the id and note from getAddPlaceNoteBundle. getUri is
 * fixed, and the reply is typed as the generic StatusResult.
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

public class AddPlaceNoteWorker extends NetcoPostWorker {
	
	public static final String PARAM_PLACE_ID = "PARAM_PLACE_ID";
	public static final String PARAM_NOTE = "PARAM_NOTE";

	public AddPlaceNoteWorker(Context context) {
		super(context, StatusResult.class);
	}

	@Override
	public List<NameValuePair> getParams(Bundle bundle) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		// A missing place id reads as 0 and a missing note as 0.0, because Bundle's getInt and
		// getFloat default to zero.
		params.add(new BasicNameValuePair("place", String.valueOf(bundle.getInt(PARAM_PLACE_ID))));
		params.add(new BasicNameValuePair("note", String.valueOf(bundle.getFloat(PARAM_NOTE))));
		
		return params;
	}

	@Override
	public Uri getUri(Bundle bundle) {
		return DataSettings.SERVER_ENDPOINT
				.buildUpon().appendPath("places_addnote.ijson").build();
	}
}
