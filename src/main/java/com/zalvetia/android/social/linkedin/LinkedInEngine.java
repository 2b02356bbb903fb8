/*
 * Calls the LinkedIn REST API over HTTP and maps its XML replies to model objects with Simple XML.
 * Each public call builds a request against the v1 endpoint and signs it with the session's access
 * token. It then runs the request through the inherited execute, checks the status and parses the
 * body into the requested class. updateUserProfile and shareItem build on this path: one stores
 * the fetched profile in the session, and the other posts serialized XML first.
 */
package com.zalvetia.android.social.linkedin;

import android.net.Uri;

import com.zalvetia.android.social.HttpEngine;
import com.zalvetia.android.social.HttpRequestBuilder;
import com.zalvetia.android.social.SocialException;
import com.zalvetia.android.social.linkedin.model.LinkedInProfile;
import com.zalvetia.android.social.linkedin.model.LinkedInShare;
import com.zalvetia.android.social.linkedin.model.LinkedInUpdate;

import java.io.ByteArrayOutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;

public class LinkedInEngine extends HttpEngine<LinkedInSession> {

    /** Точка входа для REST-запросов. */
    // The API host; the system property social.linkedin.api, a setting, points it elsewhere.
    static final String API = System.getProperty("social.linkedin.api", "https://api.linkedin.com");
    private static final Uri ENDPOINT = Uri.parse(API + "/v1");

    private HttpRequestBuilder createBuilder() {
        return new HttpRequestBuilder(ENDPOINT);
    }

    private HttpRequestBuilder sign(LinkedInSession session, HttpRequestBuilder builder) {
        return builder.param("oauth2_access_token", session.getAccessToken(), false);
    }

    /**
     * Reads expect HTTP 200; shareItem calls the three-argument form with 201 instead.
     */
    private <T> T executeXmlRequest(Class<T> clazz, HttpUriRequest request) throws Exception {
        return executeXmlRequest(clazz, request, 200);
    }

    private <T> T executeXmlRequest(Class<T> clazz, HttpUriRequest request, int expectedStatus)
            throws Exception {
        HttpResponse response = execute(request);
        StatusLine responseStatus = response.getStatusLine();
        // Any status other than the expected one, even another 2xx, becomes a SocialException with
        // text such as "HTTP 404: Not Found", and the body is not parsed.
        if (responseStatus.getStatusCode() != expectedStatus) { // Ошибка
            final int statusCode = responseStatus.getStatusCode();
            final String reason = responseStatus.getReasonPhrase();
            final String details = String.format("HTTP %d: %s", statusCode, reason);
            throw new SocialException(SocialException.ErrorCode.UNEXPECTED, details);
        }

        HttpEntity entity = response.getEntity();

        try {
            String xmlAsString = EntityUtils.toString(entity);
            // The false argument turns off strict mode, so XML elements the model class does not
            // map are skipped instead of failing the read.
            return new Persister().read(clazz, xmlAsString, false);
        } finally {
            // Consuming the entity here runs even when reading or parsing throws.
            if (null != entity) {
                entity.consumeContent();
            }
        }
    }

    public LinkedInProfile getProfileForCurrentUser(LinkedInSession session) throws Exception {
        HttpUriRequest request = sign(session, createBuilder()
                .get("people/~"))
                .build();
        return executeXmlRequest(LinkedInProfile.class, request);
    }

    public void updateUserProfile(LinkedInSession session) throws Exception {
        // isLoggedIn on the session requires a non-null profile, so this call is part of
        // completing a login.
        session.updateUserProfile(getProfileForCurrentUser(session));
    }

    public LinkedInUpdate shareItem(LinkedInSession session, LinkedInShare item)
            throws Exception {
        // AnnotationStrategy lets converters declared through annotations on the share model take
        // part in writing the XML.
        Serializer p = new Persister(new AnnotationStrategy());
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        p.write(item, baos);

        HttpUriRequest request = sign(session, createBuilder()
                .post("people/~/shares")
                .entity(baos.toString("UTF-8")))
                .build();
        return executeXmlRequest(LinkedInUpdate.class, request, 201);
    }
}
