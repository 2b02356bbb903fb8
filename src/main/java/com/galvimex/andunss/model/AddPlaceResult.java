/*
 * Carries the status of an add-place request plus the new place's id. The id is parceled after
 * whatever StatusResult writes, and it is read back in that same position.
 */
package com.galvimex.andunss.model;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

/**
 * Add place answer: 0 stored, with the new place's id; -3 already added.
 */
public class AddPlaceResult extends StatusResult {
	/**
	 * Stays 0 when the JSON omits "place_id", since int fields default to 0.
	 */
	@SerializedName("place_id")
	private int placeId;

	public AddPlaceResult() { }

	/**
	 * Reads in the order writeToParcel writes.
	 */
	public AddPlaceResult(final Parcel in) {
		super(in);
		// This has to follow super(in), because writeToParcel appends the id after the
		// superclass's fields; reading it earlier would take the superclass's bytes.
		placeId = in.readInt();
	}

	public int getPlaceId() {
		return placeId;
	}

	/**
	 * The status code, sent as "data".
	 */
	public int getResultCode() {
		return getData();
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(placeId);
	}

	public static final Creator CREATOR = new Creator() {
		@Override
		public AddPlaceResult createFromParcel(final Parcel in) {
			return new AddPlaceResult(in);
		}

		@Override
		public AddPlaceResult[] newArray(final int size) {
			return new AddPlaceResult[size];
		}
	};
}
