/*
 * Holds the current_version, min_version and url_update values read from a JSON object, and passes
 * them between Android components as a Parcelable.
 */
package com.galvimex.andpush.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.foxykeep.datadroid.helpers.DataUtil;

import org.json.JSONObject;

public class Versions implements Parcelable {

    private static final String CURRENT_VERSION = "current_version";
    private static final String MIN_VERSION = "min_version";
    private static final String URL_UPDATE = "url_update";

    public final int current_version;
    public final int min_version;
    public final String url_update;

    /**
     * Pulls each field from the JSON keys above through DataUtil helpers; what a missing or
     * wrong-typed key yields is decided by DataUtil.
     */
    public Versions(JSONObject json) {
        current_version = DataUtil.manageInt(json, CURRENT_VERSION);
        min_version = DataUtil.manageInt(json, MIN_VERSION);
        url_update = DataUtil.manageString(json, URL_UPDATE);
    }

    /**
     * Reads two ints and then a string, in the order writeToParcel writes them, so the two methods
     * must change together.
     */
    public Versions(Parcel src) {
        current_version = src.readInt();
        min_version = src.readInt();
        url_update = src.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(current_version);
        dest.writeInt(min_version);
        dest.writeString(url_update);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform uses this to rebuild Versions from a Parcel; newArray returns an array of
     * nulls.
     */
    public static final Parcelable.Creator<Versions> CREATOR = new Parcelable.Creator<Versions>() {
        @Override
        public Versions createFromParcel(Parcel parcel) {
            return new Versions(parcel);
        }

        @Override
        public Versions[] newArray(int i) {
            return new Versions[i];
        }
    };

}
