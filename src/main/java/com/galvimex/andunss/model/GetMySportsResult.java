/*
 * The user's sports as one list of Sport from the "sports" key, parceled with writeList.
 */
package com.galvimex.andunss.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's sports.
 */
public class GetMySportsResult implements Parcelable {
	@SerializedName("sports")
	private List<Sport> sports;

	public GetMySportsResult() { }

	/**
	 * Reads in the order writeToParcel writes.
	 */
	public GetMySportsResult(final Parcel in) {
		// readList appends rather than returns, so the list is created first. Sport's class loader
		// then finds each stored Sport, and a null list comes back empty instead of null.
		sports = new ArrayList<Sport>();
		in.readList(sports, Sport.class.getClassLoader());
	}

	public List<Sport> getSports() {
		return sports;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeList(sports);
	}

	public static final Creator CREATOR = new Creator() {
		@Override
		public GetMySportsResult createFromParcel(final Parcel in) {
			return new GetMySportsResult(in);
		}

		@Override
		public GetMySportsResult[] newArray(final int size) {
			return new GetMySportsResult[size];
		}
	};
}
