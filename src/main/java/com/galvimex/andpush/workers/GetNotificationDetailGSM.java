/*
 * Fetches the full message text for a received push alert. getUrl reads the PushAlert parcelable
 * under "ALERT" and puts its xid in the path. parseJson takes flux.message from the reply and adds
 * it to the caller's params under "result".
 */
package com.galvimex.andpush.workers;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.helpers.DataUtil;
import com.foxykeep.datadroid.interfaces.BaseJsonObjectWorker;
import com.galvimex.andpush.GCMUtil;
import com.galvimex.andpush.PushAlert;

import org.json.JSONException;
import org.json.JSONObject;

public class GetNotificationDetailGSM extends BaseJsonObjectWorker {

    private static final String FLUX = "flux";

    private static final String MESSAGE = "message";

    private static final String URL = GCMUtil.ALERTS_SERVER
            + "services/getnewsfromnotif/%s.ijson";

    public GetNotificationDetailGSM(Context context) {
        super(context);
    }

    @Override
    public String getUrl(Bundle params) {
        // An "ALERT" parcelable is required here; without one, alert is null and reading xid
        // throws.
        final PushAlert alert = params.getParcelable("ALERT");
        return String.format(URL, alert.xid);
    }

    @Override
    public Bundle parseJson(JSONObject json, Bundle params) {
        try {
            final JSONObject flux = json.getJSONObject(FLUX);
            final String message = DataUtil.manageString(flux, MESSAGE);
            params.putString("result", message);
        } catch (final JSONException e) {
            return null;
        }
        return params;
    }
}
