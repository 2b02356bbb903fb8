/*
 * Wraps a single License mapped from the "license" key and parceled as one nested Parcelable.
 */
package com.galvimex.andunss.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A licence card; null when the user has none.
 */
public class GetLicenseResult implements Parcelable {
	@SerializedName("license")
	private License license;

	public GetLicenseResult() { }

	/**
	 * Reads in the order writeToParcel writes.
	 */
	public GetLicenseResult(final Parcel in) {
		// License's class loader resolves the class name writeParcelable stored. A null license is
		// written as a null marker, so readParcelable returns null again and callers must still
		// check for it.
		license = in.readParcelable(License.class.getClassLoader());
	}

	public License getLicense() {
		return license;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeParcelable(license, flags);
	}

	public static final Creator CREATOR = new Creator() {
		@Override
		public GetLicenseResult createFromParcel(final Parcel in) {
			return new GetLicenseResult(in);
		}

		@Override
		public GetLicenseResult[] newArray(final int size) {
			return new GetLicenseResult[size];
		}
	};
}
