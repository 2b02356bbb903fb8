/*
 * Turns the integer request types that datadroid's DataRequestListener hands over back into
 * WORKER_TYPE constants. Each call builds one new worker for that type and gives it the caller's
 * context. The integer is the constant's ordinal, so the enum order is the numbering shared with
 * whoever sent the request. The switch only translates and holds no state.
 */
package com.galvimex.andunss.data;

import android.content.Context;

import com.foxykeep.datadroid.activity.DataRequestListener;
import com.foxykeep.datadroid.interfaces.Worker;
import com.galvimex.andunss.data.workers.AddEventCommentWorker;
import com.galvimex.andunss.data.workers.AddEventNoteWorker;
import com.galvimex.andunss.data.workers.AddEventWorker;
import com.galvimex.andunss.data.workers.AddPeopleNoteWorker;
import com.galvimex.andunss.data.workers.AddPlaceNoteWorker;
import com.galvimex.andunss.data.workers.AddPlaceWorker;
import com.galvimex.andunss.data.workers.AddSportWorker;
import com.galvimex.andunss.data.workers.EventInviteWorker;
import com.galvimex.andunss.data.workers.GetAllAmbassadeursWorker;
import com.galvimex.andunss.data.workers.GetAllSportsWorker;
import com.galvimex.andunss.data.workers.GetAmbassadeursWorker;
import com.galvimex.andunss.data.workers.GetAnswersWorker;
import com.galvimex.andunss.data.workers.GetAsNewsWorker;
import com.galvimex.andunss.data.workers.GetEventDetailsWorker;
import com.galvimex.andunss.data.workers.GetEventMembersWorker;
import com.galvimex.andunss.data.workers.GetEventNotesWorker;
import com.galvimex.andunss.data.workers.GetEventPhotosWorker;
import com.galvimex.andunss.data.workers.GetEventsWorker;
import com.galvimex.andunss.data.workers.GetLicenseWorker;
import com.galvimex.andunss.data.workers.GetMessagesWorker;
import com.galvimex.andunss.data.workers.GetMySportsWorker;
import com.galvimex.andunss.data.workers.GetNewsWorker;
import com.galvimex.andunss.data.workers.GetPhotosWorker;
import com.galvimex.andunss.data.workers.GetPlacesByAddressWorker;
import com.galvimex.andunss.data.workers.GetPlacesByCoordsWorker;
import com.galvimex.andunss.data.workers.GetPlacesByIdWorker;
import com.galvimex.andunss.data.workers.GetProfileWorker;
import com.galvimex.andunss.data.workers.GetResultsByRankWorker;
import com.galvimex.andunss.data.workers.GetUserVideosWorker;
import com.galvimex.andunss.data.workers.GuestLoginWorker;
import com.galvimex.andunss.data.workers.MarkMessageAsReadWorker;
import com.galvimex.andunss.data.workers.PlaceSendCommentWorker;
import com.galvimex.andunss.data.workers.PlacesAddPhotoWorker;
import com.galvimex.andunss.data.workers.SendMessageWorker;
import com.galvimex.andunss.data.workers.TestsGetPhysicalWorker;
import com.galvimex.andunss.data.workers.TestsGetQuizWorker;
import com.galvimex.andunss.data.workers.UploadEventPhotoWorker;
import com.galvimex.andunss.data.workers.UploadGalleryPhotoWorker;
import com.galvimex.andunss.data.workers.UploadLolPhotoWorker;
import com.galvimex.andunss.data.workers.UploadPlacePhotoWorker;
import com.galvimex.andunss.data.workers.UploadUserLolPhotoWorker;
import com.galvimex.andunss.data.workers.UploadUserPhotoWorker;
import com.galvimex.andunss.data.workers.UserCreateWorker;
import com.galvimex.andunss.data.workers.UserGetMonthlyCheckInsWorker;
import com.galvimex.andunss.data.workers.UserLoginWorker;
import com.galvimex.andunss.data.workers.UserLogoutWorker;
import com.galvimex.andunss.data.workers.UserRegisterWorker;
import com.galvimex.andunss.data.workers.UserSearchByWorker;
import com.galvimex.andunss.data.workers.UserSearchWorker;

