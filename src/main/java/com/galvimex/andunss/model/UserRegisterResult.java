/*
 * Carries the registration status code. StatusResult reads and parcels the value; this class adds
 * a typed getter and its own CREATOR.
 */
package com.galvimex.andunss.model;

import android.os.Parcel;

/**
 * Registration answer: 0 registered, negative codes as ErrorCodeHelper maps them.
 */
public class UserRegisterResult extends StatusResult {

	public UserRegisterResult() { }

	/**
	 * Reads in the order writeToParcel writes.
	 */
	public UserRegisterResult(final Parcel in) {
		super(in);
	}

	/**
	 * The status code, sent as "data".
	 */
	public int getResultCode() {
		return getData();
	}

	/**
	 * Android looks up this field so a parcelled answer returns as UserRegisterResult.
	 */
	public static final Creator CREATOR = new Creator() {
		@Override
		public UserRegisterResult createFromParcel(final Parcel in) {
			return new UserRegisterResult(in);
		}

		@Override
		public UserRegisterResult[] newArray(final int size) {
			return new UserRegisterResult[size];
		}
	};
}
