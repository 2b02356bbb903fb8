/*
 * The detailed form of an event: it has a rating and a sport but no place or participant count. It
 * is decoded from JSON and parceled in field sequence, ending with the nested Sport.
 */
package com.galvimex.andunss.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * An event with its rating, as its details page shows it; start and end in seconds.
 */
public class EventFull implements Parcelable {
	@SerializedName("id")
	private int id;
	@SerializedName("name")
	private String name;
	@SerializedName("date_start")
	private long start;
	@SerializedName("date_end")
	private long end;
	/**
	 * A float, written with writeFloat and read back with readFloat. It is 0 when the JSON has no
	 * "rating", so an unrated event cannot be told apart from a zero rating.
	 */
	@SerializedName("rating")
	private float rating;
	@SerializedName("sport")
	private Sport sport;

	public EventFull() { }

	/**
	 * Reads in the order writeToParcel writes.
	 */
	public EventFull(final Parcel in) {
		id = in.readInt();
		name = in.readString();
		start = in.readLong();
		end = in.readLong();
		rating = in.readFloat();
		// Sport comes last and is resolved through Sport's class loader from the class name
		// writeParcelable stored. A null sport reads back as null.
		sport = in.readParcelable(Sport.class.getClassLoader());
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public long getStart() {
		return start;
	}

	public long getEnd() {
		return end;
	}

	public float getRating() {
		return rating;
	}

	public Sport getSport() {
		return sport;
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
		dest.writeFloat(rating);
		dest.writeParcelable(sport, flags);
	}

	public static final Creator CREATOR = new Creator() {
		@Override
		public EventFull createFromParcel(final Parcel in) {
			return new EventFull(in);
		}

		@Override
		public EventFull[] newArray(final int size) {
			return new EventFull[size];
		}
	};
}
