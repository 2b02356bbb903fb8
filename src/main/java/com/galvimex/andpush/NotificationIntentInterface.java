package com.galvimex.andpush;

import android.content.Context;
import android.content.Intent;

/**
 * Chooses the intent that a push notification opens.
 */
public interface NotificationIntentInterface {

    /**
     * @return the intent to open for this alert, or null to open the home intent
     */
    Intent getintentFromPushAlert(Context context, PushAlert alert);
}
