/*
 * Holds an event's photos as a single list mapped from the "photos" key. It is parceled through
 * writeList, which stores each Photo together with its class name.
 */
package com.galvimex.andunss.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos of an event.
 */
public class GetEventPhotosResult implements Parcelable {
	@SerializedName("photos")
	private List<Photo> photos;

	public GetEventPhotosResult() { }

	/**
	 * Reads in the order writeToParcel writes.
	 */
	public GetEventPhotosResult(final Parcel in) {
		// readList appends to the list passed in, so one is created first and Photo's class loader
		// rebuilds each item. A null list is read back as empty, not null.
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
		public GetEventPhotosResult createFromParcel(final Parcel in) {
			return new GetEventPhotosResult(in);
		}

		@Override
		public GetEventPhotosResult[] newArray(final int size) {
			return new GetEventPhotosResult[size];
		}
	};
}
