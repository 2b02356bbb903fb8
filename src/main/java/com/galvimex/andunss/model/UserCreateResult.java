/*
 * Carries the account-creation status code. Parsing and parcelling come from StatusResult; this
 * class only adds a typed getter and its CREATOR.
 */
package com.galvimex.andunss.model;

import android.os.Parcel;

/**
 * Account creation answer: 0 created, negative codes as ErrorCodeHelper maps them.
 */
public class UserCreateResult extends StatusResult {

	public UserCreateResult() { }

	/**
	 * Reads in the order writeToParcel writes.
	 */
	public UserCreateResult(final Parcel in) {
		super(in);
	}

	/**
	 * The status code, sent as "data".
	 */
	public int getResultCode() {
		return getData();
	}

	/**
	 * Android uses this field so an unparcelled answer keeps this subclass type.
	 */
	public static final Creator CREATOR = new Creator() {
		@Override
		public UserCreateResult createFromParcel(final Parcel in) {
			return new UserCreateResult(in);
		}

		@Override
		public UserCreateResult[] newArray(final int size) {
			return new UserCreateResult[size];
		}
	};
}
