package com.galvimex.andunss.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.widget.Toast;

import com.foxykeep.datadroid.activity.DataDialogFragment;
import com.galvimex.andunss.data.DataInterface;
import com.galvimex.andunss.data.DataService;
import com.galvimex.andunss.helpers.ActivityHelper;

import java.util.HashMap;
import java.util.Set;

/**
 * Base dialog that uses the worker type's ordinal as the request type and re-runs registered
 * requests on a timer while resumed.
 */
public abstract class NetcoDataDialogFragment extends DataDialogFragment implements DataInterface {

    protected Handler mHandler;
    /**
     * Refresh interval in milliseconds for each registered runnable.
     */
    private HashMap<Runnable, Long> mRunnables;
    /**
     * Runnable for each worker type ordinal, so a finished request can find the timer it should
     * re-arm.
     */
    private SparseArray<Runnable> mWorkerTypesRunnables;

    protected boolean mIsPaused = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler();
        mRunnables = new HashMap<Runnable, Long>();
        mWorkerTypesRunnables = new SparseArray<Runnable>();
    }

    /**
     * Registering posts nothing yet. The first post happens only after a request of that type
     * finishes, or on a resume that follows a pause. A second registration for the same worker
     * type replaces the lookup entry.
     */
    protected void addAutoRefresh(Runnable runnable, long interval, final DataService.WORKER_TYPE workerType) {
        mRunnables.put(runnable, interval);
        mWorkerTypesRunnables.put(workerType.ordinal(), runnable);
    }

    protected void addAutoRefresh(long interval, DataService.WORKER_TYPE workerType) {
        addAutoRefresh((Bundle) null, interval, workerType);
    }

    /**
     * Each tick invalidates the request for this worker type before loading it again. A null
     * bundle is passed through unchanged.
     */
    protected void addAutoRefresh(final Bundle bundle, long interval, final DataService.WORKER_TYPE workerType) {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                invalidateRequest(workerType);
                loadRequest(workerType, bundle);
            }
        };

        addAutoRefresh(runnable, interval, workerType);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // mIsPaused is true only after onPause, so the first resume posts nothing.
        if (mIsPaused && mRunnables != null && mRunnables.size() != 0) {
            Set<Runnable> keys = mRunnables.keySet();
            for (Runnable runnable : keys) {
                mHandler.postDelayed(runnable, mRunnables.get(runnable));
            }
        }

        mIsPaused = false;
    }

    /**
     * Re-arms the timer after every finished request, so the next refresh counts from the
     * response. removeCallbacks first leaves at most one pending post per runnable.
     */
    private void onRequestFinished(final Runnable runnable) {
        // Nothing is re-posted while paused; onResume does that instead.
        if (!mIsPaused && mRunnables != null && mRunnables.size() != 0) {
            if (mRunnables.containsKey(runnable)) {

                final long interval = mRunnables.get(runnable);
                mHandler.removeCallbacks(runnable);
                mHandler.postDelayed(runnable, interval);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cancels every pending refresh. mIsPaused then stops onRequestFinished from re-posting
        // until onResume.
        if (mRunnables != null && mRunnables.size() != 0) {
            final Set<Runnable> keys = mRunnables.keySet();
            for (Runnable runnable : keys) {
                mHandler.removeCallbacks(runnable);
            }
        }

        mIsPaused = true;
    }

    @Override
    public void onRequestFinishedError(int resultCode, Bundle resultData) {
        ActivityHelper.onRequestFinishedError(this, resultCode, resultData);

        // resultCode is matched against the worker type ordinal, the same value loadRequest sends
        // as the request type.
        if (mWorkerTypesRunnables != null && mWorkerTypesRunnables.size() != 0 && mWorkerTypesRunnables.get(resultCode) != null) {
            final Runnable runnable = mWorkerTypesRunnables.get(resultCode);
            onRequestFinished(runnable);
        }
    }

    @Override
    public void onRequestFinishedSuccess(int resultCode, Bundle resultData) {
        ActivityHelper.onRequestFinishedSuccess(this, resultCode, resultData);

        if (mWorkerTypesRunnables != null && mWorkerTypesRunnables.size() != 0 && mWorkerTypesRunnables.get(resultCode) != null) {
            final Runnable runnable = mWorkerTypesRunnables.get(resultCode);
            onRequestFinished(runnable);
        }
    }

    /**
     * Shortcut that looks the view up in the {@link #getView()} hierarchy.
     *
     * @param id The view's id
     * @return The view found or null if not found.
     */
    public View findViewById(int id) {
        return getView().findViewById(id);
    }

    /**
     * Loads the request for the given worker type with an empty {@link Bundle}.
     *
     * @param workerType The request's constant.
     */
    public void loadRequest(DataService.WORKER_TYPE workerType) {
        loadRequest(workerType, new Bundle());
    }

    /**
     * Loads the request for the given worker type with the given parameters.
     *
     * @param workerType The request's constant.
     * @param bundle     The {@link Bundle} with parameters corresponding to this workerType.
     */
    @Override
    public void loadRequest(DataService.WORKER_TYPE workerType, Bundle bundle) {
        loadRequest(workerType, bundle, false);
    }

    /**
     * Loads the request using the worker type's ordinal as request type.
     *
     * @param workerType The request's constant.
     * @param bundle     The {@link Bundle} with parameters corresponding to this workerType.
     */
    @Override
    public void loadRequest(DataService.WORKER_TYPE workerType, Bundle bundle, boolean forceFromDB) {
        loadRequest(workerType.ordinal(), bundle, forceFromDB);
    }

    /**
     * Invalidates the request using the worker type's ordinal as request type.
     *
     * @param workerType The request's constant.
     */
    @Override
    public void invalidateRequest(DataService.WORKER_TYPE workerType) {
        invalidateRequest(workerType.ordinal());
    }

    protected void displayNoResults() {

    }

    /**
     * A zero id means no message and is skipped, as is a call while detached from the activity.
     */
    protected void showToast(int messageId){
        if (getActivity() != null && messageId != 0){
            Toast.makeText(getActivity(), messageId, Toast.LENGTH_LONG).show();
        }
    }
}
