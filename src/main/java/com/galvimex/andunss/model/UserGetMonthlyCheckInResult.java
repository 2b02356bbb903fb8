/*
 * Keeps a map of Integer keys to Integer values and sends it through a Parcel using writeMap and
 * readMap, which keep the key and value types.
 */
package com.galvimex.andunss.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class UserGetMonthlyCheckInResult implements Parcelable {

	private Map<Integer, Integer> checkins = new HashMap<Integer, Integer>();

	public UserGetMonthlyCheckInResult(final Parcel in) {
		// readMap adds entries into the existing map; Integer entries need no app class loader, so
		// the system loader is enough.
		in.readMap(checkins, ClassLoader.getSystemClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeMap(checkins);
	}

	public Map<Integer, Integer> getCheckins() {
		return checkins;
	}

	public static final Creator CREATOR = new Creator() {

		@Override
		public UserGetMonthlyCheckInResult createFromParcel(final Parcel source) {
			return new UserGetMonthlyCheckInResult(source);
		}

		@Override
		public UserGetMonthlyCheckInResult[] newArray(final int size) {
			return new UserGetMonthlyCheckInResult[size];
		}
	};
}
