/*
 * Bundles the data for one place as read from JSON: the Place itself plus its comments, check-ins
 * and events, each list bound to its own key by Gson. Parceling writes the place first and then
 * the three lists, and the Parcel constructor reads them back in exactly that order.
 */
package com.galvimex.andunss.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GetPlacesByIdResult implements Parcelable {

	@SerializedName("place")
	private Place place;
	@SerializedName("comments")
	private List<Comment> comments;
	@SerializedName("checkins")
	private List<CheckIn> checkIns;
	@SerializedName("events")
	private List<Event> events;

	public GetPlacesByIdResult(final Parcel in) {
		place = in.readParcelable(Place.class.getClassLoader());
		// Each list is created before reading because readList appends to an existing list.
		comments = new ArrayList<Comment>();
		checkIns = new ArrayList<CheckIn>();
		events = new ArrayList<Event>();

		in.readList(comments, Comment.class.getClassLoader());
		in.readList(checkIns, CheckIn.class.getClassLoader());
		in.readList(events, Event.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public Place getPlace() {
		return place;
	}

	public List<Comment> getComments() {
		return comments;
	}

	public List<CheckIn> getCheckIns() {
		return checkIns;
	}

	public List<Event> getEvents() {
		return events;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		// This write order must mirror the constructor, or the lists would be read back into the
		// wrong fields.
		dest.writeParcelable(place, 0);
		dest.writeList(comments);
		dest.writeList(checkIns);
		dest.writeList(events);
	}

	public static final Creator CREATOR = new Creator() {

		@Override
		public GetPlacesByIdResult createFromParcel(final Parcel in) {
			return new GetPlacesByIdResult(in);
		}

		@Override
		public GetPlacesByIdResult[] newArray(final int size) {
			return new GetPlacesByIdResult[size];
		}
	};
}
