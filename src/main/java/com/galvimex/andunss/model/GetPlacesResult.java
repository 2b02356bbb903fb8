/*
 * A search reply holding a list of Place and a text message, parceled as the list followed by the
 * message string.
 */
package com.galvimex.andunss.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Places found; without places, the message says why.
 */
public class GetPlacesResult implements Parcelable {
	@SerializedName("places")
	private List<Place> places;
	@SerializedName("message")
	private String message;

	public GetPlacesResult() { }

	/**
	 * Reads in the order writeToParcel writes.
	 */
	public GetPlacesResult(final Parcel in) {
		// The list must be read before the message to match writeToParcel. A null places list is
		// read back as empty, so after parceling, a reply without places shows an empty list next
		// to its message.
		places = new ArrayList<Place>();
		in.readList(places, Place.class.getClassLoader());
		message = in.readString();
	}

	public List<Place> getPlaces() {
		return places;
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
		dest.writeList(places);
		dest.writeString(message);
	}

	public static final Creator CREATOR = new Creator() {
		@Override
		public GetPlacesResult createFromParcel(final Parcel in) {
			return new GetPlacesResult(in);
		}

		@Override
		public GetPlacesResult[] newArray(final int size) {
			return new GetPlacesResult[size];
		}
	};
}
