/*
 * Shows a full-screen, swipeable gallery of images passed in through intent extras, with a row of
 * page indicators and two arrows that fade away after a spell without touches. onCreate reads the
 * extras, fills the pager through PictureDetailsAdapter and builds the indicators with PagerUtil.
 * Each page change checks the matching indicator, and a posted step then scrolls the row and
 * decides which arrows are needed. Each touch calls show, which brings the indicators back and
 * restarts a delayed FADE_OUT message that CustomHandler turns into a fade-out.
 */
package com.galvimex.picsviewer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RadioGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PictureDetailsActivity extends FragmentActivity implements View.OnClickListener {

	public static final String URLS_EXTRA = "imageUrls";
	public static final String TITLES_EXTRA = "titlesExtra";
	public static final String DESCRIPTIONS_EXTRA = "descriptionsExtra";
	public static final String POSITION_EXTRA = "position";

	// Milliseconds after which the indicator disappears
	private static final int DISAPPEAR_INDICATOR_DELAY = 3000;

	// Used to know when to make the indicator disappear
	protected Handler mHandler;
	protected static final int FADE_OUT = 1;

	protected ArrayList<String> mUrls;
	protected ArrayList<String> mTitles;
	protected ArrayList<String> mDescriptions;

	/**
	 * Index of the page whose indicator is checked, kept by checkRadio and read by the arrow
	 * clicks.
	 */
	protected int mPosition;

	protected RadioGroup radioGroup;
	protected ImageView arrowLeft;
	protected ImageView arrowRight;

	protected Animation fadeOut;
	protected Animation fadeIn;

	/**
	 * Starts true; show and the handler flip it so fade animations run only on a real change of
	 * state.
	 */
	protected boolean mIndicatorShowing = true;

	/**
	 * The overloads without titles or descriptions leave those extras out, and the adapter then
	 * hides the matching text.
	 */
	public static Intent getIntent(Context context, int position, ArrayList<String> urls, ArrayList<String> titles, ArrayList<String> descriptions) {
		Intent intent = new Intent(context, PictureDetailsActivity.class);
		intent.putExtra(POSITION_EXTRA, position);
		intent.putExtra(URLS_EXTRA, urls);
		intent.putExtra(TITLES_EXTRA, titles);
		intent.putExtra(DESCRIPTIONS_EXTRA, descriptions);
		return intent;
	}

	public static Intent getIntent(Context context, int position, ArrayList<String> urls, ArrayList<String> titles) {
		Intent intent = new Intent(context, PictureDetailsActivity.class);
		intent.putExtra(URLS_EXTRA, urls);
		intent.putExtra(POSITION_EXTRA, position);
		intent.putExtra(TITLES_EXTRA, titles);
		return intent;
	}

	public static Intent getIntent(Context context, int position, ArrayList<String> urls) {
		Intent intent = new Intent(context, PictureDetailsActivity.class);
		intent.putExtra(URLS_EXTRA, urls);
		intent.putExtra(POSITION_EXTRA, position);
		return intent;
	}

	private ViewPager viewPager;
	private int screenWidth;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// The handler must exist before show is called at the end of this method. Both steps go
		// through overridable hooks so a subclass can swap handler and layout.
		initHandler();
		setContentView();

		viewPager = (ViewPager) findViewById(R.id.viewPager);

		this.mUrls = getIntent().getExtras().getStringArrayList(URLS_EXTRA);
		this.mTitles = getIntent().getExtras().getStringArrayList(TITLES_EXTRA);
		this.mDescriptions = getIntent().getExtras().getStringArrayList(DESCRIPTIONS_EXTRA);
		this.mPosition = getIntent().getExtras().getInt(POSITION_EXTRA);

		viewPager.setAdapter(new PictureDetailsAdapter(mUrls, mTitles, mDescriptions));
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		arrowLeft = (ImageView) findViewById(R.id.arrow_left);
		arrowLeft.setOnClickListener(this);
		arrowRight = (ImageView) findViewById(R.id.arrow_right);
		arrowRight.setOnClickListener(this);

		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();

		PagerUtil.addIndicators(this, viewPager, radioGroup, this);
		// Only page 0 is checked by hand, because the pager already starts there and
		// setCurrentItem(0) raises no page-selected callback. Any other start position is checked
		// through onPageSelected.
		if (radioGroup.getChildCount() != 0) {
			if (this.mPosition == 0) {
				checkRadio(0);
			}
		}

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				PictureDetailsActivity.this.checkRadio(position);
			}

		});

		viewPager.setCurrentItem(this.mPosition);

		viewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the pager still handle the swipe after the hide timer is
				// restarted.
				PictureDetailsActivity.this.show(DISAPPEAR_INDICATOR_DELAY);
				return false;
			}
		});

		// Because mIndicatorShowing starts true, this only schedules the first fade-out and does
		// not use fadeIn, which is loaded below.
		this.show(DISAPPEAR_INDICATOR_DELAY);

		fadeOut = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
		fadeIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
	}

	protected void initHandler() {
		mHandler = new CustomHandler(this);
	}

	protected void setContentView() {
		setContentView(R.layout.layout_picture_details);
	}

	private void setPosition(int position) {
		viewPager.setCurrentItem(position);
	}

	/**
	 * The scroll and arrow update is posted so it runs after the group has laid out its children
	 * and their positions are known.
	 */
	private void checkRadio(int childIndex) {
		final View view = radioGroup.getChildAt(childIndex);
		radioGroup.check(view.getId());
		radioGroup.post(new Runnable() {
			@Override
			public void run() {
				setScrollAndDisplayArrows(view);
			}
		});
		mPosition = childIndex;
	}

	public boolean arrowLeftShown = false;
	public boolean arrowRightShown = false;

	/**
	 * Scrolls a hidden selected indicator toward mid-screen. The left arrow is shown only if the
	 * first indicator lies out of view, and the right arrow only if the last one does. The flags
	 * keep that choice for show and the handler.
	 */
	private void setScrollAndDisplayArrows(View selectedView) {

		View firstView = radioGroup.getChildAt(0);
		View lastView = radioGroup.getChildAt(radioGroup.getChildCount() - 1);

		if (!isVisible(selectedView)) {
			// With its left edge at 900 px on a 720 px screen, the row scrolls to 900 - 360 = 540.
			radioGroup.scrollTo(selectedView.getLeft() - (screenWidth / 2), radioGroup.getScrollY());
		}

		if (!isVisible(firstView)) {
			arrowLeftShown = true;
			arrowLeft.setVisibility(View.VISIBLE);
		} else {
			arrowLeftShown = false;
			arrowLeft.setVisibility(View.GONE);
		}

		if (!isVisible(lastView)) {
			arrowRightShown = true;
			arrowRight.setVisibility(View.VISIBLE);
		} else {
			arrowRightShown = false;
			arrowRight.setVisibility(View.GONE);
		}
	}

	/**
	 * Compares the child's hit rectangle with the window currently scrolled into view. An empty
	 * rectangle on either side, as before layout, counts as visible, so no arrow appears.
	 */
	private boolean isVisible(View view) {
		Rect actualPosition = new Rect();
		view.getHitRect(actualPosition);
		Rect scrollBounds = new Rect(radioGroup.getScrollX(), radioGroup.getScrollY(), radioGroup.getScrollX()
				+ radioGroup.getWidth(), radioGroup.getScrollY() + radioGroup.getHeight());
		return Rect.intersects(scrollBounds, actualPosition) || actualPosition.isEmpty() || scrollBounds.isEmpty();
	}

	/**
	 * Displays indicators, and start the timer if timeout is not 0
	 * 
	 * @param timeout
	 */
	public void show(int timeout) {
		// Display indicators only if needed
		if (!mIndicatorShowing) {
			radioGroup.startAnimation(fadeIn);
			radioGroup.setVisibility(View.VISIBLE);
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

		// Clearing any pending FADE_OUT first means the indicators hide timeout ms after the
		// latest call. A timeout of 0 leaves the current schedule as it is.
		Message msg = mHandler.obtainMessage(FADE_OUT);
		if (timeout != 0) {
			mHandler.removeMessages(FADE_OUT);
			mHandler.sendMessageDelayed(msg, timeout);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("position", this.mPosition);
		outState.putStringArrayList("imageUrls", this.mUrls);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.arrow_left) {
			// Arrows jump ten pages, clamped to the ends. From page 25 left goes to 15, and from 7
			// it goes to 0. With 30 indicators, right goes from 12 to 22 and from 25 to 29.
			if (this.mPosition > 10) {
				this.setPosition(this.mPosition - 10);
			} else {
				this.setPosition(0);
			}
		} else if (view.getId() == R.id.arrow_right) {
			if (this.mPosition < radioGroup.getChildCount() - 10) {
				this.setPosition(this.mPosition + 10);
			} else {
				this.setPosition(radioGroup.getChildCount() - 1);
			}
		} else {
			// Any other view is an indicator whose tag holds its page index; moving the pager
			// there fires onPageSelected, which checks it.
			viewPager.setCurrentItem(((Integer) view.getTag()).intValue(), true);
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
		private WeakReference<PictureDetailsActivity> mActivity;

		public CustomHandler(PictureDetailsActivity activity) {
			mActivity = new WeakReference<PictureDetailsActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			PictureDetailsActivity activity = mActivity.get();
			// A message that arrives after the activity has been collected is dropped.
			if (activity != null) {
				switch (msg.what) {
				case FADE_OUT:
					if (activity.mIndicatorShowing) {
						activity.radioGroup.startAnimation(activity.fadeOut);
						activity.radioGroup.setVisibility(View.INVISIBLE);
						activity.mIndicatorShowing = false;
					}

					// Arrows are faded by their own flags, apart from the indicator row.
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
