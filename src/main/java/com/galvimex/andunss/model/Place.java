/*
 * Holds a place as Gson reads it from JSON and carries it between components as a Parcel, nesting
 * a Category, a list of Sport and a list of Photo. The Parcel holds the primitives and strings
 * first, then the category, then the two lists, and the constructor reads them in that same order.
 * Setters let the name, address, position, category and activities change after parsing; id, note
 * and photos can only be read.
 */
package com.galvimex.andunss.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A place to play: address, position, rating, category, sports played there and photos; toString
 * gives its name.
 */
public class Place implements Parcelable {
	@SerializedName("id")
	private int id;
	@SerializedName("name")
	private String name;
	@SerializedName("address")
	private String address;
	@SerializedName("city")
	private String city;
	@SerializedName("zip_code")
	private String zipCode;
	@SerializedName("latitude")
	private double latitude;
	@SerializedName("longitude")
	private double longitude;
	@SerializedName("note")
	private float note;
	@SerializedName("category")
	private Category category;
	@SerializedName("activities")
	private List<Sport> activities;
	@SerializedName("photos")
	private List<Photo> photos;

	public Place() { }

	/**
	 * Reads in the order writeToParcel writes.
	 */
	public Place(final Parcel in) {
		id = in.readInt();
		name = in.readString();
		address = in.readString();
		city = in.readString();
		zipCode = in.readString();
		latitude = in.readDouble();
		longitude = in.readDouble();
		note = in.readFloat();
		// readParcelable needs a class loader that can find Category. writeParcelable records the
		// class on the other side, so the matching CREATOR is used.
		category = in.readParcelable(Category.class.getClassLoader());
		// readList appends to an existing list, so the list is created first. A null list written
		// by writeList comes back as this empty list, not as null.
		activities = new ArrayList<Sport>();
		in.readList(activities, Sport.class.getClassLoader());
		photos = new ArrayList<Photo>();
		in.readList(photos, Photo.class.getClassLoader());
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public float getNote() {
		return note;
	}

	public Category getCategory() {
		return category;
	}

	public void setCategory(Category category) {
		this.category = category;
	}

	public List<Sport> getActivities() {
		return activities;
	}

	public void setActivities(List<Sport> activities) {
		this.activities = activities;
	}

	public List<Photo> getPhotos() {
		return photos;
	}

	/**
	 * Returns the name, so adapters that call toString show the place's name. It returns null when
	 * no name was set.
	 */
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
		dest.writeString(address);
		dest.writeString(city);
		dest.writeString(zipCode);
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeFloat(note);
		dest.writeParcelable(category, flags);
		// writeList writes each element together with its class, so Sport and Photo elements come
		// back through their own CREATORs.
		dest.writeList(activities);
		dest.writeList(photos);
	}

	public static final Creator CREATOR = new Creator() {
		@Override
		public Place createFromParcel(final Parcel in) {
			return new Place(in);
		}

		@Override
		public Place[] newArray(final int size) {
			return new Place[size];
		}
	};
}
