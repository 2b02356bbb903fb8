/*
 * Holds one message as Gson reads it from JSON and lets it travel between screens as a Parcel. The
 * ints, the strings and the long time are written and read in one fixed sequence that both sides
 * must keep.
 */
package com.galvimex.andunss.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A message: its sender's group (0 students, 1 professors), names and photo, the text, the time in
 * seconds and its status (0 unread).
 */
public class Message implements Parcelable {
	@SerializedName("id")
	private int id;
	@SerializedName("type")
	private int type;
	@SerializedName("firstname")
	private String firstName;
	@SerializedName("lastname")
	private String lastName;
	@SerializedName("photo")
	private String photoUrl;
	@SerializedName("content")
	private String content;
	/**
	 * Held as a long count of seconds, not milliseconds, so values beyond the int range still fit.
	 */
	@SerializedName("date")
	private long date;
	@SerializedName("status")
	private int status;

	public Message() { }

	/**
	 * Reads in the order writeToParcel writes.
	 */
	public Message(final Parcel in) {
		// Reads id, type, the four strings, date and status in the order writeToParcel wrote them;
		// any mismatch silently scrambles every later field.
		id = in.readInt();
		type = in.readInt();
		firstName = in.readString();
		lastName = in.readString();
		photoUrl = in.readString();
		content = in.readString();
		date = in.readLong();
		status = in.readInt();
	}

	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public String getContent() {
		return content;
	}

	public long getDate() {
		return date;
	}

	public int getStatus() {
		return status;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeInt(id);
		dest.writeInt(type);
		dest.writeString(firstName);
		dest.writeString(lastName);
		dest.writeString(photoUrl);
		dest.writeString(content);
		dest.writeLong(date);
		dest.writeInt(status);
	}

	/**
	 * Android looks up this static field to recreate Message objects from a Parcel.
	 */
	public static final Creator CREATOR = new Creator() {
		@Override
		public Message createFromParcel(final Parcel in) {
			return new Message(in);
		}

		@Override
		public Message[] newArray(final int size) {
			return new Message[size];
		}
	};
}
