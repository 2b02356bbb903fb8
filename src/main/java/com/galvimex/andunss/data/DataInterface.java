/*
 * Contract between a screen and the request layer: the screen starts, restarts or drops requests
 * by WORKER_TYPE, and gets each answer back through the success or error callback with that same
 * type.
 */
package com.galvimex.andunss.data;

import android.os.Bundle;

/**
 * A screen that loads requests by {@link DataService.WORKER_TYPE} and is told of their answers.
 */
public interface DataInterface {

    void onRequestFinishedSuccess(DataService.WORKER_TYPE workerType, Bundle payload);

    void onRequestFinishedError(DataService.WORKER_TYPE workerType, Bundle payload);

    void loadRequest(DataService.WORKER_TYPE workerType, Bundle params);

    void loadRequest(DataService.WORKER_TYPE workerType, Bundle params, boolean forceFromDB);

    void invalidateRequest(DataService.WORKER_TYPE workerType);
}
