/*
 * Turns an integer worker code back into a DataService.WORKER_TYPE and forwards a finished
 * request's bundle to the matching DataInterface callback.
 */
package com.galvimex.andunss.helpers;

import android.os.Bundle;

import com.galvimex.andunss.data.DataInterface;
import com.galvimex.andunss.data.DataService;

public class ActivityHelper {

    public static void onRequestFinishedError(final DataInterface activity, int type, final Bundle data) {
        // type is the enum ordinal. A negative or too-large value throws
        // ArrayIndexOutOfBoundsException. Reordering the WORKER_TYPE constants changes which
        // worker each code maps to.
        final DataService.WORKER_TYPE worker = DataService.WORKER_TYPE.values()[type];
        activity.onRequestFinishedError(worker, data);
    }

    public static void onRequestFinishedSuccess(final DataInterface activity, int type, final Bundle data) {
        final DataService.WORKER_TYPE worker = DataService.WORKER_TYPE.values()[type];
        activity.onRequestFinishedSuccess(worker, data);
    }
}
