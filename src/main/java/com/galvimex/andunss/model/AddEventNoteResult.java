/*
 * Holds the reply to adding an event note: Gson fills an int status code and a message from the
 * JSON keys "data" and "message", and the object can be rebuilt from a Parcel. The Parcel
 * constructor must read the fields in the same order that writeToParcel writes them.
 */
package com.galvimex.andunss.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AddEventNoteResult implements Parcelable {

    /**
     * Status codes offered to callers; nothing in this class compares data against them.
     */
    public static final int STATUS_ALREADY_ADDED = -4;
    public static final int STATUS_ERROR = -2;
    public static final int STATUS_NOT_AUTH = 401;

	@SerializedName("data")
	private int data;
	@SerializedName("message")
	private String message;

	public AddEventNoteResult() { }

	public AddEventNoteResult(final Parcel in) {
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
		public AddEventNoteResult createFromParcel(final Parcel in) {
			return new AddEventNoteResult(in);
		}

		@Override
		public AddEventNoteResult[] newArray(final int size) {
			return new AddEventNoteResult[size];
		}
	};
}
