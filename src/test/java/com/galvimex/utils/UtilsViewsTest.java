/*
 * Tests the layout helpers of com.galvimex.utils under Robolectric, with views built straight from
 * code or from attribute sets. The ratio views are given exact measure specs, and the test checks
 * which side each one recomputes from the other: from the utils_ratio_width_height attribute, or
 * from the drawable's own shape when there is no attribute. The same file checks that the checked
 * and even drawable states can be set separately on the checkable row. It also checks that
 * FilterImageView applies its colour as a MULTIPLY filter and drops that filter when it is
 * disabled.
 */
package com.galvimex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UtilsViewsTest {

    private final Application context = RuntimeEnvironment.getApplication();

    /**
     * The ratio is passed as the raw attribute string, for example "1.5", just as a layout file
     * would give it.
     */
    private static AttributeSet ratio(String value) {
        return Robolectric.buildAttributeSet().addAttribute(R.attr.utils_ratio_width_height, value).build();
    }

    /**
     * Both sides are EXACTLY, so any size that differs from the one passed in was recomputed by
     * the view itself.
     */
    private static void measure(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }

    private BitmapDrawable picture(int width, int height) {
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(),
                Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        // Ties the drawable's target density to the display's, so the measured shape follows the
        // bitmap's 400 by 200 pixels.
        drawable.setTargetDensity(context.getResources().getDisplayMetrics().densityDpi);
        return drawable;
    }

    @Test
    public void ratioViewsTakeOneSideFromTheOther() {
        RatioViewPager pager = new RatioViewPager(context, ratio("1.5"));
        measure(pager, 720, 100);
        // The width drives the height: 720 / 1.5 = 480, and the 100 passed for the height is
        // overridden.
        assertEquals(480, pager.getMeasuredHeight());

        RatioViewSwitcher switcher = new RatioViewSwitcher(context, ratio("2"));
        measure(switcher, 600, 100);
        // 600 / 2 = 300.
        assertEquals(300, switcher.getMeasuredHeight());

        FullHeightRelativeLayout column = new FullHeightRelativeLayout(context, ratio("1.5"));
        measure(column, 100, 300);
        // This layout works the other way round and takes its width from its height: 300 * 1.5 =
        // 450.
        assertEquals(450, column.getMeasuredWidth());

        FullWidthLinearLayout banner = new FullWidthLinearLayout(context, ratio("2"));
        measure(banner, 360, 100);
        // 360 / 2 = 180.
        assertEquals(180, banner.getMeasuredHeight());

        // Built in code without a ratio, the layouts keep the sizes they are given.
        FullHeightRelativeLayout plainColumn = new FullHeightRelativeLayout(context);
        measure(plainColumn, 100, 300);
        assertEquals(100, plainColumn.getMeasuredWidth());
        FullWidthLinearLayout plainBanner = new FullWidthLinearLayout(context);
        measure(plainBanner, 360, 100);
        assertEquals(100, plainBanner.getMeasuredHeight());

        // Without a ratio in the layout, the image's own shape gives it.
        FrameLayout parent = new FrameLayout(context);
        FullWidthAsyncImageView wide = new FullWidthAsyncImageView(context, null);
        parent.addView(wide);
        measure(parent, 320, 100);
        wide.setImageDrawable(picture(400, 200));
        measure(wide, 320, 100);
        // The picture is 400 by 200, so its ratio is 2, and a 320 pixel width gives 320 / 2 = 160.
        assertEquals(160, wide.getMeasuredHeight());

        FullHeightAsyncImageView tall = new FullHeightAsyncImageView(context, null);
        tall.setImageDrawable(picture(400, 200));
        measure(tall, 100, 150);
        // Here the height drives the width: 150 * (400 / 200) = 300.
        assertEquals(300, tall.getMeasuredWidth());
    }

    @Test
    public void checkableLayoutShowsItsCheckedAndEvenStates() {
        CheckableEvenRelativeLayout row = new CheckableEvenRelativeLayout(context);
        row.setChecked(true);
        row.setEven(true);
        int[] states = row.getDrawableState();
        // The message prints the whole state array, so a failure shows which states were actually
        // present.
        assertTrue(Arrays.toString(states), contains(states, R.attr.utils_state_checked));
        assertTrue(contains(states, R.attr.utils_state_even));
        row.setChecked(false);
        assertFalse(contains(row.getDrawableState(), R.attr.utils_state_checked));
        // Clearing checked leaves even in place, so the two states are kept separately.
        assertTrue(contains(row.getDrawableState(), R.attr.utils_state_even));
    }

    /**
     * A linear scan over the array; an empty state array gives false.
     */
    private static boolean contains(int[] states, int state) {
        for (int value : states) {
            if (value == state) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void filterImageViewMultipliesByItsColour() {
        int colour = com.galvimex.andunss.R.color.ribbon_checked;
        // The colour is given as a resource reference, the way a layout would give it, so it must
        // be resolved to the same value that context.getColor returns.
        FilterImageView icon = new FilterImageView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.utils_color_filter, "@color/ribbon_checked").build());
        icon.refreshDrawableState();
        // PorterDuffColorFilter equality compares the colour and the mode, so this checks that the
        // filter multiplies by the resolved colour.
        assertEquals(new PorterDuffColorFilter(context.getColor(colour), PorterDuff.Mode.MULTIPLY), icon.getColorFilter());
        int other = com.galvimex.andunss.R.color.ribbon_even;
        // setFilerColor takes a colour resource id, not a colour value, as the expected filter
        // built from context.getColor(other) shows.
        icon.setFilerColor(other);
        assertEquals(new PorterDuffColorFilter(context.getColor(other), PorterDuff.Mode.MULTIPLY), icon.getColorFilter());
        icon.enableColorFilter(false);
        // Once disabled, the view has no filter at all, not a neutral one.
        assertEquals(null, icon.getColorFilter());

        // Built without a colour, it takes the one given later.
        FilterImageView plain = new FilterImageView(context);
        plain.setFilerColor(other);
        assertEquals(new PorterDuffColorFilter(context.getColor(other), PorterDuff.Mode.MULTIPLY), plain.getColorFilter());
    }
}
