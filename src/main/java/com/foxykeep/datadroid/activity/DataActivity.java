/*
 * Ties a DataRequestListener to the activity lifecycle: created in onCreate, fed the saved state,
 * and detached in onDestroy, so answers arriving after that are dropped. It is never resumed; the
 * listener starts attached, so answers reach the activity from creation until destruction. Each
 * request asks saveInSoftMemoryRequest whether its type's result should be kept.
 */
package com.foxykeep.datadroid.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * A support FragmentActivity that issues requests through its own {@link DataRequestListener};
 * the subclass handles their answers.
 */
public abstract class DataActivity extends FragmentActivity implements DataRequestInterface {
    private DataRequestListener mRequestListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any loadRequest can run; calling loadRequest before super.onCreate has
        // returned would hit a null listener.
        mRequestListener = new DataRequestListener(this, savedInstanceState, this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mRequestListener.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRequestListener.onPause();
    }

    public void loadRequest(int workerType, Bundle params) {
        // Without the database cache; the soft-memory choice still comes from
        // saveInSoftMemoryRequest.
        loadRequest(workerType, params, false);
    }

    public void loadRequest(int workerType, Bundle params, boolean tryFromDatabaseHelper) {
        mRequestListener.loadRequest(workerType, params, tryFromDatabaseHelper, saveInSoftMemoryRequest(workerType));
    }

    public void invalidateRequest(int workerType) {
        // Drops only the result kept in memory for this type; the flag passed here has no effect
        // on the database cache.
        mRequestListener.removeRequestByType(workerType, true);
    }

    @Override
    public void onCacheRequestFinishedSuccess(int workerType, Bundle payload) {
    }

    @Override
    public boolean saveInSoftMemoryRequest(int workerType) {
        // False by default, so every request runs its worker again.
        return false;
    }
}
