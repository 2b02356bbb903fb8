/*
 * A list of Result entries from the "results" key, decoded from JSON and parceled as one list.
 */
package com.galvimex.andunss.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's quiz and physical-test results.
 */
public class GetResultsByRankResult implements Parcelable {
	@SerializedName("results")
	private List<Result> results;

	public GetResultsByRankResult() { }

	/**
	 * Reads in the order writeToParcel writes.
	 */
	public GetResultsByRankResult(final Parcel in) {
		// readList fills the list it receives, so one is created first. Result's class loader
		// finds each stored Result, and a null list is read back as empty rather than null.
		results = new ArrayList<Result>();
		in.readList(results, Result.class.getClassLoader());
	}

	public List<Result> getResults() {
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
		public GetResultsByRankResult createFromParcel(final Parcel in) {
			return new GetResultsByRankResult(in);
		}

		@Override
		public GetResultsByRankResult[] newArray(final int size) {
			return new GetResultsByRankResult[size];
		}
	};
}
