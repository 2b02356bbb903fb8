/*
 * Makes a RatioViewPager advance by itself, one page per period, wrapping at either end and
 * optionally running backwards. One Runnable, viewPagerChanger, is posted on a Handler; each run
 * moves a page and reposts itself while the carousel is dynamic and not paused. pageChangeListener
 * stamps the time of every page selection, and the Runnable uses that stamp to hold back a move
 * that would come too soon after another change. Touches, setPaused, the indicator setup methods
 * and window attach or detach each remove or post the Runnable.
 */
package com.galvimex.utils.carousel;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.galvimex.utils.R;
import com.galvimex.utils.RatioViewPager;
import com.foxykeep.datadroid.helpers.TimeAgoHelper;
import com.viewpagerindicator.PageIndicator;

public class CarouselRatioViewPager extends RatioViewPager {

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

    private boolean isReverse = false;

    /**
     * Period between moves in milliseconds; with attributes it comes from frequencySeconds.
     */
    private int mFrequency = CARROUSEL_FREQUENCY;

    /**
     * Set on touch-down so that a release lifts only a pause that a touch began.
     */
    private boolean isStoppedByTouch = false;

    /**
     * Optional listener that gets every event pageChangeListener sees, after the selection time is
     * stamped.
     */
    private ViewPager.OnPageChangeListener mExternalListener;

    public CarouselRatioViewPager(Context context) {
        super(context);
        init();
    }

    public CarouselRatioViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CarouselViewPager, 0, 0);
            // The attribute is in seconds, so 5 gives 5000 ms; when it is absent, 7 gives the same
            // 7000 ms as the default.
            mFrequency = a.getInteger(R.styleable.CarouselViewPager_frequencySeconds, 7) * 1000;
            a.recycle();
        }
        init();
    }

    /**
     * Read only when a tick is about to be posted: a tick already queued still runs once, and
     * while false nothing is reposted after it.
     */
    public void setDynamic(boolean dynamic) {
        this.isDynamic = dynamic;
    }

    private void init() {
        // Routes the pager's own page events through pageChangeListener so that lastPageChanged
        // stays current.
        this.setOnPageChangeListener(pageChangeListener);
        mHandler = new Handler();
        if (isDynamic) {
            mHandler.postDelayed(viewPagerChanger, mFrequency);
        }
    }

    /**
     * For when a PageIndicator takes the pager's page events: the indicator is given
     * pageChangeListener, so selections are still stamped.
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

    /**
     * Same as initWithPageIndicator, and also stores listener so that every page event is
     * forwarded to it.
     */
    public void initWithPageIndicatorAndPageListener(PageIndicator indicator, ViewPager.OnPageChangeListener listener) {
        mExternalListener = listener;
        indicator.setOnPageChangeListener(pageChangeListener);
        mHandler.removeCallbacks(viewPagerChanger);
        mHandler = new Handler();
        if (isDynamic) {
            mHandler.postDelayed(viewPagerChanger, mFrequency);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch pauses the carousel. The release, or a cancel when a parent takes the gesture,
        // resumes it only if the pause came from a touch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            isStoppedByTouch = true;
            setPaused(true);
        } else if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && isStoppedByTouch) {
            setPaused(false);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Pausing removes the queued tick. Resuming posts a full period only on a change from paused
     * to running, and only while dynamic, so repeated setPaused(false) calls do not queue extra
     * ticks.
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

    public void setReverse(boolean reverse) {
        isReverse = reverse;
    }

    /**
     * Public so that callers can attach it to other sources; its own work is stamping
     * lastPageChanged on selection, and every event is passed on to mExternalListener.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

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
            if (mExternalListener != null) {
                mExternalListener.onPageScrollStateChanged(state);
            }
        }
    };

    // Moves to the next page, postponing the move when the page was changed recently.
    private Runnable viewPagerChanger = new Runnable() {
        @Override
        public void run() {
            // -1 means no page has been selected yet. The pager advances at once and reposts a
            // full period while dynamic and not paused.
            if (lastPageChanged != -1) {
                long timeAgo = TimeAgoHelper.getCurrentTimestamp() - lastPageChanged;
                // Moves only if the last selection is at least one second short of a full period
                // old: with 7000 ms, a change 6500 ms ago lets this tick move, but one 3000 ms ago
                // does not.
                if (timeAgo >= mFrequency - 1000) {
                    if (isReverse) {
                        // Backwards, the pager steps down one page, or from page 0 it jumps to the
                        // last page; with no adapter nothing moves.
                        if (CarouselRatioViewPager.this.getAdapter() != null && CarouselRatioViewPager.this.getCurrentItem() > 0) {
                            CarouselRatioViewPager.this.setCurrentItem(getCurrentItem() - 1, true);
                        } else if (CarouselRatioViewPager.this.getAdapter() != null) {
                            CarouselRatioViewPager.this.setCurrentItem(CarouselRatioViewPager.this.getAdapter().getCount() - 1, true);
                        }
                    } else {
                        // Forwards, the pager steps up one page, or from the last page it wraps to
                        // 0; this else branch also runs when there is no adapter.
                        if (CarouselRatioViewPager.this.getAdapter() != null && CarouselRatioViewPager.this.getCurrentItem() < CarouselRatioViewPager.this.getAdapter().getCount() - 1) {
                            CarouselRatioViewPager.this.setCurrentItem(getCurrentItem() + 1, true);
                        } else {
                            CarouselRatioViewPager.this.setCurrentItem(0, true);
                        }
                    }
                }
                if (isDynamic && !isPaused) {
                    // timeAgo is measured before the move. The repost waits out the rest of the
                    // period from the last selection: a change 3000 ms ago with 7000 ms gives a
                    // 4000 ms delay. A change 500 ms ago or less waits a full period.
                    if (timeAgo > 500) {
                        mHandler.postDelayed(viewPagerChanger, mFrequency - timeAgo);
                    } else {
                        mHandler.postDelayed(viewPagerChanger, mFrequency);
                    }
                }
            } else {
                // The same move as above, with no time check, followed by a full-period repost.
                if (isReverse) {
                    if (CarouselRatioViewPager.this.getAdapter() != null && CarouselRatioViewPager.this.getCurrentItem() > 0) {
                        CarouselRatioViewPager.this.setCurrentItem(getCurrentItem() - 1, true);
                    } else if (CarouselRatioViewPager.this.getAdapter() != null) {
                        CarouselRatioViewPager.this.setCurrentItem(CarouselRatioViewPager.this.getAdapter().getCount() - 1, true);
                    }
                } else {
                    if (CarouselRatioViewPager.this.getAdapter() != null && CarouselRatioViewPager.this.getCurrentItem() < CarouselRatioViewPager.this.getAdapter().getCount() - 1) {
                        CarouselRatioViewPager.this.setCurrentItem(getCurrentItem() + 1, true);
                    } else {
                        CarouselRatioViewPager.this.setCurrentItem(0, true);
                    }
                }
                if (isDynamic && !isPaused) {
                    mHandler.postDelayed(viewPagerChanger, mFrequency);
                }
            }
        }
    };
}
