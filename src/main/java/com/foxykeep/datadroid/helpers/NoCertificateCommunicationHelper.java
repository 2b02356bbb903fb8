/*
 * Sends GET, POST, PUT and DELETE requests over Apache HttpClient with the default SSL socket
 * factory, mostly through one lazily built client cached in a static field and shared by every
 * instance. The constructor, reached via getInstance, stores the user agent in the static
 * mUserAgent, which getUserAgent() reads when it first builds that client, so an instance should
 * exist before the first request. getUserAgent(String) instead builds a fresh client on every call
 * with its own user agent, and only the GET that takes a user-agent string uses it. Each request
 * method is synchronized on the instance, adds any headers, executes the request and turns I/O
 * failures into the nested ApiException.
 */
package com.foxykeep.datadroid.helpers;

import android.content.Context;
import android.net.Uri;
import android.os.Build;



import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URI;
import java.nio.charset.Charset;
import java.util.List;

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
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Sets up {@link HttpClient}, making it a singleton. Use this instead of
 * using a new {@link DefaultHttpClient} directly.
 */
@SuppressWarnings("deprecation")
public class NoCertificateCommunicationHelper {
	public static final String HTTP = "http";
	public static final String HTTPS = "https";
	private static final String UTF_8 = "UTF-8";
	/**
	 * 30 * 1000 = 30000 ms, used for the wait for a pooled connection, for the connect and for
	 * each read; the pools below allow 20 connections per route and 200 in total.
	 */
	private static final int CONNECTION_TIMEOUT = 30 * 1000;
	private static final int MAX_CONNECTIONS_PER_ROUTE = 20;
	private static final int MAX_CONNECTIONS = 200;

	private static final String PROBLEM_COMMUNICATING_WITH_API = "Problem communicating with API";

	/**
	 * Overwritten by each constructor call; the shared client keeps whatever value this held when
	 * it was first built.
	 */
	public static String mUserAgent;

	/**
	 * Name of the private field of java.net.URI that the header-list getUrlContent writes by
	 * reflection.
	 */
	public static final String HOST = "host";

	private static NoCertificateCommunicationHelper instance = null;

	public NoCertificateCommunicationHelper(Context context) {
		disableConnectionReuseIfNecessary();
		mUserAgent = Util.getUserAgent(context);
	}

	/**
	 * Returns the single helper and creates it on the first call; the context passed on later
	 * calls is not used.
	 */
	public static NoCertificateCommunicationHelper getInstance(Context context) {
		if (instance == null) {
			instance = new NoCertificateCommunicationHelper(context);
		}
		return instance;
	}

