/*
 * Carries the list of Question objects that Gson reads from the JSON key "questions", exposes it
 * through QuestionsContainer and parcels it as a single list.
 */
package com.galvimex.andunss.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TestGetPhysicalResult implements Parcelable, QuestionsContainer {

	@SerializedName("questions")
	private List<Question> questions;

	public TestGetPhysicalResult() { }

	public TestGetPhysicalResult(final Parcel in) {
		// readArrayList returns a new list built with the Question class loader, so unlike the
		// list-filling variants this field needs no prior initialiser.
		questions = in.readArrayList(Question.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeList(questions);
	}

	@Override
	public List<Question> getQuestions() {
		return questions;
	}

	public static final Creator CREATOR = new Creator() {

		@Override
		public TestGetPhysicalResult createFromParcel(final Parcel in) {
			return new TestGetPhysicalResult(in);
		}

		@Override
		public TestGetPhysicalResult[] newArray(final int size) {
			return new TestGetPhysicalResult[size];
		}
	};
}
