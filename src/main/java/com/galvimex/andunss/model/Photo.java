/*
 * Holds a photo's id and three URLs from JSON, plus a selection flag for the UI. Only the four
 * sent fields go through the Parcel, in the same order both ways.
 */
package com.galvimex.andunss.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A photo in three sizes. The checked state belongs to the screen and is neither sent nor
 * parcelled.
 */
public class Photo implements Parcelable {
	@SerializedName("id")
	private int id;
	@SerializedName("small_url")
	private String smallUrl;
	@SerializedName("medium_url")
	private String mediumUrl;
	@SerializedName("original_url")
	private String originalUrl;
	/**
	 * transient keeps Gson from reading or writing this flag. After a Parcel round trip it is
	 * always false, since the constructor never sets it.
	 */
	private transient boolean checked;

	public Photo() { }

	/**
	 * Reads in the order writeToParcel writes.
	 */
	public Photo(final Parcel in) {
		// Reads the id, then the small, medium and original URLs, in the order writeToParcel
		// writes them.
		id = in.readInt();
		smallUrl = in.readString();
		mediumUrl = in.readString();
		originalUrl = in.readString();
	}

	public int getId() {
		return id;
	}

	public String getSmallUrl() {
		return smallUrl;
	}

	public String getMediumUrl() {
		return mediumUrl;
	}

	public String getOriginalUrl() {
		return originalUrl;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeInt(id);
		dest.writeString(smallUrl);
		dest.writeString(mediumUrl);
		dest.writeString(originalUrl);
	}

	/**
	 * Lets Android rebuild Photo objects from a Parcel.
	 */
	public static final Creator CREATOR = new Creator() {
		@Override
		public Photo createFromParcel(final Parcel in) {
			return new Photo(in);
		}

		@Override
		public Photo[] newArray(final int size) {
			return new Photo[size];
		}
	};
}
