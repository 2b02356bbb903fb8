/*
 * Turns each push broadcast into a wakeful start of GCMIntentService.
 */
package com.galvimex.andunss.push;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives the GCM messages and hands them to GCMIntentService, keeping the device awake until it
 * is done.
 */
public class GCMReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Setting an explicit component in this package retargets the intent at the service, so
        // startWakefulService delivers it there with a wake lock held.
        ComponentName service = new ComponentName(context.getPackageName(), GCMIntentService.class.getName());
        startWakefulService(context, intent.setComponent(service));
        // Reports RESULT_OK back to the ordered broadcast.
        setResultCode(Activity.RESULT_OK);
    }
}
