/*
 * Runs HTTP requests for an Engine whose lifetime is one Apache HttpClient: create builds the
 * client, destroy shuts its connection manager down, and isCreated tests whether it exists.
 * Subclasses call execute between create and destroy. When logging is enabled, execute logs the
 * request and the response and buffers their bodies so they can still be sent or read. It turns
 * any non-2xx status into a SocialException, and subclasses may override the log tag and level
 * that gate all of this logging.
 */
package com.zalvetia.android.social;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public abstract class HttpEngine<S extends Session> implements Engine
{
	/**
	 * Printed before each logged request and each logged response to mark where one begins.
	 */
	private static final String SEPARATOR = "----------------------------------------";
	
	/**
	 * Reads the whole entity into memory and then releases it in finally, even if writing fails;
	 * callers wrap the returned bytes in a new entity so the body is still available.
	 */
	private static byte [] toByteArray(HttpEntity entity) throws IOException
	{
		try
		{
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			entity.writeTo(os);
		
			return os.toByteArray();
		}
		finally
		{
			entity.consumeContent();
		}
	}
	
	/**
	 * Non-null exactly while the engine is created; create and destroy switch it, and execute uses
	 * it without a check, so execute needs a prior create.
	 */
	private HttpClient httpClient;
	
	protected String getLogTag()
	{
		return getClass().getSimpleName();
	}
	
	/**
	 * Android's Log.isLoggable is false for VERBOSE unless the tag's level was lowered, so by
	 * default execute logs nothing and leaves entities unbuffered.
	 */
	protected int getLogLevel()
	{
		return Log.VERBOSE;
	}
	
	@Override public final boolean isCreated()
	{
		return httpClient != null;
	}
	
	/**
	 * A second create without destroy throws IllegalStateException rather than replacing the live
	 * client; the context is not used.
	 */
	@Override public final void create(Context context)
	{
		if (httpClient == null)
			httpClient = new DefaultHttpClient();
		else
			throw new IllegalStateException();
	}
	
	/**
	 * Expects a prior create, since the client is used without a null check; afterwards isCreated
	 * is false and create may run again.
	 */
	@Override public final void destroy()
	{
		httpClient.getConnectionManager().shutdown();
		httpClient = null;
	}
	
	protected final HttpResponse execute(HttpUriRequest request) throws IOException, SocialException
	{
		try
		{
			if (Log.isLoggable(getLogTag(), getLogLevel()))
			{
				Log.println(getLogLevel(), getLogTag(), SEPARATOR);
				Log.println(getLogLevel(), getLogTag(), request.getRequestLine().toString());
				
				if (request instanceof HttpPost)
				{
					HttpPost post = (HttpPost)request;
					
					// Printing consumes the POST body, so it is swapped for a repeatable
					// byte-array copy that httpClient can still send.
					byte [] content = toByteArray(post.getEntity());
					post.setEntity(new ByteArrayEntity(content));
					try
					{
						// Bytes are decoded with the platform default charset; a failure only
						// prints a placeholder, and the request is still sent.
						Log.println(getLogLevel(), getLogTag(), new String(content));
					}
					catch (Exception exception)
					{
						Log.println(getLogLevel(), getLogTag(), "<cannot print content>");
					}
				}
			}
			
			HttpResponse response = httpClient.execute(request);
			
			// Any status outside 2xx is reported as a SocialException; an engine that expects a
			// particular success code (LinkedIn's 201 for a share) checks it itself.
			if (response.getStatusLine().getStatusCode() / 100 != 2)
			{
				// The status check runs before response logging, so the body of a failing response
				// is never logged. Example: 404 / 100 = 4 throws, while 201 / 100 = 2 passes.
				throw new SocialException(SocialException.ErrorCode.UNEXPECTED, "Request \"" + request.getRequestLine().toString() + "\" failed, reason: " + response.getStatusLine().getReasonPhrase());
			}
			
			if (Log.isLoggable(getLogTag(), getLogLevel()))
			{
				Log.println(getLogLevel(), getLogTag(), SEPARATOR);
				Log.println(getLogLevel(), getLogTag(), response.getStatusLine().toString());
				
				// Same buffering as for the request, so the caller can still read the response
				// body after it has been printed.
				byte [] content = toByteArray(response.getEntity());
				response.setEntity(new ByteArrayEntity(content));
				try
				{
					Log.println(getLogLevel(), getLogTag(), new String(content));
				}
				catch (Exception exception)
				{
					Log.println(getLogLevel(), getLogTag(), "<cannot print content>");
				}
			}

			return response;
		}
		catch (RuntimeException exception)
		{
			// Runtime and I/O failures are logged with their stack trace when logging is enabled,
			// then rethrown unchanged, so callers see the original exception.
			if (Log.isLoggable(getLogTag(), getLogLevel()))
			{
				Log.println(getLogLevel(), getLogTag(), Log.getStackTraceString(exception));
			}
			
			throw exception;
		}
		catch (IOException exception)
		{
			if (Log.isLoggable(getLogTag(), getLogLevel()))
			{
				Log.println(getLogLevel(), getLogTag(), Log.getStackTraceString(exception));
			}
			
			throw exception;
		}
	}

}
