/*
 * Lets a dialog fragment's subclass issue data requests by enum worker type, while a
 * DataRequestListener does the loading. The listener is built in onCreate from the host activity
 * and the saved state. Enum calls are reduced to ordinals for the listener. Results come back as
 * ints and are turned back into enum values through getWorkerTypeByOrdinal before reaching the
 * subclass's typed callbacks. The listener is saved with the instance state and told onPause when
 * the dialog is destroyed. A request made before onCreate has no listener to go to.
 */
package com.foxykeep.datadroid.activity.generic;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.foxykeep.datadroid.activity.DataRequestInterface;
import com.foxykeep.datadroid.activity.DataRequestListener;

public abstract class GenericDataDialogFragment<T extends Enum<T>> extends DialogFragment implements DataRequestInterface, DataInterface<T> {
    private DataRequestListener mRequestListener;

    /**
     * Must return the constant with the given ordinal, because every int callback carries the
     * ordinal that loadRequest sent.
     */
    protected abstract T getWorkerTypeByOrdinal(int ordinal);

    @Override // android.support.v4.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mRequestListener = new DataRequestListener(getActivity(), savedInstanceState, this);
    }

    @Override // android.support.v4.app.Fragment
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.mRequestListener.onSaveInstanceState(outState);
    }

    @Override // android.support.v4.app.DialogFragment, android.support.v4.app.Fragment
    public void onDestroy() {
        super.onDestroy();
        this.mRequestListener.onPause();
    }

    public void loadRequest(int workerType, Bundle params) {
        loadRequest(workerType, params, false);
    }

    public void loadRequest(int workerType, Bundle params, boolean tryFromDatabaseHelper) {
        // The soft-memory flag is read from saveInSoftMemoryRequest on each call, so a subclass
        // can choose it per worker type; the default below answers false.
        this.mRequestListener.loadRequest(workerType, params, tryFromDatabaseHelper, saveInSoftMemoryRequest(workerType));
    }

    public void invalidateRequest(int workerType) {
        this.mRequestListener.removeRequestByType(workerType, true);
    }

    @Override // com.foxykeep.datadroid.activity.DataRequestInterface
    public void onRequestFinishedError(int workerType, Bundle extras) {
        onRequestFinishedError(getWorkerTypeByOrdinal(workerType), extras);
    }

    @Override // com.foxykeep.datadroid.activity.DataRequestInterface
    public void onRequestFinishedSuccess(int workerType, Bundle extras) {
        onRequestFinishedSuccess(getWorkerTypeByOrdinal(workerType), extras);
    }

    @Override // com.foxykeep.datadroid.activity.DataRequestInterface
    public void onCacheRequestFinishedSuccess(int workerType, Bundle extras) {
    }

    @Override
    public boolean saveInSoftMemoryRequest(int workerType) {
        return false;
    }

    @Override
    public void loadRequest(T workerType, Bundle params) {
        loadRequest(workerType, params, false);
    }

    @Override
    public void loadRequest(T workerType, Bundle params, boolean tryFromDatabaseHelper) {
        loadRequest(workerType.ordinal(), params, tryFromDatabaseHelper);
    }

    @Override
    public void invalidateRequest(T workerType) {
        invalidateRequest(workerType.ordinal());
    }
}
