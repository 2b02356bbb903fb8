/*
 * Pairs an avatar with a check-in count, decoded from JSON and parceled as a string and then an
 * int.
 */
package com.galvimex.andunss.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A user's check-ins at a place: avatar and count.
 */
public class CheckIn implements Parcelable {
	/**
	 * Null when the JSON has no "avatar"; writeString and readString carry that null across a
	 * Parcel unchanged.
	 */
	@SerializedName("avatar")
	private String avatar;
	/**
	 * Zero when "count" is missing from the JSON.
	 */
	@SerializedName("count")
	private int count;

	public CheckIn() { }

	/**
	 * Reads in the order writeToParcel writes.
	 */
	public CheckIn(final Parcel in) {
		avatar = in.readString();
		count = in.readInt();
	}

	public String getAvatar() {
		return avatar;
	}

	public int getCount() {
		return count;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(avatar);
		dest.writeInt(count);
	}

	public static final Creator CREATOR = new Creator() {
		@Override
		public CheckIn createFromParcel(final Parcel in) {
			return new CheckIn(in);
		}

		@Override
		public CheckIn[] newArray(final int size) {
			return new CheckIn[size];
		}
	};
}
