/*
 * Binds a DataRequestListener to a dialog fragment's view lifetime. The listener is attached when
 * the activity is created (onActivityCreated) and detached when the view goes and again in
 * onDestroy. Answers that arrive while detached are lost, not queued. Requests and the worker type
 * they report go through the int-based listener, with soft memory chosen per type by the subclass.
 */
package com.foxykeep.datadroid.activity;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A support DialogFragment that issues requests through its own {@link DataRequestListener}; the
 * subclass handles their answers while it has its view.
 */
public abstract class DataDialogFragment extends DialogFragment implements DataRequestInterface {
    private DataRequestListener mRequestListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() must be non-null here, since the listener takes its application context at
        // construction.
        mRequestListener = new DataRequestListener(getActivity(), savedInstanceState, this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs each time the view is recreated, for example on return from the back stack, so
        // answers reach the fragment again from that point on.
        mRequestListener.onResume();
    }

    // Without its view (on the back stack, or gone) the fragment cannot show an answer: it is dropped.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mRequestListener.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mRequestListener.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener may already be detached by onDestroyView; setting the flag again changes
        // nothing.
        mRequestListener.onPause();
    }

    public void loadRequest(int workerType, Bundle params) {
        loadRequest(workerType, params, false);
    }

    public void loadRequest(int workerType, Bundle params, boolean tryFromDatabaseHelper) {
        // saveInSoftMemoryRequest is asked on every call, so a subclass may answer differently per
        // worker type.
        mRequestListener.loadRequest(workerType, params, tryFromDatabaseHelper, saveInSoftMemoryRequest(workerType));
    }

    public void invalidateRequest(int workerType) {
        // Only the in-memory result is removed; the next loadRequest of this type runs its worker.
        mRequestListener.removeRequestByType(workerType, true);
    }

    @Override
    public void onCacheRequestFinishedSuccess(int workerType, Bundle payload) {
    }

    @Override
    public boolean saveInSoftMemoryRequest(int workerType) {
        return false;
    }
}
