/*
 * A named category with its sports, decoded from JSON and parceled as id, name, then the sports
 * list. Sports go through writeList, which stores each Sport with its class name so Sport's class
 * loader can rebuild it.
 */
package com.galvimex.andunss.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A category of places with its sports; toString gives its name.
 */
public class Category implements Parcelable {
	@SerializedName("id")
	private int id;
	@SerializedName("name")
	private String name;
	@SerializedName("sports")
	private List<Sport> sports;

	public Category() { }

	/**
	 * Reads in the order writeToParcel writes.
	 */
	public Category(final Parcel in) {
		id = in.readInt();
		name = in.readString();
		// A fresh list is needed because readList only appends to the list it is given. A null
		// sports list is read back as an empty one.
		sports = new ArrayList<Sport>();
		in.readList(sports, Sport.class.getClassLoader());
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<Sport> getSports() {
		return sports;
	}

	@Override
	public String toString() {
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
		dest.writeList(sports);
	}

	public static final Creator CREATOR = new Creator() {
		@Override
		public Category createFromParcel(final Parcel in) {
			return new Category(in);
		}

		@Override
		public Category[] newArray(final int size) {
			return new Category[size];
		}
	};
}
