/*
 * Maps a server result code for a given request type to the string resource ID of a user message.
 * A static table, built once, holds a code-to-resource map for each WORKER_TYPE. getError looks up
 * both levels and returns 0 when either lookup fails. The same code can mean different messages
 * for different workers. For example, -4 means "already registered" for USER_CREATE but a generic
 * error for USER_REGISTER.
 */
package com.galvimex.andunss.helpers;

import static com.galvimex.andunss.data.DataService.WORKER_TYPE.*;

import com.galvimex.andunss.R;
import com.galvimex.andunss.data.DataService.WORKER_TYPE;

import java.util.HashMap;
import java.util.Map;

public class ErrorCodeHelper {

    /**
     * Written only during class initialization; after that, getError only reads it.
     */
    private static final Map<WORKER_TYPE, Map<Integer, Integer>> map = new HashMap<WORKER_TYPE, Map<Integer, Integer>>();

    static {
        // Each inner table is an anonymous HashMap subclass filled by an instance initializer.
        map.put(USER_LOGIN, new HashMap<Integer, Integer>() {
            {
                put(401, R.string.login_wrong_password);
            }
        });
        map.put(USER_REGISTER, new HashMap<Integer, Integer>() {
            {
                put(-2, R.string.registration_error);
                put(-3, R.string.registration_emailerror);
                put(-4, R.string.registration_error);
                put(-5, R.string.registration_useralreadyregistered);
            }
        });
        map.put(USER_CREATE, new HashMap<Integer, Integer>() {
            {
                put(-2, R.string.registration_error);
                put(-3, R.string.registration_emailerror);
                put(-4, R.string.registration_useralreadyregistered);
            }
        });
        map.put(GUEST_LOGIN, new HashMap<Integer, Integer>() {
            {
                put(-2, R.string.login_guesterror);
            }
        });
        
        // Six upload workers share this one table, so editing it changes all of them. Code 0 maps
        // to a success message, so getError returns a non-zero ID for a successful upload too.
        final Map<Integer, Integer> uploadMap = new HashMap<Integer, Integer>() {
            { 
                put(0, R.string.upload_photo_success_message);
                put(-1, R.string.upload_photo_error_message);
                put(401, R.string.upload_photo_error_message);
                put(-2, R.string.upload_photo_error_message);
            }
        };
        map.put(UPLOAD_USER_PHOTO, uploadMap);
        map.put(UPLOAD_EVENT_PHOTO, uploadMap);
        map.put(UPLOAD_PLACE_PHOTO, uploadMap);
        map.put(UPLOAD_GALLERY_PHOTO, uploadMap);
        map.put(UPLOAD_LOL_PHOTO, uploadMap);
        map.put(UPLOAD_USER_LOL_PHOTO, uploadMap);

        map.put(ADD_SPORT, new HashMap<Integer, Integer>() {
            { 
                put(-2, R.string.lol_sportaddingerror);
                put(-4, R.string.lol_sportalreadyadded);
            }
        });
        map.put(ADD_EVENT, new HashMap<Integer, Integer>() {
            {
                put(-2, R.string.events_eventaddingerror);
                put(401, R.string.events_eventaddingerror);
                put(-3, R.string.events_eventalreadyadded);
            }
        });
        map.put(ADD_EVENT_COMMENT, new HashMap<Integer, Integer>() {
            {
                put(-2, R.string.events_commenterror);
                put(401, R.string.events_commenterror);
            }
        });
        map.put(ADD_EVENT_NOTE, new HashMap<Integer, Integer>() {
            {
                put(-2, R.string.events_eventnotingerror);
                put(401, R.string.events_eventnotingerror);
                put(-4, R.string.events_eventalreadynoted);
            }
        });

        map.put(SEND_MESSAGE, new HashMap<Integer, Integer>() {
            {
                put(-2, R.string.messages_sendmessageerror);
                put(401, R.string.messages_sendmessageerror);
            }
        });

        map.put(ADD_PLACE, new HashMap<Integer, Integer>() {
            {
                put(401, R.string.places_addingerror);
                put(-2, R.string.places_addingerror);
                put(-4, R.string.places_addingerror);
                put(-3, R.string.places_alreadyadded);
            }
        });

        map.put(EVENT_INVITE, new HashMap<Integer, Integer>() {
            {
                put(-2, R.string.events_errorwhileinvitinguser);
                put(-4, R.string.events_erroralreadyinviteuser);
                put(401, R.string.events_errorwhileinvitinguser);
            }
        });
    }

    private ErrorCodeHelper() {
        throw new UnsupportedOperationException();
    }

    /**
     * For example, getError(ADD_EVENT, -3) returns events_eventalreadyadded. getError(ADD_EVENT,
     * -5) returns 0, and so does any call for a worker with no table, such as USER_SEARCH. Callers
     * must treat 0 as "no message".
     */
    public static final int getError(WORKER_TYPE worker, int result) {
        final Map<Integer, Integer> errorCodes = map.get(worker);
        if (errorCodes != null) {
            final Integer error = errorCodes.get(result);
            if (error != null) {
                return error;
            }
        }
        return 0;
    }
}
