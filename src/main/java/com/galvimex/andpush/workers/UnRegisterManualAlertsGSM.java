/*
 * Unregisters the device from general push alerts with a GET whose path holds the package name and
 * UUID. parseJson applies the same success test as the POST registration worker: flux.valid equal
 * to 1 plus a top-level "ok". On success it clears the manual-alerts flag through AlertHelper. The
 * result is written into the caller's params.
 */
package com.galvimex.andpush.workers;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.helpers.DataUtil;
import com.foxykeep.datadroid.interfaces.BaseWorker;
import com.galvimex.andpush.GCMUtil;
import com.galvimex.andpush.data.AlertHelper;

import org.json.JSONObject;

public class UnRegisterManualAlertsGSM extends BaseWorker {

    private static final String UNREGISTER_ALERT = GCMUtil.ALERTS_SERVER
            + "alerteandroid/unregister/%s/%s.ijson";

    private static final String FLUX = "flux";

    private static final String VALID = "valid";

    private static final String OK = "ok";

    public UnRegisterManualAlertsGSM(Context context) {
        super(context);
    }

    @Override
    public Bundle parseJson(String response, Bundle params) {
        new Bundle();
        try {
            final JSONObject jsonObject = new JSONObject(response);
            final JSONObject flux = jsonObject.optJSONObject(FLUX);
            final int valid = DataUtil.manageInt(flux, VALID);
            // Any other reply sets result to false and leaves the flag. An exception puts no
            // result at all, and params returns as it came.
            if (valid == 1) {
                if (jsonObject.has(OK)) {
                    params.putBoolean("result", true);
                    AlertHelper.setManualAlerts(mContext, false);
                } else {
                    params.putBoolean("result", false);
                }
            } else {
                params.putBoolean("result", false);
            }
        } catch (final Exception e) {
            // ignored on purpose
        }
        return params;
    }

    @Override
    public String getUrl(Bundle params) {
        return String.format(UNREGISTER_ALERT, mContext.getPackageName(),
                AlertHelper.getUUID(mContext));
    }
}
