/*
 * Assembles an Apache HttpGet or HttpPost against a fixed base Uri. A call to get or post starts
 * each request and resets its path and collections; param, file, data and entity then add to it,
 * and build turns the collected state into a request. GET puts params in the query. POST sends a
 * caller-set entity with params in the query, a multipart body when files or blobs are present, or
 * else a UTF-8 form body.
 */
package com.zalvetia.android.social;

import android.net.Uri;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;

public class HttpRequestBuilder
{
	private static final String METHOD_GET = "GET";
	private static final String METHOD_POST = "POST";
	
	private final Uri endpoint;
	
	private String method;
	private String path;
	private ArrayList<NameValuePair> params;
	private Map<String,FileBody>files;
	private Map<String,ByteArrayBody>blobs;
	/**
	 * Not cleared by get or post: once set, it stays for this builder's later POST requests, and
	 * entity can be set only once.
	 */
	private HttpEntity entity;
	
	public HttpRequestBuilder(Uri endpoint)
	{
		this.endpoint = endpoint;
	}
	
	public HttpRequestBuilder get(String path)
	{
		method = METHOD_GET;
		this.path = path;
		// Fresh collections each time, so nothing but entity carries over from an earlier request.
		this.params = new ArrayList<NameValuePair>();
		this.files = new HashMap<String, FileBody>();
		this.blobs = new HashMap<String,ByteArrayBody>();
		return this;
	}
	
	public HttpRequestBuilder post(String path)
	{
		method = METHOD_POST;
		this.path = path;
		this.params = new ArrayList<NameValuePair>();
		this.files = new HashMap<String, FileBody>();
		this.blobs = new HashMap<String,ByteArrayBody>();
		return this;
	}
	
	public HttpRequestBuilder param(String name, Object value)
	{
		return param(name, value, true);
	}
	
	/**
	 * Needs get or post first, since params is null until then. With must false a null value is
	 * dropped; otherwise it is sent as the text "null". For example, param("since", null) adds
	 * since=null, while param("since", null, false) adds nothing. Repeated names are all kept.
	 */
	public HttpRequestBuilder param(String name, Object value, boolean must)
	{
		if (value == null && !must)
			return this;
		
		params.add(new BasicNameValuePair(name, String.valueOf(value)));
		return this;
	}
	
	/**
	 * Files are keyed by part name, so a second file with the same name replaces the first;
	 * allowed only after post.
	 */
	public HttpRequestBuilder file(String name, File file, String contentType)
	{
		if (!METHOD_POST.equals(method))
			throw new IllegalStateException("files is allowed for POST only");
		files.put(name, new FileBody(file, contentType));
		
		return this;
	}
	
	public HttpRequestBuilder data(String name, byte []data, String contentType)
	{
		if (!METHOD_POST.equals(method))
			throw new IllegalStateException("files is allowed for POST only");
		
		// The part name also serves as the filename of the byte part; a repeated name replaces the
		// earlier blob.
		blobs.put(name, new ByteArrayBody(data, contentType, name));

		return this;
	}
	
	public HttpRequestBuilder entity(HttpEntity entity)
	{
		if (!METHOD_POST.equals(method))
			throw new IllegalStateException("HttpEntity is allowed for POST only!");
		// An entity is exclusive: build then ignores files and blobs and moves params to the query
		// string.
		if (this.entity != null)
			throw new IllegalStateException("HttpEntity is already set!");
		this.entity = entity;
		return this;
	}
	
	public HttpRequestBuilder entity(String json)
	{
		try
		{
			// The text is encoded as UTF-8; an unsupported charset becomes an unchecked
			// RuntimeException.
			return entity(new StringEntity(json,"UTF-8"));
		}
		catch (java.nio.charset.UnsupportedCharsetException e)
		{
			throw new RuntimeException("UTF-8 is not supported");
		}
	}
	
	public HttpUriRequest build()
	{
		if (METHOD_GET.equals(method))
		{
			// appendEncodedPath takes path as already encoded, so it may hold several
			// slash-separated segments, while appendQueryParameter percent-encodes each value.
			// Example: path "v1/people" with param("format", "json") gives the base Uri followed
			// by /v1/people?format=json.
			Uri.Builder uriBuilder = endpoint.buildUpon()
					.appendEncodedPath(path);
			for (NameValuePair pair : params)
			{
				uriBuilder.appendQueryParameter(pair.getName(), pair.getValue());
			}
			return new HttpGet(uriBuilder.build().toString());
		}
		else if (METHOD_POST.equals(method))
		{
			Uri uri = endpoint.buildUpon()
					.appendEncodedPath(path)
					.build();
			
			// With an explicit entity the params cannot share the body, so they go into the query
			// string instead.
			if (entity != null)
			{
				Uri.Builder uriBuilder = uri.buildUpon();
				for (NameValuePair pair : params)
				{
					uriBuilder.appendQueryParameter(pair.getName(), pair.getValue());
				}
				HttpPost request = new HttpPost(uriBuilder.build().toString());
				request.setEntity(entity);
				return request; 
			}
			else
			{

				HttpPost request = new HttpPost(uri.toString());
				try
				{
					// Any file or blob forces multipart. Params become UTF-8 text parts ahead of
					// the files and then the blobs, and the order among files or among blobs
					// follows HashMap iteration, which is unspecified.
					if (files.size() > 0 ||
						blobs.size() > 0) {
						MultipartEntity entity = new MultipartEntity();
						for (NameValuePair pair : params)
						{
							entity.addPart(pair.getName(),
									new StringBody(pair.getValue(), Charset.forName("UTF-8")));
						}
						for (Map.Entry<String, FileBody> file : files.entrySet())
						{
							FileBody value = file.getValue();
							entity.addPart(file.getKey(), value);
						}
						for (Map.Entry<String, ByteArrayBody> blob : blobs.entrySet())
						{
							entity.addPart(blob.getKey(), blob.getValue());
						}
						request.setEntity(entity);
					}
					else
					{
						// Without files or blobs, params form an application/x-www-form-urlencoded
						// body in UTF-8; an empty list gives an empty body.
						request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
					}					
				} catch (UnsupportedEncodingException e)
				{
					throw new RuntimeException("UTF-8 is not supported");
				}
				return request;
			}
		}
		else throw new IllegalStateException("request method is not specified");
	}
}
