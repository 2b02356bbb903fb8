/*
 * Holds a list of Question objects behind the QuestionsContainer interface and moves it through a
 * Parcel as one list; unlike TestGetPhysicalResult, its field carries no SerializedName
 * annotation.
 */
package com.galvimex.andunss.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TestsGetQuizResult implements Parcelable, QuestionsContainer {

	private List<Question> questions = new ArrayList<Question>();

	public TestsGetQuizResult(final Parcel in) {
		// Appends into the list created at declaration, since readList fills the list it is given.
		in.readList(questions, Question.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public List<Question> getQuestions() {
		return questions;
	}

	@Override
	public void writeToParcel(final Parcel parcel, final int i) {
		parcel.writeList(questions);
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

		@Override
		public TestsGetQuizResult createFromParcel(final Parcel in) {
			return new TestsGetQuizResult(in);
		}

		@Override
		public TestsGetQuizResult[] newArray(final int size) {
			return new TestsGetQuizResult[size];
		}
	};
}
