package com.foxykeep.datadroid.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.Bundle;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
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
            return "unss";
        }

        @Override
        public String getPassword() {
            return password;
        }

        @Override
        public Bundle parseJson(JSONObject json, Bundle in) {
            Bundle out = new Bundle();
            out.putString("title", json.optString("title"));
            return out;
        }
    }

    @Test
    public void theRightPasswordGetsTheAnswerAndAWrongOneNothing() throws Exception {
        String expected = "Basic " + Base64.getEncoder().encodeToString("unss:secret".getBytes(StandardCharsets.UTF_8));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean allowed = expected.equals(exchange.getRequestHeaders().getFirst("Authorization"));
            byte[] body = (allowed ? "{\"title\":\"Cross UNSS\"}" : "Unauthorized").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(allowed ? 200 : 401, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/news.ijson";
            Context context = RuntimeEnvironment.getApplication();
            assertEquals("Cross UNSS", new TitleWorker(context, url, "secret").start(new Bundle()).getString("title"));
            assertNull(new TitleWorker(context, url, "wrong").start(new Bundle()));
        } finally {
            server.stop(0);
        }
    }
}
