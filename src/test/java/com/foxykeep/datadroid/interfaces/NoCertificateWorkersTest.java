/*
 * Checks the no-certificate workers and helper over plain HTTP. The first test's server echoes the
 * request method and the URL-decoded body inside JSON behind a debug line, so a GET worker and a
 * POST worker can be checked for what they sent. The second test's server returns the raw body, so
 * the text part of a multipart file upload can be checked for UTF-8.
 */
package com.foxykeep.datadroid.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.LocalServer;
import com.foxykeep.datadroid.helpers.NoCertificateCommunicationHelper;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NoCertificateWorkersTest {

    @Test
    public void getAndPostWorkersReadTheAnswerAndSendTheirParameters() throws Exception {
        // The body is read and decoded before the answer is built; a GET gives an empty body and
        // so an empty "form".
        HttpServer server = LocalServer.serve(exchange -> "Notice: debug\n{\"method\":\"" + exchange.getRequestMethod()
                + "\",\"form\":\"" + URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(),
                StandardCharsets.UTF_8), "UTF-8") + "\"}");
        try {
            final String url = LocalServer.url(server, "http");
            Context context = RuntimeEnvironment.getApplication();
            // parseJson returns an empty bundle; only the "json" entry the worker adds itself is
            // checked.
            Bundle got = new NoCertificateBaseJsonObjectWorker(context) {
                @Override
                public Bundle parseJson(JSONObject json, Bundle in) {
                    return new Bundle();
                }

                @Override
                public String getUrl(Bundle in) {
                    return url;
                }
            }.start(new Bundle());
            // The debug line must be gone and the method must be GET with no form body.
            assertEquals("{\"method\":\"GET\",\"form\":\"\"}", got.getString("json"));

            Bundle posted = new NoCertificateBasePostWorker(context) {
                @Override
                public String getUrl(Bundle args) {
                    return url;
                }

                @Override
                public List<NameValuePair> getParams(Bundle args) {
                    // The caller's single parameter; the worker adds its own to the form.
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
            // The form is expected to start with the caller's parameter followed by '&', so the
            // worker appends its own parameters after the caller's.
            assertTrue(form, form.contains("\"form\":\"title=Cross UNSS&"));
            // One of the appended parameters is expected to carry the application's package name.
            assertTrue(form, form.contains(context.getPackageName()));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aFileUploadSendsItsTextValuesInUtf8() throws Exception {
        HttpServer server = LocalServer.serve(exchange -> new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        try {
            // An empty temporary file; only the text value's encoding is checked, not the file
            // part.
            File photo = File.createTempFile("photo", ".jpg");
            photo.deleteOnExit();
            List<NameValuePair> values = new ArrayList<>();
            // Accented letters come out changed if the text part is encoded in a single-byte
            // charset, which makes the check below fail.
            values.add(new BasicNameValuePair("title", "Élan de l'équipe"));
            HttpResponse response = NoCertificateCommunicationHelper.getInstance(RuntimeEnvironment.getApplication())
                    .getPostUrlContentWithFile(LocalServer.url(server, "http"), values, "photo", photo);
            // The body is decoded as UTF-8 explicitly, so the comparison does not depend on the
            // charset the response declares.
            String body = EntityUtils.toString(response.getEntity(), "UTF-8");
            assertTrue(body, body.contains("Élan de l'équipe"));
        } finally {
            server.stop(0);
        }
    }
}
