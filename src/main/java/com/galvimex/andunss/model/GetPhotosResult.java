/*
 * A user's gallery as one list of Photo from the "photos" key. It has the same shape as
 * GetEventPhotosResult and is parceled the same way.
 */
package com.galvimex.andunss.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos of a user's gallery.
 */
public class GetPhotosResult implements Parcelable {
	@SerializedName("photos")
	private List<Photo> photos;

	public GetPhotosResult() { }

	/**
	 * Reads in the order writeToParcel writes.
	 */
	public GetPhotosResult(final Parcel in) {
		// readList appends to the list it is passed, so one is created first, with Photo's class
		// loader resolving each item. A null list is read back as an empty one.
		photos = new ArrayList<Photo>();
		in.readList(photos, Photo.class.getClassLoader());
	}

	public List<Photo> getPhotos() {
		return photos;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeList(photos);
	}

	public static final Creator CREATOR = new Creator() {
		@Override
		public GetPhotosResult createFromParcel(final Parcel in) {
			return new GetPhotosResult(in);
		}

		@Override
		public GetPhotosResult[] newArray(final int size) {
			return new GetPhotosResult[size];
		}
	};
}
