/*
 * Fetches all ambassadors from one fixed path. It overrides only getUri and supplies no form
 * params, unlike the NetcoPostWorker subclasses.
 */
package com.galvimex.andunss.data.workers;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.galvimex.andunss.data.DataSettings;
import com.galvimex.andunss.data.NetcoWorker;
import com.galvimex.andunss.model.GetAllAmbasadeursResult;

public class GetAllAmbassadeursWorker extends NetcoWorker {

	public GetAllAmbassadeursWorker(Context context) {
		super(context, GetAllAmbasadeursResult.class);
	}

	@Override
	public Uri getUri(Bundle bundle) {
		// The bundle is ignored, so any bundle, including an empty one, gives the same URL.
		return DataSettings.SERVER_ENDPOINT
				.buildUpon()
				.appendPath("ambassadors_getall.ijson")
				.build();
	}
}
