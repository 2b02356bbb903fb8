/*
 * Generic result with no status constants of its own: Gson fills the int "data" code and the
 * "message" text, and the Parcel methods write and read them in the same int-then-string order.
 */
package com.galvimex.andunss.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class StatusResult implements Parcelable {

	@SerializedName("data")
	private int data;
	@SerializedName("message")
	private String message;

	/**
	 * Creates an empty instance; data stays 0 and message stays null until they are filled.
	 */
	public StatusResult() { }

	public StatusResult(final Parcel in) {
		data = in.readInt();
		message = in.readString();
	}

	public int getData() {
		return data;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeInt(data);
		dest.writeString(message);
	}

	public static final Creator CREATOR = new Creator() {

		@Override
		public StatusResult createFromParcel(final Parcel in) {
			return new StatusResult(in);
		}

		@Override
		public StatusResult[] newArray(final int size) {
			return new StatusResult[size];
		}
	};
}
