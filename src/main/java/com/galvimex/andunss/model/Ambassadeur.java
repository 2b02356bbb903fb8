/*
 * Holds one ambassador, decoded from JSON by Gson through the @SerializedName keys and moved
 * between Android components as a Parcel of four strings. The constructor and writeToParcel must
 * use the same sequence: name, sport, description, avatar.
 */
package com.galvimex.andunss.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * An ambassador: name, sport, HTML description and avatar.
 */
public class Ambassadeur implements Parcelable {
	@SerializedName("name")
	private String name;
	@SerializedName("sport")
	private String sport;
	@SerializedName("description")
	private String description;
	@SerializedName("avatar")
	private String avatar;

	public Ambassadeur() { }

	/**
	 * Reads in the order writeToParcel writes.
	 */
	public Ambassadeur(final Parcel in) {
		// Strings are read by position only, so swapping two reads here without swapping the
		// writes would silently put, for example, the sport text into name.
		name = in.readString();
		sport = in.readString();
		description = in.readString();
		avatar = in.readString();
	}

	public String getName() {
		return name;
	}

	public String getSport() {
		return sport;
	}

	public String getDescription() {
		return description;
	}

	public String getAvatar() {
		return avatar;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		// A null field is written as a null string and read back as null, so missing JSON keys
		// survive parceling unchanged.
		dest.writeString(name);
		dest.writeString(sport);
		dest.writeString(description);
		dest.writeString(avatar);
	}

	public static final Creator CREATOR = new Creator() {
		@Override
		public Ambassadeur createFromParcel(final Parcel in) {
			return new Ambassadeur(in);
		}

		@Override
		public Ambassadeur[] newArray(final int size) {
			return new Ambassadeur[size];
		}
	};
}
