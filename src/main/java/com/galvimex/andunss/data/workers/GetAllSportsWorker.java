/*
 * Fetches the full sports list from a fixed path and types the reply as GetAllSportsResult. It
 * sends no parameters, and the bundle passed to getUri is unused.
 */
package com.galvimex.andunss.data.workers;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.galvimex.andunss.data.DataSettings;
import com.galvimex.andunss.data.NetcoWorker;
import com.galvimex.andunss.model.GetAllSportsResult;

public class GetAllSportsWorker extends NetcoWorker {

	public GetAllSportsWorker(Context context) {
		super(context, GetAllSportsResult.class);
	}

	@Override
	public Uri getUri(Bundle bundle) {
		return DataSettings.SERVER_ENDPOINT
				.buildUpon()
				.appendPath("sports_getall.ijson")
				.build();
	}

}
