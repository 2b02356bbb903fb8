/*
 * Defines the six stages a LoginHelper reports for a login attempt, with three ready
 * implementations. Default ignores every event so subclasses override only what they need, Logger
 * writes each event to the Android log, and Wrapper forwards each event to its listeners in the
 * order they were added. LoginHelper keeps one Wrapper and adds or removes listeners on it,
 * possibly while an event is being delivered.
 */
package com.zalvetia.android.social;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public interface LoginListener<S extends Session>
{
	void onLoginStarted(S session);
	void onLoginFormLoaded(S session);
	void onLoginFormSumbitted(S session);
	void onLoginFinished(S session);
	void onLoginFailed(S session, SocialException cause);
	void onLoginCanceled(S session);
	
	/**
	 * Member classes of an interface are implicitly public and static, so Default can be created
	 * without an outer instance.
	 */
	public class Default<S extends Session> implements LoginListener<S>
	{
		@Override
		public void onLoginStarted(S session)
		{
		}
		
		@Override
		public void onLoginFormLoaded(S session)
		{
		}
		
		@Override
		public void onLoginFormSumbitted(S session)
		{
		}
		
		@Override
		public void onLoginFinished(S session)
		{
		}
		
		@Override
		public void onLoginFailed(S session, SocialException cause)
		{
		}
		
		@Override
		public void onLoginCanceled(S session)
		{
		}
	}
	
	public class Logger<S extends Session> implements LoginListener<S>
	{
		private final int logLevel;
		private final String logTag;
		
		public Logger(int logLevel, String logTag)
		{
			this.logLevel = logLevel;
			this.logTag = logTag;
		}
		
		/**
		 * A null session yields null, which string concatenation prints as "null", as in "login
		 * started: null"; subclasses may override this to print sessions differently.
		 */
		protected String toString(S session)
		{
			return (session == null) ? null : session.toString();
		}
		
		/**
		 * Log.println writes whatever Log.isLoggable would say, so every event is logged at
		 * logLevel under logTag.
		 */
		private void log(String message)
		{
			Log.println(logLevel, logTag, message);
		}
		
		private void log(String message, Throwable cause)
		{
			Log.println(logLevel, logTag, message);
			// The stack trace goes out as a second log entry after the message.
			Log.println(logLevel, logTag, Log.getStackTraceString(cause));
		}
		
		@Override
		public void onLoginStarted(S session)
		{
			log("login started: " + toString(session));
		}
		
		@Override
		public void onLoginFormLoaded(S session)
		{
			log("login form loaded: " + toString(session));
		}
		
		@Override
		public void onLoginFormSumbitted(S session)
		{
			log("login form submitted: " + toString(session));
		}
		
		@Override
		public void onLoginFinished(S session)
		{
			log("login finished: " + toString(session));
		}

		@Override
		public void onLoginFailed(S session, SocialException cause)
		{
			log("login failed: " + toString(session), cause);
		}

		@Override
		public void onLoginCanceled(S session)
		{
			log("login canceled: " + toString(session));
		}

	}
	
	public static class Wrapper<S extends Session> implements LoginListener<S>
	{
		/**
		 * Guarded by its own monitor; duplicates are allowed, and removeListener drops only the
		 * first equal entry.
		 */
		private final List<LoginListener<S>> listeners = new ArrayList<LoginListener<S>>();
		
		public Wrapper()
		{
		}
		
		/**
		 * The given listeners start the list in argument order.
		 */
		public Wrapper(LoginListener<S>... listeners)
		{
			this.listeners.addAll(Arrays.asList(listeners));
		}
		
		public void addListener(LoginListener<S> listener)
		{
			synchronized (listeners)
			{
				listeners.add(listener);
			}
		}
		
		public void removeListener(LoginListener<S> listener)
		{
			synchronized (listeners)
			{
				listeners.remove(listener);
			}
		}
		
		/**
		 * Each event iterates a snapshot taken under the lock, so a listener may add or remove
		 * listeners during delivery without a ConcurrentModificationException; such changes affect
		 * only later events.
		 */
		private List<LoginListener<S>> copyListeners()
		{
			synchronized (listeners)
			{
				return new ArrayList<LoginListener<S>>(this.listeners);
			}
		}
		
		@Override
		public void onLoginStarted(S session)
		{
			for (LoginListener<S> listener : copyListeners())
			{
				listener.onLoginStarted(session);
			}
		}
		
		@Override
		public void onLoginFormLoaded(S session)
		{
			for (LoginListener<S> listener : copyListeners())
			{
				listener.onLoginFormLoaded(session);
			}
		}
		
		@Override
		public void onLoginFormSumbitted(S session)
		{
			for (LoginListener<S> listener : copyListeners())
			{
				listener.onLoginFormSumbitted(session);
			}
		}
		
		@Override
		public void onLoginFinished(S session)
		{
			for (LoginListener<S> listener : copyListeners())
			{
				listener.onLoginFinished(session);
			}
		}
		
		@Override
		public void onLoginFailed(S session, SocialException cause)
		{
			for (LoginListener<S> listener : copyListeners())
			{
				listener.onLoginFailed(session, cause);
			}
		}
		
		@Override
		public void onLoginCanceled(S session)
		{
			for (LoginListener<S> listener : copyListeners())
			{
				listener.onLoginCanceled(session);
			}
		}
	}
}
