/*
 * Subscribes to alerts for several teams of one competition in a single request and records each
 * team in the local cache. Unlike the match variant, the ids arrive already joined as the
 * "teamIds" string. getUrl puts that string into the path as given, followed by compId, package
 * name, UUID, registration id, four 1/0 flags and the language. parseJson splits the same string
 * back apart and saves the flags for every team.
 */
package com.galvimex.andpush.workers;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.interfaces.BaseWorker;
import com.galvimex.andpush.GCMPrefsHelper;
import com.galvimex.andpush.GCMUtil;
import com.galvimex.andpush.data.AlertHelper;
import com.galvimex.andpush.db.CacheHelper;

import java.util.Locale;

public class RegisterAllTeamsAlertGSM extends BaseWorker {

    private static final String URL = GCMUtil.ALERTS_SERVER
            + "gsmsocceralertes/addallteam/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/1.ijson";

    public RegisterAllTeamsAlertGSM(Context context) {
        super(context);
    }

    @Override
    public Bundle parseJson(String json, Bundle params) {
        final Bundle bundle = new Bundle();

        // Bundle.getBoolean without a default still yields false when a key is absent.
        final boolean acBut = params.getBoolean("ACBUT");
        final boolean acTempBut = params.getBoolean("ACTEMP");
        final boolean acCom = params.getBoolean("ACCOM");
        final boolean acCard = params.getBoolean("ACCARD");
        bundle.putBoolean("result", true);

        // teamIds is a comma-separated list of team ids
        final String[] teamIdArray = params.getString("teamIds").split(",");
        // Each piece goes through Long.valueOf, so "3,7" saves teams 3 and 7. A space or empty
        // entry, as in "3, 7" or "3,,7", throws NumberFormatException.
        for (int i = 0; i < teamIdArray.length; i++) {
            CacheHelper.saveTeamAlert(mContext, Long.valueOf(teamIdArray[i]), acCard, acCom, acTempBut, acBut);
        }
        return bundle;
    }

    @Override
    public String getUrl(Bundle params) {

        final String teamIds = params.getString("teamIds");
        final long compId = params.getLong("compId");
        final boolean acBut = params.getBoolean("ACBUT");
        final boolean acTempBut = params.getBoolean("ACTEMP");
        final boolean acCompo = params.getBoolean("ACCOM");
        final boolean acCard = params.getBoolean("ACCARD");

        final String url = String.format(URL, teamIds, compId, mContext.getPackageName(),
                AlertHelper.getUUID(mContext), GCMPrefsHelper.getRegistrationId(mContext),
                acBut ? 1 : 0, acCard ? 1 : 0, acTempBut ? 1 : 0, acCompo ? 1 : 0,
                Locale.getDefault().getLanguage());

        return url;
    }
}
