/*
 * Two lists of Profile, participants and guests, both decoded from JSON and parceled one after the
 * other with writeList.
 */
package com.galvimex.andunss.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The participants and the invited of an event.
 */
public class GetEventMembersResult implements Parcelable {
	@SerializedName("participants")
	private List<Profile> participants;
	@SerializedName("guests")
	private List<Profile> guests;

	public GetEventMembersResult() { }

	/**
	 * Reads in the order writeToParcel writes.
	 */
	public GetEventMembersResult(final Parcel in) {
		// The two lists are told apart only by position in the Parcel, so participants must be
		// read first. Swapping the reads would swap who counts as a guest.
		participants = new ArrayList<Profile>();
		in.readList(participants, Profile.class.getClassLoader());
		// Each list is created before readList appends to it. A null list written by writeToParcel
		// is read back here as an empty one.
		guests = new ArrayList<Profile>();
		in.readList(guests, Profile.class.getClassLoader());
	}

	public List<Profile> getParticipants() {
		return participants;
	}

	public List<Profile> getGuests() {
		return guests;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeList(participants);
		dest.writeList(guests);
	}

	public static final Creator CREATOR = new Creator() {
		@Override
		public GetEventMembersResult createFromParcel(final Parcel in) {
			return new GetEventMembersResult(in);
		}

		@Override
		public GetEventMembersResult[] newArray(final int size) {
			return new GetEventMembersResult[size];
		}
	};
}
