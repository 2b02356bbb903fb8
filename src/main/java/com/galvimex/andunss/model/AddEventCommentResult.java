/*
 * Holds the status reply for a new event comment. It declares no fields, so its Parcel form is
 * exactly what StatusResult writes and reads.
 */
package com.galvimex.andunss.model;

import android.os.Parcel;

/**
 * Event comment answer: 0 stored.
 */
public class AddEventCommentResult extends StatusResult {

	public AddEventCommentResult() { }

	/**
	 * Reads in the order writeToParcel writes.
	 */
	public AddEventCommentResult(final Parcel in) {
		super(in);
	}

	/**
	 * The status code, sent as "data".
	 */
	public int getResultCode() {
		return getData();
	}

	/**
	 * Android uses this to rebuild the object from a Parcel through the Parcel constructor.
	 */
	public static final Creator CREATOR = new Creator() {
		@Override
		public AddEventCommentResult createFromParcel(final Parcel in) {
			return new AddEventCommentResult(in);
		}

		@Override
		public AddEventCommentResult[] newArray(final int size) {
			return new AddEventCommentResult[size];
		}
	};
}
