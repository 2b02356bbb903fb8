/*
 * Stand-in for ViewPagerIndicator's PageIndicator (com.viewpagerindicator), written for this
 * project: the served 2.4.1 apklib does not compile against API 35. Only the members the project
 * calls.
 */
package com.viewpagerindicator;

import android.support.v4.view.ViewPager;

/**
 * A view that shows which page of a ViewPager is current.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager view);

    void setCurrentItem(int item);

    /** The indicator listens to the pager; this listener is told of its page events in turn. */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
