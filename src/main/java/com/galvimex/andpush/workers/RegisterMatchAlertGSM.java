/*
 * Subscribes to alerts for a single match and stores the choice locally. getUrl fills nine path
 * slots with matchId, package name, UUID, stored registration id, four flags as 1 or 0, and the
 * language. parseJson never reads the reply; it saves the four flags for that match through
 * CacheHelper and returns a new bundle with "result" set to true.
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

public class RegisterMatchAlertGSM extends BaseWorker {

    private static final String REGISTER_MATCH_ALERT = GCMUtil.ALERTS_SERVER
            + "gsmsocceralertes/addmatch/%s/%s/%s/%s/%s/%s/%s/%s/%s/1.ijson";

    public RegisterMatchAlertGSM(Context context) {
        super(context);
    }

    @Override
    public Bundle parseJson(String json, Bundle params) {
        final Bundle bundle = new Bundle();
        bundle.putBoolean("result", true);

        final boolean acBut = params.getBoolean("ACBUT");
        final boolean acTempBut = params.getBoolean("ACTEMP");
        final boolean acCom = params.getBoolean("ACCOM");
        final boolean acCard = params.getBoolean("ACCARD");

        // getLong returns 0 for a missing "matchId", so an absent id is both sent and cached as
        // match 0.
        final long matchId = params.getLong("matchId");
        CacheHelper.saveMatchAlert(mContext, matchId, acCard, acCom, acTempBut, acBut);
        return bundle;
    }

    @Override
    public String getUrl(Bundle params) {

        final long matchId = params.getLong("matchId");
        final boolean acBut = params.getBoolean("ACBUT");
        final boolean acTempBut = params.getBoolean("ACTEMP");
        final boolean acCom = params.getBoolean("ACCOM");
        final boolean acCard = params.getBoolean("ACCARD");

        // Flags go into the URL as ACBUT, ACCARD, ACTEMP, ACCOM, but into saveMatchAlert as card,
        // com, temp, but.
        final String url = String.format(REGISTER_MATCH_ALERT, matchId, mContext.getPackageName(),
                AlertHelper.getUUID(mContext), GCMPrefsHelper.getRegistrationId(mContext),
                acBut ? 1 : 0, acCard ? 1 : 0, acTempBut ? 1 : 0, acCom ? 1 : 0, Locale.getDefault()
                        .getLanguage());

        return url;
    }
}
