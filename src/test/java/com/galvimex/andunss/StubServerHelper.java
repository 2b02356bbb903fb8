/*
 * Shared test harness: one StubServer per JVM, with system properties pointing the app's server,
 * alert and social addresses at it. start must run before the app reads those properties; remember
 * and rememberParent store a user in Settings for the app to find. run sends a worker request
 * through a DataRequestListener and pumps the main looper until an Answer records the callback;
 * settle after each test waits out requests left running; await polls any condition.
 */
package com.galvimex.andunss;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.foxykeep.datadroid.activity.DataRequestInterface;
import com.foxykeep.datadroid.activity.DataRequestListener;
import com.galvimex.andunss.data.DataService;
import com.galvimex.andunss.model.UserInfo;
import com.galvimex.andunss.model.UserType;
import com.galvimex.andunss.settings.Settings;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * Starts the stand-in server once and points the app's settings at it, before the app reads
 * them; runs requests the way the app's screens do, through DataRequestListener and DataService.
 */
public final class StubServerHelper {
    /**
     * Null before the first start and after stop; shared by every test in the JVM.
     */
    private static StubServer server;
    /**
     * Zero at first so the first server takes a free port; kept after stop, so the next start
     * listens on the same port.
     */
    private static int port;

    /**
     * Synchronized so two callers cannot create two servers; later calls only return the base
     * address.
     */
    public static synchronized String start() throws Exception {
        if (server == null) {
            server = new StubServer(port);
            port = server.getPort();
            server.start();
            // Properties are set only when a server is created; after stop and start the same port
            // keeps these addresses valid.
            System.setProperty("andunss.server", server.getBase() + "/api/");
            System.setProperty("andunss.videos", server.getBase() + "/videos/");
            System.setProperty("andpush.register_url", server.getBase() + "/api/alerts_register.ijson");
            System.setProperty("andpush.alerts_server", server.getBase() + "/alerts/");
            System.setProperty("social.facebook.graph", server.getBase() + "/facebook/");
            System.setProperty("social.facebook.dialog", server.getBase() + "/facebook/");
            System.setProperty("social.twitter.oauth", server.getBase() + "/twitter/oauth/");
            System.setProperty("social.twitter.api", server.getBase() + "/twitter/1.1");
            System.setProperty("social.foursquare.api", server.getBase() + "/foursquare/v2");
            System.setProperty("social.foursquare.oauth", server.getBase() + "/foursquare");
            System.setProperty("social.linkedin.api", server.getBase() + "/linkedin/api");
            System.setProperty("social.linkedin.www", server.getBase() + "/linkedin/www");
            System.setProperty("social.bitly", server.getBase() + "/bitly");
        }
        return server.getBase();
    }

    /** Saves a signed-in user, as the app finds it at its next start. */
    public static void remember(String email, String password, UserType type) {
        UserInfo user = new UserInfo();
        user.setEmail(email);
        user.setPassword(password);
        user.setType(type);
        Settings.setUserInfo(RuntimeEnvironment.getApplication(), user);
    }

    /** Saves a parent, who enters with the zip code and name of a school. */
    public static void rememberParent(String zipcode, String establishment) {
        UserInfo parent = new UserInfo();
        parent.setZipcode(zipcode);
        parent.setEstablishment(establishment);
        parent.setType(UserType.PARENT);
        Settings.setUserInfo(RuntimeEnvironment.getApplication(), parent);
    }

    /** The stand-in alerts server's app versions, as a test sets them. */
    public static void setVersions(int current, int min) {
        // Needs a running server: call start first.
        server.setVersions(current, min);
    }

    public static List<String> shared() {
        return server.getShared();
    }

    /** Stops the server; start brings it back on the same port, with its seed data only. */
    public static synchronized void stop() {
        server.stop();
        server = null;
    }

    /** What a request's component was told: "success" or "error", with its payload. */
    public static final class Answer {
        /**
         * calls and payloads run in parallel except for "cache", which adds no payload.
         */
        public final List<String> calls = new ArrayList<>();
        public final List<Bundle> payloads = new ArrayList<>();

        public <T> T result() {
            // Exactly one call, a success, is required; a cache answer before it, as with
            // fromDatabase, makes the list ["cache", "success"] and fails.
            if (!calls.equals(List.of("success"))) {
                throw new AssertionError("Expected one success, got " + calls + " " + payloads);
            }
            return payloads.get(0).getParcelable("result");
        }
    }

    public static Answer run(DataService.WORKER_TYPE type, Bundle params) throws InterruptedException {
        return run(type, params, false);
    }

