/*
 * Static factories that pack request arguments into Android Bundles, one per server call. Each
 * bundle is later handed to a worker, whose getParams or getUri reads the same keys back, so the
 * key and the value type written here must match what that worker reads. Some factories use the
 * worker's public key constants, which keeps both sides in step. Others write literal keys, so
 * those bundles' readers are not shown here. No state is kept: each call returns a fresh Bundle.
 */
package com.galvimex.andunss.data;

import android.os.Bundle;

import com.galvimex.andunss.data.workers.AddEventCommentWorker;
import com.galvimex.andunss.data.workers.AddEventNoteWorker;
import com.galvimex.andunss.data.workers.AddEventWorker;
import com.galvimex.andunss.data.workers.AddPeopleNoteWorker;
import com.galvimex.andunss.data.workers.AddPlaceNoteWorker;
import com.galvimex.andunss.data.workers.AddPlaceWorker;
import com.galvimex.andunss.data.workers.AddSportWorker;
import com.galvimex.andunss.data.workers.EventInviteWorker;
import com.galvimex.andunss.data.workers.GetAmbassadeursWorker;
import com.galvimex.andunss.data.workers.GetAnswersWorker;
import com.galvimex.andunss.data.workers.GetPlacesByIdWorker;
import com.galvimex.andunss.data.workers.PlaceSendCommentWorker;
import com.galvimex.andunss.data.workers.PlacesAddPhotoWorker;
import com.galvimex.andunss.data.workers.UserSearchByWorker;
import com.galvimex.andunss.helpers.StringHelper;
import com.galvimex.andunss.model.Event;
import com.galvimex.andunss.model.Place;
import com.galvimex.andunss.model.Profile;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class RequestManagerHelper {

	/**
	 * Private, so only getPageBundle writes a filter. A caller that wants another filter has to
	 * build its own bundle under FILTER.
	 */
	private static final String FILTER_ALL = "all";

	public static final String FILTER = "Filter";
	public static final String PAGE = "page";
	public static final String LIMIT = "limit";

	public static final String EXCEPTION_RESULT = "exception_result";
	public static final String RECEIVER_RESULT = "result";

	/**
	 * This differs from getNewsBundle only by the added FILTER entry set to "all". For example,
	 * page 2 and limit 20 give {page=2, limit=20, Filter=all}.
	 */
	public static Bundle getPageBundle(int page, int limit) {
		Bundle bundle = new Bundle();
		bundle.putInt(PAGE, page);
		bundle.putInt(LIMIT, limit);
		bundle.putString(FILTER, FILTER_ALL);
		return bundle;
	}

	public static Bundle getNewsBundle(int page, int limit) {
		Bundle bundle = new Bundle();
		bundle.putInt(PAGE, page);
		bundle.putInt(LIMIT, limit);
		return bundle;
	}

	/**
	 * Email and password are stored as given, with no check, under literal keys that the login
	 * reader must use.
	 */
	public static Bundle getUserLoginBundle(final String email,
			final String password) {

		Bundle bundle = new Bundle();
		bundle.putString("email", email);
		bundle.putString("password", password);
		return bundle;
	}

	public static Bundle getEventsBundle(String month, String year) {
		Bundle bundle = new Bundle();
		bundle.putString("month", month);
		bundle.putString("year", year);
		return bundle;
	}

	/**
	 * The id is stored as a String, not an int, so the reader must use getString. The same holds
	 * for the members, notes and photos bundles below.
	 */
	public static Bundle getEventDetailsBundle(int eventId) {
		Bundle bundle = new Bundle();
		bundle.putString("event_id",
				Integer.toString(eventId));
		return bundle;
	}

	public static Bundle getEventMembersBundle(int eventId) {
		Bundle bundle = new Bundle();
		bundle.putString("event_id",
				Integer.toString(eventId));
		return bundle;
	}

	public static Bundle getEventNotesBundle(int eventId) {
		Bundle bundle = new Bundle();
		bundle.putString("event_id",
				Integer.toString(eventId));
		return bundle;
	}

	/**
	 * Unlike the event ids below, the message id is stored as an int, so its reader must use
	 * getInt.
	 */
	public static Bundle getMarkMessageAsReadBundle(int messageId) {
		Bundle bundle = new Bundle();
		bundle.putInt("message_id", messageId);
		return bundle;
	}

	public static Bundle getUploadLolPhotoBundle(String photoPath) {
		Bundle bundle = new Bundle();
		bundle.putString("photo_path", photoPath);
		return bundle;
	}

	public static Bundle getPhotosBundle(int userId) {
		Bundle bundle = new Bundle();
		bundle.putInt("user_id", userId);
		return bundle;
	}

	public static Bundle getUploadGalleryPhotoBundle(String photoPath) {
		Bundle bundle = new Bundle();
		bundle.putString("photo_path", photoPath);
		return bundle;
	}

	/**
	 * The keys come from AddEventCommentWorker, whose getParams reads the id with getInt and the
	 * text with getString, matching the types written here.
	 */
	public static Bundle addEventCommentBundle(int eventId, String content) {
		Bundle bundle = new Bundle();
		bundle.putInt(AddEventCommentWorker.PARAMS_EVENT_ID, eventId);
		bundle.putString(AddEventCommentWorker.PARAMS_CONTENT, content);
		return bundle;
	}

	/**
	 * The literal "page" and "limit" equal PAGE and LIMIT, so the bundle is the same as
	 * getNewsBundle's, just without the constants.
	 */
	public static Bundle getUserVideosBundle(int page, int limit) {
		Bundle bundle = new Bundle();
		bundle.putInt("page", page);
		bundle.putInt("limit", limit);
		return bundle;
	}

	public static Bundle getUserSearchBundle(String search) {
		Bundle bundle = new Bundle();
		bundle.putString("search", search);
		return bundle;
	}

	/**
	 * The search type is stored as its enum ordinal, so the reader must map the int back through
	 * the enum's order. Reordering the SearchType constants changes what a stored number means.
	 */
	public static Bundle getUserSearchByBundle(String search,
			UserSearchByWorker.SearchType searchType) {
		Bundle bundle = new Bundle();
		bundle.putString("search", search);
		bundle.putInt("type", searchType.ordinal());
		return bundle;
	}

	/**
	 * The recipients are turned into one string by StringHelper.getUsersParam. Note that the keys
	 * here are upper case, unlike the other bundles.
	 */
	public static Bundle getSendMessageBundle(List<Profile> users,
			String message) {
		Bundle bundle = new Bundle();
		bundle.putString("USER",
				StringHelper.getUsersParam(users));
		bundle.putString("CONTENT", message);
		return bundle;
	}

	public static Bundle getUploadUserPhotoBundle(String photoPath) {
		Bundle bundle = new Bundle();
		bundle.putString("photo_path", photoPath);
		return bundle;
	}

	/**
	 * The whole Event goes in as a Parcelable. AddEventWorker dereferences its place and sport, so
	 * both must be set before this is sent.
	 */
	public static Bundle getAddEventBundle(Event event) {
		Bundle bundle = new Bundle();
		bundle.putParcelable(AddEventWorker.PARAMS_EVENT, event);
		return bundle;
	}

	public static Bundle getPlaceSendCommentBundle(int placeId,
			String content) {
		Bundle bundle = new Bundle();
		bundle.putInt(PlaceSendCommentWorker.PARAM_PLACE_ID, placeId);
		bundle.putString(PlaceSendCommentWorker.PARAM_CONTENT, content);
		return bundle;
	}

	/**
	 * The note stays a float, and AddPlaceNoteWorker turns it into text with String.valueOf, so
	 * 4.5f is sent as "4.5".
	 */
	public static Bundle getAddPlaceNoteBundle(int placeId, float note) {
		Bundle bundle = new Bundle();
		bundle.putInt(AddPlaceNoteWorker.PARAM_PLACE_ID, placeId);
		bundle.putFloat(AddPlaceNoteWorker.PARAM_NOTE, note);
		return bundle;
	}

	public static Bundle getAddEventNoteBundle(int eventId, float note) {
		Bundle bundle = new Bundle();
		bundle.putInt(AddEventNoteWorker.PARAM_EVENT_ID, eventId);
		bundle.putFloat(AddEventNoteWorker.PARAM_NOTE, note);
		return bundle;
	}

	/**
	 * AddPlaceWorker reads the place's category and the first entry of its activities list, so the
	 * Place needs a category and at least one activity.
	 */
	public static Bundle getAddPlaceBundle(Place place) {
		Bundle bundle = new Bundle();
		bundle.putParcelable(AddPlaceWorker.PARAMS_PLACE, place);
		return bundle;
	}

	/**
	 * Coordinates are raw doubles and scope is an int, under literal keys, so the reader must use
	 * getDouble and getInt.
	 */
	public static Bundle getPlacesByCoordsBundle(double latitude, double longitude,
			int scope) {
		Bundle bundle = new Bundle();
		bundle.putDouble("latitude", latitude);
		bundle.putDouble("longitude", longitude);
		bundle.putInt("scope", scope);
		return bundle;
	}

	public static Bundle getPlacesByAddressBundle(String address) {
		Bundle bundle = new Bundle();
		bundle.putString("address", address);
		return bundle;
	}

	/**
	 * The key comes from GetPlacesByIdWorker, so the id is read back by that worker.
	 */
	public static Bundle getPlaceByIdBundle(int id) {
		Bundle bundle = new Bundle();
		bundle.putInt(GetPlacesByIdWorker.PARAM_PLACE_ID, id);
		return bundle;
	}

	public static Bundle getPlaceAddPhotoBundle(int id, String filePath) {
		Bundle bundle = new Bundle();
		bundle.putInt(PlacesAddPhotoWorker.PARAM_PLACE_ID, id);
		bundle.putString(PlacesAddPhotoWorker.PARAM_PHOTO_PATH, filePath);
		return bundle;
	}

	public static Bundle getUserRegisterBundle(String firstname, String lastname,
			String email, String password) {
		Bundle bundle = new Bundle();
		bundle.putString("firstname", firstname);
		bundle.putString("lastname", lastname);
		bundle.putString("email", email);
		bundle.putString("password", password);
		return bundle;
	}

	public static Bundle getUserCreateBundle(Profile user) {
		Bundle bundle = new Bundle();
		bundle.putParcelable("user", user);
		return bundle;
	}

	/**
	 * The path is a String and the place id an int, under literal keys shared in spelling with
	 * getUploadEventPhotoBundle's "photo_path".
	 */
	public static Bundle getUploadPlacePhotoBundle(String photoPath, int placeId) {
		Bundle bundle = new Bundle();
		bundle.putString("photo_path", photoPath);
		bundle.putInt("place_id", placeId);
		return bundle;
	}

	public static Bundle getUploadEventPhotoBundle(String photoPath, int eventId) {
		Bundle bundle = new Bundle();
		bundle.putString("photo_path", photoPath);
		bundle.putInt("event_id", eventId);
		return bundle;
	}

	/**
	 * The event id is written as a String, the same as the details, members and notes bundles, but
	 * unlike the int "event_id" in getUploadEventPhotoBundle.
	 */
	public static Bundle getEventPhotosBundle(int eventId) {
		Bundle bundle = new Bundle();
		bundle.putString("event_id",
				Integer.toString(eventId));
		return bundle;
	}

	public static Bundle getAddSportBundle(int sportId) {
		Bundle bundle = new Bundle();
		bundle.putInt(AddSportWorker.PARAM_SPORT_ID, sportId);
		return bundle;
	}

	/**
	 * GetAmbassadeursWorker turns this value into part of the URL path rather than a form field.
	 */
	public static Bundle getAmbassadeurSearchBundle(String search) {
		Bundle bundle = new Bundle();
		bundle.putString(GetAmbassadeursWorker.PARAMS_SEARCH, search);
		return bundle;
	}

	/**
	 * The map is flattened into one "key:value,key:value" string in the entry set's iteration
	 * order. For example, {3=1, 7=2} gives "3:1,7:2" when iterated in that order, and an empty map
	 * gives "".
	 */
	public static Bundle getAnswersBundle(Map<Integer, Integer> answers) {
		Set<Map.Entry<Integer, Integer>> set = answers.entrySet();

		int totalSize = set.size();
		int progress = 0;

		StringBuilder value = new StringBuilder();
		for (Map.Entry<Integer, Integer> entry : set) {
			value.append(String.valueOf(entry.getKey()) + ":"
					+ String.valueOf(entry.getValue()));

			progress++;

			// progress counts the entries written so far, so a comma goes between entries and
			// never after the last one. With 2 entries, a comma follows only the first.
			if (progress != totalSize) {
				value.append(",");
			}
		}

		Bundle bundle = new Bundle();
		bundle.putString(GetAnswersWorker.PARAMS_ANSWERS,
				value.toString());
		return bundle;
	}

	public static Bundle getGuestLoginBundle(String zipCode, String estabName) {
		Bundle bundle = new Bundle();
		bundle.putString("zipcode", zipCode);
		bundle.putString("estabname", estabName);
		return bundle;
	}

	/**
	 * All three keys come from AddPeopleNoteWorker, which sends event, user and note as strings.
	 */
	public static Bundle getAddPeopleNoteBundle(int eventId, int userId,
			float note) {
		Bundle bundle = new Bundle();
		bundle.putInt(AddPeopleNoteWorker.PARAM_EVENT_ID, eventId);
		bundle.putInt(AddPeopleNoteWorker.PARAM_USER_ID, userId);
		bundle.putFloat(AddPeopleNoteWorker.PARAM_NOTE, note);
		return bundle;
	}

	public static Bundle getUploadUserLolPhotoBundle(String path, int userId) {
		Bundle bundle = new Bundle();
		bundle.putString("photo_path", path);
		bundle.putInt("user_id", userId);
		return bundle;
	}

	/**
	 * The keys come from EventInviteWorker, and both ids are ints read back with getInt.
	 */
	public static Bundle getEventInviteBundle(int eventId, int userId) {
		Bundle bundle = new Bundle();
		bundle.putInt(EventInviteWorker.PARAM_EVENT_ID, eventId);
		bundle.putInt(EventInviteWorker.PARAM_USER_ID, userId);
		return bundle;
	}

	public static Bundle getResultsByRankBundle(int userId) {
		Bundle bundle = new Bundle();
		bundle.putInt("user_id", userId);
		return bundle;
	}
}
