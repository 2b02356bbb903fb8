/*
 * Searches ambassadors by placing the search term in the URL path, not in a form field. The term
 * comes from getAmbassadeurSearchBundle under PARAMS_SEARCH.
 */
package com.galvimex.andunss.data.workers;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.galvimex.andunss.data.DataSettings;
import com.galvimex.andunss.data.NetcoWorker;
import com.galvimex.andunss.model.GetAmbassadeursResult;

public class GetAmbassadeursWorker extends NetcoWorker {

	public static final String PARAMS_SEARCH = "PARAMS_SEARCH";

	public GetAmbassadeursWorker(Context context) {
		super(context, GetAmbassadeursResult.class);
	}

	@Override
	public Uri getUri(Bundle bundle) {
		// appendPath encodes the segment, so "ana" yields ambassadors_search/ana.ijson. If the key
		// is absent, bundle.get returns null and string concatenation produces "null.ijson".
		return DataSettings.SERVER_ENDPOINT.buildUpon()
				.appendPath("ambassadors_search")
				.appendPath(bundle.get(PARAMS_SEARCH) + ".ijson").build();
	}

}
