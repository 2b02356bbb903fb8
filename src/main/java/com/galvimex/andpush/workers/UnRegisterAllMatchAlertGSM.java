/*
 * Removes alerts for several matches in one request and drops them from the local cache. getUrl
 * joins the "matchId" long array into a comma list and fills three path slots with it, the device
 * UUID and the package name; no flags or token are sent. parseJson clears the cached matches only
 * once the reply parses as a JSON object.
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

public class UnRegisterAllMatchAlertGSM extends BaseWorker {

    private static final String UNREGISTER_TEAM_ALERT = GCMUtil.ALERTS_SERVER
            + "gsmsocceralertes/delallmatch/%s/%s/%s/1.ijson";

    private static final String COMMA = ",";

    public UnRegisterAllMatchAlertGSM(Context context) {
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
            final long[] matchsIds = params.getLongArray("matchId");
            for (final long matchId : matchsIds) {
                CacheHelper.removeMatchAlert(mContext, matchId);
            }
        } catch (final JSONException e) {
            // When the reply is not a JSON object, the bundle comes back with no "result" key and
            // no cache entry is removed.
            e.printStackTrace();
        }
        return bundle;
    }

    @Override
    public String getUrl(Bundle params) {

        final long[] matchsIds = params.getLongArray("matchId");

        String idsFormatted = new String();

        // {5, 9} gives "5,9", and {5} gives "5" with no trailing comma.
        for (int index = 0; index < matchsIds.length; index++) {
            idsFormatted = idsFormatted + String.valueOf(matchsIds[index]);
            if (index != matchsIds.length - 1) {
                idsFormatted = idsFormatted + COMMA;
            }
        }

        // Slot order here is ids, UUID, package, whereas the register workers put the package name
        // before the UUID.
        final String url = String.format(UNREGISTER_TEAM_ALERT, idsFormatted,
                AlertHelper.getUUID(mContext), mContext.getPackageName());

        return url;
    }
}
