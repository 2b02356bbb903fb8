/*
 * Holds one person's profile fields, read from a person XML element by the Simple XML framework,
 * and moves them through three routes: Android parcels, SharedPreferences under a caller-chosen
 * key prefix, and a plain constructor. Each route carries the same six string fields. The parcel
 * constructor reads them in the order writeToParcel writes them, so the two must change together.
 * Preference keys are the prefix followed by a fixed suffix, so several profiles can share one
 * preferences file. Fields absent from the XML or from preferences stay null.
 */
package com.zalvetia.android.social.linkedin.model;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * strict = false lets the parser skip person child elements that have no matching field here.
 */
@Root(name = "person", strict = false)
public class LinkedInProfile implements Parcelable {

	/**
	 * Key suffixes appended to the caller's prefix; writeToPreferences and the SharedPreferences
	 * constructor must be given the same prefix for a profile to come back intact.
	 */
	private static final String KEY_ID = "profile-id";
	private static final String KEY_FIRST_NAME = "profile-first-name";
	private static final String KEY_LAST_NAME = "profile-last-name";
	private static final String KEY_HEADLINE = "profile-headline";
	private static final String KEY_PICTURE = "profile-picture-url";
	private static final String KEY_STATUS = "profile-status";

	@Element(name = "id", required = false)
	private String id;

	@Element(name = "first-name", required = false)
	private String firstName;

	@Element(name = "last-name", required = false)
	private String lastName;

	@Element(name = "headline", required = false)
	private String headline;

	@Element(name = "picture-url", required = false)
	private String pictureUrl;

	@Element(name = "current-status", required = false)
	private String status;

	public LinkedInProfile() {
	}

	/**
	 * Parcels carry no field names, so these reads must match writeToParcel's write order exactly;
	 * reordering either side shifts every value into the wrong field.
	 */
	public LinkedInProfile(Parcel parcel) {
		this.id = parcel.readString();
		this.firstName = parcel.readString();
		this.lastName = parcel.readString();
		this.headline = parcel.readString();
		this.pictureUrl = parcel.readString();
		this.status = parcel.readString();
	}

	/**
	 * Missing keys come back as null, so a prefix with nothing stored under it yields a profile
	 * whose six fields are all null.
	 */
	public LinkedInProfile(SharedPreferences profile, String prefix) {
		this.id = profile.getString(prefix + KEY_ID, null);
		this.firstName = profile.getString(prefix + KEY_FIRST_NAME, null);
		this.lastName = profile.getString(prefix + KEY_LAST_NAME, null);
		this.headline = profile.getString(prefix + KEY_HEADLINE, null);
		this.pictureUrl = profile.getString(prefix + KEY_PICTURE, null);
		this.status = profile.getString(prefix + KEY_STATUS, null);
	}

	public LinkedInProfile(String id, String firstName, String lastName, String headline, String pictureUrl, String status) {
		this.id = id;
		this.firstName = firstName;
		this.lastName = lastName;
		this.headline = headline;
		this.pictureUrl = pictureUrl;
		this.status = status;
	}

	public String getId() {
		return id;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	/**
	 * Joins the names with one space and drops the separator when one part is null or empty:
	 * ("Ann", null) gives "Ann", (null, "") gives "", and ("Ann", "Lee") gives "Ann Lee".
	 */
	public String getFullName() {
		return TextUtils.isEmpty(firstName) && TextUtils.isEmpty(lastName) ? "" :
				TextUtils.isEmpty(firstName) ? lastName :
						TextUtils.isEmpty(lastName) ? firstName :
								String.format("%s %s", firstName, lastName);
	}

	public String getHeadline() {
		return headline;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Writes all six keys through one editor and commits synchronously; putString with a null
	 * value removes that key, so null fields read back as null.
	 */
	public void writeToPreferences(SharedPreferences storage, String prefix) {
		storage.edit().putString(prefix + KEY_ID, id)
				.putString(prefix + KEY_FIRST_NAME, firstName)
				.putString(prefix + KEY_LAST_NAME, lastName)
				.putString(prefix + KEY_HEADLINE, headline)
				.putString(prefix + KEY_PICTURE, pictureUrl)
				.putString(prefix + KEY_STATUS, status)
				.commit();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(id);
		parcel.writeString(firstName);
		parcel.writeString(lastName);
		parcel.writeString(headline);
		parcel.writeString(pictureUrl);
		parcel.writeString(status);
	}

	/**
	 * Rebuilds profiles through the parcel constructor, which relies on the field order of
	 * writeToParcel.
	 */
	public static final Parcelable.Creator<LinkedInProfile> CREATOR = new Parcelable.Creator<LinkedInProfile>() {

		@Override
		public LinkedInProfile createFromParcel(Parcel parcel) {
			return new LinkedInProfile(parcel);
		}

		@Override
		public LinkedInProfile[] newArray(int size) {
			return new LinkedInProfile[size];
		}
	};

}
