/*
 * Exercises DataService's request workers end to end: each test builds a request Bundle with
 * RequestManagerHelper and passes it, with a WORKER_TYPE, to StubServerHelper.result or run.
 * result gives back the parsed answer. run gives back an Answer whose calls list names the
 * callbacks in the order they fired and whose payloads holds their Bundles. The login session
 * carries over from one request to the next within a test, so tests log in before requests that
 * need an account and log out to test their absence. The server is started before every test and
 * settled after it.
 */
package com.galvimex.andunss.data;

import static com.galvimex.andunss.StubServerHelper.result;
import static com.galvimex.andunss.StubServerHelper.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.galvimex.andunss.R;
import com.galvimex.andunss.StubServerHelper;
import com.galvimex.andunss.data.DataService.WORKER_TYPE;
import com.galvimex.andunss.helpers.ErrorCodeHelper;
import com.galvimex.andunss.model.AddEventResult;
import com.galvimex.andunss.model.AddPlaceResult;
import com.galvimex.andunss.model.Category;
import com.galvimex.andunss.model.Event;
import com.galvimex.andunss.model.GetEventDetailsResult;
import com.galvimex.andunss.model.GetAllSportsResult;
import com.galvimex.andunss.model.GetEventsResult;
import com.galvimex.andunss.model.GetMessagesResult;
import com.galvimex.andunss.model.GetPlacesResult;
import com.galvimex.andunss.model.GetProfileResult;
import com.galvimex.andunss.model.Message;
import com.galvimex.andunss.model.Place;
import com.galvimex.andunss.model.Profile;
import com.galvimex.andunss.model.SendMessageResult;
import com.galvimex.andunss.model.Sport;
import com.galvimex.andunss.model.StatusResult;
import com.galvimex.andunss.model.UploadPhotoResult;
import com.galvimex.andunss.model.UserLoginResult;
import com.galvimex.andunss.model.UserRegisterResult;
import com.galvimex.andunss.model.UserSearchResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Requests as the app sends them, through DataService's workers, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class DataServiceTest {

    /** No request of this test answers in the next. */
    @After
    public void settle() throws Exception {
        StubServerHelper.settle();
    }

    /**
     * Runs before every test, so each one begins with a running server; the server-down test stops
     * it and relies on its own finally block to restart it.
     */
    @Before
    public void startServer() throws Exception {
        StubServerHelper.start();
    }

    /**
     * Logs in through the USER_LOGIN worker and returns the raw result code. Tests expect 200 on
     * success and 401 on a wrong password. Later requests in the same test then run as this
     * account.
     */
    private static int login(String email, String password) throws Exception {
        UserLoginResult login = result(WORKER_TYPE.USER_LOGIN, RequestManagerHelper.getUserLoginBundle(email, password));
        return login.getResultCode();
    }

    /**
     * GET_PROFILE takes no parameters, so the Bundle is null. The returned Profile belongs to
     * whoever is logged in, and callers dereference it without a null check.
     */
    private static Profile profile() throws Exception {
        GetProfileResult profile = result(WORKER_TYPE.GET_PROFILE, null);
        return profile.getProfile();
    }

    @Test
    public void signUpThenLogInThenProfileThenLogOut() throws Exception {
        // Registration reports success as result code 0, whereas login reports 200, so each
        // worker's codes must be compared separately.
        UserRegisterResult registered = result(WORKER_TYPE.USER_REGISTER,
                RequestManagerHelper.getUserRegisterBundle("Jules", "Petit", "jules.petit@unss.example", "jules123"));
        assertEquals(0, registered.getResultCode());
        assertEquals(200, login("jules.petit@unss.example", "jules123"));
        assertEquals("Petit", profile().getLastName());

        // The same GET_PROFILE that just succeeded now fires only the error callback. Because
        // calls records every callback in firing order, a one-element list also proves that no
        // success followed.
        assertEquals(Collections.singletonList("success"), run(WORKER_TYPE.USER_LOGOUT, Bundle.EMPTY).calls);
        assertEquals(Collections.singletonList("error"), run(WORKER_TYPE.GET_PROFILE, null).calls);
    }

    @Test
    public void refusalsCarryTheCodesErrorCodeHelperMaps() throws Exception {
        // A wrong password comes back as a parsed result with code 401, and ErrorCodeHelper maps
        // 401 for USER_LOGIN to the wrong-password string.
        assertEquals(401, login("claire.dubois@unss.example", "wrong"));
        assertEquals(R.string.login_wrong_password, ErrorCodeHelper.getError(WORKER_TYPE.USER_LOGIN, 401));

        // The email belongs to an account that already exists, so registration is refused. Only
        // the mapping to the already-registered string is checked, not the numeric code.
        UserRegisterResult again = result(WORKER_TYPE.USER_REGISTER,
                RequestManagerHelper.getUserRegisterBundle("Lucas", "Martin", "lucas.martin@unss.example", "x"));
        assertEquals(R.string.registration_useralreadyregistered,
                ErrorCodeHelper.getError(WORKER_TYPE.USER_REGISTER, again.getResultCode()));

        // Logs out first so the upload runs without a session. The refusal still arrives as a
        // parsed result carrying 401, not as an error callback.
        run(WORKER_TYPE.USER_LOGOUT, Bundle.EMPTY);
        UploadPhotoResult noSession = result(WORKER_TYPE.UPLOAD_USER_PHOTO,
                RequestManagerHelper.getUploadUserPhotoBundle(photoFile().getPath()));
        assertEquals(401, noSession.getResultCode());
    }

    @Test
    public void serverDownIsOneErrorWithAPayload() throws Exception {
        // With the server stopped, the request cannot connect. The finally block restarts it so
        // that settle and later tests find it running even if an assertion fails.
        StubServerHelper.stop();
        try {
            StubServerHelper.Answer down = run(WORKER_TYPE.GET_NEWS, RequestManagerHelper.getNewsBundle(1, 10));
            // A connection failure fires exactly one error callback, and its Bundle carries the
            // exception text under EXCEPTION_RESULT.
            assertEquals(Collections.singletonList("error"), down.calls);
            assertNotNull(down.payloads.get(0).getString(RequestManagerHelper.EXCEPTION_RESULT));
        } finally {
            StubServerHelper.start();
        }
    }

    @Test
    public void createAnEventThenFindItInItsMonth() throws Exception {
        assertEquals(200, login("claire.dubois@unss.example", "prof123"));
        // Asks for places within radius 1 of the coordinates and uses the first one and its first
        // activity. The seeded data must therefore hold at least one such place with at least one
        // sport.
        GetPlacesResult near = result(WORKER_TYPE.GET_PLACES_BY_COORDS,
                RequestManagerHelper.getPlacesByCoordsBundle(48.8566, 2.3522, 1));
        Place place = near.getPlaces().get(0);
        Event event = new Event();
        event.setName("Match amical");
        event.setPlace(place);
        event.setSport(place.getActivities().get(0));
        // The start is one hour from now and is sent in whole seconds (milliseconds / 1000); the
        // end is 3600 s later. For example, 5,000,000 ms gives a start of 5000 and an end of 8600.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.HOUR_OF_DAY, 1);
        event.setStart(start.getTimeInMillis() / 1000);
        event.setEnd(start.getTimeInMillis() / 1000 + 3600);
        AddEventResult added = result(WORKER_TYPE.ADD_EVENT, RequestManagerHelper.getAddEventBundle(event));
        assertEquals(0, added.getResultCode());

        // Calendar.MONTH is zero-based, so adding 1 gives the 1–12 month the request takes; March
        // is 2 and is sent as "3". Taking the month and year from start, not from now, keeps the
        // lookup right when the extra hour crosses into the next month.
        GetEventsResult month = result(WORKER_TYPE.GET_EVENTS, RequestManagerHelper.getEventsBundle(
                String.valueOf(start.get(Calendar.MONTH) + 1), String.valueOf(start.get(Calendar.YEAR))));
        List<String> names = new ArrayList<>();
        for (Event e : month.getEvents()) {
            names.add(e.getName());
        }
        assertTrue(names.contains("Match amical"));
        // Looks the event up by the id that ADD_EVENT returned and checks that the server kept its
        // place.
        GetEventDetailsResult details = result(WORKER_TYPE.GET_EVENT_DETAILS,
                RequestManagerHelper.getEventDetailsBundle(added.getEventId()));
        assertEquals(place.getName(), details.getPlace().getName());

        // Sending the identical event a second time is refused with a code that ErrorCodeHelper
        // maps to the already-added string.
        AddEventResult twice = result(WORKER_TYPE.ADD_EVENT, RequestManagerHelper.getAddEventBundle(event));
        assertEquals(R.string.events_eventalreadyadded, ErrorCodeHelper.getError(WORKER_TYPE.ADD_EVENT, twice.getResultCode()));
    }

    @Test
    public void addAPlaceThenFindItByAddress() throws Exception {
        assertEquals(200, login("lucas.martin@unss.example", "lucas123"));
        Place place = new Place();
        place.setName("City stade Oberkampf");
        place.setAddress("10 rue Oberkampf");
        place.setCity("Paris");
        place.setZipCode("75011");
        place.setLatitude(48.8650);
        place.setLongitude(2.3700);
        // Takes category index 1 and its first sport. The final assertion expects that sport to be
        // named Football, which ties the test to the order of the seeded catalogue.
        GetAllSportsResult all = result(WORKER_TYPE.GET_ALL_SPORTS, null);
        Category category = all.getCategories().get(1);
        place.setCategory(category);
        place.setActivities(Collections.<Sport>singletonList(category.getSports().get(0)));
        AddPlaceResult added = result(WORKER_TYPE.ADD_PLACE, RequestManagerHelper.getAddPlaceBundle(place));
        assertEquals(0, added.getResultCode());

        // The lower-case query still finds the capitalised address, so the search matches
        // regardless of case. Expecting exactly one hit also requires that no seeded place matches
        // the query.
        GetPlacesResult found = result(WORKER_TYPE.GET_PLACES_BY_ADDRESS, RequestManagerHelper.getPlacesByAddressBundle("oberkampf"));
        assertEquals(1, found.getPlaces().size());
        assertEquals("Football", found.getPlaces().get(0).getActivities().get(0).getName());
    }

    @Test
    public void sendAMessageThenTheReceiverReadsIt() throws Exception {
        // Sends as one user and then logs in as the receiver. The second login replaces the
        // session, so GET_MESSAGES returns the receiver's inbox.
        assertEquals(200, login("claire.dubois@unss.example", "prof123"));
        UserSearchResult search = result(WORKER_TYPE.USER_SEARCH,
                RequestManagerHelper.getUserSearchBundle("Bernard"));
        Profile emma = search.getResults().get(0);
        SendMessageResult sent = result(WORKER_TYPE.SEND_MESSAGE,
                RequestManagerHelper.getSendMessageBundle(Collections.singletonList(emma), "Entraînement annulé"));
        assertEquals(0, sent.getData());

        assertEquals(200, login("emma.bernard@unss.example", "emma123"));
        GetMessagesResult inbox = result(WORKER_TYPE.GET_MESSAGES, null);
        Message message = inbox.getReceivedMessages().get(0);
        assertEquals("Entraînement annulé", message.getContent());
        // A new message has status 0; after MARK_MESSAGE_AS_READ, which reports 0 as done, the
        // same message reads back with status 1.
        assertEquals(0, message.getStatus());

        StatusResult read = result(WORKER_TYPE.MARK_MESSAGE_AS_READ, RequestManagerHelper.getMarkMessageAsReadBundle(message.getId()));
        assertEquals(0, read.getData());
        GetMessagesResult after = result(WORKER_TYPE.GET_MESSAGES, null);
        assertEquals(1, after.getReceivedMessages().get(0).getStatus());
    }

    @Test
    public void uploadedAvatarShowsInTheProfile() throws Exception {
        assertEquals(200, login("lucas.martin@unss.example", "lucas123"));
        UploadPhotoResult uploaded = result(WORKER_TYPE.UPLOAD_USER_PHOTO,
                RequestManagerHelper.getUploadUserPhotoBundle(photoFile().getPath()));
        assertEquals(0, uploaded.getResultCode());
        // The new avatar is checked through GET_PROFILE, whose photo URL must point under /files/.
        assertTrue(profile().getPhotoUrl().contains("/files/"));
    }

    @Test
    public void everyRequestTypeGetsAParsedAnswer() throws Exception {
        assertEquals(200, login("lucas.martin@unss.example", "lucas123"));
        // One temporary file serves every upload request in the table below.
        String photo = photoFile().getPath();
        Place place = new Place();
        place.setName("Skatepark Bercy");
        place.setAddress("1 quai de Bercy");
        place.setCity("Paris");
        place.setZipCode("75012");
        GetAllSportsResult all = result(WORKER_TYPE.GET_ALL_SPORTS, null);
        place.setCategory(all.getCategories().get(0));
        place.setActivities(all.getCategories().get(0).getSports());
        Event event = new Event();
        event.setName("Entraînement");
        // The event's place comes from an address search, so its id and activities are ones the
        // server knows; the sport is that place's first activity.
        event.setPlace(((GetPlacesResult) result(WORKER_TYPE.GET_PLACES_BY_ADDRESS,
                RequestManagerHelper.getPlacesByAddressBundle("Japy"))).getPlaces().get(0));
        event.setSport(event.getPlace().getActivities().get(0));
        event.setStart(System.currentTimeMillis() / 1000);
        event.setEnd(System.currentTimeMillis() / 1000 + 3600);
        Profile newUser = new Profile();
        newUser.setFirstName("Inès");
        newUser.setLastName("Roux");
        newUser.setEmail("ines.roux@unss.example");
        newUser.setPassword("ines123");
        com.galvimex.andunss.model.Establishment school = new com.galvimex.andunss.model.Establishment();
        school.setName("Collège Pasteur");
        newUser.setEstablishment(school);
        newUser.setSports(all.getCategories().get(2).getSports());
        Calendar now = Calendar.getInstance();
        // A LinkedHashMap keyed by WORKER_TYPE runs the requests in the listed order, with each
        // type at most once. Types that take no parameters get a null Bundle.
        java.util.Map<WORKER_TYPE, Bundle> requests = new java.util.LinkedHashMap<>();
        // An empty query is sent on purpose: only a parsed, non-null answer is required, not a
        // particular hit.
        requests.put(WORKER_TYPE.USER_SEARCH, RequestManagerHelper.getUserSearchBundle(""));
        requests.put(WORKER_TYPE.USER_SEARCH_BY, RequestManagerHelper.getUserSearchByBundle("75011",
                com.galvimex.andunss.data.workers.UserSearchByWorker.SearchType.ZIP_CODE));
        requests.put(WORKER_TYPE.USER_GET_MONTHLY_CHECKINS, null);
        requests.put(WORKER_TYPE.UPLOAD_LOL_PHOTO, RequestManagerHelper.getUploadLolPhotoBundle(photo));
        requests.put(WORKER_TYPE.UPLOAD_USER_LOL_PHOTO, RequestManagerHelper.getUploadUserLolPhotoBundle(photo, 3));
        requests.put(WORKER_TYPE.UPLOAD_GALLERY_PHOTO, RequestManagerHelper.getUploadGalleryPhotoBundle(photo));
        requests.put(WORKER_TYPE.UPLOAD_EVENT_PHOTO, RequestManagerHelper.getUploadEventPhotoBundle(photo, 1));
        requests.put(WORKER_TYPE.UPLOAD_PLACE_PHOTO, RequestManagerHelper.getUploadPlacePhotoBundle(photo, 1));
        requests.put(WORKER_TYPE.GET_LICENSE, new Bundle());
        requests.put(WORKER_TYPE.GET_MY_SPORTS, new Bundle());
        requests.put(WORKER_TYPE.ADD_SPORT, RequestManagerHelper.getAddSportBundle(6));
        requests.put(WORKER_TYPE.GET_NEWS, RequestManagerHelper.getNewsBundle(2, 10));
        requests.put(WORKER_TYPE.GET_EVENTS, RequestManagerHelper.getEventsBundle(
                String.valueOf(now.get(Calendar.MONTH) + 1), String.valueOf(now.get(Calendar.YEAR))));
        requests.put(WORKER_TYPE.GET_EVENT_DETAILS, RequestManagerHelper.getEventDetailsBundle(1));
        requests.put(WORKER_TYPE.GET_EVENT_MEMBERS, RequestManagerHelper.getEventMembersBundle(1));
        requests.put(WORKER_TYPE.GET_EVENT_NOTES, RequestManagerHelper.getEventNotesBundle(1));
        requests.put(WORKER_TYPE.GET_EVENT_PHOTOS, RequestManagerHelper.getEventPhotosBundle(1));
        requests.put(WORKER_TYPE.ADD_EVENT, RequestManagerHelper.getAddEventBundle(event));
        requests.put(WORKER_TYPE.ADD_EVENT_COMMENT, RequestManagerHelper.addEventCommentBundle(1, "Bravo"));
        requests.put(WORKER_TYPE.ADD_EVENT_NOTE, RequestManagerHelper.getAddEventNoteBundle(1, 4.5f));
        requests.put(WORKER_TYPE.ADD_PEOPLE_NOTE, RequestManagerHelper.getAddPeopleNoteBundle(1, 2, 4f));
        requests.put(WORKER_TYPE.EVENT_INVITE, RequestManagerHelper.getEventInviteBundle(1, 1));
        requests.put(WORKER_TYPE.GET_PLACE_BY_ID, RequestManagerHelper.getPlaceByIdBundle(1));
        requests.put(WORKER_TYPE.ADD_PLACE, RequestManagerHelper.getAddPlaceBundle(place));
        requests.put(WORKER_TYPE.ADD_PLACE_NOTE, RequestManagerHelper.getAddPlaceNoteBundle(1, 3f));
        requests.put(WORKER_TYPE.PLACE_SEND_COMMENT, RequestManagerHelper.getPlaceSendCommentBundle(1, "Super"));
        requests.put(WORKER_TYPE.PLACES_ADD_PHOTO, RequestManagerHelper.getPlaceAddPhotoBundle(1, photo));
        requests.put(WORKER_TYPE.GET_PHOTOS, RequestManagerHelper.getPhotosBundle(2));
        requests.put(WORKER_TYPE.GET_AMBASSADEURS, RequestManagerHelper.getAmbassadeurSearchBundle("Ma"));
        requests.put(WORKER_TYPE.GET_ALL_AMBASADDEURS, null);
        requests.put(WORKER_TYPE.TESTS_GET_QUIZ, null);
        requests.put(WORKER_TYPE.TESTS_GET_PHYSICAL, null);
        requests.put(WORKER_TYPE.GET_ANSWERS, RequestManagerHelper.getAnswersBundle(Collections.singletonMap(1, 12)));
        requests.put(WORKER_TYPE.GET_RESULTS_BY_RANK, RequestManagerHelper.getResultsByRankBundle(0));
        requests.put(WORKER_TYPE.GET_USER_VIDEOS, RequestManagerHelper.getUserVideosBundle(1, 20));
        requests.put(WORKER_TYPE.GUEST_LOGIN, RequestManagerHelper.getGuestLoginBundle("69003", "Lycée Victor Hugo"));
        requests.put(WORKER_TYPE.USER_CREATE, RequestManagerHelper.getUserCreateBundle(newUser));
        // Every answer must parse to a non-null result, and the type's name labels the failure.
        // StatusResult answers must also report 0, except GUEST_LOGIN, which reports 200.
        for (java.util.Map.Entry<WORKER_TYPE, Bundle> request : requests.entrySet()) {
            android.os.Parcelable answer = result(request.getKey(), request.getValue());
            assertNotNull(request.getKey().name(), answer);
            if (answer instanceof StatusResult) {
                int done = request.getKey() == WORKER_TYPE.GUEST_LOGIN ? 200 : 0;
                assertEquals(request.getKey().name(), done, ((StatusResult) answer).getData());
            }
        }
    }

    /**
     * Writes four fixed bytes to a new temporary file with a .jpg suffix. Try-with-resources
     * closes the stream before the path is handed to an upload Bundle.
     */
    private static File photoFile() throws Exception {
        File file = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] {(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
        }
        return file;
    }

    /**
     * The third argument asks for the database-cached answer as well. The first call has nothing
     * cached, so only success fires. The second fires "cache" before "success", which shows that
     * the stored copy is delivered before the server's answer.
     */
    @Test
    public void aRequestAskedFromTheDatabaseGetsTheCachedAnswerBeforeTheServers() throws Exception {
        assertEquals(List.of("success"), run(WORKER_TYPE.GET_ALL_SPORTS, null, true).calls);
        assertEquals(List.of("cache", "success"), run(WORKER_TYPE.GET_ALL_SPORTS, null, true).calls);
    }
}
