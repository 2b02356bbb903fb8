/*
 * Lets a fragment's subclass issue data requests by enum worker type through a
 * DataRequestListener, and can re-run a request on a fixed delay each time it finishes.
 * addAutoRefresh records a runnable with its delay and links it to the worker type's ordinal, but
 * posts nothing. When a request of that type finishes, with success or error, the runnable is
 * posted after its delay. When it runs it invalidates and reloads the same type, so the cycle
 * repeats. onPause removes every pending runnable and blocks rescheduling, and onResume after a
 * pause posts each one again with its full delay.
 */
package com.foxykeep.datadroid.activity.generic;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.View;

import com.foxykeep.datadroid.activity.DataRequestInterface;
import com.foxykeep.datadroid.activity.DataRequestListener;

import java.util.HashMap;

public abstract class GenericDataFragment<T extends Enum<T>> extends Fragment implements DataRequestInterface, DataInterface<T> {
    protected Handler mHandler;
    protected boolean mIsPaused;
    private DataRequestListener mRequestListener;
    /**
     * Delay in milliseconds handed to postDelayed for each registered runnable, keyed by the
     * runnable itself.
     */
    private HashMap<Runnable, Long> mRunnables;
    /**
     * Maps a worker-type ordinal to its runnable. A second registration for the same type replaces
     * this entry, while the earlier runnable stays in mRunnables.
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

    protected void addAutoRefresh(Runnable runnable, long time, T workerType) {
        this.mRunnables.put(runnable, Long.valueOf(time));
        this.mWorkerTypesRunnables.put(workerType.ordinal(), runnable);
    }

    protected void addAutoRefresh(long time, T workerType) {
        addAutoRefresh((Bundle) null, time, workerType);
    }

    /**
     * Example: addAutoRefresh(60000, type) followed by loadRequest(type) fetches the data again
     * one minute after each finish. The two-argument form passes null params.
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
        // Skipped while paused, so a request finishing in the background schedules nothing.
        // Removing first keeps at most one pending copy of the runnable.
        if (!this.mIsPaused && this.mRunnables != null && this.mRunnables.size() != 0 && this.mRunnables.containsKey(runnable)) {
            long time = this.mRunnables.get(runnable).longValue();
            this.mHandler.removeCallbacks(runnable);
            this.mHandler.postDelayed(runnable, time);
        }
    }

    /**
     * getView() is null before the view is created and after it is destroyed, so calling this then
     * throws NullPointerException.
     */
    public View findViewById(int id) {
        return getView().findViewById(id);
    }

    @Override // android.support.v4.app.Fragment
    public void onResume() {
        super.onResume();
        // mIsPaused starts false, so the first resume posts nothing; runnables are only started
        // here on a resume that follows onPause.
        if (this.mIsPaused && this.mRunnables != null && this.mRunnables.size() != 0) {
            for (Runnable runnable : this.mRunnables.keySet()) {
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
