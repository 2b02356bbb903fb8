/*
 * Runs BaseWorker.start against a local HTTP server through TitleWorker, which fixes the URL and
 * reads the "title" field of the answer. The tests check that debug text around the JSON is
 * removed and the clean JSON is also returned under "json", and that a refused connection and a
 * server that never answers both give null.
 */
package com.foxykeep.datadroid.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.LocalServer;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BaseWorkerTest {

    /** Reads the "title" field of the answer. */
    private static class TitleWorker extends BaseWorker {
        /**
         * Returned for every input bundle, whatever it holds.
         */
        private final String url;

        TitleWorker(Context context, String url) {
            super(context);
            this.url = url;
        }

        @Override
        public String getUrl(Bundle in) {
            return url;
        }

        @Override
        public Bundle parseJson(String json, Bundle in) {
            try {
                Bundle out = new Bundle();
                out.putString("title", new JSONObject(json).getString("title"));
                return out;
            } catch (Exception e) {
                // Any parse failure becomes null instead of an exception.
                return null;
            }
        }
    }

    @Test
    public void getsAndParsesTheAnswerWithoutItsDebugOutput() throws Exception {
        // A leading notice line and a trailing HTML comment surround the JSON; the worker is
        // expected to strip both before parsing.
        HttpServer server = LocalServer.serve(
                exchange -> "Notice: debug\n{\"title\":\"Cross UNSS\"}<!-- Cached Render Time 3ms -->");
        try {
            String url = LocalServer.url(server, "http");
            Bundle result = new TitleWorker(RuntimeEnvironment.getApplication(), url).start(new Bundle());
            assertEquals("Cross UNSS", result.getString("title"));
            // Besides the parser's fields, the worker puts the cleaned JSON under "json".
            assertEquals("{\"title\":\"Cross UNSS\"}", result.getString("json"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void serverDownGivesNull() throws Exception {
        int port;
        // Opening and then closing a socket on port 0 gives a port that was free a moment ago and
        // has nothing listening, so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        assertNull(new TitleWorker(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + port + "/x").start(new Bundle()));
    }

    @Test
    public void serverThatNeverAnswersGivesNullOnceTheTimeoutEnds() throws Exception {
        // The socket is bound but never accepts, reads or writes, so the request connects and then
        // waits until its read timeout ends.
        try (ServerSocket silent = new ServerSocket(0)) {
            String url = "http://127.0.0.1:" + silent.getLocalPort() + "/x";
            // Running the worker on its own thread lets get bound the wait to 60 seconds; daemon
            // status keeps a stuck thread from holding the JVM open.
            FutureTask<Bundle> request = new FutureTask<>(() -> new TitleWorker(RuntimeEnvironment.getApplication(), url).start(new Bundle()));
            Thread thread = new Thread(request);
            thread.setDaemon(true);
            thread.start();
            assertNull(request.get(60, TimeUnit.SECONDS));
        }
    }
}
