/*
 * The reply listing every category, each holding its own sports. Parceling writes one list whose
 * Category items in turn write their Sport lists.
 */
package com.galvimex.andunss.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Every sport, by category.
 */
public class GetAllSportsResult implements Parcelable {
	@SerializedName("categories")
	private List<Category> categories;

	public GetAllSportsResult() { }

	/**
	 * Reads in the order writeToParcel writes.
	 */
	public GetAllSportsResult(final Parcel in) {
		// readList appends into the list it is given, so that list must exist first. A null
		// categories list is read back as an empty one rather than null.
		categories = new ArrayList<Category>();
		in.readList(categories, Category.class.getClassLoader());
	}

	public List<Category> getCategories() {
		return categories;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeList(categories);
	}

	public static final Creator CREATOR = new Creator() {
		@Override
		public GetAllSportsResult createFromParcel(final Parcel in) {
			return new GetAllSportsResult(in);
		}

		@Override
		public GetAllSportsResult[] newArray(final int size) {
			return new GetAllSportsResult[size];
		}
	};
}
