/*
 * Callback contract of DataRequestListener, always called on the main thread and only while the
 * component is attached. A cache answer, if any, comes before the network's success or error
 * answer for the same request.
 */
package com.foxykeep.datadroid.activity;

import android.os.Bundle;

/**
 * What a component that issues requests through a {@link DataRequestListener} is told. The int is
 * the worker type the request was made with.
 */
public interface DataRequestInterface {

    /**
     * A type kept in soft memory gets the same Bundle instance again on later requests, so
     * changing it here changes those later answers.
     */
    void onRequestFinishedSuccess(int workerType, Bundle payload);

    /**
     * The payload is never null; it may hold the failure's message under
     * {@link DataRequestListener#EXCEPTION_RESULT}.
     */
    void onRequestFinishedError(int workerType, Bundle payload);

    /** A result read from the database cache, before the network answers. */
    void onCacheRequestFinishedSuccess(int workerType, Bundle payload);

    /** Whether the last result of this worker type is kept in memory and served again. */
    boolean saveInSoftMemoryRequest(int workerType);
}
