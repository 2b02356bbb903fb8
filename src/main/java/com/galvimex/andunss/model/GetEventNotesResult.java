/*
 * Holds a list of Profile entries under the JSON key "notes", which can also be replaced after
 * creation through setNotes, and parcels that list as a single list.
 */
package com.galvimex.andunss.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GetEventNotesResult implements Parcelable {

	@SerializedName("notes")
	private List<Profile> notes;

	public List<Profile> getNotes() {
		return notes;
	}

	public void setNotes(final List<Profile> notes) {
		this.notes = notes;
	}

	/**
	 * Leaves notes null until Gson or setNotes supplies a list.
	 */
	public GetEventNotesResult() {
	}

	public GetEventNotesResult(final Parcel in) {
		// A fresh list is needed here because readList appends into the list it is given instead
		// of creating one.
		notes = new ArrayList<Profile>();
		in.readList(notes, Profile.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeList(notes);
	}

	public static final Creator CREATOR = new Creator() {
		@Override
		public GetEventNotesResult createFromParcel(final Parcel in) {
			return new GetEventNotesResult(in);
		}

		@Override
		public GetEventNotesResult[] newArray(final int size) {
			return new GetEventNotesResult[size];
		}
	};
}
