/*
 * Holds one news article as Gson maps it from JSON and passes it between components as a Parcel.
 * Both Parcel methods follow the same order: id, then four strings, then the timestamp.
 */
package com.galvimex.andunss.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A news article: title, summary, HTML content, photo and time in seconds.
 */
public class News implements Parcelable {
	@SerializedName("id")
	private int id;
	@SerializedName("title")
	private String title;
	@SerializedName("description")
	private String description;
	@SerializedName("content")
	private String content;
	@SerializedName("photo")
	private String photo;
	@SerializedName("timestamp")
	private long timestamp;

	/**
	 * Used by Gson, which fills the fields afterwards from the annotated keys.
	 */
	public News() { }

	/**
	 * Reads in the order writeToParcel writes.
	 */
	public News(final Parcel in) {
		// Must mirror writeToParcel exactly, because a Parcel is read by position and one
		// misplaced read shifts every value after it.
		id = in.readInt();
		title = in.readString();
		description = in.readString();
		content = in.readString();
		photo = in.readString();
		timestamp = in.readLong();
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getContent() {
		return content;
	}

	public String getPhoto() {
		return photo;
	}

	public long getTimestamp() {
		return timestamp;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeInt(id);
		dest.writeString(title);
		dest.writeString(description);
		dest.writeString(content);
		dest.writeString(photo);
		dest.writeLong(timestamp);
	}

	/**
	 * Android reaches this field by name to rebuild News objects from a Parcel.
	 */
	public static final Creator CREATOR = new Creator() {
		@Override
		public News createFromParcel(final Parcel in) {
			return new News(in);
		}

		@Override
		public News[] newArray(final int size) {
			return new News[size];
		}
	};
}
