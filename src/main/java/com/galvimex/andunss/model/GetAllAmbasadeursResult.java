/*
 * Wraps a list of Ambassadeur objects that Gson reads from the JSON key "results", and passes that
 * list through a Parcel as a single list.
 */
package com.galvimex.andunss.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GetAllAmbasadeursResult implements Parcelable {

	@SerializedName("results")
	private List<Ambassadeur> ambassadeurList = new ArrayList<Ambassadeur>();

	public GetAllAmbasadeursResult(final Parcel in) {
		// readList appends into the existing list, which is why the field is initialised where it
		// is declared; the class loader lets each stored element be rebuilt.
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
		public GetAllAmbasadeursResult createFromParcel(final Parcel in) {
			return new GetAllAmbasadeursResult(in);
		}

		@Override
		public GetAllAmbasadeursResult[] newArray(final int size) {
			return new GetAllAmbasadeursResult[size];
		}
	};
}
