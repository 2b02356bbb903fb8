/*
 * Received and sent messages, decoded from the "received" and "sent" keys and parceled as two
 * lists of Message written back to back.
 */
package com.galvimex.andunss.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's received and sent messages.
 */
public class GetMessagesResult implements Parcelable {
	@SerializedName("received")
	private List<Message> receivedMessages;
	@SerializedName("sent")
	private List<Message> sentMessages;

	public GetMessagesResult() { }

	/**
	 * Reads in the order writeToParcel writes.
	 */
	public GetMessagesResult(final Parcel in) {
		// received must be read before sent to match writeToParcel, because the two lists are told
		// apart only by their position in the Parcel.
		receivedMessages = new ArrayList<Message>();
		in.readList(receivedMessages, Message.class.getClassLoader());
		// Each list is created before readList appends to it, and Message's class loader rebuilds
		// each item. A null list is read back as empty.
		sentMessages = new ArrayList<Message>();
		in.readList(sentMessages, Message.class.getClassLoader());
	}

	public List<Message> getReceivedMessages() {
		return receivedMessages;
	}

	public List<Message> getSentMessages() {
		return sentMessages;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeList(receivedMessages);
		dest.writeList(sentMessages);
	}

	public static final Creator CREATOR = new Creator() {
		@Override
		public GetMessagesResult createFromParcel(final Parcel in) {
			return new GetMessagesResult(in);
		}

		@Override
		public GetMessagesResult[] newArray(final int size) {
			return new GetMessagesResult[size];
		}
	};
}
