/*
 * Builds one process-wide Apache HttpClient whose HTTPS scheme uses an EasySSLSocketFactory made
 * from a resource id, a context and a password, and sends GET and form POST requests through it.
 * The constructor, reached through getInstance, stores the user agent in the static mUserAgent.
 * getUserAgent reads that value when it first builds the client, so an instance must exist before
 * the first request. The client is cached in a static field, so every instance and every later
 * call reuse it, and only the SSL arguments of the first call take effect. I/O failures surface as
 * CommunicationHelper.ApiException.
 */
package com.foxykeep.datadroid.helpers;

import android.content.Context;
import android.os.Build;

import com.foxykeep.datadroid.ssl.EasySSLSocketFactory;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Sets up {@link HttpClient}, making it a singleton.
 * Use this instead of using a new {@link DefaultHttpClient} directly.
 *
 */
public class HttpsCommunicationHelper {
    public static final String HTTP = "http";
    public static final String HTTPS = "https";
    private static final String UTF_8 = "UTF-8";
    /**
     * 30 * 1000 = 30000 ms, used for the wait for a pooled connection, for the connect and for
     * each socket read.
     */
    private static final int CONNECTION_TIMEOUT = 30 * 1000;
    /**
     * Pool limits for the shared connection manager: up to 20 connections to one route and 200 in
     * all.
     */
    private static final int MAX_CONNECTIONS_PER_ROUTE = 20;
    private static final int MAX_CONNECTIONS = 200;

    private static final String PROBLEM_COMMUNICATING_WITH_API = "Problem communicating with API";

    /**
     * Static, so each new instance overwrites it; the cached client keeps the value that was
     * present when it was built.
     */
    public static String mUserAgent;

    private static HttpsCommunicationHelper instance = null;
    public HttpsCommunicationHelper(Context context) {
        disableConnectionReuseIfNecessary();
        mUserAgent = Util.getUserAgent(context);
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards; the context
     * passed on later calls is not used.
     */
    public static HttpsCommunicationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new HttpsCommunicationHelper(context);
        }
        return instance;
    }

    private void disableConnectionReuseIfNecessary() {
        // Work around pre-Froyo bugs in HTTP connection reuse.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            // Turns off keep-alive for the whole process through a system property, and only on
            // platform levels below Froyo.
            System.setProperty("http.keepAlive", "false");
        }
    }

    private static HttpClient httpClient = null;

    @SuppressWarnings("deprecation")
	public static HttpClient getUserAgent(int sslFile, Context context, String sslPassword) {
        if (httpClient == null) {
            final BasicHttpParams sParams = new BasicHttpParams();

            ConnManagerParams.setTimeout(sParams, CONNECTION_TIMEOUT);
            HttpConnectionParams.setConnectionTimeout(sParams, CONNECTION_TIMEOUT);
            HttpConnectionParams.setSoTimeout(sParams, CONNECTION_TIMEOUT);
            ConnManagerParams.setMaxConnectionsPerRoute(sParams, new ConnPerRouteBean(MAX_CONNECTIONS_PER_ROUTE));
            ConnManagerParams.setMaxTotalConnections(sParams, MAX_CONNECTIONS);

            HttpProtocolParams.setVersion(sParams, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setUserAgent(sParams, mUserAgent);

            // Register standard protocols.
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme(HTTP, PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme(HTTPS, new EasySSLSocketFactory(context, sslFile, sslPassword), 443));
            final ThreadSafeClientConnManager manager =
                    new ThreadSafeClientConnManager(sParams, schemeRegistry);

            // These settings go into the same params object the client is created with two lines
            // below, so they still apply: UTF-8 as the default content charset and no Expect:
            // 100-continue handshake.
            HttpProtocolParams.setContentCharset(sParams, UTF_8);
            HttpProtocolParams.setUseExpectContinue(sParams, false);
            httpClient = new DefaultHttpClient(manager, sParams);
        }
        return httpClient;
    }

    /**
     * Sends a GET to the URL through the shared client. The method is synchronized on the
     * instance, so calls through one helper run one at a time. Any IOException, including protocol
     * errors, is wrapped in ApiException with a fixed message and the original exception as cause.
     */
    public synchronized HttpResponse getUrlContent(String urlServiceValidate, int sslFile, Context context, String sslPassword) throws CommunicationHelper.ApiException, ClientProtocolException {
        HttpClient client = getUserAgent(sslFile, context, sslPassword);
        HttpGet request = new HttpGet(urlServiceValidate);
        try {
            return client.execute(request);
        } catch (IOException e) {
            throw new CommunicationHelper.ApiException(PROBLEM_COMMUNICATING_WITH_API, e);
        }
    }

    @SuppressWarnings("deprecation")
	public synchronized HttpResponse getPostUrlContent(String urlService, List<NameValuePair> nameValuePairs, int sslFile, Context context, String sslPassword) throws CommunicationHelper.ApiException {
        HttpClient client = getUserAgent(sslFile, context, sslPassword);
        HttpPost request = new HttpPost(urlService);
        try {
            // With null pairs the POST goes out with no body; otherwise the pairs are form-encoded
            // as UTF-8, and an encoding failure is caught below like any other IOException.
            if (nameValuePairs != null) {
                request.setEntity(new UrlEncodedFormEntity(nameValuePairs, UTF_8));
            }
            return client.execute(request);
        } catch (IOException e) {
            throw new CommunicationHelper.ApiException(PROBLEM_COMMUNICATING_WITH_API, e);
        }
    }
}
