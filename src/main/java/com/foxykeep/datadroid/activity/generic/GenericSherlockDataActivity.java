/*
 * Lets a SherlockFragmentActivity's subclass issue data requests by enum worker type through a
 * DataRequestListener built with the activity itself. Registered requests can also be re-run on a
 * fixed delay after each finish. Typed calls pass ordinals to the listener, and int results are
 * mapped back to enum values by getWorkerTypeByOrdinal. An auto-refresh runnable is posted on the
 * Handler created in onCreate only when its type's request finishes, or on a resume after a pause.
 * It runs invalidate then load, and so loops; onPause removes every pending one. startActivity
 * additionally retries once after ActivityNotFoundException.
 */
package com.foxykeep.datadroid.activity.generic;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.foxykeep.datadroid.activity.DataRequestInterface;
import com.foxykeep.datadroid.activity.DataRequestListener;

import java.util.HashMap;

public abstract class GenericSherlockDataActivity<T extends Enum<T>> extends SherlockFragmentActivity implements DataRequestInterface, DataInterface<T> {
    private Handler mHandler;
    /**
     * True between onPause and the next onResume; while true, finished requests do not reschedule
     * their refresh.
     */
    private boolean mIsPaused;
    private DataRequestListener mRequestListener;
    private HashMap<Runnable, Long> mRunnables;
    private SparseArray<Runnable> mWorkerTypesRunnables;

    protected abstract T getWorkerTypeByOrdinal(int ordinal);

    @Override // android.support.v4.app.FragmentActivity, android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mRequestListener = new DataRequestListener(this, savedInstanceState, this);
        this.mHandler = new Handler();
        this.mRunnables = new HashMap<>();
        this.mWorkerTypesRunnables = new SparseArray<>();
    }

    @Override // android.support.v4.app.FragmentActivity, android.app.Activity
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.mRequestListener.onSaveInstanceState(outState);
    }

    /**
     * Both maps are filled together: on finish the runnable is found by ordinal, then its delay by
     * the runnable. Call this after onCreate, which creates the maps.
     */
    protected void addAutoRefresh(Runnable runnable, long time, T workerType) {
        this.mRunnables.put(runnable, Long.valueOf(time));
        this.mWorkerTypesRunnables.put(workerType.ordinal(), runnable);
    }

    protected void addAutoRefresh(long time, T workerType) {
        addAutoRefresh((Bundle) null, time, workerType);
    }

    protected void addAutoRefresh(Bundle params, long time, T workerType) {
        Runnable runnable = new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                // Each run calls invalidateRequest before loadRequest, for the same type and the
                // params captured at registration.
                invalidateRequest(workerType);
                loadRequest(workerType, params);
            }
        };
        addAutoRefresh(runnable, time, workerType);
    }

    private void onRequestFinished(Runnable runnable) {
        if (!this.mIsPaused && this.mRunnables != null && this.mRunnables.size() != 0 && this.mRunnables.containsKey(runnable)) {
            long time = this.mRunnables.get(runnable).longValue();
            this.mHandler.removeCallbacks(runnable);
            // Example: with a 30000 ms delay, a request finishing at time t runs again at t+30000.
            // The removeCallbacks above keeps a second finish from adding another pending copy.
            this.mHandler.postDelayed(runnable, time);
        }
    }

    @Override // android.support.v4.app.FragmentActivity, android.app.Activity
    protected void onResume() {
        super.onResume();
        if (this.mIsPaused && this.mRunnables != null && this.mRunnables.size() != 0) {
            for (Runnable runnable : this.mRunnables.keySet()) {
                this.mHandler.postDelayed(runnable, this.mRunnables.get(runnable).longValue());
            }
        }
        this.mIsPaused = false;
    }

    @Override // android.app.Activity
    protected void onPause() {
        super.onPause();
        if (this.mRunnables != null && this.mRunnables.size() != 0) {
            for (Runnable runnable : this.mRunnables.keySet()) {
                this.mHandler.removeCallbacks(runnable);
            }
        }
        this.mIsPaused = true;
    }

    @Override // android.support.v4.app.FragmentActivity, android.app.Activity
    public void onDestroy() {
        super.onDestroy();
        // The listener is told onPause only when the activity is destroyed, not on each pause.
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
        // The worker type arrives as an ordinal. The typed callback runs first, and a refresh is
        // scheduled only if a runnable was registered for that ordinal.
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

    @Override // com.foxykeep.datadroid.activity.DataRequestInterface
    public void onCacheRequestFinishedSuccess(int workerType, Bundle extras) {
    }

    /**
     * Answers false for every type by default. The value is read on each load and passed as the
     * listener's fourth argument.
     */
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

    @Override // android.app.Activity
    public void startActivity(Intent intent) {
        try {
            super.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Retry without the HTC linkify dispatcher component when it cannot be resolved
            ComponentName c = intent.getComponent();
            // Only a component whose short class name matches exactly is cleared, which leaves the
            // system to resolve the intent implicitly. Any other intent is retried unchanged, and
            // an exception from the retry reaches the caller.
            if (c != null && ".HtcLinkifyDispatcherActivity".equals(c.getShortClassName())) {
                intent.setComponent(null);
            }
            super.startActivity(intent);
        }
    }
}
