/*
 * Exposes Twitter posting through the shared Helper flow by supplying the session class, a new
 * TwitterEngine and a TwitterLoginHelper for sign-in. post runs a request whose onPostExecute
 * shows a TwitterPostView prefilled with the message. Only the view's tweet click runs a second
 * request that sends the text.
 */
package com.zalvetia.android.social.twitter;

import android.view.View;

import com.zalvetia.android.social.LoginHelper;
import com.zalvetia.android.social.R;
import com.zalvetia.android.social.helper.Helper;
import com.zalvetia.android.social.helper.Request;
import com.zalvetia.android.social.helper.RequestListener;
import com.zalvetia.android.social.twitter.widget.TwitterPostView;

public class Twitter extends Helper<TwitterSession, TwitterEngine> {

	/**
	 * Uses the library's own progress title and message strings.
	 */
	public Twitter(int configurationResId) {
		this(configurationResId, R.string.progress_title, R.string.progress_message);
	}

	public Twitter(int configurationResId, int title, int message) {
		super(configurationResId, title, message);
	}

	@Override
	protected Class<TwitterSession> getSessionClass() {
		return TwitterSession.class;
	}

	@Override
	protected TwitterEngine newEngine() {
		return new TwitterEngine();
	}

	@Override
	public LoginHelper<TwitterSession> newLoginHelper() {
		return new TwitterLoginHelper();
	}

	public void post(final String message) {
		execute(new RequestListener.Default<TwitterSession, TwitterEngine>() {

			@Override
			public void onPostExecute(TwitterEngine engine, TwitterSession session) {
				final TwitterPostView twitterPostView = new TwitterPostView(Twitter.this.getContext());
				twitterPostView.setMessage(message);
				twitterPostView.setOnTweetClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The text is read from the view when the request runs, not taken from the
						// post argument, so edits the user made in the dialog are what gets sent.
						Twitter.this.execute(new Request<TwitterSession, TwitterEngine>() {
							@Override
							public void run(TwitterEngine engine, TwitterSession session) throws Exception {
								engine.statusesUpdate(session, twitterPostView.getMessage());
							}
						});
						// Hides the dialog right after handing the request to execute, without
						// waiting for the update's outcome.
						Twitter.this.getDialogManager().hideContentDialog(twitterPostView);
					}
				});
				Twitter.this.getDialogManager().showContentDialog(twitterPostView);
			}
		});
	}

}
