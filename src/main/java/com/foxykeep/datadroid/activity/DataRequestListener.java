/*
 * Runs worker requests on one shared background thread and posts their answers back to the main
 * thread through the component's callback. A request can be answered straight from soft memory
 * (the last result of its type kept in this listener), first from a url-keyed database cache, and
 * then from the worker's own run. Success results with a JSON string are written back to that
 * cache. Every failure, from loading the factory to parsing, becomes an error payload. The
 * detached flag is checked only when an answer is handed over, not when the request starts.
 */
package com.foxykeep.datadroid.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;

import com.foxykeep.datadroid.db.DBHelper;
import com.foxykeep.datadroid.interfaces.Worker;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the requests of one component. Each request runs its worker off the main thread; the
 * component is then told once, on the main thread, of its success or its failure, unless it has
 * gone away (onPause) since. Several requests of one type may be in flight at once; they run one
 * after the other, in the order they were made.
 * <p>
 * The workers come from the application's {@link WorkerFactory}, named by the manifest's
 * application meta-data {@link #META_WORKER_FACTORY}.
 */
public class DataRequestListener {
    private static final String TAG = DataRequestListener.class.getSimpleName();

    /** Manifest application meta-data: the class name of the application's WorkerFactory. */
    public static final String META_WORKER_FACTORY = "com.foxykeep.datadroid.WORKER_FACTORY";
    /** Error payload key: the message of what failed. */
    public static final String EXCEPTION_RESULT = "exception_result";
    /**
     * Result key whose string is stored as the cached answer of the request's url; results without
     * it are never cached.
     */
    private static final String JSON = "json";

    /**
     * Makes the worker for a worker type.
     */
    public interface WorkerFactory {
        Worker createWorker(Context context, int workerType);
    }

    // One thread: the shared HTTP client runs one request at a time anyway, and answers then come
    // in the order of the requests (a search typed letter by letter ends on its last letters).
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static WorkerFactory sWorkerFactory;

    private final Context mContext;
    private final DataRequestInterface mCallback;
    /**
     * Bound to the main looper, so deliver can be called from the executor thread and still runs
     * callbacks on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Per-listener, keyed by worker type. Written on the executor thread and removed on the
     * caller's thread, both under its own lock.
     */
    private final SparseArray<Bundle> mSoftMemory = new SparseArray<Bundle>();
    private boolean mDetached;

    public DataRequestListener(Context context, Bundle savedInstanceState, DataRequestInterface callback) {
        // Workers and the cache database get the application context when there is one.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mCallback = callback;
    }

    /**
     * Loads the factory once per process, through its no-argument constructor. Missing meta-data,
     * an unknown class or a wrong type all become an IllegalStateException. Thrown inside a
     * request, it is caught there and reported as that request's error.
     */
    private static synchronized WorkerFactory getWorkerFactory(Context context) {
        if (sWorkerFactory == null) {
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                String name = info.metaData.getString(META_WORKER_FACTORY);
                sWorkerFactory = (WorkerFactory) Class.forName(name).newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("No " + META_WORKER_FACTORY + " in the manifest", e);
            }
        }
        return sWorkerFactory;
    }

    public void onSaveInstanceState(Bundle outState) {
        // Requests do not outlive the component; nothing to keep.
    }

    /**
     * The component goes away: the answers of its requests still running are dropped.
     */
    public void onPause() {
        mDetached = true;
    }

    /**
     * The component can show answers again: those that come from now on reach it.
     */
    public void onResume() {
        mDetached = false;
    }

    /**
     * @param tryFromDatabaseHelper first answer with the cached result of the same url, if any,
     *            through onCacheRequestFinishedSuccess; the network answer then refreshes the cache
     * @param saveInSoftMemory keep the result, and answer the next request of this type with it
     */
    public void loadRequest(final int workerType, Bundle params, final boolean tryFromDatabaseHelper,
            final boolean saveInSoftMemory) {
        // The worker gets its own copy: callers may pass null or Bundle.EMPTY.
        final Bundle in = params == null ? new Bundle() : new Bundle(params);
        // A kept result answers at once, as a network success and not as a cache answer, without
        // running the worker; the answer is still posted, so it arrives after this method returns.
        final Bundle kept = saveInSoftMemory ? mSoftMemory.get(workerType) : null;
        if (kept != null) {
            deliver(workerType, kept, true, false);
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bundle result = null;
                String failure = null;
                try {
                    Worker worker = getWorkerFactory(mContext).createWorker(mContext, workerType);
                    String url = worker.getUrl(in);
                    if (tryFromDatabaseHelper) {
                        String cached = readCache(url);
                        // The same worker parses the cached text; when that gives null, no cache
                        // answer is sent and the request simply waits for the network.
                        Bundle cachedResult = cached == null ? null : worker.parseJson(cached, in);
                        if (cachedResult != null) {
                            deliver(workerType, cachedResult, true, true);
                        }
                    }
                    // Always runs after a cache answer, so the component can get both a cache
                    // answer and then a success or an error for one request.
                    result = worker.start(in);
                    if (result != null && tryFromDatabaseHelper && result.getString(JSON) != null) {
                        // Example: url "…/list?page=2" with a result holding "json" replaces any
                        // earlier row for that url, together with a new timestamp.
                        writeCache(url, result.getString(JSON));
                    }
                } catch (Throwable t) {
                    Log.e(TAG, "Request " + workerType + " failed", t);
                    failure = String.valueOf(t);
                }
                if (result != null) {
                    if (saveInSoftMemory) {
                        synchronized (mSoftMemory) {
                            mSoftMemory.put(workerType, result);
                        }
                    }
                    deliver(workerType, result, true, false);
                } else {
                    Bundle error = new Bundle();
                    // A worker that returns null without throwing gets a fixed message. Example:
                    // type 3 gives "No answer for request 3".
                    error.putString(EXCEPTION_RESULT, failure != null ? failure : "No answer for request " + workerType);
                    deliver(workerType, error, false, false);
                }
            }
        });
    }

    private void deliver(final int workerType, final Bundle payload, final boolean success, final boolean fromCache) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the post runs, not when the request was made: a request started
                // before onPause and answered after onResume still reaches the component.
                if (mDetached) {
                    return;
                }
                if (fromCache) {
                    mCallback.onCacheRequestFinishedSuccess(workerType, payload);
                } else if (success) {
                    mCallback.onRequestFinishedSuccess(workerType, payload);
                } else {
                    mCallback.onRequestFinishedError(workerType, payload);
                }
            }
        });
    }

    /**
     * Forgets the result of this type kept in memory, so that the next request goes to the network.
     *
     * @param removeFromCache unused: the database cache is kept by url, not by type
     */
    public void removeRequestByType(int workerType, boolean removeFromCache) {
        // Locks the same object as the executor thread's put, so the removal and a finishing
        // request do not interleave.
        synchronized (mSoftMemory) {
            mSoftMemory.remove(workerType);
        }
    }

    private String readCache(String url) {
        SQLiteDatabase db = new DBHelper(mContext).getReadableDatabase();
        Cursor cursor = db.query(DBHelper.TABLE_CACHE, DBHelper.PARAMS_CACHE, DBHelper.REQUEST_URL + " = ?",
                new String[] {url}, null, null, null);
        try {
            // Only the first matching row is read, and its second projected column is taken as the
            // stored answer; the timestamp is not checked, so an old entry is served all the same.
            return cursor.moveToFirst() ? cursor.getString(1) : null;
        } finally {
            cursor.close();
        }
    }

    private void writeCache(String url, String json) {
        ContentValues values = new ContentValues();
        values.put(DBHelper.REQUEST_URL, url);
        values.put(DBHelper.REQUEST_RESULT, json);
        // Saved with each entry; no code here reads it back.
        values.put(DBHelper.REQUEST_TIMESTAMP, System.currentTimeMillis());
        new DBHelper(mContext).getWritableDatabase().insertWithOnConflict(DBHelper.TABLE_CACHE, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }
}
