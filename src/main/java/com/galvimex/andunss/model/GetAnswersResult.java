/*
 * Stores the reply to submitting answers as an int code plus a message, both bound by Gson to the
 * JSON keys "data" and "message" and parceled in the order int then string.
 */
package com.galvimex.andunss.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GetAnswersResult implements Parcelable {

    /**
     * Only the success code is named here; any other value of data is left for callers to
     * interpret.
     */
    public static final int STATUS_SUCCESS = 0;

	@SerializedName("data")
	private int data;
	@SerializedName("message")
	private String message;

	public GetAnswersResult() {
	}

	public GetAnswersResult(final Parcel in) {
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

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

		@Override
		public GetAnswersResult createFromParcel(final Parcel in) {
			return new GetAnswersResult(in);
		}

		@Override
		public GetAnswersResult[] newArray(final int size) {
			return new GetAnswersResult[size];
		}
	};
}
