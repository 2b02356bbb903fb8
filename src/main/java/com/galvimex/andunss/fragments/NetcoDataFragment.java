package com.galvimex.andunss.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.View;
import android.widget.Toast;

import com.foxykeep.datadroid.activity.DataFragment;
import com.galvimex.andunss.activities.NetcoActivity;
import com.galvimex.andunss.activities.SlidingMenuActivity;
import com.galvimex.andunss.data.DataInterface;
import com.galvimex.andunss.data.DataService;
import com.galvimex.andunss.helpers.ActivityHelper;

import java.util.HashMap;
import java.util.Set;

/**
 * Base fragment with ordinal-keyed requests, timed auto refresh, one loading dialog counted across
 * overlapping requests, and ribbon and action bar hooks for a SlidingMenuActivity host.
 */
public abstract class NetcoDataFragment extends DataFragment implements DataInterface {

    private static final String ARGS_PROGRESS = "ARGS_PROGRESS";

    protected Handler mHandler;
    private HashMap<Runnable, Long> mRunnables;
    private SparseArray<Runnable> mWorkerTypesRunnables;

    protected boolean mIsPaused = false;
    /**
     * Number of requests started through the WORKER_TYPE loadRequest and not yet finished. The
     * dialog is up while this is above zero.
     */
    private int progressCount;
    private DialogLoadingFragment dialogFragment;
    private boolean progressEnabled = true;

    /**
     * While false, showProgress and hideProgress both skip the count. Changing it while a request
     * is pending leaves the count unbalanced.
     */
    public void setProgressEnabled(boolean progressEnabled) {
        this.progressEnabled = progressEnabled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler();
        mRunnables = new HashMap<Runnable, Long>();
        mWorkerTypesRunnables = new SparseArray<Runnable>();
    }

    protected void addAutoRefresh(Runnable runnable, long interval, final DataService.WORKER_TYPE workerType) {
        mRunnables.put(runnable, interval);
        mWorkerTypesRunnables.put(workerType.ordinal(), runnable);
    }

    protected void addAutoRefresh(long interval, DataService.WORKER_TYPE workerType) {
        addAutoRefresh((Bundle) null, interval, workerType);
    }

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

        // Only a SlidingMenuActivity host gets the ribbon selection and the action bar; other
        // hosts get neither.
        if (getActivity() instanceof SlidingMenuActivity) {
            ((SlidingMenuActivity)getActivity()).selectRibbonMenuItem(getRibbonMenuId());
            ((SlidingMenuActivity)getActivity()).setActionBar(getActionBar());
            ((SlidingMenuActivity)getActivity()).gaTrackPage("/" + getClass().getSimpleName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // mIsPaused is true only after onPause, so the first resume posts nothing; timers start
        // from the first finished request.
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

        // Runs on both outcomes, so every finished request lowers the count exactly once.
        hideProgress();
    }

    @Override
    public void onRequestFinishedSuccess(int resultCode, Bundle resultData) {
        ActivityHelper.onRequestFinishedSuccess(this, resultCode, resultData);

        if (mWorkerTypesRunnables != null && mWorkerTypesRunnables.size() != 0 && mWorkerTypesRunnables.get(resultCode) != null) {
            final Runnable runnable = mWorkerTypesRunnables.get(resultCode);
            onRequestFinished(runnable);
        }

        hideProgress();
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
     * Loads the request using the worker type's ordinal as request type and shows the progress dialog.
     *
     * @param workerType The request's constant.
     * @param bundle     The {@link Bundle} with parameters corresponding to this workerType.
     */
    @Override
    public void loadRequest(DataService.WORKER_TYPE workerType, Bundle bundle, boolean forceFromDB) {
        // Every WORKER_TYPE overload ends here, so each of them counts one pending request.
        loadRequest(workerType.ordinal(), bundle, forceFromDB);
        showProgress();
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

    protected void showToast(String message){
        if (message != null && getActivity() != null){
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        }
    }

    // The dialog is shown for the first pending request only
    private void showProgress() {
        if (progressEnabled) {
            // The post-increment shows the dialog only on the change from 0 to 1. For example,
            // three overlapping requests show it once.
            if (progressCount++ == 0) {
                // The same dialog instance is reused for later shows.
                if (dialogFragment == null) {
                    dialogFragment = DialogLoadingFragment.newInstance(getActivity());
                }
                dialogFragment.show(getFragmentManager(), "");
            }
        }
    }

    // The dialog is dismissed once no request is pending any more
    private void hideProgress() {
        if (progressEnabled) {
            // The pre-decrement dismisses only on the change from 1 to 0. Any exception from
            // dismiss is swallowed, so finishing a request never throws here.
            if (--progressCount == 0) {
                try {
                    dialogFragment.dismiss();
                } catch (Exception e) {
                }
            }
        }
    }

    protected abstract int getRibbonMenuId();
    protected abstract View getActionBar();

    /**
     * A zero id means no message and is skipped, as is a call while detached from the activity.
     */
    protected void showToast(int messageId){
        if (getActivity() != null && messageId != 0){
            Toast.makeText(getActivity(), messageId, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * addFragment and showDialog work in any NetcoActivity host (a SlidingMenuActivity is one);
     * closeFragment requires a SlidingMenuActivity host. Unlike onStart, they do not check.
     */
    protected void addFragment(Fragment fragment){
        ((NetcoActivity) getActivity()).addFragment(fragment);
    }

    protected void showDialog(DialogFragment fragment){
        ((NetcoActivity) getActivity()).showDialog(fragment);
    }

    /**
     * Skipped while detached; the host must still be a SlidingMenuActivity.
     */
    protected void closeFragment(){
        if (getActivity() != null){
            ((SlidingMenuActivity) getActivity()).closeFragment();
        }
    }
}
