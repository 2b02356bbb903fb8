/*
 * A comment's text and its author's first and last names: three strings mapped from the JSON keys
 * "firstname", "lastname" and "content" and parceled in that same sequence.
 */
package com.galvimex.andunss.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A comment with its author's names.
 */
public class Comment implements Parcelable {
	@SerializedName("firstname")
	private String firstName;
	@SerializedName("lastname")
	private String lastName;
	@SerializedName("content")
	private String content;

	public Comment() { }

	/**
	 * Reads in the order writeToParcel writes.
	 */
	public Comment(final Parcel in) {
		// Each read takes the next string in the Parcel, so a field added to writeToParcel must be
		// added at the same position here. Otherwise every later field shifts by one and, for
		// example, the content would land in lastName.
		firstName = in.readString();
		lastName = in.readString();
		content = in.readString();
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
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
		dest.writeString(firstName);
		dest.writeString(lastName);
		dest.writeString(content);
	}

	public static final Creator CREATOR = new Creator() {
		@Override
		public Comment createFromParcel(final Parcel in) {
			return new Comment(in);
		}

		@Override
		public Comment[] newArray(final int size) {
			return new Comment[size];
		}
	};
}
