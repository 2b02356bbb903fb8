/*
 * Models the answer to an event invitation: Gson sets the int code and the message from JSON, and
 * the Parcel methods write and read the two fields in a fixed order, int first, so an instance can
 * be rebuilt from a Parcel.
 */
package com.galvimex.andunss.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EventInviteResult implements Parcelable {

    /**
     * Named codes to compare with getData(); the no-argument constructor leaves data at 0, which
     * equals STATUS_SUCCESS.
     */
    public static final int STATUS_ALREADY_ADD = -4;
    public static final int STATUS_ERROR = -2;
    public static final int STATUS_NOT_AUTH = 401;
    public static final int STATUS_SUCCESS = 0;

	@SerializedName("data")
	private int data;
	@SerializedName("message")
	private String message;

	public EventInviteResult() { }

	public EventInviteResult(final Parcel in) {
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
		public EventInviteResult createFromParcel(final Parcel in) {
			return new EventInviteResult(in);
		}

		@Override
		public EventInviteResult[] newArray(final int size) {
			return new EventInviteResult[size];
		}
	};
}
