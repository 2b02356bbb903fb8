/*
 * Holds one video's id, title, duration and thumbnail URL as Gson reads them, and passes them as a
 * Parcel. The id is a string, not a number, so it goes through the string Parcel methods.
 */
package com.galvimex.andunss.model.motiontv;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A Motion TV video, as the video service lists it: id, title, duration in seconds and thumbnail.
 */
public class Video implements Parcelable {
	@SerializedName("id")
	private String id;
	@SerializedName("title")
	private String title;
	@SerializedName("duration")
	private long duration;
	/**
	 * Mapped from thumbnail_240_url; only this one thumbnail size is kept.
	 */
	@SerializedName("thumbnail_240_url")
	private String thumbnailUrl;

	public Video() { }

	/**
	 * Reads in the order writeToParcel writes.
	 */
	public Video(final Parcel in) {
		// Reads the id, the title, the duration as a long and then the thumbnail; the order must
		// match writeToParcel.
		id = in.readString();
		title = in.readString();
		duration = in.readLong();
		thumbnailUrl = in.readString();
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public long getDuration() {
		return duration;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(id);
		dest.writeString(title);
		dest.writeLong(duration);
		dest.writeString(thumbnailUrl);
	}

	public static final Creator CREATOR = new Creator() {
		@Override
		public Video createFromParcel(final Parcel in) {
			return new Video(in);
		}

		@Override
		public Video[] newArray(final int size) {
			return new Video[size];
		}
	};
}
