/*
 * Extends the gallery with a share button that sends the current picture's address, with its
 * description or title, to an app the user picks. It plugs in through the parent's hooks.
 * setContentView chooses a layout holding the share icon, initHandler installs a handler that also
 * fades that icon, and show is overridden to fade it back in. The icon shows and hides together
 * with the indicator row under the same mIndicatorShowing flag.
 */
package com.galvimex.picsviewer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PictureDetailsWithShareActivity extends PictureDetailsActivity implements View.OnClickListener {

	private static final String TEXT_PLAIN = "text/plain";
	public ImageView mShareIcon;

	/**
	 * Takes the same extras as the parent's getIntent overloads but targets this activity.
	 */
	public static Intent getIntentShare(Context context, int position, ArrayList<String> urls, ArrayList<String> titles, ArrayList<String> descriptions) {
		Intent intent = new Intent(context, PictureDetailsWithShareActivity.class);
		intent.putExtra(POSITION_EXTRA, position);
		intent.putExtra(URLS_EXTRA, urls);
		intent.putExtra(TITLES_EXTRA, titles);
		intent.putExtra(DESCRIPTIONS_EXTRA, descriptions);
		return intent;
	}

	public static Intent getIntentShare(Context context, int position, ArrayList<String> urls, ArrayList<String> titles) {
		Intent intent = new Intent(context, PictureDetailsWithShareActivity.class);
		intent.putExtra(URLS_EXTRA, urls);
		intent.putExtra(POSITION_EXTRA, position);
		intent.putExtra(TITLES_EXTRA, titles);
		return intent;
	}

	public static Intent getIntentShare(Context context, int position, ArrayList<String> urls) {
		Intent intent = new Intent(context, PictureDetailsWithShareActivity.class);
		intent.putExtra(URLS_EXTRA, urls);
		intent.putExtra(POSITION_EXTRA, position);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The parent's onCreate already calls show before mShareIcon is set. That works because
		// mIndicatorShowing starts true, so show does not touch the icon then.
		super.onCreate(savedInstanceState);
		mShareIcon = (ImageView) findViewById(R.id.share);
		mShareIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any exception, such as mUrls having no entry at mPosition, is caught, and the
				// tap then does nothing.
				try {
					// Reads the page last recorded by checkRadio. A title or description is null
					// when its list is missing or too short: with two titles and mPosition 3, the
					// title is null.
					String imageUrl = mUrls.get(mPosition);
					String imageTitle = ((mTitles != null) && (mPosition < mTitles.size())) ? mTitles
							.get(mPosition) : null;
					String imageDescription = ((mDescriptions != null) && (mPosition < mDescriptions.size())) ? mDescriptions
							.get(mPosition) : null;

					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType(TEXT_PLAIN);

					// The description is preferred over the title in the shared text; without
					// either, the address alone is shared.
					if (!TextUtils.isEmpty(imageDescription)) {
						shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.pic_viewer_share_image, imageDescription, imageUrl));
					} else if (!TextUtils.isEmpty(imageTitle)) {
						shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.pic_viewer_share_image, imageTitle, imageUrl));
					} else {
						shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, imageUrl);
					}

					// Title and subject are set whenever a title exists, whichever text went into
					// EXTRA_TEXT.
					if (!TextUtils.isEmpty(imageTitle)) {
						shareIntent.putExtra(Intent.EXTRA_TITLE, imageTitle);
						shareIntent.putExtra(Intent.EXTRA_SUBJECT, imageTitle);
					}

					startActivity(Intent.createChooser(shareIntent, getString(R.string.pic_viewer_lib_share_this_picture)));
				} catch (Exception e) {
				}
			}
		});
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.layout_picture_details_with_share);
	}

	@Override
	protected void initHandler() {
		// Replaces the parent's handler so that FADE_OUT also hides the share icon.
		mHandler = new CustomHandler(this);
	}

	/**
	 * Displays indicators, and start the timer if timeout is not 0
	 * 
	 * @param timeout
	 */
	@Override
	public void show(int timeout) {
		// Display indicators only if needed
		if (!mIndicatorShowing) {
			radioGroup.startAnimation(fadeIn);
			radioGroup.setVisibility(View.VISIBLE);

			mShareIcon.startAnimation(fadeIn);
			mShareIcon.setVisibility(View.VISIBLE);

			if (arrowLeftShown) {
				arrowLeft.startAnimation(fadeIn);
				arrowLeft.setVisibility(View.VISIBLE);
			}
			if (arrowRightShown) {
				arrowRight.startAnimation(fadeIn);
				arrowRight.setVisibility(View.VISIBLE);
			}
			mIndicatorShowing = true;
		}

		// As in the parent, any pending FADE_OUT is replaced, so the hide delay restarts from this
		// call.
		Message msg = mHandler.obtainMessage(FADE_OUT);
		if (timeout != 0) {
			mHandler.removeMessages(FADE_OUT);
			mHandler.sendMessageDelayed(msg, timeout);
		}
	}

	/**
	 * A static handler
	 * 
	 */
	private static class CustomHandler extends Handler {

		/**
		 * Hold a weak reference of the activity to avoid context leak.
		 */
		private WeakReference<PictureDetailsWithShareActivity> mActivity;

		public CustomHandler(PictureDetailsWithShareActivity activity) {
			mActivity = new WeakReference<PictureDetailsWithShareActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			PictureDetailsWithShareActivity activity = mActivity.get();
			if (activity != null) {
				switch (msg.what) {
				case FADE_OUT:
					// The icon fades only together with the indicator row, so both stay in step
					// with mIndicatorShowing.
					if (activity.mIndicatorShowing) {
						activity.radioGroup.startAnimation(activity.fadeOut);
						activity.radioGroup.setVisibility(View.INVISIBLE);

						activity.mShareIcon.startAnimation(activity.fadeOut);
						activity.mShareIcon.setVisibility(View.INVISIBLE);
						activity.mIndicatorShowing = false;
					}

					if (activity.arrowLeftShown) {
						activity.arrowLeft.startAnimation(activity.fadeOut);
						activity.arrowLeft.setVisibility(View.INVISIBLE);
					}

					if (activity.arrowRightShown) {
						activity.arrowRight.startAnimation(activity.fadeOut);
						activity.arrowRight.setVisibility(View.INVISIBLE);
					}
					break;
				}
			}
		}
	}
}
