/*
 * Holds one quiz or physical-test result as Gson reads it from JSON and carries it as a Parcel.
 * type is kept as the raw string and rank as text. The Parcel order is type, date, description,
 * then rank.
 */
package com.galvimex.andunss.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A quiz ("quiz") or physical-test ("physic") result with its date in seconds and its rank.
 */
public class Result implements Parcelable {
	@SerializedName("type")
	private String type;
	@SerializedName("date")
	private long date;
	@SerializedName("description")
	private String description;
	@SerializedName("rank")
	private String rank;

	public Result() { }

	/**
	 * Reads in the order writeToParcel writes.
	 */
	public Result(final Parcel in) {
		// Must match writeToParcel: a string, a long, then two strings. Reading date as an int
		// would misalign the strings after it.
		type = in.readString();
		date = in.readLong();
		description = in.readString();
		rank = in.readString();
	}

	public String getType() {
		return type;
	}

	public long getDate() {
		return date;
	}

	public String getDescription() {
		return description;
	}

	public String getRank() {
		return rank;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(type);
		dest.writeLong(date);
		dest.writeString(description);
		dest.writeString(rank);
	}

	/**
	 * Android rebuilds Result objects from a Parcel through this field.
	 */
	public static final Creator CREATOR = new Creator() {
		@Override
		public Result createFromParcel(final Parcel in) {
			return new Result(in);
		}

		@Override
		public Result[] newArray(final int size) {
			return new Result[size];
		}
	};
}