    /** With fromDatabase, the listener first answers from datadroid's database cache, then from the server. */
    public static Answer run(DataService.WORKER_TYPE type, Bundle params, boolean fromDatabase)
            throws InterruptedException {
        final Answer answer = new Answer();
        // The worker type is passed as its enum ordinal.
        listener(answer).loadRequest(type.ordinal(), params, fromDatabase, false);
        // Up to 200 rounds of 20 ms, about 4 seconds, while nothing or only a cache answer has
        // arrived; each idle runs callbacks posted to the main looper.
        for (int i = 0; i < 200 && (answer.calls.isEmpty() || answer.calls.equals(List.of("cache"))); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A short extra wait and idle record a callback that arrives just after the first one.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        return answer;
    }

    /**
     * Lets every request that a test left running answer before the test ends, and those that
     * their answers start, so that none answers in the next test. The listener's one worker
     * thread runs requests in order: a request of no worker type, answered at once with an error,
     * comes after all those made before it. Rounds of it end when one is answered with nothing
     * else run on the main thread before it.
     */
    public static void settle() throws Exception {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int round = 0; round < 20; round++) {
            Answer marker = new Answer();
            // Worker type -1 matches no worker and has no params, so it is answered at once with
            // an error, after every request queued before it.
            listener(marker).loadRequest(-1, null, false, false);
            int tasks = 0;
            // Up to 2000 steps: when the main looper is idle the thread sleeps 5 ms so the worker
            // thread can go on; otherwise one main-thread task runs and is counted.
            for (int i = 0; i < 2000 && marker.calls.isEmpty(); i++) {
                if (main.isIdle()) {
                    Thread.sleep(5);
                } else {
                    main.runOneTask();
                    tasks++;
                }
            }
            // One task means the marker's own answer was all that ran, so no earlier request
            // posted anything; with more tasks, another round checks what those tasks may have
            // started.
            if (tasks == 1 && !marker.calls.isEmpty()) {
                return;
            }
        }
        // Twenty rounds without a quiet one mean some request keeps starting others.
        throw new AssertionError("Requests still running after the test");
    }

    private static DataRequestListener listener(final Answer answer) {
        return new DataRequestListener(RuntimeEnvironment.getApplication(), null,
                new DataRequestInterface() {
                    @Override
                    public void onRequestFinishedSuccess(int workerType, Bundle payload) {
                        answer.calls.add("success");
                        answer.payloads.add(payload);
                    }

                    @Override
                    public void onRequestFinishedError(int workerType, Bundle payload) {
                        answer.calls.add("error");
                        answer.payloads.add(payload);
                    }

                    @Override
                    public void onCacheRequestFinishedSuccess(int workerType, Bundle payload) {
                        // Cache answers are recorded by name only, without their payload.
                        answer.calls.add("cache");
                    }

                    @Override
                    public boolean saveInSoftMemoryRequest(int workerType) {
                        // False keeps answers out of soft memory.
                        return false;
                    }
                });
    }

    /** Lets the main thread run, and the requests reach the server, until the condition holds. */
    public interface Condition {
        boolean holds() throws Exception;
    }

    public static void await(Condition condition) throws Exception {
        // At most 250 rounds of 20 ms, about 5 seconds; each round lets the main thread and the
        // server's answers progress.
        for (int i = 0; i < 250 && !condition.holds(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The condition is checked once more after the final idle, so an answer that came in
        // during the last sleep still counts.
        if (!condition.holds()) {
            throw new AssertionError("Condition not reached");
        }
    }

    public static <T> T result(DataService.WORKER_TYPE type, Bundle params) throws InterruptedException {
        // Same as run with fromDatabase false, then requires exactly one success and returns its
        // "result" parcelable.
        return run(type, params).result();
    }

    /**
     * The camera just started takes a photo into the file it was given while the screen is
     * rebuilt, as a rotation does; the rebuilt screen gets the camera's answer.
     */
    public static <T extends android.app.Activity> T cameraAnswersAfterARotation(
            org.robolectric.android.controller.ActivityController<T> controller) throws Exception {
        // Precondition: the activity has started a camera intent for a result with EXTRA_OUTPUT
        // set; the intent is taken off the started list.
        org.robolectric.shadows.ShadowActivity.IntentForResult camera = shadowOf(controller.get()).getNextStartedActivityForResult();
        android.net.Uri output = camera.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // The launcher icon, read relative to the working directory, stands in for the photo at
        // the output path, replacing any file there.
        java.nio.file.Files.copy(java.nio.file.Paths.get("src/main/res/drawable/ic_launcher.png"),
                java.nio.file.Paths.get(output.getPath()), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // recreate destroys the activity and builds a new one from saved state, as a rotation
        // does.
        T rebuilt = controller.recreate().get();
        // RESULT_OK with no data intent, so the rebuilt screen must take the photo from the file
        // it asked for.
        shadowOf(rebuilt).callOnActivityResult(camera.requestCode, android.app.Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        return rebuilt;
    }

    /**
     * Only static members; never instantiated.
     */
    private StubServerHelper() {
    }
}
