/*
 * Keeps two arrow views and a title in step with a ViewPager. bind registers the indicator as the
 * pager's listener and applies the current page at once. Each selected page enables the left arrow
 * except on the first page and the right arrow except on the last, and shows the adapter's page
 * title. Before bind, onPageSelected does nothing.
 */
package com.galvimex.andunss.views;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ViewPagerIndicator implements ViewPager.OnPageChangeListener {

    private final View leftArrow;
    private final View rightArrow;
    private final TypefaceTextView text;
    private ViewPager viewPager;

    public ViewPagerIndicator(View view) {
        leftArrow = view.findViewById(com.galvimex.andunss.R.id.left_arrow);
        rightArrow = view.findViewById(com.galvimex.andunss.R.id.right_arrow);
        text = (TypefaceTextView) view.findViewById(com.galvimex.andunss.R.id.category);
    }

    public static void bind(ViewPagerIndicator viewPagerIndicator, ViewPager viewPager) {
        viewPagerIndicator.viewPager = viewPager;
        // setOnPageChangeListener replaces any listener already on the pager.
        viewPager.setOnPageChangeListener(viewPagerIndicator);
        viewPagerIndicator.onPageSelected(viewPager.getCurrentItem());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (viewPager != null) {
            leftArrow.setEnabled(position != 0);
            rightArrow.setEnabled(position != viewPager.getAdapter().getCount() - 1);
            text.setText(viewPager.getAdapter().getPageTitle(position));
        }
    }

}
