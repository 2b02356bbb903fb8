/*
 * Runs a login in a WebView for a session S and reports its stages to registered LoginListeners.
 * After init stores the WebView and session, login clears cookies, fetches the login URL in a
 * background task and loads it. A WebViewClient hands each URL to processUrl, and once that
 * returns true, submit stops loading and runs postprocessing in a second background task. Success
 * calls finish, while an exception, repeated load errors or cancel end in fail or cancel; all
 * three notify listeners only while busy and then call stop, which clears the tasks, WebView,
 * session and busy flag.
 */
package com.zalvetia.android.social;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalvetia.android.social.SocialException.ErrorCode;

public abstract class LoginHelper<S extends Session>
{
	/**
	 * Reads the session field rather than params, and login passes that same object to execute. A
	 * false result means the error was already passed on through publishProgress, so only success
	 * calls finish.
	 */
	private class PostprocessTask extends AsyncTask<S, Exception, Boolean>
	{
		@Override
		protected Boolean doInBackground(S... params)
		{
			try
			{
				postprocessing(session);
				return true;
			}
			catch (Exception cause)
			{
				publishProgress(cause);
				return false;
			}
		}
		
		@Override
		protected void onPostExecute(Boolean noError)
		{
			if (noError)
			{
				finish();
			}
		}
		
		@Override
		protected void onProgressUpdate(Exception... values)
		{
			// Runs on the UI thread; a SocialException is passed on as it is, and anything else is
			// wrapped as UNEXPECTED.
			Exception exception = values[0];
			
			if (exception instanceof SocialException)
				fail((SocialException)exception);
			else
				fail(new SocialException(ErrorCode.UNEXPECTED, exception));
		}
	}
	
	private class PrepareTask extends AsyncTask<S, Exception, String>
	{
		@Override
		protected void onPreExecute()
		{
			initCookies(webView.getContext(), session);
		}
		
		@Override
		protected String doInBackground(S... params)
		{
			try
			{
				// prepareLoginUrl may block, so it runs in the background; a null return means an
				// error has already been published, and no page is loaded.
				return prepareLoginUrl(session);
			}
			catch (Exception cause)
			{
				publishProgress(cause);
				return null;
			}	
		}
		
		@Override
		protected void onPostExecute(String loginUrl)
		{
			if (loginUrl != null)
			{
				// Each attempt starts with MAX_TRYINGS loads; the counter is shared by every page
				// of the attempt, not kept per URL.
				loadTryings = MAX_TRYINGS;
				webView.loadUrl(loginUrl);
			}
		}
		
		@Override
		protected void onProgressUpdate(Exception... values)
		{
			// Unlike PostprocessTask, this wraps every exception, including a SocialException.
			fail(new SocialException(ErrorCode.UNEXPECTED, values[0]));
		}
	}
	
	private static final int MAX_TRYINGS = 5;
	
	protected void initCookies(Context context, S session)
	{
		// Removes every WebView cookie in the app so the login page opens without an earlier
		// sign-in; subclasses may override this to keep some cookies.
		CookieSyncManager.createInstance(context); 
		CookieManager cookieManager = CookieManager.getInstance(); 
		cookieManager.removeAllCookie();
	}
	
	/**
	 * Returning true for a URL marks the form as submitted and triggers submit, at most once per
	 * attempt.
	 */
	protected abstract boolean processUrl(WebView webView, S session, String url) throws Exception;
	
	/**
	 * Checked on each finished page until it first returns true, which fires onLoginFormLoaded.
	 */
	protected abstract boolean isLoginFormUrl(String url) throws Exception;
	
	/**
	 * Consulted only for navigations that processUrl rejected before submission; returning true
	 * keeps the WebView from loading the URL.
	 */
	protected abstract boolean shouldOverride(WebView webView, S session, String url) throws Exception;
	
	protected abstract String prepareLoginUrl(S session) throws Exception;
	
	protected abstract void postprocessing(S session) throws Exception;
	
	/**
	 * http and https URIs get a text/html type, others only the data. NEW_TASK is set on the chooser
	 * that is started because the WebView's context need not be an Activity; needs init to have
	 * set the WebView.
	 */
	protected void startViewActivity(Uri uri)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		
		if ("http".equals(uri.getScheme()))
		{
			intent.setDataAndType(uri, "text/html");
		}
		else if ("https".equals(uri.getScheme()))
		{
			intent.setDataAndType(uri, "text/html");
		}
		else
		{
			intent.setData(uri);
		}
		
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		webView.getContext().startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
	
	private final LoginListener.Wrapper<S> listener = new LoginListener.Wrapper<S>();
	private PrepareTask prepareTask;
	private PostprocessTask postprocessTask;
	private WebView webView;
	private S session;
	/**
	 * True from login until stop; submit, finish, fail, cancel and onPageFinished notify listeners
	 * only while it is set, so events after stop are dropped.
	 */
	private boolean busy;
	/**
	 * Load attempts left; decremented on each page error and reset only when the login URL is
	 * loaded.
	 */
	private int loadTryings;
	
