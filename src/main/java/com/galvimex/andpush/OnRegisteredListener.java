package com.galvimex.andpush;

/**
 * Told of the GCM registration id once it is known.
 */
public interface OnRegisteredListener {

    /**
     * @param registrationId the GCM registration id
     * @param alreadyRegistered true when the id was already stored, false after a new registration
     */
    void onRegistered(String registrationId, boolean alreadyRegistered);
}
