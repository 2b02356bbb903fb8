/*
 * One answer choice, keyed by its id, deserialized from JSON and parceled as an int followed by a
 * string.
 */
package com.galvimex.andunss.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One answer of a question.
 */
public class Answer implements Parcelable {
	/**
	 * Defaults to 0 when the JSON omits "id".
	 */
	@SerializedName("id")
	private int id;
	@SerializedName("content")
	private String content;

	public Answer() { }

	/**
	 * Reads in the order writeToParcel writes.
	 */
	public Answer(final Parcel in) {
		// The int has to be read before the string; reading the string first would interpret the
		// int's bytes as string data.
		id = in.readInt();
		content = in.readString();
	}

	public int getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeInt(id);
		dest.writeString(content);
	}

	public static final Creator CREATOR = new Creator() {
		@Override
		public Answer createFromParcel(final Parcel in) {
			return new Answer(in);
		}

		@Override
		public Answer[] newArray(final int size) {
			return new Answer[size];
		}
	};
}
