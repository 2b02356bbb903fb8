/*
 * Makes a ViewPager advance by itself, one page per period and wrapping to the first page after
 * the last. One Runnable, viewPagerChanger, is posted on a Handler; each run moves a page and
 * reposts itself while the carousel is dynamic and not paused. pageChangeListener stamps every
 * page selection, which lets the Runnable hold back a move that comes too soon. It also pauses the
 * carousel while the pager is scrolling and resumes it once the pager is idle.
 */
package com.galvimex.utils.carousel;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.galvimex.utils.R;
import com.foxykeep.datadroid.helpers.TimeAgoHelper;
import com.viewpagerindicator.PageIndicator;

public class CarouselViewPager extends ViewPager{

    /**
     * Default period in milliseconds, used when no attributes are given.
     */
    public static final int CARROUSEL_FREQUENCY = 7000;

    private Handler mHandler;

    /**
     * Time of the last page selection, compared with mFrequency as milliseconds; -1 until the
     * first selection.
     */
    private long lastPageChanged = -1;

    private boolean isDynamic = true;

    private boolean isPaused = false;

    private int mFrequency = CARROUSEL_FREQUENCY;

    /**
     * Optional listener that gets every event after pageChangeListener's own handling.
     */
    private OnPageChangeListener mExternalListener;

    public CarouselViewPager(Context context) {
        super(context);
        init();
    }

    public CarouselViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CarouselViewPager, 0, 0);
            // The attribute is in seconds, so 5 gives 5000 ms; when it is absent, 7 matches the
            // default.
            mFrequency = a.getInteger(R.styleable.CarouselViewPager_frequencySeconds, 7) * 1000;
            a.recycle();
        }
        init();
    }

    /**
     * Read only when a tick is about to be posted, so a tick already queued still runs once.
     */
    public void setDynamic(boolean dynamic) {
        this.isDynamic = dynamic;
    }

    private void init() {
        this.setOnPageChangeListener(pageChangeListener);
        mHandler = new Handler();
        if (isDynamic) {
            mHandler.postDelayed(viewPagerChanger, mFrequency);
        }
    }

    /**
     * The indicator is given pageChangeListener, so selections are still stamped and scroll states
     * still pause the carousel.
     */
    public void initWithPageIndicator(PageIndicator indicator) {
        indicator.setOnPageChangeListener(pageChangeListener);
        // The tick already posted on the old handler is replaced by the new handler's.
        mHandler.removeCallbacks(viewPagerChanger);
        mHandler = new Handler();
        if (isDynamic) {
            mHandler.postDelayed(viewPagerChanger, mFrequency);
        }
    }

    public void initWithPageIndicatorAndPageListener(PageIndicator indicator, OnPageChangeListener listener) {
        mExternalListener = listener;
        indicator.setOnPageChangeListener(pageChangeListener);
        mHandler.removeCallbacks(viewPagerChanger);
        mHandler = new Handler();
        if (isDynamic) {
            mHandler.postDelayed(viewPagerChanger, mFrequency);
        }
    }


    /**
     * Pausing removes the queued tick. Resuming posts a full period only on a change from paused
     * to running, and only while dynamic, so extra setPaused(false) calls queue nothing.
     */
    public void setPaused(boolean paused) {
        if (paused) {
            mHandler.removeCallbacks(viewPagerChanger);
        }
        if (isDynamic) {
            if (isPaused && !paused) {
                mHandler.postDelayed(viewPagerChanger, mFrequency);
            }
        }

        isPaused = paused;
    }

    /**
     * The ticks stop while the view is out of its window, and start again when it is back.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mHandler.removeCallbacks(viewPagerChanger);
        if (isDynamic && !isPaused) {
            mHandler.postDelayed(viewPagerChanger, mFrequency);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(viewPagerChanger);
        super.onDetachedFromWindow();
    }

    public OnPageChangeListener pageChangeListener = new OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            lastPageChanged = TimeAgoHelper.getCurrentTimestamp();
            if (mExternalListener != null) {
                mExternalListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (mExternalListener != null) {
                mExternalListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Every non-idle scroll state pauses the carousel, and idle resumes it through
            // setPaused, which posts a fresh full period.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                setPaused(false);
            } else {
                setPaused(true);
            }
            if (mExternalListener != null) {
                mExternalListener.onPageScrollStateChanged(state);
            }
        }
    };

    // Moves to the next page, postponing the move when the page was changed recently.
    private Runnable viewPagerChanger = new Runnable() {
        @Override
        public void run() {
            // -1 means nothing has been selected yet, so the pager advances at once, and reposts
            // while dynamic and not paused.
            if (lastPageChanged != -1) {
                long timeAgo = TimeAgoHelper.getCurrentTimestamp() - lastPageChanged;
                // With 7000 ms, the pager moves only if the last selection was at least 6000 ms
                // ago.
                if (timeAgo >= mFrequency - 1000) {
                    // The pager steps forward one page, or wraps to 0 from the last page; the else
                    // branch also runs with no adapter.
                    if (CarouselViewPager.this.getAdapter() != null && CarouselViewPager.this.getCurrentItem() < CarouselViewPager.this.getAdapter().getCount() - 1) {
                        CarouselViewPager.this.setCurrentItem(getCurrentItem() + 1,true);
                    } else {
                        CarouselViewPager.this.setCurrentItem(0,true);
                    }
                }
                if (isDynamic && !isPaused) {
                    // Waits out the rest of the period: a selection 3000 ms ago gives a 4000 ms
                    // delay, and 500 ms or less waits a full period.
                    if (timeAgo > 500) {
                        mHandler.postDelayed(viewPagerChanger, mFrequency - timeAgo);
                    } else {
                        mHandler.postDelayed(viewPagerChanger, mFrequency);
                    }
                }
            } else {
                // The same forward move with no time check, followed by a full-period repost.
                if (CarouselViewPager.this.getAdapter() != null && CarouselViewPager.this.getCurrentItem() < CarouselViewPager.this.getAdapter().getCount() - 1) {
                    CarouselViewPager.this.setCurrentItem(getCurrentItem() + 1,true);
                } else {
                    CarouselViewPager.this.setCurrentItem(0,true);
                }
                if (isDynamic && !isPaused) {
                    mHandler.postDelayed(viewPagerChanger, mFrequency);
                }
            }
        }
    };
}
