/*
 * Wraps the list of profiles a user search returns, which Gson reads from the "results" key and
 * which is carried as a Parcel.
 */
package com.galvimex.andunss.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Users found by a search.
 */
public class UserSearchResult implements Parcelable {
	@SerializedName("results")
	private List<Profile> results;

	public UserSearchResult() { }

	/**
	 * Reads in the order writeToParcel writes.
	 */
	public UserSearchResult(final Parcel in) {
		// The list is created before readList fills it, so results is never null after
		// unparcelling. Each Profile is rebuilt through its own CREATOR, because writeList stores
		// every element's class.
		results = new ArrayList<Profile>();
		in.readList(results, Profile.class.getClassLoader());
	}

	public List<Profile> getResults() {
		return results;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeList(results);
	}

	public static final Creator CREATOR = new Creator() {
		@Override
		public UserSearchResult createFromParcel(final Parcel in) {
			return new UserSearchResult(in);
		}

		@Override
		public UserSearchResult[] newArray(final int size) {
			return new UserSearchResult[size];
		}
	};
}
