/*
 * Sets or clears alerts for one team within a competition, registering with GCM first when no
 * token is stored. getUrl may block on gcm.register, then saves the new token and app version. It
 * then builds a ten-slot path from teamId, compId, package, UUID, token, four 1/0 flags and the
 * language. parseJson ignores the reply and updates the cache: the team's entry is removed when
 * all four flags are false and saved otherwise.
 */
package com.galvimex.andpush.workers;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.foxykeep.datadroid.interfaces.BaseWorker;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.galvimex.andpush.GCMPrefsHelper;
import com.galvimex.andpush.GCMUtil;
import com.galvimex.andpush.data.AlertHelper;
import com.galvimex.andpush.db.CacheHelper;

import java.io.IOException;
import java.util.Locale;

public class RegisterTeamAlertGSM extends BaseWorker {

    private static final String REGISTER_TEAM_ALERT = GCMUtil.ALERTS_SERVER
            + "gsmsocceralertes/addteam/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/1.ijson";

    public RegisterTeamAlertGSM(Context context) {
        super(context);
    }

    @Override
    public Bundle parseJson(String json, Bundle params) {
        final Bundle bundle = new Bundle();

        final boolean acBut = params.getBoolean("ACBUT");
        final boolean acTemp = params.getBoolean("ACTEMP");
        final boolean acCom = params.getBoolean("ACCOM");
        final boolean acCard = params.getBoolean("ACCARD");
        bundle.putBoolean("result", true);

        final long teamId = params.getLong("teamId");

        // With ACBUT true and the others false, the entry is saved with those flags. With all four
        // false it is removed, so switching every flag off acts as an unsubscribe.
        if (!acBut && !acCom && !acTemp && !acCard) {
            CacheHelper.removeTeamAlert(mContext, teamId);
        } else {
            CacheHelper.saveTeamAlert(mContext, teamId, acCard, acCom, acTemp, acBut);
        }
        return bundle;
    }

    @Override
    public String getUrl(Bundle params) {
        final long teamId = params.getLong("teamId");
        long compId = params.getLong("compId");

        String regId = GCMPrefsHelper.getRegistrationId(mContext);
        // Only a null or empty stored token triggers registration. The "REGISTRATION_ID" string is
        // what gets passed to gcm.register as its sender argument.
        if (TextUtils.isEmpty(regId)) {
            // gcm.register does blocking network I/O, so this getUrl must run off the main thread
            // when no token is stored.
            final GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(mContext);
            try {
                final String registrationId = params.getString("REGISTRATION_ID");
                regId = gcm.register(registrationId);

                GCMUtil.onRegistered(mContext, regId);
                // Storing the token lets later calls, here and in the other workers that read it
                // from prefs, skip registration.
                GCMPrefsHelper.setRegistrationId(mContext, regId);
                GCMPrefsHelper.setRegistrationIdVersion(mContext, GCMUtil.getAppVersion(mContext));
            } catch (IOException e) {
                // Register failed: no alert could reach this device, so none is registered.
                throw new IllegalStateException(e);
            }
        }

        // A negative compId is sent as 0, so -1 becomes 0; a missing compId already reads as 0.
        if (compId < 0) {
            compId = 0;
        }

        final boolean acBut = params.getBoolean("ACBUT");
        final boolean acTempBut = params.getBoolean("ACTEMP");
        final boolean acCompo = params.getBoolean("ACCOM");
        final boolean acCard = params.getBoolean("ACCARD");

        final String url = String.format(REGISTER_TEAM_ALERT, teamId, compId,
                mContext.getPackageName(), AlertHelper.getUUID(mContext), regId, acBut ? 1 : 0,
                acCard ? 1 : 0, acTempBut ? 1 : 0, acCompo ? 1 : 0, Locale.getDefault().getLanguage());

        return url;
    }
}
