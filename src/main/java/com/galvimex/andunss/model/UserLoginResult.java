/*
 * Carries the login status code. StatusResult handles the parsing and the Parcel; this class adds
 * a typed getter and its own CREATOR.
 */
package com.galvimex.andunss.model;

import android.os.Parcel;

/**
 * Login answer: 200 (or 400) logged in, 401 wrong password.
 */
public class UserLoginResult extends StatusResult {

	public UserLoginResult() { }

	/**
	 * Reads in the order writeToParcel writes.
	 */
	public UserLoginResult(final Parcel in) {
		super(in);
	}

	/**
	 * The status code, sent as "data".
	 */
	public int getResultCode() {
		return getData();
	}

	/**
	 * Lets Android rebuild the answer as UserLoginResult rather than as the base type.
	 */
	public static final Creator CREATOR = new Creator() {
		@Override
		public UserLoginResult createFromParcel(final Parcel in) {
			return new UserLoginResult(in);
		}

		@Override
		public UserLoginResult[] newArray(final int size) {
			return new UserLoginResult[size];
		}
	};
}
