/*
 * Holds one question and its answers as Gson reads them from JSON and passes them between screens
 * as a Parcel. advice is kept as the raw string; nothing here parses it.
 */
package com.galvimex.andunss.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A quiz or physical-test question with its answers; for the physical test, advice is a JSON
 * object of BMI bands.
 */
public class Question implements Parcelable {
	@SerializedName("id")
	private int id;
	/**
	 * number is separate from id. Both are plain ints taken as sent, with no check that numbers
	 * are unique or in order.
	 */
	@SerializedName("number")
	private int number;
	@SerializedName("content")
	private String content;
	@SerializedName("photo")
	private String photo;
	@SerializedName("howto")
	private String howto;
	@SerializedName("advice")
	private String advice;
	@SerializedName("answers")
	private List<Answer> answers;

	public Question() { }

	/**
	 * Reads in the order writeToParcel writes.
	 */
	public Question(final Parcel in) {
		id = in.readInt();
		number = in.readInt();
		content = in.readString();
		photo = in.readString();
		howto = in.readString();
		advice = in.readString();
		// readList appends into a new list, so answers is never null after unparcelling, even when
		// null was written.
		answers = new ArrayList<Answer>();
		in.readList(answers, Answer.class.getClassLoader());
	}

	public int getId() {
		return id;
	}

	public int getNumber() {
		return number;
	}

	public String getContent() {
		return content;
	}

	public String getPhoto() {
		return photo;
	}

	public String getHowto() {
		return howto;
	}

	public String getAdvice() {
		return advice;
	}

	public List<Answer> getAnswers() {
		return answers;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeInt(id);
		dest.writeInt(number);
		dest.writeString(content);
		dest.writeString(photo);
		dest.writeString(howto);
		dest.writeString(advice);
		// Each Answer is written with its class, so readList can rebuild it with Answer's class
		// loader.
		dest.writeList(answers);
	}

	public static final Creator CREATOR = new Creator() {
		@Override
		public Question createFromParcel(final Parcel in) {
			return new Question(in);
		}

		@Override
		public Question[] newArray(final int size) {
			return new Question[size];
		}
	};
}
