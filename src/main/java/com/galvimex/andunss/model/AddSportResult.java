/*
 * Carries the outcome of adding a sport: an int code in "data" and a text in "message", mapped by
 * Gson and flattened into a Parcel as int then string, the same order the Parcel constructor reads
 * them back.
 */
package com.galvimex.andunss.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AddSportResult implements Parcelable {

    /**
     * Possible values of data for callers to check; this class never tests them itself.
     */
    public static final int STATUS_ERROR = -2;
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_ALREADY_ADDED = -4;

	@SerializedName("data")
	private int data;
	@SerializedName("message")
	private String message;

	public AddSportResult() { }

	public AddSportResult(final Parcel in) {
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
		public AddSportResult createFromParcel(final Parcel in) {
			return new AddSportResult(in);
		}

		@Override
		public AddSportResult[] newArray(final int size) {
			return new AddSportResult[size];
		}
	};
}
