/*
 * Holds one push alert's fields, read from a JSON object through DataUtil helpers, and carries
 * them between components as a Parcelable. The json field keeps the whole source object as text,
 * so keys without a field of their own can still be read.
 */
package com.galvimex.andpush;

import android.os.Parcel;
import android.os.Parcelable;

import com.foxykeep.datadroid.helpers.DataUtil;

import org.json.JSONObject;

public class PushAlert implements Parcelable {
	
	private static final String SOUND = "sound";
	private static final String ALERT = "alert";
	private static final String XID = "xid";
	private static final String BADGE = "badge";
	private static final String TYPE = "type";

	public PushAlert(JSONObject jsonObject) {
		this.sound = DataUtil.manageString(jsonObject, SOUND);
		this.alert = DataUtil.manageString(jsonObject, ALERT);
		this.xid = DataUtil.manageString(jsonObject, XID);
		this.badge = DataUtil.manageInt(jsonObject, BADGE);
		this.type = DataUtil.manageString(jsonObject, TYPE);
		this.json = jsonObject.toString();
	}

	/**
	 * Reads in exactly the order writeToParcel writes; adding or reordering a field must change
	 * both methods together, or values shift into the wrong fields.
	 */
	public PushAlert(Parcel in) {
		sound = in.readString();
		alert = in.readString();
		xid = in.readString();
		badge = in.readInt();
		type = in.readString();
		json = in.readString();
	}
	public final String sound;
	public final String alert;
	public final String xid;
	public final String json;
	public final int badge;
	public final String type;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(sound);
		dest.writeString(alert);
		dest.writeString(xid);
		dest.writeInt(badge);
		dest.writeString(type);
		dest.writeString(json);
	}

    /**
     * The Parcel framework uses this to rebuild instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<PushAlert> CREATOR = new Creator<PushAlert>() {

        @Override
        public PushAlert[] newArray(int size) {
            return new PushAlert[size];
        }

        @Override
        public PushAlert createFromParcel(Parcel source) {
            return new PushAlert(source);
        }

    };
}
