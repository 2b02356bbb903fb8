/*
 * Holds a sport's id and name from JSON and passes them as a Parcel, id first and then name, in
 * both directions.
 */
package com.galvimex.andunss.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A sport; toString gives its name, as spinners and joined lists show it.
 */
public class Sport implements Parcelable {
	@SerializedName("id")
	private int id;
	@SerializedName("name")
	private String name;

	public Sport() { }

	/**
	 * Reads in the order writeToParcel writes.
	 */
	public Sport(final Parcel in) {
		id = in.readInt();
		name = in.readString();
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		// Returns the bare name, or null if none was set. equals is not overridden, so two Sport
		// objects with the same id are still distinct.
		return name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeInt(id);
		dest.writeString(name);
	}

	public static final Creator CREATOR = new Creator() {
		@Override
		public Sport createFromParcel(final Parcel in) {
			return new Sport(in);
		}

		@Override
		public Sport[] newArray(final int size) {
			return new Sport[size];
		}
	};
}
