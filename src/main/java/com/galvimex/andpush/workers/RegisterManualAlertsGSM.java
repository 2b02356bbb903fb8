/*
 * Registers the device for general push alerts by POSTing its GCM token, language, package name
 * and UUID as form fields. getUrl picks the endpoint, and getParams builds the four name/value
 * pairs. parseJson reads the server reply, sets "result" on the caller's params and, on success,
 * turns the manual-alerts flag on through AlertHelper.
 */
package com.galvimex.andpush.workers;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.helpers.DataUtil;
import com.foxykeep.datadroid.interfaces.BasePostWorker;
import com.galvimex.andpush.GCMPrefsHelper;
import com.galvimex.andpush.R;
import com.galvimex.andpush.data.AlertHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Manage the registration to the GCM alerts with the HTTP POST method
 *
 */
public class RegisterManualAlertsGSM extends BasePostWorker {

    private static final String FLUX = "flux";
    private static final String VALID = "valid";
    private static final String OK = "ok";
    /**
     * Bracketed key names make the posted body carry data[...] and Apps_lang[...] style fields.
     */
    private static final String DATA_TOKEN = "data[alert_token]";
    private static final String DATA_LANGUE = "Apps_lang[apps_lng_iso2]";
    private static final String DATA_PACKAGE_NAME = "data[Applis][u_key]";
    private static final String DATA_UDID = "data[Devices][u_key]";

    public RegisterManualAlertsGSM(Context context) {
        super(context);
    }

    @Override
    public Bundle parseJson(String json, Bundle params) {
        try {
            final JSONObject jsonObject = new JSONObject(json);
            final JSONObject flux = jsonObject.optJSONObject(FLUX);
            final int valid = DataUtil.manageInt(flux, VALID);
            // Success needs both flux.valid equal to 1 and a top-level "ok" key; every other
            // combination sets result to false.
            if (valid == 1) {
                if (jsonObject.has(OK)) {
                    params.putBoolean("result", true);
                    // This is the only place the manual-alerts flag is set on; failed or
                    // unparsable replies leave it unchanged.
                    AlertHelper.setManualAlerts(mContext, true);
                } else {
                    params.putBoolean("result", false);
                }
            } else {
                params.putBoolean("result", false);
            }
        } catch (final Exception e) {
            // ignored on purpose
        }
        // If parsing throws, no result is put here, so params goes back holding only what it
        // already had.
        return params;
    }

    /**
     * The gcm_register_url string resource is the endpoint whenever the system property is unset.
     */
    @Override
    public String getUrl(Bundle params) {
        // The system property andpush.register_url, a setting, points it elsewhere.
        return System.getProperty("andpush.register_url", mContext.getString(R.string.gcm_register_url));
    }

    @Override
    public List<NameValuePair> getParams(Bundle params) {
        // The token is read from prefs as stored; unlike RegisterTeamAlertGSM, this worker never
        // requests a new one when it is empty.
        final String regId = GCMPrefsHelper.getRegistrationId(mContext);
        final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair(DATA_TOKEN, regId));
        nameValuePairs.add(new BasicNameValuePair(DATA_LANGUE, Locale.getDefault().getLanguage()));
        nameValuePairs.add(new BasicNameValuePair(DATA_PACKAGE_NAME, mContext.getPackageName()));
        nameValuePairs.add(new BasicNameValuePair(DATA_UDID, AlertHelper.getUUID(mContext)));
        return nameValuePairs;
    }

}