	public final void addLoginListener(LoginListener<S> listener)
	{
		this.listener.addListener(listener);
	}
	
	public final void removeLoginListener(LoginListener<S> listener)
	{
		this.listener.removeListener(listener);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void configureWebView(WebView webView)
	{
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.getSettings().setSaveFormData(true);
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setSupportMultipleWindows(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		
		webView.setWebViewClient(new WebViewClient()
		{
			// These flags live in this client, and login installs a new client each time, so they
			// start false for every attempt.
			private boolean formSubmitted = false;
			private boolean loginFormLoaded = false;
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// Stays true after submission, so every later navigation is blocked; an exception
				// also blocks the navigation after the failure is reported.
				boolean overload = true;
				
				try
				{
					if (!formSubmitted)
					{
						if (processUrl(view, session, url))
						{
							formSubmitted = true;
							submit();
						}
						else
						{
							overload = shouldOverride(view, session, url);
						}
					}
				}
				catch (Exception cause)
				{
					fail(new SocialException(ErrorCode.UNEXPECTED, cause));
				}

				return overload;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favoriteIcon)
			{
				try
				{
					// Also checked here because shouldOverrideUrlLoading is not called for URLs
					// loaded through loadUrl, such as the login URL itself.
					if (!formSubmitted && processUrl(view, session, url))
					{
						formSubmitted = true;
						submit();
					}
				}
				catch (Exception cause)
				{
					fail(new SocialException(ErrorCode.UNEXPECTED, cause));
				}
			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				try
				{
					if (!loginFormLoaded && isLoginFormUrl(url))
					{
						loginFormLoaded = true;

						if (isBusy())
						{
							listener.onLoginFormLoaded(session);
						}
					}
				}
				catch (Exception cause)
				{
					fail(new SocialException(ErrorCode.UNEXPECTED, cause));
				}
			}
			
			// With MAX_TRYINGS 5, the first four errors reload failingUrl (4, 3, 2 and then 1
			// left); the fifth reaches 0 and fails the login.
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
			{
				// retry the failed page until the attempts run out
				if (--loadTryings > 0)
					view.loadUrl(failingUrl);
				else
					fail(new SocialException(ErrorCode.UNEXPECTED, String.format("errorCode:%d\ndescription:%s\nURL:%s", errorCode, description, failingUrl)));
			}
		});
	}
	
	/**
	 * Cancels any running attempt first, which also clears the fields, and only then stores the
	 * new WebView and session for login.
	 */
	public final synchronized void init(WebView webView, S session)
	{
		cancel();
		this.webView = webView;
		this.session = session;
	}
	
	public final synchronized void login()
	{
		// Copies are kept because cancel calls stop, which nulls webView and session; they are
		// written back afterwards. Without a prior init, login throws IllegalStateException.
		WebView local_webView = webView;
		S local_session = session;
		
		if (local_webView != null && local_session != null)
		{
			cancel();
			
			busy = true;
			webView = local_webView;
			session = local_session;
			
			configureWebView(local_webView);
			local_session.clear();
				
			prepareTask = new PrepareTask();
			prepareTask.execute(local_session);
			
			// AsyncTask runs onPreExecute, and so initCookies, inside execute on the calling
			// thread, so cookies are cleared before listeners hear onLoginStarted.
			listener.onLoginStarted(local_session);
		}
		else
		{
			throw new IllegalStateException("not initialized");
		}
	}
	
	/**
	 * Clears per-attempt state without notifying anyone, so callers notify first, before session
	 * is nulled and busy is cleared. Both tasks are cancelled with interruption, and loadTryings
	 * is left unchanged.
	 */
	private void stop()
	{
		if (webView != null) {
			webView.stopLoading();
			webView.clearView();
		}
		if (prepareTask != null)
		{
			prepareTask.cancel(true);
			prepareTask = null;
		}
		
		if (postprocessTask != null)
		{
			postprocessTask.cancel(true);
			postprocessTask = null;
		}
		
		webView = null;
		session = null;
		busy = false;
	}
	
	protected final synchronized void submit()
	{
		if (webView != null)
			webView.stopLoading();
		
		// This guard makes repeated submits in one attempt start postprocessing only once; stop
		// resets it for the next attempt.
		if (postprocessTask == null)
		{
			postprocessTask = new PostprocessTask();
			postprocessTask.execute(session);
		}
		
		if (isBusy())
		{
			listener.onLoginFormSumbitted(session);
		}
	}
	
	protected final synchronized void finish()
	{
		if (isBusy())
		{
			listener.onLoginFinished(session);
		}

		stop();
	}
	
	protected final synchronized void fail(SocialException cause)
	{
		if (isBusy())
		{
			listener.onLoginFailed(session, cause);
		}

		stop();
	}
	
	public final synchronized void cancel()
	{
		if (isBusy())
		{
			listener.onLoginCanceled(session);
		}

		stop();
	}
	
	public final synchronized boolean isBusy()
	{
		return busy;
	}
	
}
