/*
 * Removes the alert for one team from the server and from the local cache. parseJson removes the
 * cached team only if the reply parses as JSON. In that case it returns a new bundle with "result"
 * set to true; otherwise it returns an empty bundle.
 */
package com.galvimex.andpush.workers;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.interfaces.BaseWorker;
import com.galvimex.andpush.GCMUtil;
import com.galvimex.andpush.data.AlertHelper;
import com.galvimex.andpush.db.CacheHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class UnRegisterTeamAlertGSM extends BaseWorker {

    private static final String UNREGISTER_TEAM_ALERT = GCMUtil.ALERTS_SERVER
            + "gsmsocceralertes/delteam/%s/%s/%s/%s/1.ijson";

    public UnRegisterTeamAlertGSM(Context context) {
        super(context);
    }

    @Override
    public Bundle parseJson(String json, Bundle params) {
        final Bundle bundle = new Bundle();
        try {
            // only checks that the response is valid JSON
            @SuppressWarnings("unused")
            final JSONObject jsonObject = new JSONObject(json);
            bundle.putBoolean("result", true);
            final long teamId = params.getLong("teamId");
            CacheHelper.removeTeamAlert(mContext, teamId);
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        return bundle;
    }

    @Override
    public String getUrl(Bundle params) {
        final long teamId = params.getLong("teamId");
        // compId goes into the path as read, negative values included, and as 0 when absent.
        final long compId = params.getLong("compId");

        // Slot order is teamId, UUID, package name, compId, so compId comes last here while the
        // register workers put it second.
        final String url = String.format(UNREGISTER_TEAM_ALERT, teamId,
                AlertHelper.getUUID(mContext), mContext.getPackageName(), compId);

        return url;
    }

}
