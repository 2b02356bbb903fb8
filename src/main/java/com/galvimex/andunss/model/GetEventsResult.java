/*
 * A list of Event summaries from the "events" key. Each Event parcels its own nested Place and
 * Sport when the list is written.
 */
package com.galvimex.andunss.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The events of a month.
 */
public class GetEventsResult implements Parcelable {
	@SerializedName("events")
	private List<Event> events;

	public GetEventsResult() { }

	/**
	 * Reads in the order writeToParcel writes.
	 */
	public GetEventsResult(final Parcel in) {
		// The list is created before readList fills it, and Event's class loader resolves each
		// stored class name. A null events list comes back as an empty list, so callers after
		// parceling see size 0 instead of null.
		events = new ArrayList<Event>();
		in.readList(events, Event.class.getClassLoader());
	}

	public List<Event> getEvents() {
		return events;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeList(events);
	}

	public static final Creator CREATOR = new Creator() {
		@Override
		public GetEventsResult createFromParcel(final Parcel in) {
			return new GetEventsResult(in);
		}

		@Override
		public GetEventsResult[] newArray(final int size) {
			return new GetEventsResult[size];
		}
	};
}
