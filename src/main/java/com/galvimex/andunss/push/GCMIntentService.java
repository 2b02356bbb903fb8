package com.galvimex.andunss.push;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.galvimex.andpush.GCMUtil;
import com.galvimex.andpush.NotificationIntentInterface;
import com.galvimex.andpush.PushAlert;
import com.galvimex.andunss.R;
import com.galvimex.andunss.activities.NotificationActivity;
import com.galvimex.andunss.activities.SplashActivity;

/**
 * Serves both as the GCM message handler and as the NotificationIntentInterface that maps a
 * PushAlert to an activity to open.
 */
public class GCMIntentService extends IntentService implements NotificationIntentInterface {

    public GCMIntentService() {
        super("GCMIntentService");
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        // Both checks must pass; a message with empty extras or any other type gets no
        // notification, but the wake lock is still released below.
        if (!extras.isEmpty() // has effect of unparcelling Bundle
                && GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
            // Only regular messages are handled; other message types are ignored.
            // Post notification of received message.
            handleMessage(intent);
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GCMReceiver.completeWakefulIntent(intent);
    }

    private void handleMessage(final Intent intent) {
        // The received intent goes to GCMUtil together with a SplashActivity intent, the launcher
        // icon, and this service, which chooses the intent of "msg" alerts.
        GCMUtil.onMessage(this, intent, new Intent(this, SplashActivity.class), R.drawable.ic_launcher, this);
    }

    @Override
    public Intent getintentFromPushAlert(Context ctx, PushAlert alert) {
        // Only an alert whose type is "msg", in any letter case, opens NotificationActivity; a
        // null alert, an empty type or any other type yields null.
        if (alert != null
                && !TextUtils.isEmpty(alert.type)
                && alert.type.equalsIgnoreCase("msg")) {
            return new Intent(this, NotificationActivity.class);
        }

        return null;
    }

}
