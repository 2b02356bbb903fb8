package com.galvimex.andunss.model;

import android.os.Parcel;

/**
 * Add place answer: 0 stored, -3 already added.
 */
public class AddPlaceResult extends StatusResult {

	public AddPlaceResult() { }

	/**
	 * Reads in the order writeToParcel writes.
	 */
	public AddPlaceResult(final Parcel in) {
		super(in);
	}

	/**
	 * The status code, sent as "data".
	 */
	public int getResultCode() {
		return getData();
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