	private void disableConnectionReuseIfNecessary() {
		// Work around pre-Froyo bugs in HTTP connection reuse.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			System.setProperty("http.keepAlive", "false");
		}
	}

	private static DefaultHttpClient httpClient = null;

	/**
	 * Builds the shared client on the first call with the timeouts, pool limits, HTTP/1.1,
	 * mUserAgent, UTF-8 content charset, no Expect: 100-continue, http on port 80 and https on
	 * port 443; every later call returns the same object. The return type is DefaultHttpClient
	 * rather than HttpClient, so callers can reach its cookie store.
	 */
	public static DefaultHttpClient getUserAgent() {
		if (httpClient == null) {
			final BasicHttpParams sParams = new BasicHttpParams();

			ConnManagerParams.setTimeout(sParams, CONNECTION_TIMEOUT);
			HttpConnectionParams.setConnectionTimeout(sParams, CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(sParams, CONNECTION_TIMEOUT);
			ConnManagerParams.setMaxConnectionsPerRoute(sParams,
					new ConnPerRouteBean(MAX_CONNECTIONS_PER_ROUTE));
			ConnManagerParams.setMaxTotalConnections(sParams, MAX_CONNECTIONS);

			HttpProtocolParams.setVersion(sParams, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setUserAgent(sParams, mUserAgent);

			// Register standard protocols.
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme(HTTP, PlainSocketFactory
					.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme(HTTPS,
					SSLSocketFactory.getSocketFactory(), 443));
			final ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(
					sParams, schemeRegistry);

			HttpProtocolParams.setContentCharset(sParams, UTF_8);
			HttpProtocolParams.setUseExpectContinue(sParams, false);
			httpClient = new DefaultHttpClient(manager, sParams);
		}
		return httpClient;
	}

	/**
	 * Uses the same settings as getUserAgent() but with the given user agent. It creates a new
	 * connection manager and client on every call and caches nothing, so each caller gets its own
	 * pool.
	 */
	public static HttpClient getUserAgent(String useragent) {
		final BasicHttpParams sParams = new BasicHttpParams();

		ConnManagerParams.setTimeout(sParams, CONNECTION_TIMEOUT);
		HttpConnectionParams.setConnectionTimeout(sParams, CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(sParams, CONNECTION_TIMEOUT);
		ConnManagerParams.setMaxConnectionsPerRoute(sParams,
				new ConnPerRouteBean(MAX_CONNECTIONS_PER_ROUTE));
		ConnManagerParams.setMaxTotalConnections(sParams, MAX_CONNECTIONS);

		HttpProtocolParams.setVersion(sParams, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setUserAgent(sParams, useragent);

		// Register standard protocols.
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme(HTTP, PlainSocketFactory
				.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme(HTTPS,
				SSLSocketFactory.getSocketFactory(), 443));
		final ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(
				sParams, schemeRegistry);

		HttpProtocolParams.setContentCharset(sParams, UTF_8);
		HttpProtocolParams.setUseExpectContinue(sParams, false);
		return new DefaultHttpClient(manager, sParams);
	}

	/**
	 * Uses a client built for this call alone with the given user agent, so the shared client and
	 * its cookies are not involved. Any IOException, including ClientProtocolException, becomes
	 * ApiException.
	 */
	public synchronized HttpResponse getUrlContent(String urlServiceValidate,
			String userAgent) throws ApiException, ClientProtocolException {
		DefaultHttpClient client = (DefaultHttpClient) getUserAgent(userAgent);
		HttpGet request = new HttpGet(urlServiceValidate);
		try {
			return client.execute(request);
		} catch (IOException e) {
			throw new ApiException(PROBLEM_COMMUNICATING_WITH_API, e);
		}
	}

	public synchronized HttpResponse getUrlContent(String urlServiceValidate)
			throws ApiException, ClientProtocolException {
		// The cast selects the header-list overload; a bare null would match both that overload
		// and the one taking a String user agent.
		return getUrlContent(urlServiceValidate, (List<Header>) null);
	}

	/**
	 * Sends a GET through the shared client and adds each header in list order when the list is
	 * not null.
	 */
	public synchronized HttpResponse getUrlContent(String urlServiceValidate,
			List<Header> headers) throws ApiException {
		HttpClient client = getUserAgent();
		HttpGet request = new HttpGet(urlServiceValidate);

		if (headers != null) {
			for (Header header : headers) {
				request.addHeader(header);
			}
		}

		// java.net.URI leaves the host null for some authorities it cannot parse as server-based,
		// and a request cannot be routed without a host. The host is taken from Android's Uri
		// parser and written into the URI object the request holds. Any reflection failure is only
		// printed, and the request is sent anyway.
		if (request.getURI().getHost() == null) {
			try {
				/*
				 * The URI host could not be parsed: set it by reflection
				 * from the host Android's Uri parser finds.
				 */
				Field hostField = URI.class
						.getDeclaredField(NoCertificateCommunicationHelper.HOST);

				hostField.setAccessible(true);

				hostField.set(request.getURI(), Uri.parse(urlServiceValidate)
						.getHost());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		try {
			return client.execute(request);
		} catch (IOException e) {
			throw new ApiException(PROBLEM_COMMUNICATING_WITH_API, e);
		}
	}

	public synchronized HttpResponse getPostUrlContent(String urlService,
			List<Header> headers, List<NameValuePair> nameValuePairs)
			throws ApiException {
		// Form-encodes the pairs as UTF-8 and hands the body to the entity overload; an encoding
		// failure becomes ApiException.
		try {
			return getPostUrlContent(urlService, headers,
					new UrlEncodedFormEntity(nameValuePairs, UTF_8));
		} catch (UnsupportedEncodingException e) {
			throw new ApiException(PROBLEM_COMMUNICATING_WITH_API, e);
		}
	}

	/**
	 * Null headers or a null entity are skipped, so the POST may go out with no headers added and
	 * no body.
	 */
	public synchronized HttpResponse getPostUrlContent(String urlService,
			List<Header> headers, HttpEntity entity) throws ApiException {
		HttpClient client = getUserAgent();
		HttpPost request = new HttpPost(urlService);

		if (headers != null) {
			for (Header header : headers) {
				request.addHeader(header);
			}
		}

		try {
			if (entity != null) {
				request.setEntity(entity);
			}
			return client.execute(request);
		} catch (IOException e) {
			throw new ApiException(PROBLEM_COMMUNICATING_WITH_API, e);
		}
	}

	/**
	 * Uses the shared client as a DefaultHttpClient. With null pairs the body is empty; otherwise
	 * the pairs are form-encoded as UTF-8.
	 */
	public synchronized HttpResponse getPostUrlContent(String urlService,
			List<NameValuePair> nameValuePairs) throws ApiException {
		DefaultHttpClient httpClient = getUserAgent();
		HttpPost request = new HttpPost(urlService);
		try {
			if (nameValuePairs != null) {
				request.setEntity(new UrlEncodedFormEntity(nameValuePairs,
						UTF_8));
			}
			HttpResponse response = httpClient.execute(request);
			httpClient.getCookieStore().getCookies();
			return response;
		} catch (IOException e) {
			throw new ApiException(PROBLEM_COMMUNICATING_WITH_API, e);
		}
	}

	/**
	 * Builds a browser-compatible multipart body with the file under fieldname first, then each
	 * pair as a UTF-8 text part in list order. nameValuePairs must not be null, because the loop
	 * iterates it directly. Errors while the file is read during sending arrive as IOExceptions
	 * and become ApiException.
	 */
	public synchronized HttpResponse getPostUrlContentWithFile(
			String urlService, List<NameValuePair> nameValuePairs,
			String fieldname, File nameFile) throws ApiException {
		HttpClient client = getUserAgent();
		HttpPost request = new HttpPost(urlService);
		try {
			MultipartEntity ent = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			FileBody fileBody = new FileBody(nameFile);
			ent.addPart(fieldname, fileBody);
			for (NameValuePair n : nameValuePairs) {
				StringBody sb = new StringBody(n.getValue(), Charset.forName(UTF_8));
				ent.addPart(n.getName(), sb);
			}
			request.setEntity(ent);
			return client.execute(request);
		} catch (IOException e) {
			throw new ApiException(PROBLEM_COMMUNICATING_WITH_API, e);
		}
	}

	/**
	 * Sends a DELETE with optional headers and no body through the shared client.
	 */
	public synchronized HttpResponse getDeleteUrlContent(String urlService,
			List<Header> headers) throws ApiException {
		HttpClient client = getUserAgent();
		HttpDelete request = new HttpDelete(urlService);

		if (headers != null) {
			for (Header header : headers) {
				request.addHeader(header);
			}
		}

		try {
			return client.execute(request);
		} catch (IOException e) {
			throw new ApiException(PROBLEM_COMMUNICATING_WITH_API, e);
		}
	}

	/**
	 * Follows the same encoding path as the matching POST variant: a UTF-8 form body, then the
	 * entity overload.
	 */
	public synchronized HttpResponse getPutUrlContent(String urlService,
			List<Header> headers, List<NameValuePair> nameValuePairs)
			throws ApiException {
		try {
			return getPutUrlContent(urlService, headers,
					new UrlEncodedFormEntity(nameValuePairs, UTF_8));
		} catch (UnsupportedEncodingException e) {
			throw new ApiException(PROBLEM_COMMUNICATING_WITH_API, e);
		}
	}

	/**
	 * Sends a PUT through the shared client; null headers add nothing, and a null entity leaves
	 * the body empty.
	 */
	public synchronized HttpResponse getPutUrlContent(String urlService,
			List<Header> headers, HttpEntity entity) throws ApiException {
		HttpClient client = getUserAgent();
		HttpPut request = new HttpPut(urlService);

		if (headers != null) {
			for (Header header : headers) {
				request.addHeader(header);
			}
		}

		try {
			if (entity != null) {
				request.setEntity(entity);
			}
			return client.execute(request);
		} catch (IOException e) {
			throw new ApiException(PROBLEM_COMMUNICATING_WITH_API, e);
		}
	}

	/**
	 * Exception thrown when something goes wrong while talking to remote API.
	 */
	public static class ApiException extends Exception {
		private static final long serialVersionUID = 2634965317546922019L;

		public ApiException(String detailMessage, Throwable throwable) {
			super(detailMessage, throwable);
		}

		public ApiException(String detailMessage) {
			super(detailMessage);
		}
	}
}
