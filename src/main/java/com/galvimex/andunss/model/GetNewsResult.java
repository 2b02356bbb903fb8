/*
 * One page of News articles from the "articles" key, parceled as a single list.
 */
package com.galvimex.andunss.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of news; an empty page is the end.
 */
public class GetNewsResult implements Parcelable {
	@SerializedName("articles")
	private List<News> articles;

	public GetNewsResult() { }

	/**
	 * Reads in the order writeToParcel writes.
	 */
	public GetNewsResult(final Parcel in) {
		// The list is created before readList fills it. Because a null list is read back as empty,
		// a page that arrived without "articles" looks the same after parceling as the empty final
		// page.
		articles = new ArrayList<News>();
		in.readList(articles, News.class.getClassLoader());
	}

	public List<News> getArticles() {
		return articles;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeList(articles);
	}

	public static final Creator CREATOR = new Creator() {
		@Override
		public GetNewsResult createFromParcel(final Parcel in) {
			return new GetNewsResult(in);
		}

		@Override
		public GetNewsResult[] newArray(final int size) {
			return new GetNewsResult[size];
		}
	};
}
