/*
 * Enum-keyed form of the request calls, for components that name worker types by constants rather
 * than ints.
 */
package com.foxykeep.datadroid.activity.generic;

import android.os.Bundle;

/**
 * Requests keyed by an enum of worker types, whose ordinals are the int worker types.
 */
public interface DataInterface<T extends Enum<T>> {

    void onRequestFinishedSuccess(T workerType, Bundle payload);

    void onRequestFinishedError(T workerType, Bundle payload);

    void loadRequest(T workerType, Bundle params);

    void loadRequest(T workerType, Bundle params, boolean tryFromDatabaseHelper);

    void invalidateRequest(T workerType);
}
