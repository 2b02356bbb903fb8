package com.galvimex.andpush;

import android.content.Context;
import android.net.Uri;

/**
 * Chooses the sound that a push notification plays.
 */
public interface NotificationSoundInterface {

    /**
     * @return the sound for the alert's sound name, or null for the default sound
     */
    Uri getSoundFromName(Context context, PushAlert alert);
}
