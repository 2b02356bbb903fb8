/*
 * Holds the Ambassadeur list that Gson reads from the JSON key "ambassadors", and passes it
 * through a Parcel as a single list.
 */
package com.galvimex.andunss.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GetAmbassadeursResult implements Parcelable {

	@SerializedName("ambassadors")
	private List<Ambassadeur> ambassadeurList = new ArrayList<Ambassadeur>();

	public GetAmbassadeursResult(final Parcel in) {
		// Fills the list created at declaration, since readList adds elements to the list it is
		// given rather than returning a new one; the Ambassadeur class loader resolves the stored
		// elements.
		in.readList(ambassadeurList, Ambassadeur.class.getClassLoader());
	}

	public List<Ambassadeur> getAmbassadeurList() {
		return ambassadeurList;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel parcel, final int i) {
		parcel.writeList(ambassadeurList);
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

		@Override
		public GetAmbassadeursResult createFromParcel(final Parcel in) {
			return new GetAmbassadeursResult(in);
		}

		@Override
		public GetAmbassadeursResult[] newArray(final int size) {
			return new GetAmbassadeursResult[size];
		}
	};
}
