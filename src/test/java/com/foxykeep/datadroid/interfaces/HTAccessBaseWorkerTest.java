/*
 * Checks that HTAccessBaseJsonObjectWorker sends HTTP Basic credentials from getUsername and
 * getPassword. The local server answers JSON only when the Authorization header matches the
 * expected credentials; the right password yields the title and a wrong one makes start return
 * null.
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

import java.nio.charset.StandardCharsets;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class HTAccessBaseWorkerTest {

    /** Reads the "title" field of an answer behind a password. */
    private static class TitleWorker extends HTAccessBaseJsonObjectWorker {
        private final String url;
        private final String password;

        TitleWorker(Context context, String url, String password) {
            super(context);
            this.url = url;
            this.password = password;
        }

        @Override
        public String getUrl(Bundle in) {
            return url;
        }

        @Override
        public String getUsername() {
            // Fixed user name; together with the password "secret" it must produce the header the
            // server expects.
            return "unss";
        }

        @Override
        public String getPassword() {
            return password;
        }

        @Override
        public Bundle parseJson(JSONObject json, Bundle in) {
            Bundle out = new Bundle();
            // optString gives an empty string when "title" is missing instead of throwing.
            out.putString("title", json.optString("title"));
            return out;
        }
    }

    @Test
    public void theRightPasswordGetsTheAnswerAndAWrongOneNothing() throws Exception {
        // Basic scheme: "Basic " followed by the Base64 of "user:password", here "unss:secret"
        // encoded as UTF-8.
        String expected = "Basic " + Base64.getEncoder().encodeToString("unss:secret".getBytes(StandardCharsets.UTF_8));
        // Any other header value, or none, gets null from the handler instead of the JSON.
        HttpServer server = LocalServer.serve(exchange -> expected.equals(exchange.getRequestHeaders()
                .getFirst("Authorization")) ? "{\"title\":\"Cross UNSS\"}" : null);
        try {
            String url = LocalServer.url(server, "http");
            Context context = RuntimeEnvironment.getApplication();
            assertEquals("Cross UNSS", new TitleWorker(context, url, "secret").start(new Bundle()).getString("title"));
            assertNull(new TitleWorker(context, url, "wrong").start(new Bundle()));
        } finally {
            server.stop(0);
        }
    }
}
