/*
 * Sends GET, PUT, DELETE and POST requests through Apache HttpClient instances kept in static
 * fields, and wraps any IOException from execution in the nested ApiException. Callers get the
 * shared helper via getInstance, whose construction stores the application's user agent in a
 * static field. The no-argument getUserAgent reads that field once, when it builds the shared
 * client, so a helper must be constructed before that client is first requested for the header to
 * be set. The GET that takes a user agent uses a separate per-user-agent client cache instead.
 * Request methods are synchronized on the helper, so one request runs at a time per helper, and
 * each returns the raw HttpResponse for the caller to read.
 */
package com.foxykeep.datadroid.helpers;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Object that helps in the communication with an HTTP server.
 */
public class CommunicationHelper {
    /**
     * Set lazily by getInstance and never cleared, so every caller of getInstance shares the first
     * helper built.
     */
    private static CommunicationHelper instance;
    /**
     * Built on the first call to getUserAgent(); its user agent is taken from mUserAgent at that
     * moment and does not change afterwards.
     */
    private static DefaultHttpClient httpClient;
    /**
     * Keyed by the user agent string and guarded by the class lock of the static synchronized
     * getUserAgent(String); entries are never removed, so each distinct user agent keeps its own
     * client and pool for the life of the process.
     */
    private static final Map<String, HttpClient> userAgentClients = new HashMap<String, HttpClient>();
    /**
     * Static though written by the constructor: each new helper overwrites it, but the shared
     * client reads it only once.
     */
    private static String mUserAgent;

    /**
     * Pool limits: at most 200 open connections across all routes, and at most 20 to any single
     * route.
     */
    private static final int MAX_CONNECTIONS = 200;
    private static final int MAX_CONNECTIONS_PER_ROUTE = 20;
    /**
     * 30 000 ms. It bounds the wait for a free pooled connection, the socket connect and each read.
     */
    private static final int CONNECTION_TIMEOUT = 30 * 1000;

    /**
     * Charset for form-encoded POST bodies and the content charset set on every client.
     */
    private static final String UTF_8 = "UTF-8";

    /**
     * http
     */
    public static final String HTTP = "http";

    /**
     * https
     */
    public static final String HTTPS = "https";

    /**
     * Name of the private field inside java.net.URI that getUrlContent(String, List) overwrites by
     * reflection.
     */
    public static final String HOST = "host";

    private static final String PROBLEM_COMMUNICATING_WITH_API =
            "Problem communicating with API";

    // --------------------------------------------------------------------------------------------
    // Constructors
    // --------------------------------------------------------------------------------------------

    /**
     * Create a default CommunicationHelper.
     *
     * @param context The context
     */
    public CommunicationHelper(Context context) {
        // Runs before any client exists, so the keep-alive property is already in place for
        // connections opened later.
        disableConnectionReuseIfNecessary();

        // Each construction replaces the static user agent; through getInstance only the first
        // construction happens.
        mUserAgent = Util.getUserAgent(context);
    }

