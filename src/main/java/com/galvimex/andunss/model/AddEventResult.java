/*
 * Carries the status of an add-event request plus the id given to the new event. The id is
 * parceled after everything StatusResult writes, so both ends must keep that order.
 */
package com.galvimex.andunss.model;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

/**
 * Add event answer: 0 stored, with the new event's id.
 */
public class AddEventResult extends StatusResult {
	/**
	 * Stays 0 when the JSON has no "event_id", since int fields default to 0.
	 */
	@SerializedName("event_id")
	private int eventId;

	public AddEventResult() { }

	/**
	 * Reads in the order writeToParcel writes.
	 */
	public AddEventResult(final Parcel in) {
		super(in);
		// This has to come after super(in), because writeToParcel appends the id only after the
		// superclass has written its fields.
		eventId = in.readInt();
	}

	public int getEventId() {
		return eventId;
	}

	/**
	 * The status code, sent as "data".
	 */
	public int getResultCode() {
		return getData();
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(eventId);
	}

	public static final Creator CREATOR = new Creator() {
		@Override
		public AddEventResult createFromParcel(final Parcel in) {
			return new AddEventResult(in);
		}

		@Override
		public AddEventResult[] newArray(final int size) {
			return new AddEventResult[size];
		}
	};
}
