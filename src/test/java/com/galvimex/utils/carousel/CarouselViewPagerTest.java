/*
 * Tests CarouselViewPager and CarouselRatioViewPager turning their pages on a timer that runs on
 * the main looper, with Robolectric's looper shadow idling to move time forward. Each carousel
 * gets a frequency in seconds from an attribute set and a three-page adapter, and is attached by
 * becoming an activity's content view. The tests then check four things: a page turns only after
 * the full period, a still carousel turns only once, a detached or touched carousel holds its
 * page, and a reversed one wraps backwards. Because nothing is drawn, the tests call computeScroll
 * twice by hand to end each page scroll before the next tick can turn a page.
 */
package com.galvimex.utils.carousel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvimex.utils.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CarouselViewPagerTest {

    /**
     * Each page is a TextView that is both the added view and the key object, so isViewFromObject
     * can compare by identity.
     */
    private static PagerAdapter threePages() {
        return new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(container.getContext());
                page.setText("Page " + position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the same view that instantiateItem added, so the pager holds at most the
                // pages it keeps alive.
                container.removeView((View) object);
            }
        };
    }

    @Test
    public void carouselTurnsItsPagesAtItsFrequency() {
        // setupActivity gives a resumed activity with a window, so setContentView really attaches
        // the carousel.
        Activity activity = Robolectric.setupActivity(Activity.class);
        CarouselViewPager carousel = new CarouselViewPager(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.frequencySeconds, "2").build());
        carousel.setAdapter(threePages());
        activity.setContentView(carousel);
        // With a 2 second period, 1900 ms is not enough, so the first page is still shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(0, carousel.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // 1900 + 200 = 2100 ms passes the 2 second tick, so page 0 moves to page 1.
        assertEquals(1, carousel.getCurrentItem());
    }

    @Test
    public void aStillCarouselTurnsOnceAndAGoneOneWaitsForItsReturn() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        CarouselViewPager carousel = new CarouselViewPager(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.frequencySeconds, "1").build());
        carousel.setAdapter(threePages());
        activity.setContentView(carousel);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // At 1 second, the first tick falls within the 1100 ms that were idled.
        assertEquals(1, carousel.getCurrentItem());
        // Once its page scroll has ended (as drawing would end it), its next tick is due; out of
        // its window it waits, and back in it, it goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        carousel.computeScroll();
        carousel.computeScroll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        activity.setContentView(new View(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // Replacing the content view detaches the carousel, and a full period idled while it is
        // detached does not turn the page.
        assertEquals(1, carousel.getCurrentItem());
        activity.setContentView(carousel);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // Once reattached, the next period turns page 1 to page 2.
        assertEquals(2, carousel.getCurrentItem());

        // Made still before its first page, it turns once, at the tick already due.
        CarouselViewPager still = new CarouselViewPager(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.frequencySeconds, "1").build());
        still.setAdapter(threePages());
        activity.setContentView(still);
        // idle() runs only the tasks that are already due, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
        still.setDynamic(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three seconds would be three periods, yet only one turn happens after setDynamic(false).
        assertEquals(1, still.getCurrentItem());
    }

    @Test
    public void ratioCarouselTurnsBackwardsAndWaitsWhileTouched() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // At one second every tick turns a page: the time since the last turn is read from the
        // wall clock, which idling the looper does not move.
        CarouselRatioViewPager carousel = new CarouselRatioViewPager(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.frequencySeconds, "1").addAttribute(R.attr.utils_ratio_width_height, "2").build());
        carousel.setAdapter(threePages());
        // In reverse, going back from page 0 wraps to the last page, which is 2 of 3.
        carousel.setReverse(true);
        activity.setContentView(carousel);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(2, carousel.getCurrentItem());
        // Nothing draws under Robolectric, so the page scroll is ended as drawing would.
        carousel.computeScroll();
        carousel.computeScroll();
        // The arguments are downTime 0, eventTime 0, the action, x = 10, y = 10 and metaState 0;
        // nothing in the carousel test depends on the times.
        carousel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Five seconds of ticks pass while the finger is down, and none of them turns a page.
        assertEquals(2, carousel.getCurrentItem());
        carousel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // After ACTION_UP the carousel turns again, still backwards: 2 becomes 1.
        assertEquals(1, carousel.getCurrentItem());
        // A touch that a parent takes over ends with a cancel, which lets it go on too.
        carousel.computeScroll();
        carousel.computeScroll();
        carousel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        carousel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // After the cancel it goes on backwards: 1 becomes 0.
        assertEquals(0, carousel.getCurrentItem());
        // Out of its window it waits.
        activity.setContentView(new View(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(0, carousel.getCurrentItem());
    }
}
