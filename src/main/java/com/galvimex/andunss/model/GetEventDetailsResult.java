/*
 * Bundles an event's details, its place and its comments into one reply. It is decoded from JSON
 * and parceled as two nested Parcelables followed by a list.
 */
package com.galvimex.andunss.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * An event, its place and its comments.
 */
public class GetEventDetailsResult implements Parcelable {
	@SerializedName("event")
	private EventFull event;
	@SerializedName("place")
	private Place place;
	@SerializedName("comments")
	private List<Comment> comments;

	public GetEventDetailsResult() { }

	/**
	 * Reads in the order writeToParcel writes.
	 */
	public GetEventDetailsResult(final Parcel in) {
		// Each readParcelable call consumes one class name plus data written by writeParcelable.
		// The reads must therefore match writeToParcel: event, then place, then comments.
		event = in.readParcelable(EventFull.class.getClassLoader());
		place = in.readParcelable(Place.class.getClassLoader());
		// comments needs a fresh list because readList fills a list rather than returning one. A
		// null list comes back empty, while a null event or place stays null.
		comments = new ArrayList<Comment>();
		in.readList(comments, Comment.class.getClassLoader());
	}

	public EventFull getEvent() {
		return event;
	}

	public Place getPlace() {
		return place;
	}

	public List<Comment> getComments() {
		return comments;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeParcelable(event, flags);
		dest.writeParcelable(place, flags);
		dest.writeList(comments);
	}

	public static final Creator CREATOR = new Creator() {
		@Override
		public GetEventDetailsResult createFromParcel(final Parcel in) {
			return new GetEventDetailsResult(in);
		}

		@Override
		public GetEventDetailsResult[] newArray(final int size) {
			return new GetEventDetailsResult[size];
		}
	};
}
