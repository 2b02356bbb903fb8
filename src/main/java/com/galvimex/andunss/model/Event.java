/*
 * An event summary for lists, decoded from JSON and parceled field by field, with its Place and
 * Sport nested as Parcelables. The setters let code build or edit an event locally before
 * parceling it. creator and participants are set only from JSON or a Parcel.
 */
package com.galvimex.andunss.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * An event: name, place, sport, start and end in seconds since the epoch, creator type (1, 2 or 3)
 * and number of participants.
 */
public class Event implements Parcelable {
	@SerializedName("id")
	private int id;
	@SerializedName("name")
	private String name;
	/**
	 * A long rather than an int. Seconds cap an int at 2147483647, and converting to milliseconds
	 * overflows int math early: 1500000000 s becomes 1500000000000 ms.
	 */
	@SerializedName("date_start")
	private long start;
	@SerializedName("date_end")
	private long end;
	@SerializedName("creator")
	private int creator;
	@SerializedName("participants")
	private int participants;
	@SerializedName("place")
	private Place place;
	@SerializedName("sport")
	private Sport sport;

	public Event() { }

	/**
	 * Reads in the order writeToParcel writes.
	 */
	public Event(final Parcel in) {
		id = in.readInt();
		name = in.readString();
		start = in.readLong();
		end = in.readLong();
		creator = in.readInt();
		participants = in.readInt();
		// readParcelable needs each nested class's loader to resolve the class name that
		// writeParcelable stored. A null place or sport round-trips as null.
		place = in.readParcelable(Place.class.getClassLoader());
		sport = in.readParcelable(Sport.class.getClassLoader());
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getStart() {
		return start;
	}

	public void setStart(long start) {
		this.start = start;
	}

	public long getEnd() {
		return end;
	}

	public void setEnd(long end) {
		this.end = end;
	}

	public int getCreator() {
		return creator;
	}

	public int getParticipants() {
		return participants;
	}

	public Place getPlace() {
		return place;
	}

	public void setPlace(Place place) {
		this.place = place;
	}

	public Sport getSport() {
		return sport;
	}

	public void setSport(Sport sport) {
		this.sport = sport;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeLong(start);
		dest.writeLong(end);
		dest.writeInt(creator);
		dest.writeInt(participants);
		// place must be written before sport, because the constructor reads two Parcelables in
		// exactly this sequence; swapping them here alone would make it try to build a Place from
		// Sport's data.
		dest.writeParcelable(place, flags);
		dest.writeParcelable(sport, flags);
	}

	public static final Creator CREATOR = new Creator() {
		@Override
		public Event createFromParcel(final Parcel in) {
			return new Event(in);
		}

		@Override
		public Event[] newArray(final int size) {
			return new Event[size];
		}
	};
}
