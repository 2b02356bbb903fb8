/*
 * A school's name, city and zip code, filled either by Gson or through the setters, and parceled
 * as three strings.
 */
package com.galvimex.andunss.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A school: name, city and zip code.
 */
public class Establishment implements Parcelable {
	@SerializedName("name")
	private String name;
	@SerializedName("city")
	private String city;
	/**
	 * Kept as a String so leading zeros survive: "01000" stays "01000", whereas an int would turn
	 * it into 1000.
	 */
	@SerializedName("zip_code")
	private String zipCode;

	public Establishment() { }

	/**
	 * Reads in the order writeToParcel writes.
	 */
	public Establishment(final Parcel in) {
		name = in.readString();
		city = in.readString();
		zipCode = in.readString();
	}

	public String getName() {
		return name;
	}

	/**
	 * The setters change only this instance. A copy already written to a Parcel is a byte snapshot
	 * and keeps the earlier values.
	 */
	public void setName(String name) {
		this.name = name;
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

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(name);
		dest.writeString(city);
		dest.writeString(zipCode);
	}

	public static final Creator CREATOR = new Creator() {
		@Override
		public Establishment createFromParcel(final Parcel in) {
			return new Establishment(in);
		}

		@Override
		public Establishment[] newArray(final int size) {
			return new Establishment[size];
		}
	};
}