/**
 * The app's requests: each WORKER_TYPE, sent by its ordinal through datadroid's
 * DataRequestListener, is run by its worker. The manifest names this class as the listener's
 * worker factory.
 */
public class DataService implements DataRequestListener.WorkerFactory {

    /**
     * Each constant's ordinal is its request number: there are 49, numbered 0 (USER_LOGIN) to 48
     * (GET_USER_VIDEOS). Inserting, removing or reordering constants renumbers every one that
     * follows. A new type therefore goes at the end, together with its case in createWorker; a
     * constant without a case falls to the default exception.
     */
    public enum WORKER_TYPE {
        USER_LOGIN,
        USER_LOGOUT,
        USER_REGISTER,
        USER_CREATE,
        GUEST_LOGIN,
        GET_PROFILE,
        USER_SEARCH,
        USER_SEARCH_BY,
        USER_GET_MONTHLY_CHECKINS,
        UPLOAD_USER_PHOTO,
        UPLOAD_LOL_PHOTO,
        UPLOAD_USER_LOL_PHOTO,
        UPLOAD_GALLERY_PHOTO,
        UPLOAD_EVENT_PHOTO,
        UPLOAD_PLACE_PHOTO,
        GET_LICENSE,
        GET_MY_SPORTS,
        GET_ALL_SPORTS,
        ADD_SPORT,
        GET_NEWS,
        GET_AS_NEWS,
        GET_EVENTS,
        GET_EVENT_DETAILS,
        GET_EVENT_MEMBERS,
        GET_EVENT_NOTES,
        GET_EVENT_PHOTOS,
        ADD_EVENT,
        ADD_EVENT_COMMENT,
        ADD_EVENT_NOTE,
        ADD_PEOPLE_NOTE,
        EVENT_INVITE,
        GET_PLACES_BY_COORDS,
        GET_PLACES_BY_ADDRESS,
        GET_PLACE_BY_ID,
        ADD_PLACE,
        ADD_PLACE_NOTE,
        PLACE_SEND_COMMENT,
        PLACES_ADD_PHOTO,
        GET_MESSAGES,
        SEND_MESSAGE,
        MARK_MESSAGE_AS_READ,
        GET_PHOTOS,
        GET_AMBASSADEURS,
        GET_ALL_AMBASADDEURS,
        TESTS_GET_QUIZ,
        TESTS_GET_PHYSICAL,
        GET_ANSWERS,
        GET_RESULTS_BY_RANK,
        GET_USER_VIDEOS
    }

