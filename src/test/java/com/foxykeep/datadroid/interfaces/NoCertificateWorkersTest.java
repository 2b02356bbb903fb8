package com.foxykeep.datadroid.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.sun.net.httpserver.HttpServer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NoCertificateWorkersTest {

    @Test
    public void getAndPostWorkersReadTheAnswerAndSendTheirParameters() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String form = URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8),
                    "UTF-8");
            byte[] body = ("Notice: debug\n{\"method\":\"" + exchange.getRequestMethod() + "\",\"form\":\"" + form + "\"}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            final String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/news.ijson";
            Context context = RuntimeEnvironment.getApplication();
            Bundle got = new NoCertificateBaseJsonObjectWorker(context) {
                @Override
                public Bundle parseJson(JSONObject json, Bundle in) {
                    Bundle out = new Bundle();
                    out.putString("method", json.optString("method"));
                    return out;
                }

                @Override
                public String getUrl(Bundle in) {
                    return url;
                }
            }.start(new Bundle());
            assertEquals("GET", got.getString("method"));

            Bundle posted = new NoCertificateBasePostWorker(context) {
                @Override
                public String getUrl(Bundle args) {
                    return url;
                }

                @Override
                public List<NameValuePair> getParams(Bundle args) {
                    List<NameValuePair> params = new ArrayList<>();
                    params.add(new BasicNameValuePair("title", "Cross UNSS"));
                    return params;
                }

                @Override
                public Bundle parseJson(String json, Bundle args) {
                    return new Bundle();
                }
            }.start(new Bundle());
            String form = posted.getString("json");
            assertTrue(form, form.contains("\"form\":\"title=Cross UNSS&"));
            assertTrue(form, form.contains(context.getPackageName()));
        } finally {
            server.stop(0);
        }
    }
}