    private void disableConnectionReuseIfNecessary() {
        // Work around pre-Froyo bugs in HTTP connection reuse.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            // Turns off HTTP keep-alive for the whole process, on API levels below Froyo (8) only.
            System.setProperty("http.keepAlive", "false");
        }
    }

    /**
     * Synchronized on the class so two threads racing on the first call cannot build two helpers;
     * the context is used only on that first call.
     */
    public static synchronized CommunicationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new CommunicationHelper(context);
        }
        return instance;
    }

    // --------------------------------------------------------------------------------------------
    // Public methods
    // --------------------------------------------------------------------------------------------

    public static synchronized DefaultHttpClient getUserAgent() {
        // Built once and reused; later changes to mUserAgent never reach this client.
        if (httpClient == null) {
            BasicHttpParams httpParameters = new BasicHttpParams();
            // How long a request waits for a free pooled connection; the next two lines set the
            // connect and socket read timeouts, all 30 000 ms.
            ConnManagerParams.setTimeout(httpParameters, CONNECTION_TIMEOUT);
            HttpConnectionParams.setConnectionTimeout(httpParameters, CONNECTION_TIMEOUT);
            HttpConnectionParams.setSoTimeout(httpParameters, CONNECTION_TIMEOUT);
            ConnManagerParams
                    .setMaxConnectionsPerRoute(httpParameters, new ConnPerRouteBean(
                            MAX_CONNECTIONS_PER_ROUTE));
            ConnManagerParams.setMaxTotalConnections(httpParameters, MAX_CONNECTIONS);
            HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setUserAgent(httpParameters, mUserAgent);

            SchemeRegistry schemeRegistry = new SchemeRegistry();
            // Ports 80 and 443 are the defaults used when a URL gives no port.
            schemeRegistry.register(new Scheme(HTTP, PlainSocketFactory
                    .getSocketFactory(), 80));
            schemeRegistry.register(new Scheme(HTTPS, SSLSocketFactory
                    .getSocketFactory(), 443));
            // A thread-safe manager lets the single client serve concurrent requests up to the
            // pool limits.
            ClientConnectionManager manager = new ThreadSafeClientConnManager(
                    httpParameters, schemeRegistry);

            HttpProtocolParams.setContentCharset(httpParameters, UTF_8);
            // Without Expect: 100-continue, POST bodies are sent at once instead of waiting for an
            // interim server reply.
            HttpProtocolParams.setUseExpectContinue(httpParameters, false);
            httpClient = new DefaultHttpClient(manager, httpParameters);
        }
        return httpClient;
    }

    /**
     * Builds one client and connection pool per user agent and keeps it for the later calls with
     * that user agent. The given user agent applies only to the returned client.
     */
    public static synchronized HttpClient getUserAgent(String userAgent) {
        // A cached client is returned as is, so the parameters below apply only the first time a
        // user agent is seen; a null user agent is cached like any other key.
        if (userAgentClients.containsKey(userAgent)) {
            return userAgentClients.get(userAgent);
        }
        BasicHttpParams httpParameters = new BasicHttpParams();
        ConnManagerParams.setTimeout(httpParameters, CONNECTION_TIMEOUT);
        HttpConnectionParams.setConnectionTimeout(httpParameters, CONNECTION_TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParameters, CONNECTION_TIMEOUT);
        ConnManagerParams
                .setMaxConnectionsPerRoute(httpParameters, new ConnPerRouteBean(
                        MAX_CONNECTIONS_PER_ROUTE));
        ConnManagerParams.setMaxTotalConnections(httpParameters, MAX_CONNECTIONS);
        HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setUserAgent(httpParameters, userAgent);

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme(HTTP, PlainSocketFactory
                .getSocketFactory(), 80));
        schemeRegistry.register(new Scheme(HTTPS, SSLSocketFactory
                .getSocketFactory(), 443));
        ClientConnectionManager manager = new ThreadSafeClientConnManager(
                httpParameters, schemeRegistry);

        HttpProtocolParams.setContentCharset(httpParameters, UTF_8);
        HttpProtocolParams.setUseExpectContinue(httpParameters, false);
        // Stored before returning so the next call with the same string hits the cache; each new
        // key adds another pool of up to 200 connections.
        userAgentClients.put(userAgent, new DefaultHttpClient(manager, httpParameters));
        return userAgentClients.get(userAgent);

    }

    public synchronized HttpResponse getUrlContent(String url, String userAgent)
            throws ApiException, ClientProtocolException {
        // The only request path that uses the per-user-agent client; every other method uses the
        // shared client.
        HttpClient client = getUserAgent(userAgent);
        HttpGet ulrHttpGet = new HttpGet(url);

        HttpResponse res;
        try {
            // ClientProtocolException extends IOException, so it is also caught here and reaches
            // the caller as an ApiException.
            res = client.execute(ulrHttpGet);
        } catch (IOException e) {
            throw new ApiException(PROBLEM_COMMUNICATING_WITH_API, e);
        }
        return res;
    }

    public synchronized HttpResponse putUrlContent(String url)
            throws ApiException, ClientProtocolException {
        // The PUT is sent with no body and no extra headers.
        HttpClient client = getUserAgent();
        HttpPut put = new HttpPut(url);

        HttpResponse res;
        try {
            res = client.execute(put);
        } catch (IOException e) {
            throw new ApiException(PROBLEM_COMMUNICATING_WITH_API, e);
        }
        return res;
    }

    public synchronized HttpResponse deleteUrlContent(String url)
            throws ApiException, ClientProtocolException {
        HttpClient client = getUserAgent();
        HttpDelete delete = new HttpDelete(url);

        HttpResponse res;
        try {
            res = client.execute(delete);
        } catch (IOException e) {
            throw new ApiException(PROBLEM_COMMUNICATING_WITH_API, e);
        }
        return res;
    }

    public synchronized HttpResponse getUrlContent(String url, String user, String pass)
            throws ApiException, ClientProtocolException {
        HttpClient client = getUserAgent();
        HttpGet ulrHttpGet = new HttpGet(url);
        // Basic auth over "user:pass" in the platform default charset, Base64-encoded with NO_WRAP
        // so no line break enters the header; user "a" and pass "b" give "Basic YTpi". A null user
        // or pass is concatenated as the text "null".
        ulrHttpGet.setHeader("Authorization",
                "Basic " + Base64.encodeToString((user + ":" + pass).getBytes(),
                        Base64.NO_WRAP));

        HttpResponse res;
        try {
            res = client.execute(ulrHttpGet);
        } catch (IOException e) {
            throw new ApiException(PROBLEM_COMMUNICATING_WITH_API, e);
        }
        return res;
    }

    public synchronized HttpResponse getUrlContent(String url)
            throws ApiException, ClientProtocolException {

        // The cast selects the List<Header> overload; a bare null would be ambiguous with the
        // (String, String) user agent overload.
        return getUrlContent(url, (List<Header>) null);
    }

    public synchronized HttpResponse getUrlContent(String url,
                                                   List<Header> headers) throws ApiException,
            ClientProtocolException {
        HttpClient client = getUserAgent();

        HttpGet ulrHttpGet = new HttpGet(url);

        // Headers are added rather than set, so several headers with the same name are all sent.
        if (headers != null) {
            for (Header header : headers) {
                ulrHttpGet.addHeader(header);
            }
        }
        // Hosts that java.net.URI can't parse (e.g. with underscores) are set by reflection
        if (ulrHttpGet.getURI().getHost() == null) {
            try {
                // Android's Uri parses the raw url string and its host is copied into URI's
                // private field; if reflection fails the trace is printed and the request still
                // goes out without a host.
                Field hostField = URI.class.getDeclaredField(HOST);
                hostField.setAccessible(true);
                hostField.set(ulrHttpGet.getURI(), Uri.parse(url).getHost());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        HttpResponse res;
        try {
            res = client.execute(ulrHttpGet);
        } catch (IOException e) {
            throw new ApiException(PROBLEM_COMMUNICATING_WITH_API, e);
        }
        return res;
    }

    public synchronized HttpResponse getDeleteUrlContent(String url,
                                                         String user,
                                                         String pass) throws ApiException,
            ClientProtocolException {
        HttpClient client = getUserAgent();

        HttpDelete httpDelete = new HttpDelete(url);

        // The Authorization header is added only when both credentials are non-null; otherwise the
        // DELETE is sent without it.
        if (user != null && pass != null) {
            httpDelete
                    .setHeader("Authorization",
                            "Basic "
                                    + Base64.encodeToString(
                                    (user + ":" + pass).getBytes(), Base64.NO_WRAP));
        }

        HttpResponse res;
        try {
            res = client.execute(httpDelete);
        } catch (IOException e) {
            throw new ApiException(PROBLEM_COMMUNICATING_WITH_API, e);
        }

        return res;
    }

    public synchronized HttpResponse getPostUrlContent(String url,
                                                       List<NameValuePair> parameters) throws ApiException {
        UrlEncodedFormEntity entity;
        try {
            // An encoding failure is reported as an ApiException, the same as a transport failure.
            entity = new UrlEncodedFormEntity(parameters, UTF_8);
        } catch (UnsupportedEncodingException e) {
            throw new ApiException(PROBLEM_COMMUNICATING_WITH_API, e);
        }
        // Passing null headers makes the three-argument overload skip its header loop.
        return getPostUrlContent(url, null, entity);
    }

    public synchronized HttpResponse getPostUrlContent(String url,
                                                       HttpEntity entity) throws ApiException {
        return getPostUrlContent(url, null, entity);
    }

    public synchronized HttpResponse getPostUrlContent(String url,
                                                       List<Header> headers, HttpEntity entity) throws ApiException {
        HttpClient client = getUserAgent();
        HttpPost ulrHttpGet = new HttpPost(url);
        if (headers != null) {
            for (Header header : headers) {
                ulrHttpGet.addHeader(header);
            }
        }
        HttpResponse res;
        try {
            // A null entity sends a POST with an empty body.
            if (entity != null) {
                ulrHttpGet.setEntity(entity);
            }
            res = client.execute(ulrHttpGet);
        } catch (IOException e) {
            throw new ApiException(PROBLEM_COMMUNICATING_WITH_API, e);
        }
        return res;
    }

    public synchronized HttpResponse getPostUrlContent(String url,
                                                       List<Header> headers, List<NameValuePair> parameters)
            throws ApiException {
        UrlEncodedFormEntity entity;
        try {
            entity = new UrlEncodedFormEntity(parameters, UTF_8);
        } catch (UnsupportedEncodingException e) {
            throw new ApiException(PROBLEM_COMMUNICATING_WITH_API, e);
        }
        return getPostUrlContent(url, headers, entity);
    }

    public synchronized HttpResponse getPostUrlContent(String url,
                                                       List<NameValuePair> parameters, String user, String pass)
            throws ApiException {
        HttpClient client = getUserAgent();
        HttpPost ulrHttpGet = new HttpPost(url);

        // Same Basic header as the GET variant, but set unconditionally, so null credentials are
        // encoded as "null".
        ulrHttpGet.setHeader("Authorization",
                "Basic " + Base64.encodeToString((user + ":" + pass).getBytes(),
                        Base64.NO_WRAP));

        HttpResponse res;
        try {
            if (parameters != null) {
                // The form body is built inside the try because UnsupportedEncodingException is an
                // IOException and so gets wrapped like a failed request.
                ulrHttpGet.setEntity(new UrlEncodedFormEntity(parameters, UTF_8));
            }
            res = client.execute(ulrHttpGet);
        } catch (IOException e) {
            throw new ApiException(PROBLEM_COMMUNICATING_WITH_API, e);
        }
        return res;
    }

    public synchronized HttpResponse getPostUrlContent(String url,
                                                       List<NameValuePair> parameters, String user, String pass,
                                                       String imagePath) throws ApiException {
        HttpClient client = getUserAgent();
        HttpPost ulrHttpGet = new HttpPost(url);

        ulrHttpGet.setHeader("Authorization",
                "Basic " + Base64.encodeToString((user + ":" + pass).getBytes(),
                        Base64.NO_WRAP));

        HttpResponse res;
        try {
            if (parameters != null) {
                ulrHttpGet.setEntity(new UrlEncodedFormEntity(parameters, UTF_8));
            }
            res = client.execute(ulrHttpGet);
        } catch (IOException e) {
            throw new ApiException(PROBLEM_COMMUNICATING_WITH_API, e);
        }
        return res;
    }

    /**
     * This class represents an Api Exception.<br>
     * This is just a simple Exception, thrown when the communication with the HTTP server fails.
     */
    public static class ApiException extends Exception {
        /**
         * A fixed value keeps serialized instances compatible instead of relying on a
         * compiler-computed ID.
         */
        private static final long serialVersionUID = 2634965317546922019L;

        /**
         * Used with the underlying IOException as the cause, so callers can reach the original
         * failure through getCause().
         */
        public ApiException(String detailMessage, Throwable t) {
            super(detailMessage, t);
        }

        public ApiException(String detailMessage) {
            super(detailMessage);
        }
    }

}
