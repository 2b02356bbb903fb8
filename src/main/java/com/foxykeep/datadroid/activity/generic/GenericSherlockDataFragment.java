/*
 * Lets a SherlockFragment's subclass issue data requests by enum worker type through a
 * DataRequestListener built from the host activity. It can also re-run a request on a fixed delay
 * after each finish. Typed calls pass ordinals to the listener, and int results are mapped back
 * through getWorkerTypeByOrdinal before the typed callbacks run. A registered refresh runnable is
 * posted only when its type's request finishes, or on a resume after a pause. It then invalidates
 * and reloads, so the cycle repeats. onPause removes every pending runnable and blocks
 * rescheduling until the next onResume.
 */
package com.foxykeep.datadroid.activity.generic;

import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;

import com.actionbarsherlock.app.SherlockFragment;
import com.foxykeep.datadroid.activity.DataRequestInterface;
import com.foxykeep.datadroid.activity.DataRequestListener;

import java.util.HashMap;

public abstract class GenericSherlockDataFragment<T extends Enum<T>> extends SherlockFragment implements DataRequestInterface, DataInterface<T> {
    private Handler mHandler;
    private boolean mIsPaused;
    private DataRequestListener mRequestListener;
    private HashMap<Runnable, Long> mRunnables;
    /**
     * Maps a worker-type ordinal to its runnable. Registering again for the same type replaces
     * this entry, while the earlier runnable remains in mRunnables.
     */
    private SparseArray<Runnable> mWorkerTypesRunnables;

    protected abstract T getWorkerTypeByOrdinal(int ordinal);

    @Override // android.support.v4.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mRequestListener = new DataRequestListener(getActivity(), savedInstanceState, this);
        this.mHandler = new Handler();
        this.mRunnables = new HashMap<>();
        this.mWorkerTypesRunnables = new SparseArray<>();
    }

    @Override // android.support.v4.app.Fragment
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.mRequestListener.onSaveInstanceState(outState);
    }

    /**
     * Registering does not post the runnable. If the type's request has already finished, the
     * cycle starts only at its next finish or after a pause and resume.
     */
    protected void addAutoRefresh(Runnable runnable, long time, T workerType) {
        this.mRunnables.put(runnable, Long.valueOf(time));
        this.mWorkerTypesRunnables.put(workerType.ordinal(), runnable);
    }

    protected void addAutoRefresh(long time, T workerType) {
        addAutoRefresh((Bundle) null, time, workerType);
    }

    /**
     * The params captured here are reused for every refresh; the two-argument form passes null.
     */
    protected void addAutoRefresh(Bundle params, long time, T workerType) {
        Runnable runnable = new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                invalidateRequest(workerType);
                loadRequest(workerType, params);
            }
        };
        addAutoRefresh(runnable, time, workerType);
    }

    private void onRequestFinished(Runnable runnable) {
        // Skipped while paused so a background finish schedules nothing. Removing first keeps a
        // single pending copy when finishes arrive close together.
        if (!this.mIsPaused && this.mRunnables != null && this.mRunnables.size() != 0 && this.mRunnables.containsKey(runnable)) {
            long time = this.mRunnables.get(runnable).longValue();
            this.mHandler.removeCallbacks(runnable);
            this.mHandler.postDelayed(runnable, time);
        }
    }

    @Override // android.support.v4.app.Fragment
    public void onResume() {
        super.onResume();
        if (this.mIsPaused && this.mRunnables != null && this.mRunnables.size() != 0) {
            for (Runnable runnable : this.mRunnables.keySet()) {
                // Each runnable gets its full delay again, regardless of how much time had elapsed
                // before the pause.
                this.mHandler.postDelayed(runnable, this.mRunnables.get(runnable).longValue());
            }
        }
        this.mIsPaused = false;
    }

    @Override // android.support.v4.app.Fragment
    public void onPause() {
        super.onPause();
        if (this.mRunnables != null && this.mRunnables.size() != 0) {
            for (Runnable runnable : this.mRunnables.keySet()) {
                // Every registered runnable is removed, including ones not currently posted;
                // removeCallbacks ignores runnables that are not queued.
                this.mHandler.removeCallbacks(runnable);
            }
        }
        this.mIsPaused = true;
    }

    @Override // android.support.v4.app.Fragment
    public void onDestroy() {
        super.onDestroy();
        this.mRequestListener.onPause();
    }

    public void loadRequest(int workerType, Bundle params) {
        loadRequest(workerType, params, false);
    }

    public void loadRequest(int workerType, Bundle params, boolean tryFromDatabaseHelper) {
        this.mRequestListener.loadRequest(workerType, params, tryFromDatabaseHelper, saveInSoftMemoryRequest(workerType));
    }

    public void invalidateRequest(int workerType) {
        this.mRequestListener.removeRequestByType(workerType, true);
    }

    @Override // com.foxykeep.datadroid.activity.DataRequestInterface
    public void onRequestFinishedError(int workerType, Bundle extras) {
        // The subclass callback runs before rescheduling, so an exception thrown there stops the
        // auto-refresh for this type.
        onRequestFinishedError(getWorkerTypeByOrdinal(workerType), extras);
        if (this.mWorkerTypesRunnables != null && this.mWorkerTypesRunnables.size() != 0 && this.mWorkerTypesRunnables.get(workerType) != null) {
            Runnable runnable = this.mWorkerTypesRunnables.get(workerType);
            onRequestFinished(runnable);
        }
    }

    @Override // com.foxykeep.datadroid.activity.DataRequestInterface
    public void onRequestFinishedSuccess(int workerType, Bundle extras) {
        onRequestFinishedSuccess(getWorkerTypeByOrdinal(workerType), extras);
        if (this.mWorkerTypesRunnables != null && this.mWorkerTypesRunnables.size() != 0 && this.mWorkerTypesRunnables.get(workerType) != null) {
            Runnable runnable = this.mWorkerTypesRunnables.get(workerType);
            onRequestFinished(runnable);
        }
    }

    /**
     * A cache result does not reschedule an auto-refresh, unlike the two callbacks above.
     */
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
