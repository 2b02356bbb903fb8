/*
 * Downloads this app's JSON config for the device language and wraps its "feeds" object in a
 * Versions parcelable, stored in the caller's params under "result".
 */
package com.galvimex.andpush.workers;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.interfaces.BaseJsonObjectWorker;
import com.galvimex.andpush.GCMUtil;
import com.galvimex.andpush.bo.Versions;

import java.util.Locale;

import org.json.JSONObject;

public class CheckVersionWorker extends BaseJsonObjectWorker {

    public static final String FEEDS = "feeds";

    public static final String URL = GCMUtil.ALERTS_SERVER
            + "Applications/Config/%s/%s.ijson";

    public CheckVersionWorker(Context context) {
        super(context);
    }

    @Override
    public Bundle parseJson(JSONObject json, Bundle params) {
        Versions versions = new Versions(json.optJSONObject(FEEDS));
        params.putParcelable("result", versions);
        return params;
    }

    @Override
    public String getUrl(Bundle params) {
        // For language "fr", the path becomes Applications/Config/ followed by the package name,
        // then fr.ijson, after ALERTS_SERVER.
        return String.format(URL, mContext.getPackageName(), Locale.getDefault().getLanguage());
    }

}
