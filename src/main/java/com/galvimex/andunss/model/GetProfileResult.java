/*
 * Wraps one Profile from the "profile" key, parceled as a single nested Parcelable.
 */
package com.galvimex.andunss.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The logged-in user's profile.
 */
public class GetProfileResult implements Parcelable {
	@SerializedName("profile")
	private Profile profile;

	public GetProfileResult() { }

	/**
	 * Reads in the order writeToParcel writes.
	 */
	public GetProfileResult(final Parcel in) {
		// Profile's class loader resolves the class name writeParcelable stored. If the profile
		// was null when written, null comes back here, and callers must check for it before
		// reading fields.
		profile = in.readParcelable(Profile.class.getClassLoader());
	}

	public Profile getProfile() {
		return profile;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeParcelable(profile, flags);
	}

	public static final Creator CREATOR = new Creator() {
		@Override
		public GetProfileResult createFromParcel(final Parcel in) {
			return new GetProfileResult(in);
		}

		@Override
		public GetProfileResult[] newArray(final int size) {
			return new GetProfileResult[size];
		}
	};
}
