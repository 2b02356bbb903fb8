/*
 * Subscribes the device to alerts for several matches in one request and mirrors the choice in the
 * local cache. getUrl joins the long array under "matchId" into a comma list. It fills nine path
 * slots with that list, the package name, the device UUID, the stored registration id, four flags
 * as 1 or 0, and the locale language. parseJson never reads the reply body; for each id it saves
 * the same four flags through CacheHelper. It returns a fresh bundle whose "result" is always
 * true.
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

public class RegisterAllMatchAlertGSM extends BaseWorker {

    private static final String REGISTER_ALL_MATCH_ALERT = GCMUtil.ALERTS_SERVER
            + "gsmsocceralertes/addallmatch/%s/%s/%s/%s/%s/%s/%s/%s/%s/1.ijson";

    private static final String COMMA = ",";

    public RegisterAllMatchAlertGSM(Context context) {
        super(context);
    }

    @Override
    public Bundle parseJson(String json, Bundle params) {
        final Bundle bundle = new Bundle();
        bundle.putBoolean("result", true);
        final boolean acBut = params.getBoolean("ACBUT", false);
        final boolean acTempBut = params.getBoolean("ACTEMP", false);
        final boolean acCom = params.getBoolean("ACCOM", false);
        final boolean acCard = params.getBoolean("ACCARD", false);
        // The same "matchId" array drives the URL and the cache writes, so both stay in step; a
        // missing array makes the loop throw.
        final long[] matchsIds = params.getLongArray("matchId");

        for (final long id : matchsIds) {
            CacheHelper.saveMatchAlert(mContext, id, acCard, acCom, acTempBut, acBut);
        }
        return bundle;
    }

    @Override
    public String getUrl(Bundle params) {
        final long[] matchsIds = params.getLongArray("matchId");
        final boolean acBut = params.getBoolean("ACBUT", false);
        final boolean acTempBut = params.getBoolean("ACTEMP", false);
        final boolean acCom = params.getBoolean("ACCOM", false);
        final boolean acCard = params.getBoolean("ACCARD", false);

        String idsFormatted = new String();

        // For ids {12, 34, 56} this gives "12,34,56". The comma is skipped after the last index,
        // and an empty array gives an empty string.
        for (int index = 0; index < matchsIds.length; index++) {
            idsFormatted = idsFormatted + String.valueOf(matchsIds[index]);
            if (index != matchsIds.length - 1) {
                idsFormatted = idsFormatted + COMMA;
            }
        }

        // URL flag order is ACBUT, ACCARD, ACTEMP, ACCOM, while saveMatchAlert takes card, com,
        // temp, but; keep both orders when changing either.
        final String url = String.format(REGISTER_ALL_MATCH_ALERT, idsFormatted,
                mContext.getPackageName(), AlertHelper.getUUID(mContext),
                GCMPrefsHelper.getRegistrationId(mContext), acBut ? 1 : 0, acCard ? 1 : 0,
                acTempBut ? 1 : 0, acCom ? 1 : 0, Locale.getDefault().getLanguage());

        return url;
    }
}
