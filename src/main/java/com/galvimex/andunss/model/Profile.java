/*
 * Holds a user profile as Gson reads it from JSON and carries it between screens as a Parcel,
 * nesting an Establishment and a list of Sport. The editable fields have setters, so a screen can
 * fill in a profile and send it back; id, user id, photo and rating can only be read. The Parcel
 * layout is twelve values in a fixed order shared by writeToParcel and the constructor.
 */
package com.galvimex.andunss.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A user as the server describes it: ids, names, contact, birth date, establishment and sports.
 * The password is only sent, never received.
 */
public class Profile implements Parcelable {
	@SerializedName("id")
	private int id;
	@SerializedName("user_id")
	private int userId;
	@SerializedName("firstname")
	private String firstName;
	@SerializedName("lastname")
	private String lastName;
	@SerializedName("email")
	private String email;
	@SerializedName("password")
	private String password;
	@SerializedName("gender")
	private int gender;
	@SerializedName("birthdate")
	private String birthdate;
	@SerializedName("photo")
	private String photoUrl;
	@SerializedName("rating")
	private float rating;
	@SerializedName("establishment")
	private Establishment establishment;
	@SerializedName("sports")
	private List<Sport> sports;

	public Profile() { }

	/**
	 * Reads in the order writeToParcel writes.
	 */
	public Profile(final Parcel in) {
		// Reads id and userId, then the strings, gender, birthdate, photo and rating, each in
		// writeToParcel's order. One missing or extra read shifts every later field.
		id = in.readInt();
		userId = in.readInt();
		firstName = in.readString();
		lastName = in.readString();
		email = in.readString();
		password = in.readString();
		gender = in.readInt();
		birthdate = in.readString();
		photoUrl = in.readString();
		rating = in.readFloat();
		// Needs Establishment's class loader. A null establishment is written as null and read
		// back as null.
		establishment = in.readParcelable(Establishment.class.getClassLoader());
		// readList appends, so the list is made first. A null sports list written by writeList is
		// read back as an empty list, not as null.
		sports = new ArrayList<Sport>();
		in.readList(sports, Sport.class.getClassLoader());
	}

	public int getId() {
		return id;
	}

	public int getUserId() {
		return userId;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getBirthdate() {
		return birthdate;
	}

	public void setBirthdate(String birthdate) {
		this.birthdate = birthdate;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public float getRating() {
		return rating;
	}

	public Establishment getEstablishment() {
		return establishment;
	}

	public void setEstablishment(Establishment establishment) {
		this.establishment = establishment;
	}

	public List<Sport> getSports() {
		return sports;
	}

	public void setSports(List<Sport> sports) {
		this.sports = sports;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeInt(id);
		dest.writeInt(userId);
		dest.writeString(firstName);
		dest.writeString(lastName);
		dest.writeString(email);
		dest.writeString(password);
		dest.writeInt(gender);
		dest.writeString(birthdate);
		dest.writeString(photoUrl);
		dest.writeFloat(rating);
		// flags are passed through, so the nested Establishment writes itself under the same
		// context as this profile.
		dest.writeParcelable(establishment, flags);
		dest.writeList(sports);
	}

	public static final Creator CREATOR = new Creator() {
		@Override
		public Profile createFromParcel(final Parcel in) {
			return new Profile(in);
		}

		@Override
		public Profile[] newArray(final int size) {
			return new Profile[size];
		}
	};
}
