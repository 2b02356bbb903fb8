/*
 * Carries the photo-upload status code. StatusResult does the parsing and parcelling; this class
 * adds a typed getter and its own CREATOR.
 */
package com.galvimex.andunss.model;

import android.os.Parcel;

/**
 * Photo upload answer: 0 stored.
 */
public class UploadPhotoResult extends StatusResult {

	public UploadPhotoResult() { }

	/**
	 * Reads in the order writeToParcel writes.
	 */
	public UploadPhotoResult(final Parcel in) {
		super(in);
	}

	/**
	 * The status code, sent as "data".
	 */
	public int getResultCode() {
		return getData();
	}

	/**
	 * Needed so a parcelled answer is rebuilt as UploadPhotoResult.
	 */
	public static final Creator CREATOR = new Creator() {
		@Override
		public UploadPhotoResult createFromParcel(final Parcel in) {
			return new UploadPhotoResult(in);
		}

		@Override
		public UploadPhotoResult[] newArray(final int size) {
			return new UploadPhotoResult[size];
		}
	};
}
