/*
 * Holds the licence card fields, which Gson fills from the JSON keys named in the annotations, and
 * carries them between Android components as a Parcel. All nine fields are strings, written and
 * read in one fixed order. The dates stay as the server's text; nothing here parses or checks
 * them.
 */
package com.galvimex.andunss.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The licence card: holder, membership number (digits), dates, category, insurance and
 * establishment.
 */
public class License implements Parcelable {
	@SerializedName("photo")
	private String photoUrl;
	@SerializedName("firstname")
	private String firstName;
	@SerializedName("lastname")
	private String lastName;
	@SerializedName("birthdate")
	private String birthdate;
	@SerializedName("membership_id")
	private String membershipId;
	@SerializedName("join_date")
	private String joinDate;
	@SerializedName("category")
	private String category;
	@SerializedName("insurance_type")
	private String insuranceType;
	@SerializedName("establishment")
	private String establishment;

	/**
	 * Gson creates instances through this no-argument constructor and then sets the fields
	 * directly.
	 */
	public License() { }

	/**
	 * Reads in the order writeToParcel writes.
	 */
	public License(final Parcel in) {
		// The strings come back in the exact order writeToParcel writes them. A Parcel keeps no
		// field names, so swapping two lines on either side puts values into the wrong fields
		// without any error.
		photoUrl = in.readString();
		firstName = in.readString();
		lastName = in.readString();
		birthdate = in.readString();
		membershipId = in.readString();
		joinDate = in.readString();
		category = in.readString();
		insuranceType = in.readString();
		establishment = in.readString();
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getBirthdate() {
		return birthdate;
	}

	public String getMembershipId() {
		return membershipId;
	}

	public String getJoinDate() {
		return joinDate;
	}

	public String getCategory() {
		return category;
	}

	public String getInsuranceType() {
		return insuranceType;
	}

	public String getEstablishment() {
		return establishment;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(photoUrl);
		dest.writeString(firstName);
		dest.writeString(lastName);
		dest.writeString(birthdate);
		dest.writeString(membershipId);
		dest.writeString(joinDate);
		dest.writeString(category);
		dest.writeString(insuranceType);
		dest.writeString(establishment);
	}

	/**
	 * Android finds this static field by name to rebuild License objects from a Parcel and to size
	 * arrays of them.
	 */
	public static final Creator CREATOR = new Creator() {
		@Override
		public License createFromParcel(final Parcel in) {
			return new License(in);
		}

		@Override
		public License[] newArray(final int size) {
			return new License[size];
		}
	};
}
