/*
 * Holds one page of videos as Gson reads it from JSON, together with the page number and whether
 * more pages follow, and passes them as a Parcel.
 */
package com.galvimex.andunss.model.motiontv;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of Motion TV videos, as the video service answers it.
 */
public class GetUserVideosResult implements Parcelable {
	@SerializedName("page")
	private int page;
	@SerializedName("has_more")
	private boolean hasMore;
	@SerializedName("list")
	private List<Video> videos;

	public GetUserVideosResult() { }

	/**
	 * Reads in the order writeToParcel writes.
	 */
	public GetUserVideosResult(final Parcel in) {
		page = in.readInt();
		// The boolean is stored as an int, 1 for true and 0 for false, because it is written with
		// writeInt. Any nonzero value reads back as true.
		hasMore = in.readInt() != 0;
		// readList appends, so a new list is made first. A null list comes back empty, not null.
		videos = new ArrayList<Video>();
		in.readList(videos, Video.class.getClassLoader());
	}

	public int getPage() {
		return page;
	}

	public boolean isHasMore() {
		return hasMore;
	}

	public List<Video> getVideos() {
		return videos;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeInt(page);
		dest.writeInt(hasMore ? 1 : 0);
		dest.writeList(videos);
	}

	public static final Creator CREATOR = new Creator() {
		@Override
		public GetUserVideosResult createFromParcel(final Parcel in) {
			return new GetUserVideosResult(in);
		}

		@Override
		public GetUserVideosResult[] newArray(final int size) {
			return new GetUserVideosResult[size];
		}
	};
}