    /**
     * Returns a new worker on every call; nothing is cached or shared between requests.
     */
    @Override
    public Worker createWorker(Context context, int workerType) {
        // values() indexes by ordinal, so 5 gives GET_PROFILE. A number below 0 or above 48 throws
        // ArrayIndexOutOfBoundsException here, before the switch, so the default only covers a
        // constant that has no case.
        switch (WORKER_TYPE.values()[workerType]) {
            // Account and user requests, ordinals 0 to 8.
            case USER_LOGIN:
                return new UserLoginWorker(context);
            case USER_LOGOUT:
                return new UserLogoutWorker(context);
            case USER_REGISTER:
                return new UserRegisterWorker(context);
            case USER_CREATE:
                return new UserCreateWorker(context);
            case GUEST_LOGIN:
                return new GuestLoginWorker(context);
            case GET_PROFILE:
                return new GetProfileWorker(context);
            case USER_SEARCH:
                return new UserSearchWorker(context);
            case USER_SEARCH_BY:
                return new UserSearchByWorker(context);
            case USER_GET_MONTHLY_CHECKINS:
                return new UserGetMonthlyCheckInsWorker(context);
            // Photo uploads, ordinals 9 to 14; each target (user, lol, user lol, gallery, event,
            // place) has its own worker.
            case UPLOAD_USER_PHOTO:
                return new UploadUserPhotoWorker(context);
            case UPLOAD_LOL_PHOTO:
                return new UploadLolPhotoWorker(context);
            case UPLOAD_USER_LOL_PHOTO:
                return new UploadUserLolPhotoWorker(context);
            case UPLOAD_GALLERY_PHOTO:
                return new UploadGalleryPhotoWorker(context);
            case UPLOAD_EVENT_PHOTO:
                return new UploadEventPhotoWorker(context);
            case UPLOAD_PLACE_PHOTO:
                return new UploadPlacePhotoWorker(context);
            // License, sports and news requests, ordinals 15 to 20; GET_AS_NEWS is the type
            // ActualitiesFragment loads.
            case GET_LICENSE:
                return new GetLicenseWorker(context);
            case GET_MY_SPORTS:
                return new GetMySportsWorker(context);
            case GET_ALL_SPORTS:
                return new GetAllSportsWorker(context);
            case ADD_SPORT:
                return new AddSportWorker(context);
            case GET_NEWS:
                return new GetNewsWorker(context);
            case GET_AS_NEWS:
                return new GetAsNewsWorker(context);
            // Event requests, with ADD_PEOPLE_NOTE among them, ordinals 21 to 30.
            case GET_EVENTS:
                return new GetEventsWorker(context);
            case GET_EVENT_DETAILS:
                return new GetEventDetailsWorker(context);
            case GET_EVENT_MEMBERS:
                return new GetEventMembersWorker(context);
            case GET_EVENT_NOTES:
                return new GetEventNotesWorker(context);
            case GET_EVENT_PHOTOS:
                return new GetEventPhotosWorker(context);
            case ADD_EVENT:
                return new AddEventWorker(context);
            case ADD_EVENT_COMMENT:
                return new AddEventCommentWorker(context);
            case ADD_EVENT_NOTE:
                return new AddEventNoteWorker(context);
            case ADD_PEOPLE_NOTE:
                return new AddPeopleNoteWorker(context);
            case EVENT_INVITE:
                return new EventInviteWorker(context);
            // Place requests, ordinals 31 to 37.
            case GET_PLACES_BY_COORDS:
                return new GetPlacesByCoordsWorker(context);
            case GET_PLACES_BY_ADDRESS:
                return new GetPlacesByAddressWorker(context);
            // The worker's class name says Places where the constant says PLACE, so a search for
            // one spelling won't find the other.
            case GET_PLACE_BY_ID:
                return new GetPlacesByIdWorker(context);
            case ADD_PLACE:
                return new AddPlaceWorker(context);
            case ADD_PLACE_NOTE:
                return new AddPlaceNoteWorker(context);
            case PLACE_SEND_COMMENT:
                return new PlaceSendCommentWorker(context);
            case PLACES_ADD_PHOTO:
                return new PlacesAddPhotoWorker(context);
            // Message requests, ordinals 38 to 40.
            case GET_MESSAGES:
                return new GetMessagesWorker(context);
            case SEND_MESSAGE:
                return new SendMessageWorker(context);
            case MARK_MESSAGE_AS_READ:
                return new MarkMessageAsReadWorker(context);
            // Photos, ambassadeurs, tests, answers, results and videos, ordinals 41 to 48.
            case GET_PHOTOS:
                return new GetPhotosWorker(context);
            case GET_AMBASSADEURS:
                return new GetAmbassadeursWorker(context);
            // The constant and this worker's class are spelled differently, so search for each by
            // its exact text.
            case GET_ALL_AMBASADDEURS:
                return new GetAllAmbassadeursWorker(context);
            case TESTS_GET_QUIZ:
                return new TestsGetQuizWorker(context);
            case TESTS_GET_PHYSICAL:
                return new TestsGetPhysicalWorker(context);
            case GET_ANSWERS:
                return new GetAnswersWorker(context);
            case GET_RESULTS_BY_RANK:
                return new GetResultsByRankWorker(context);
            case GET_USER_VIDEOS:
                return new GetUserVideosWorker(context);
            // Only reached by a constant added to the enum without a case here; the message shows
            // the raw number.
            default:
                throw new IllegalArgumentException("No worker for " + workerType);
        }
    }
}
