/*
 * Carries the guest-login status code. StatusResult parses and parcels it; this class adds a typed
 * getter and its own CREATOR.
 */
package com.galvimex.andunss.model;

import android.os.Parcel;

/**
 * Guest login answer: 200 when the zip code and establishment match.
 */
public class GuestLoginResult extends StatusResult {

	public GuestLoginResult() { }

	/**
	 * Reads in the order writeToParcel writes.
	 */
	public GuestLoginResult(final Parcel in) {
		super(in);
	}

	/**
	 * The status code, sent as "data".
	 */
	public int getResultCode() {
		return getData();
	}

	/**
	 * Android looks up this static field, so a parcelled answer is rebuilt as GuestLoginResult
	 * rather than as StatusResult.
	 */
	public static final Creator CREATOR = new Creator() {
		@Override
		public GuestLoginResult createFromParcel(final Parcel in) {
			return new GuestLoginResult(in);
		}

		@Override
		public GuestLoginResult[] newArray(final int size) {
			return new GuestLoginResult[size];
		}
	};
}
